package farmserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement: User centre: n_plat_info, n_updatepasword, n_suggestion_oper, n_suggestion_query,
 * n_queryPushTag, n_setPushTag, n_message_list. Data: plats.json, users.json, suggestions.json,
 * pushtags.json ({pk_user: {tag: "1"/"0"}}), messages.json.
 */
final class UserHandlers {

    static void register(FarmServer s) {
        s.handle("n_plat_info", (req, call) -> platInfo(s, req, call));
        s.handle("n_updatepasword", UserHandlers::password);
        s.handle("n_suggestion_oper", UserHandlers::suggest);
        s.handle("n_suggestion_query", UserHandlers::suggestions);
        s.handle("n_queryPushTag", UserHandlers::queryTags);
        s.handle("n_setPushTag", UserHandlers::setTags);
        s.handle("n_message_list", UserHandlers::messages);
    }

    /** The platform's texts; ico and img are files of data/files, given as full URLs. */
    static JSONObject platInfo(FarmServer s, JSONObject req, Call call) throws Exception {
        JSONObject p = call.store().find("plats", "plat", req.optString("plat"));
        if (p == null) return new JSONObject();
        String files = "http://127.0.0.1:" + s.port() + "/zhny/files/";
        return new JSONObject().put("title", p.optString("title")).put("intro", p.optString("intro"))
                .put("desc", p.optString("desc")).put("ico", files + p.optString("ico")).put("img", files + p.optString("img"));
    }

    /** password: MD5 of the old one; newpas: the new one as typed, kept as its MD5 like the seed. */
    static JSONObject password(JSONObject req, Call call) throws Exception {
        JSONObject user = call.store().find("users", "user_name", req.optString("user_name"));
        if (user == null || !user.optString("password").equalsIgnoreCase(req.optString("password")))
            return new JSONObject().put("rcode", "1").put("rdesc", "原密码错误");
        if (req.optString("newpas").isEmpty()) return new JSONObject().put("rcode", "1").put("rdesc", "新密码不能为空");
        user.put("password", md5(req.optString("newpas")));
        return new JSONObject().put("rcode", "0").put("rdesc", "修改成功");
    }

    static JSONObject suggest(JSONObject req, Call call) throws Exception {
        if (req.optString("suggestion").isEmpty() || call.store().find("users", "pk_user", req.optString("pk_user")) == null)
            return new JSONObject().put("rcode", "1").put("rdesc", "提交失败");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        call.store().array("suggestions").put(new JSONObject().put("pk_user", req.optString("pk_user"))
                .put("suggestion", req.optString("suggestion")).put("time", time));
        return new JSONObject().put("rcode", "0").put("rdesc", "提交成功");
    }

    /** The user's suggestions, newest first, one page. */
    static JSONObject suggestions(JSONObject req, Call call) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : AreaHandlers.list(call.store().array("suggestions")))
            if (o.optString("pk_user").equals(req.optString("pk_user"))) mine.add(0, o);
        return new JSONObject().put("infos", new JSONArray(page(mine, req.optInt("currentpage", 1), req.optInt("pagesize", 20))));
    }

    static JSONObject queryTags(JSONObject req, Call call) throws Exception {
        JSONArray tags = new JSONArray();
        JSONObject mine = call.store().object("pushtags").optJSONObject(req.optString("pk_user"));
        for (Iterator<String> it = mine == null ? new ArrayList<String>().iterator() : mine.keys(); it.hasNext(); ) {
            String k = it.next();
            tags.put(new JSONObject().put("tag_key", k).put("tag_value", mine.optString(k)));
        }
        return new JSONObject().put("tags", tags);
    }

    /** params: the switches to change; result "0" = saved. */
    static JSONObject setTags(JSONObject req, Call call) throws Exception {
        JSONObject params = req.optJSONObject("params");
        if (params == null || call.store().find("users", "pk_user", req.optString("pk_user")) == null)
            return new JSONObject().put("result", "1");
        JSONObject all = call.store().object("pushtags");
        JSONObject mine = all.optJSONObject(req.optString("pk_user"));
        if (mine == null) all.put(req.optString("pk_user"), mine = new JSONObject());
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            String k = it.next();
            mine.put(k, params.optString(k));
        }
        return new JSONObject().put("result", "0");
    }

    /** The user's system messages, newest first; page and count as strings. */
    static JSONObject messages(JSONObject req, Call call) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : AreaHandlers.list(call.store().array("messages")))
            if (o.optString("pk_user").equals(req.optString("userId"))) mine.add(0, o);
        int page = Integer.parseInt(req.optString("page", "1")), count = Integer.parseInt(req.optString("count", "20"));
        return new JSONObject().put("messageList", new JSONArray(page(mine, page, count)));
    }

    static List<JSONObject> page(List<JSONObject> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
