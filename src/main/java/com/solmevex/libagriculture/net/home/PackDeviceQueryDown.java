/*
 * Parses a device list in which every device carries two lists of readings, one from "gre_in" and
 * one from "gre_out". Both arrays are parsed the same way into DeviceDashboardInfo objects. Each
 * reading's press ratio comes from getPress, using the limits and value read just before it.
 * deviceInfoList is cleared first, so each call replaces the previous result.
 */
package com.solmevex.libagriculture.net.home;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackDeviceQueryDown extends PcsPackDown {

    public List<DeviceInfo> deviceInfoList = new ArrayList<>();

    @Override
    public void fillData(String data) {
        // Clearing before the empty check leaves an empty list on empty input.
        deviceInfoList.clear();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(data);
            JSONArray infos = jo.optJSONArray("infos");
            // A missing "infos" array ends the loop at once.
            for (int i = 0; infos != null && i < infos.length(); i++) {
                JSONObject jo2 = infos.getJSONObject(i);
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.pk_device = jo2.optString("pk_device");
                deviceInfo.device_name = jo2.optString("device_name");
                deviceInfo.monitor_date = jo2.optString("monitor_date");
                deviceInfo.position_type = jo2.optString("position_type");
                deviceInfo.battery_voltage = jo2.optString("battery_voltage");
                deviceInfo.signal_strength = jo2.optString("signal_strength");
                JSONArray gre_in = jo2.optJSONArray("gre_in");
                deviceInfo.list_gre_in.clear();
                // A missing "gre_in" array leaves list_gre_in empty.
                if (gre_in != null) {
                    for (int j = 0; j < gre_in.length(); j++) {
                        JSONObject jo3 = gre_in.getJSONObject(j);
                        DeviceDashboardInfo dashboardInfo = new DeviceDashboardInfo();
                        dashboardInfo.field_code = jo3.optString("field_code");
                        dashboardInfo.field_name = jo3.optString("field_name");
                        dashboardInfo.field_val = jo3.optString("field_val");
                        dashboardInfo.limit_max = jo3.optString("limit_max");
                        dashboardInfo.limit_min = jo3.optString("limit_min");
                        // press must be computed after limit_min, limit_max and field_val are
                        // read, since it is derived from those three strings.
                        dashboardInfo.press = getPress(dashboardInfo.limit_min, dashboardInfo.limit_max, dashboardInfo.field_val);
                        dashboardInfo.state = jo3.optString("state");
                        dashboardInfo.unit = jo3.optString("unit");
                        deviceInfo.list_gre_in.add(dashboardInfo);
                    }
                }
                deviceInfo.list_gre_out.clear();
                JSONArray gre_out = jo2.optJSONArray("gre_out");
                // A missing "gre_out" array leaves list_gre_out empty.
                if (gre_out != null) {
                    for (int k = 0; k < gre_out.length(); k++) {
                        JSONObject jo3 = gre_out.getJSONObject(k);
                        DeviceDashboardInfo dashboardInfo = new DeviceDashboardInfo();
                        dashboardInfo.field_code = jo3.optString("field_code");
                        dashboardInfo.field_name = jo3.optString("field_name");
                        dashboardInfo.field_val = jo3.optString("field_val");
                        dashboardInfo.limit_max = jo3.optString("limit_max");
                        dashboardInfo.limit_min = jo3.optString("limit_min");
                        // Uses the same ratio rule as the indoor readings above.
                        dashboardInfo.press = getPress(dashboardInfo.limit_min, dashboardInfo.limit_max, dashboardInfo.field_val);
                        dashboardInfo.state = jo3.optString("state");
                        dashboardInfo.unit = jo3.optString("unit");
                        deviceInfo.list_gre_out.add(dashboardInfo);
                    }
                }
                // A JSONException in either reading loop skips this add, so that device and all
                // later devices are lost.
                deviceInfoList.add(deviceInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when either limit is empty, when the value is empty, or when any string fails to
     * parse, because the catch covers NumberFormatException. A value above the maximum gives
     * exactly 1. Otherwise the result is (value - min) / (max - min) and is not clamped: min 10,
     * max 30 and value 25 give 0.75, while value 5 gives -0.25. If min equals max, float division
     * does not throw, so a value equal to them gives NaN and a lower value gives negative
     * infinity.
     */
    private float getPress(String limit_min, String limit_max, String field_val) {
        float press = 0f;
        try {
            if (TextUtils.isEmpty(limit_min) || TextUtils.isEmpty(limit_max)) {
                return press;
            } else {
                float minValue = Float.parseFloat(limit_min);
                float maxValue = Float.parseFloat(limit_max);
                if (!TextUtils.isEmpty(field_val)) {
                    float valueFloat = Float.parseFloat(field_val);
                    press = valueFloat > maxValue ? 1 : (valueFloat - minValue) / (maxValue - minValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return press;
    }

    /**
     * Inner class; both reading lists are created here, so they are never null even when the JSON
     * lacks them.
     */
    public class DeviceInfo {
        public String pk_device;
        public String device_name;
        public String monitor_date;
        public String position_type;
        public String battery_voltage;
        public String signal_strength;
        public List<DeviceDashboardInfo> list_gre_in = new ArrayList<>();
        public List<DeviceDashboardInfo> list_gre_out = new ArrayList<>();
    }

    /**
     * Inner class; the string fields start empty and press starts at 0 until fillData sets it.
     */
    public class DeviceDashboardInfo {
        public String field_code = "";
        public String field_name = "";
        public String limit_min = "";
        public String limit_max = "";
        public String field_val = "";
        public String unit = "";
        public String state = "";
        public float press;
    }
}
