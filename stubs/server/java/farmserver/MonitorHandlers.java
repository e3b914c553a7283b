package farmserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement: Monitor tab: one greenhouse's crops and forecast (n_o_greenhouse_query), its monitoring devices
 * with their last 24 hourly readings (devices.json: per field the limits and the values, oldest
 * first, the last one taken this hour), the alarms those readings raise, the base's outdoor
 * stations (devices of position_type "2") and the greenhouse's controlled devices
 * (ai_devices.json), whose state a command changes. Crop images are files under data/files.
 */
final class MonitorHandlers {

    static void register(FarmServer s) {
        s.handle("n_o_greenhouse_query", (req, call) -> house(req, call, s.port()));
        s.handle("n_device_query", MonitorHandlers::devices);
        s.handle("n_device_field_query", MonitorHandlers::readings);
        s.handle("n_device_alarm_query", MonitorHandlers::alarms);
        s.handle("n_greenhouse_out_device_query", MonitorHandlers::stations);
        s.handle("n_out_device_info_query", MonitorHandlers::station);
        s.handle("n_ai_device_query_new", MonitorHandlers::controls);
        s.handle("n_ai_device_cmd", MonitorHandlers::command);
    }

    /** The greenhouse's devices, each field with its latest reading and state (0 within limits, 1 under, 2 over). */
    static JSONObject devices(JSONObject req, Call call) throws Exception {
        JSONArray infos = new JSONArray();
        for (JSONObject d : list(call.store().array("devices"))) {
            if (!d.optString("pk_greenhouse").equals(req.optString("pk_greenhouse"))) continue;
            JSONObject r = new JSONObject().put("pk_device", d.optString("pk_device"))
                    .put("device_name", d.optString("device_name")).put("position_type", d.optString("position_type"))
                    .put("monitor_date", time(0));
            for (String side : new String[]{"gre_in", "gre_out"}) {
                JSONArray fields = new JSONArray();
                for (JSONObject f : list(d.optJSONArray(side))) {
                    double v = last(f);
                    fields.put(new JSONObject().put("field_code", f.optString("field_code"))
                            .put("field_name", f.optString("field_name")).put("unit", f.optString("unit"))
                            .put("limit_min", f.optString("limit_min")).put("limit_max", f.optString("limit_max"))
                            .put("field_val", num(v)).put("state", state(f, v)));
                }
                r.put(side, fields);
            }
            infos.put(r);
        }
        return new JSONObject().put("infos", infos);
    }

    /** One field's 24 readings of a device, newest first. */
    static JSONObject readings(JSONObject req, Call call) throws Exception {
        JSONArray infos = new JSONArray();
        JSONObject f = field(call.store().find("devices", "pk_device", req.optString("pk_device")), req.optString("field"));
        JSONArray values = f == null ? new JSONArray() : f.getJSONArray("values");
        for (int i = values.length() - 1; i >= 0; i--) {
            double v = values.getDouble(i);
            String state = state(f, v);
            infos.put(new JSONObject().put("field_value", num(v)).put("data_state", state)
                    .put("over_value", over(f, state)).put("monitor_date", time(values.length() - 1 - i)));
        }
        return new JSONObject().put("sysdate", time(0)).put("infos", infos);
    }

