package farmserver;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Monitor tab: one greenhouse's crops and forecast (n_o_greenhouse_query). Crop images are files
 * under data/files, served by this server.
 */
final class MonitorHandlers {

    static void register(FarmServer s) {
        s.handle("n_o_greenhouse_query", (req, call) -> house(req, call, s.port()));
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
