package farmserver;

import java.util.UUID;
import org.json.JSONObject;

/** Server replacement: Start and login: n_init, n_login. */
final class InitHandlers {
    private static final String[] LOGIN_KEYS = {"pk_user", "unit", "user_name", "plat", "mobile", "fax", "name",
            "email", "contacts", "address", "phone", "plat_name", "ptype"};

    static void register(FarmServer s) {
        s.handle("n_init", (req, call) -> new JSONObject().put("pid", UUID.randomUUID().toString().replace("-", "")));
        s.handle("n_login", InitHandlers::login);
    }

    /** password is the MD5 hex of the typed password; users.json keeps the same. */
    static JSONObject login(JSONObject req, Call call) throws Exception {
        JSONObject user = call.store().find("users", "user_name", req.optString("user_name"));
        if (user == null || !user.optString("password").equalsIgnoreCase(req.optString("password")))
            return new JSONObject().put("rcode", "1").put("rdesc", "用户名或密码错误");
        JSONObject r = new JSONObject().put("rcode", "0").put("rdesc", "登录成功");
        for (String k : LOGIN_KEYS) r.put(k, user.optString(k));
        return r;
    }
}
