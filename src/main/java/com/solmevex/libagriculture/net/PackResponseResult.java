/*
 * An abstract base for replies that carry only rcode and rdesc, copying them into code and des.
 */
package com.solmevex.libagriculture.net;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用返回结果（rcode / rdesc）
 */
public abstract class PackResponseResult extends PcsPackDown
{
    public String code;
    public String des;
    
    @Override
    public void fillData(String data)
    {
        try
        {
            JSONObject json = new JSONObject(data);
            // getString throws when rcode is absent, and des is then left unset as well.
            code = json.getString("rcode");
            des = json.getString("rdesc");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public String toString()
    {
        return null;
    }
}
