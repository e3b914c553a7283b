package farmserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/** Server replacement: Bases and greenhouses of a platform: n_area_base_query, n_area_greenhouse_query. */
final class AreaHandlers {

    static void register(FarmServer s) {
        s.handle("n_area_base_query", AreaHandlers::bases);
        s.handle("n_area_greenhouse_query", AreaHandlers::houses);
    }

    /** The platform's bases as a city → county → base tree, in seed order. */
    static JSONObject bases(JSONObject req, Call call) throws Exception {
        Map<String, JSONObject> cities = new LinkedHashMap<>();
        Map<String, JSONObject> countys = new LinkedHashMap<>();
        for (JSONObject b : list(call.store().array("bases"))) {
            if (!b.optString("plat").equals(req.optString("plat"))) continue;
            JSONObject city = cities.get(b.optString("city"));
            if (city == null) {
                city = new JSONObject().put("city", b.optString("city")).put("city_name", b.optString("city_name"))
                        .put("countys", new JSONArray());
                cities.put(b.optString("city"), city);
            }
            JSONObject county = countys.get(b.optString("county"));
            if (county == null) {
                county = new JSONObject().put("county", b.optString("county"))
                        .put("county_name", b.optString("county_name")).put("bases", new JSONArray());
                countys.put(b.optString("county"), county);
                city.getJSONArray("countys").put(county);
            }
            county.getJSONArray("bases").put(b);
        }
        return new JSONObject().put("infos", new JSONArray(cities.values()));
    }

    /** The base's greenhouses by seq. */
    static JSONObject houses(JSONObject req, Call call) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : list(call.store().array("greenhouses")))
            if (h.optString("pk_base").equals(req.optString("pk_base"))) out.add(h);
        out.sort(Comparator.comparingInt(h -> Integer.parseInt(h.optString("seq", "0"))));
        return new JSONObject().put("infos", new JSONArray(out));
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }
}