    /** Every reading of the last 24 hours in the greenhouse that is under (1) or over (2) its field's limits, newest first. */
    static JSONObject alarms(JSONObject req, Call call) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONObject info = call.store().find("greenhouse_info", "pk_greenhouse", req.optString("pk_greenhouse"));
        JSONObject crop = info == null ? null : info.optJSONArray("crops").optJSONObject(0);
        for (JSONObject d : list(call.store().array("devices"))) {
            if (!d.optString("pk_greenhouse").equals(req.optString("pk_greenhouse"))) continue;
            List<JSONObject> fields = list(d.optJSONArray("gre_in"));
            fields.addAll(list(d.optJSONArray("gre_out")));
            for (JSONObject f : fields) {
                JSONArray values = f.getJSONArray("values");
                for (int i = 0; i < values.length(); i++) {
                    String state = state(f, values.getDouble(i));
                    if (state.equals("0")) continue;
                    int ago = values.length() - 1 - i;
                    out.add(new JSONObject().put("pk_id", d.optString("pk_device") + "_" + f.optString("field_code") + "_" + ago)
                            .put("fk_device", d.optString("pk_device")).put("device_name", d.optString("device_name"))
                            .put("field_code", f.optString("field_code")).put("field_name", f.optString("field_name"))
                            .put("data_state", state).put("field_value", num(values.getDouble(i)))
                            .put("over_value", over(f, state)).put("monitor_date", time(ago)).put("pro", "")
                            .put("varietise", crop == null ? "" : crop.optString("crop_name")).put("ago", ago));
                }
            }
        }
        out.sort((a, b) -> a.optInt("ago") - b.optInt("ago"));
        for (JSONObject a : out) a.remove("ago");
        return new JSONObject().put("infos", new JSONArray(out));
    }

    /** The outdoor stations (devices of position_type "2") in the base's greenhouses. */
    static JSONObject stations(JSONObject req, Call call) throws Exception {
        JSONArray infos = new JSONArray();
        for (JSONObject d : list(call.store().array("devices"))) {
            JSONObject h = call.store().find("greenhouses", "pk_greenhouse", d.optString("pk_greenhouse"));
            if (d.optString("position_type").equals("2") && h != null && h.optString("pk_base").equals(req.optString("pk_base")))
                infos.put(new JSONObject().put("name", d.optString("device_name")).put("pk_id", d.optString("pk_device"))
                        .put("type", d.optString("position_type")));
        }
        return new JSONObject().put("infos", infos);
    }

    /** A station's latest values and the time they were taken. */
    static JSONObject station(JSONObject req, Call call) throws Exception {
        JSONArray infos = new JSONArray();
        JSONObject d = call.store().find("devices", "pk_device", req.optString("pk_id"));
        if (d != null && d.optString("position_type").equals(req.optString("type")))
            for (JSONObject f : list(d.optJSONArray("gre_out")))
                infos.put(new JSONObject().put("field_name", f.optString("field_name")).put("field_val", num(last(f)))
                        .put("unit", f.optString("unit")));
        return new JSONObject().put("time", time(0)).put("infos", infos);
    }

    /** The greenhouse's controllers and their devices; rcode "2" (may control) when the greenhouse is on the user's platform. */
    static JSONObject controls(JSONObject req, Call call) throws Exception {
        JSONObject g = call.store().find("ai_devices", "pk_greenhouse", req.optString("pk_greenhouse"));
        JSONObject h = call.store().find("greenhouses", "pk_greenhouse", req.optString("pk_greenhouse"));
        JSONObject base = h == null ? null : call.store().find("bases", "pk_base", h.optString("pk_base"));
        JSONObject user = call.store().find("users", "pk_user", req.optString("pk_user"));
        boolean own = base != null && user != null && base.optString("plat").equals(user.optString("plat"));
        JSONArray infos = new JSONArray();
        if (g != null)
            for (JSONObject c : list(g.optJSONArray("controllers")))
                infos.put(new JSONObject().put("ai_name", c.optString("ai_name")).put("s_infos", c.getJSONArray("s_infos")));
        return new JSONObject().put("rcode", own ? "2" : "1").put("type", g == null ? "1" : g.optString("type"))
                .put("infos", infos);
    }

    /** Records the device's new running state (there is no real device, so it is done at once). */
    static JSONObject command(JSONObject req, Call call) throws Exception {
        for (JSONObject g : list(call.store().array("ai_devices")))
            for (JSONObject c : list(g.optJSONArray("controllers")))
                for (JSONObject d : list(c.optJSONArray("s_infos")))
                    if (d.optString("pk_ai_device").equals(req.optString("pk_ai_device"))) {
                        d.put("running_state", req.optString("running_state")).put("execution_status", "2");
                        return new JSONObject().put("rcode", "0").put("rdesc", "操作成功");
                    }
        return new JSONObject().put("rcode", "1").put("rdesc", "设备不存在");
    }

    static JSONObject field(JSONObject device, String code) {
        if (device == null) return null;
        List<JSONObject> fields = list(device.optJSONArray("gre_in"));
        fields.addAll(list(device.optJSONArray("gre_out")));
        for (JSONObject f : fields) if (f.optString("field_code").equals(code)) return f;
        return null;
    }

    static double last(JSONObject f) {
        JSONArray v = f.optJSONArray("values");
        return v.optDouble(v.length() - 1);
    }

    static String state(JSONObject f, double v) {
        return v < f.optDouble("limit_min") ? "1" : v > f.optDouble("limit_max") ? "2" : "0";
    }

    static String over(JSONObject f, String state) {
        return state.equals("1") ? f.optString("limit_min") : state.equals("2") ? f.optString("limit_max") : "";
    }

    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** The start of the hour, hoursAgo hours back, as "yyyy-MM-dd HH:mm:ss". */
    static String time(int hoursAgo) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.HOUR_OF_DAY, -hoursAgo);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    /** The greenhouse (of the requested base and platform) with its forecast, advice and crops. */
    static JSONObject house(JSONObject req, Call call, int port) throws Exception {
        JSONObject h = call.store().find("greenhouses", "pk_greenhouse", req.optString("pk_greenhouse"));
        JSONObject base = call.store().find("bases", "pk_base", req.optString("pk_base"));
        if (h == null || base == null || !h.optString("pk_base").equals(base.optString("pk_base"))
                || !base.optString("plat").equals(req.optString("plat")))
            return new JSONObject().put("crops", new JSONArray());
        JSONObject r = new JSONObject();
        for (String k : new String[]{"pk_greenhouse", "greenhouse_name", "seq"}) r.put(k, h.optString(k));
        JSONObject info = call.store().find("greenhouse_info", "pk_greenhouse", h.optString("pk_greenhouse"));
        JSONArray crops = new JSONArray();
        if (info != null) {
            for (String k : new String[]{"forecast", "eff_time_begin", "eff_day", "suggestion"}) r.put(k, info.optString(k));
            for (JSONObject c : list(info.optJSONArray("crops"))) {
                JSONObject crop = new JSONObject(c.toString());
                crop.put("crop_url", "http://127.0.0.1:" + port + "/zhny/files/" + c.optString("crop_url"));
                crops.put(crop);
            }
        }
        return r.put("crops", crops);
    }

    static List<JSONObject> list(JSONArray a) {
        return AreaHandlers.list(a == null ? new JSONArray() : a);
    }
}
