package farmserver;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement: News: the platform's columns (n_nq_xm), a column's articles by page (n_nq_xm_title), notices
 * (notice_query), the news list by page (information_query) and one news item
 * (information_sub_query). Newest first. Picture and page paths of the seed data are relative to
 * data/files and are answered as full URLs of this server.
 */
final class NewsHandlers {

    static void register(FarmServer s) {
        s.handle("n_nq_xm", (req, call) -> columns(req, call, files(s)));
        s.handle("n_nq_xm_title", (req, call) -> titles(req, call, files(s)));
        s.handle("notice_query", NewsHandlers::notices);
        s.handle("information_query", (req, call) -> news(req, call, files(s)));
        s.handle("information_sub_query", (req, call) -> newsItem(req, call, files(s)));
    }

    private static String files(FarmServer s) {
        return "http://127.0.0.1:" + s.port() + "/files/";
    }

    /** The platform's column groups with their sub-columns; the pictures as URLs. */
    static JSONObject columns(JSONObject req, Call call, String files) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject g : AreaHandlers.list(call.store().array("news_columns"))) {
            if (!g.optString("plat").equals(req.optString("plat"))) continue;
            JSONObject copy = new JSONObject(g.toString());
            for (JSONObject son : AreaHandlers.list(copy.getJSONArray("sons")))
                son.put("son_info_img", files + son.getString("son_info_img"));
            out.put(copy);
        }
        return new JSONObject().put("infos", out);
    }

    /** One page of a column's articles. */
    static JSONObject titles(JSONObject req, Call call, String files) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject t : AreaHandlers.list(call.store().array("news_titles")))
            if (t.optString("xm_id").equals(req.optString("xm_id"))) all.add(t);
        JSONArray out = new JSONArray();
        for (JSONObject t : page(all, "pub_date", req))
            out.put(new JSONObject().put("pk_id", t.getString("pk_id")).put("title", t.getString("title"))
                    .put("pub_date", t.getString("pub_date")).put("url", files + "news/" + t.getString("pk_id") + ".html"));
        return new JSONObject().put("infos", out);
    }

    /** The newest pagesize notices. */
    static JSONObject notices(JSONObject req, Call call) throws Exception {
        req.put("currentpage", "1");
        return new JSONObject().put("infos", new JSONArray(page(AreaHandlers.list(call.store().array("notices")), "create_date", req)));
    }

    /** One page of the news list, with the total. */
    static JSONObject news(JSONObject req, Call call, String files) throws Exception {
        List<JSONObject> all = AreaHandlers.list(call.store().array("information"));
        JSONArray out = new JSONArray();
        for (JSONObject n : page(all, "create_date", req))
            out.put(new JSONObject().put("pk_information", n.getString("pk_information")).put("title", n.getString("title"))
                    .put("info_pro", n.getString("info_pro")).put("icon_url", files + n.getString("icon_url"))
                    .put("create_date", n.getString("create_date")));
        return new JSONObject().put("total", String.valueOf(all.size())).put("currentpage", req.optString("currentpage"))
                .put("infos", out);
    }

    /** One news item by pk_information; an unknown one answers an empty object. */
    static JSONObject newsItem(JSONObject req, Call call, String files) throws Exception {
        JSONObject n = call.store().find("information", "pk_information", req.optString("pk_information"));
        if (n == null) return new JSONObject().put("error", "no news " + req.optString("pk_information"));
        return new JSONObject().put("title", n.getString("title")).put("info_content", n.getString("info_content"))
                .put("img_url", files + n.getString("img_url")).put("create_date", n.getString("create_date"));
    }

    /** Newest first by the date key, then page currentpage (from 1) of pagesize items. */
    private static List<JSONObject> page(List<JSONObject> all, String dateKey, JSONObject req) {
        List<JSONObject> sorted = new ArrayList<>(all);
        sorted.sort((a, b) -> b.optString(dateKey).compareTo(a.optString(dateKey)));
        int size = Integer.parseInt(req.optString("pagesize", "10"));
        int from = (Integer.parseInt(req.optString("currentpage", "1")) - 1) * size;
        return from >= sorted.size() ? new ArrayList<>() : sorted.subList(from, Math.min(from + size, sorted.size()));
    }
}
