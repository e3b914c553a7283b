package farmserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement: Base management: n_area_base_info, n_area_base_update, n_area_greenhouse_addupd, n_area_greenhouse_seq,
 * n_area_greenhouse_del. Keys are the app's Java field names; what they change is kept in bases/greenhouses.
 */
final class ManagerHandlers {
    /** BaseInfo2 keys that a base record keeps under the same name; name and desc are its base_name, base_desc. */
    private static final String[] INFO_KEYS = {"belongArea", "address", "station", "altitude", "acreage", "person",
            "tel", "imageUrl", "latitude", "longitude"};

    static void register(FarmServer s) {
        s.handle("n_area_base_info", ManagerHandlers::info);
        s.handle("n_area_base_update", ManagerHandlers::update);
        s.handle("n_area_greenhouse_addupd", ManagerHandlers::saveHouse);
        s.handle("n_area_greenhouse_seq", ManagerHandlers::seq);
        s.handle("n_area_greenhouse_del", ManagerHandlers::delete);
    }

    /** {info: BaseInfo2} of the base pkBase (no info for an unknown base). */
    static JSONObject info(JSONObject req, Call call) throws Exception {
        JSONObject b = call.store().find("bases", "pk_base", req.optString("pkBase"));
        if (b == null) return new JSONObject();
        JSONObject info = new JSONObject().put("name", b.optString("base_name")).put("baseId", b.optString("pk_base"))
                .put("plat", b.optString("plat")).put("desc", b.optString("base_desc"));
        for (String k : INFO_KEYS) info.put(k, b.optString(k));
        return new JSONObject().put("info", info);
    }

    /** Changes the base info.baseId with the given fields (name is base_name); an uploaded file becomes imageUrl. */
    static JSONObject update(JSONObject req, Call call) throws Exception {
        JSONObject info = req.optJSONObject("info");
        JSONObject b = info == null ? null : call.store().find("bases", "pk_base", info.optString("baseId"));
        if (b == null) return new JSONObject().put("result", "1");
        for (String k : INFO_KEYS) if (info.has(k)) b.put(k, info.optString(k));
        if (!info.optString("name").isEmpty()) b.put("base_name", info.optString("name"));
        if (info.has("desc")) b.put("base_desc", info.optString("desc"));
        if (call.file("file") != null) b.put("imageUrl", call.file("file").url);
        return new JSONObject().put("result", "0");
    }

    /** operateType "1" adds a greenhouse to base baseId (last in order), "2" changes houseId. */
    static JSONObject saveHouse(JSONObject req, Call call) throws Exception {
        JSONObject h;
        if ("2".equals(req.optString("operateType"))) {
            h = call.store().find("greenhouses", "pk_greenhouse", req.optString("houseId"));
        } else if (call.store().find("bases", "pk_base", req.optString("baseId")) != null) {
            int seq = 0;
            for (JSONObject o : AreaHandlers.list(call.store().array("greenhouses")))
                if (o.optString("pk_base").equals(req.optString("baseId"))) seq = Math.max(seq, Integer.parseInt(o.optString("seq", "0")));
            h = new JSONObject().put("pk_greenhouse", call.store().newId("h")).put("pk_base", req.optString("baseId"))
                    .put("seq", String.valueOf(seq + 1));
            call.store().array("greenhouses").put(h);
        } else {
            h = null;
        }
        if (h == null) return new JSONObject().put("rcode", "1");
        h.put("greenhouse_name", req.optString("name")).put("acreage", req.optString("acreage"));
        if (call.file("file") != null) h.put("imageUrl", call.file("file").url);
        return new JSONObject().put("rcode", "0");
    }

    /** The greenhouses in houses get seq 1, 2, ... in that order. */
    static JSONObject seq(JSONObject req, Call call) throws Exception {
        JSONArray houses = req.optJSONArray("houses");
        if (houses == null) return new JSONObject().put("result", "1");
        for (int i = 0; i < houses.length(); i++) {
            JSONObject h = call.store().find("greenhouses", "pk_greenhouse", houses.getJSONObject(i).optString("pk_greenhouse"));
            if (h != null) h.put("seq", String.valueOf(i + 1));
        }
        return new JSONObject().put("result", "0");
    }

    static JSONObject delete(JSONObject req, Call call) throws Exception {
        JSONArray all = call.store().array("greenhouses");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("pk_greenhouse").equals(req.optString("houseId"))) {
                all.remove(i);
                return new JSONObject().put("result", "0");
            }
        }
        return new JSONObject().put("result", "1");
    }
}
