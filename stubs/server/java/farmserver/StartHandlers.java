package farmserver;

import java.io.File;
import org.json.JSONArray;
import org.json.JSONObject;

/** Server replacement: Start and main screen: n_server_plat, n_version, n_token_upload, n_property_query. */
final class StartHandlers {

    static void register(FarmServer s) {
        s.handle("n_server_plat", StartHandlers::plats);
        s.handle("n_version", StartHandlers::version);
        s.handle("n_token_upload", StartHandlers::token);
        s.handle("n_property_query", StartHandlers::properties);
    }

    /** The user's platform groups (users.json "plats"). */
    static JSONObject plats(JSONObject req, Call call) throws Exception {
        JSONObject user = call.store().find("users", "pk_user", req.optString("pk_user"));
        return new JSONObject().put("list", user == null ? new JSONArray() : user.optJSONArray("plats"));
    }

    /** The newest version (version.json); size is the update file's, in bytes. */
    static JSONObject version(JSONObject req, Call call) throws Exception {
        JSONObject v = new JSONObject(call.store().object("version").toString());
        File f = new File(new File(call.store().dir(), "files"), v.optString("file"));
        return v.put("size", String.valueOf(f.length()));
    }

    /** Keeps the push token with the pid it came from. */
    static JSONObject token(JSONObject req, Call call) throws Exception {
        if (call.store().find("tokens", "token", req.optString("token")) == null)
            call.store().array("tokens").put(new JSONObject().put("token", req.optString("token")).put("pid", call.pid()));
        return new JSONObject().put("rcode", "0").put("rdesc", "上传成功");
    }

    /** The properties (properties.json) with the requested key, all for an empty key. */
    static JSONObject properties(JSONObject req, Call call) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject p : AreaHandlers.list(call.store().array("properties")))
            if (req.optString("key").isEmpty() || req.optString("key").equals(p.optString("key"))) out.put(p);
        return new JSONObject().put("infos", out);
    }
}
