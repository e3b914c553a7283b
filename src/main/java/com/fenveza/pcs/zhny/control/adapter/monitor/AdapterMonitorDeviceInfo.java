/*
 * Builds list rows from the device query pack held by ToolBaseInfo, copying each device's name,
 * battery voltage and signal strength into a string map once, at construction. getView then
 * inflates or reuses a row, shades it by position parity and writes the three values, adding a
 * percent sign to the signal value. An existing adapter does not see changes made to the pack
 * after it was built.
 */
package com.fenveza.pcs.zhny.control.adapter.monitor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.solmevex.libagriculture.net.home.PackDeviceQueryDown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterMonitorDeviceInfo extends BaseAdapter {

    /**
     * Holds one map per device, in the pack's order; getCount, getItem and getView all index it by
     * list position.
     */
    private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    /**
     * Stored on each row through setTag, so a recycled row reuses its views without calling
     * findViewById again.
     */
    private class Holder{

        public LinearLayout item_layout;
        public TextView teDeviceName,tePress,teStrong;

    }

    public AdapterMonitorDeviceInfo(){

        initData();
    }

    private void initData(){

        PackDeviceQueryDown packDeviceDown = ToolBaseInfo.getInstance().getPackDeviceDown();
        // A missing pack or an empty device list leaves the adapter with zero rows.
        if(packDeviceDown!=null&&packDeviceDown.deviceInfoList.size()!=0){

            for(int i=0;i<packDeviceDown.deviceInfoList.size();i++){

                PackDeviceQueryDown.DeviceInfo item = packDeviceDown.deviceInfoList.get(i);
                dataList.add(changeMap(item.device_name, item.battery_voltage, item.signal_strength));
            }
        }
    }

    /**
     * The keys "name", "press" and "strong" must match the ones getView reads; battery voltage
     * goes under "press" and signal strength under "strong".
     */
    private Map<String,String> changeMap(String deviceName,String press,String strong){

        Map<String,String> map = new HashMap<String, String>();
        map.put("name",deviceName);
        map.put("press",press);
        map.put("strong",strong);

        return map;
    }

    @Override
    public int getCount() {

        return dataList.size();
    }

    @Override
    public Object getItem(int position) {

        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AdapterMonitorDeviceInfo.Holder viewHolder;
        if (convertView == null) {

            viewHolder = new AdapterMonitorDeviceInfo.Holder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monitor_device, null);
            viewHolder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.teDeviceName = (TextView) convertView.findViewById(R.id.device_name);
            viewHolder.tePress = (TextView) convertView.findViewById(R.id.press);
            viewHolder.teStrong = (TextView) convertView.findViewById(R.id.strong);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (AdapterMonitorDeviceInfo.Holder) convertView.getTag();
        }

        // Even positions are gray and odd positions alpha100, so position 0 is gray and position 1
        // is alpha100. Both branches set a color because a recycled row keeps its old background.
        if(position%2==0){

            viewHolder.item_layout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.gray));
        }else{

            viewHolder.item_layout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.alpha100));
        }

        Map<String,String> map = dataList.get(position);
        viewHolder.teDeviceName.setText(map.get("name"));
        viewHolder.tePress.setText(map.get("press"));
        // String concatenation turns a null signal value into "null%".
        viewHolder.teStrong.setText(map.get("strong")+"%");

        return convertView;
    }
}
