/*
 * Handles pass-through push messages: the payload is read as UTF-8 JSON, and its "title" and
 * "content" fields are unpacked into a flat string map that PushHelper.send turns into a local
 * notification. The "content" field must hold exactly two "|"-separated parts, CONTENT=text and
 * PARAM={k=v;k=v}. Each PARAM pair becomes its own map entry. For example, content
 * "CONTENT=hi|PARAM={TYPE=alarm_a;ID=5}" with title "T" yields {TITLE=T, TYPE=alarm_a, ID=5,
 * CONTENT=hi}.
 */
package com.fenveza.pcs.zhny.control.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenveza.pcs.zhny.control.tool.PushHelper;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 华为手机<br/>
 * 接收华为推送的透传消息
 */
public class HWMessageReceiver extends PushReceiver {
    private final static String TAG = HWMessageReceiver.class.getSimpleName();
    /**
     * Written as a character class because String.split takes a regex, and a bare "|" would match
     * the empty string and split between every character.
     */
    private static final String Vertical_Line = "[|]";
    private static final String Equal_Sign = "=";
    private static final String Semicolon = ";";

    /**
     * @param context
     * @param msg     透传消息
     * @param extras  透传的扩展消息
     */
    @Override
    public void onPushMsg(Context context, byte[] msg, String extras) {
        super.onPushMsg(context, msg, extras);
        try {
            String content = new String(msg, "UTF-8");
            Log.e(TAG, "收到PUSH透传消息,消息内容为:" + content);
            Map<String, String> map = new HashMap<String, String>();
            if (!TextUtils.isEmpty(content)) {
                JSONObject object = new JSONObject(content);
                String contentStr = object.optString("content");
                String title = object.optString("title");
                map.put("TITLE",title);
                String[] split1 = contentStr.split(Vertical_Line);
                // Any other part count, such as a content string with no "|" at all, ends handling
                // without a notification.
                if(split1.length != 2){
                    return;
                }
                Map<String,String> tempMap = new HashMap<String,String>();
                for(String str :split1){
                    if(str.startsWith("CONTENT=")){
                        tempMap.put("CONTENT",str.substring(8));
                    }else if(str.startsWith("PARAM=")){
                        tempMap.put("PARAM",str.substring(6));
                    }
                }
                String realContent = tempMap.get("CONTENT");
                String param = tempMap.get("PARAM");
                // PARAM is parsed only when it is wrapped in braces; otherwise only TITLE and
                // CONTENT reach the map, and with no TYPE entry PushHelper shows nothing.
                if(!TextUtils.isEmpty(param) && param.startsWith("{") && param.endsWith("}")){
                    param = param.substring(1,param.length()-1);
                    String[] split2 = param.split(Semicolon);
                    for (String str2 :split2){
                        String[] split3 = str2.split(Equal_Sign);
                        // Pairs with no "=" or with more than one, such as "a=b=c" or "a=", are
                        // dropped.
                        if(split3.length == 2){
                            map.put(split3[0],split3[1]);
                        }
                    }
                }
                // Put after the PARAM pairs, so it overrides any CONTENT key they carried; the
                // value is null if no part started with CONTENT=.
                map.put("CONTENT",realContent);
                PushHelper.send(context, map);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
