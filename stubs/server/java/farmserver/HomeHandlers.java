package farmserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement: Home tab: n_camera_query (cameras.json), n_base_diagram (diagrams.json), n_grerecord_oper_query
 * (records.json). Images are served from data/files/.
 */
final class HomeHandlers {
    /** The DES key PackCameraQueryDown decrypts akey with. */
    private static final String AKEY_KEY = "YOUR_KEY";

    static void register(FarmServer s) {
        s.handle("n_camera_query", (req, call) -> cameras(req, call, files(s)));
        s.handle("n_base_diagram", (req, call) -> diagram(req, call, files(s)));
        s.handle("n_grerecord_oper_query", HomeHandlers::records);
    }

    /** Where the server serves data/files/. */
    private static String files(FarmServer s) {
        return "http://127.0.0.1:" + s.port() + "/files/";
    }

    /** The greenhouse's cameras; the user gets an access token, the app key goes DES-encrypted. */
    static JSONObject cameras(JSONObject req, Call call, String files) throws Exception {
        JSONObject data = call.store().object("cameras");
        JSONObject user = call.store().find("users", "pk_user", req.optString("pk_user"));
        if (user == null) return new JSONObject().put("rcode", "1").put("infos", new JSONArray());
        JSONArray out = new JSONArray();
        for (JSONObject c : AreaHandlers.list(data.getJSONArray("infos"))) {
            if (!c.optString("pk_greenhouse").equals(req.optString("pk_greenhouse"))) continue;
            JSONObject o = new JSONObject(c.toString());
            JSONArray pics = new JSONArray();
            JSONArray rel = c.optJSONArray("pic");
            for (int i = 0; rel != null && i < rel.length(); i++) pics.put(new JSONObject().put("url", files + rel.getString(i)));
            out.put(o.put("pic", pics));
        }
        Cipher des = Cipher.getInstance("DES");
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(AKEY_KEY.getBytes(StandardCharsets.UTF_8))));
        String akey = Base64.getEncoder().encodeToString(des.doFinal(data.getString("appkey").getBytes(StandardCharsets.UTF_8)));
        return new JSONObject().put("rcode", "0").put("token", "at." + user.optString("pk_user") + "." + data.getString("appkey"))
                .put("akey", akey).put("infos", out);
    }

    /** The base's diagram image and description (empty for a base without one). */
    static JSONObject diagram(JSONObject req, Call call, String files) throws Exception {
        JSONObject d = call.store().find("diagrams", "pk_base", req.optString("pk_base"));
        if (d == null) return new JSONObject().put("diagram", "").put("desc", "");
        return new JSONObject().put("diagram", files + d.optString("diagram")).put("desc", d.optString("desc"));
    }

    /** The work records of the platform's base, of one greenhouse if pk_greenhouse is given, newest first. */
    static JSONObject records(JSONObject req, Call call) throws Exception {
        JSONObject base = call.store().find("bases", "pk_base", req.optString("pk_base"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : AreaHandlers.list(call.store().array("records"))) {
            JSONObject h = call.store().find("greenhouses", "pk_greenhouse", r.optString("pk_greenhouse"));
            if (base == null || !base.optString("plat").equals(req.optString("plat")) || h == null
                    || !h.optString("pk_base").equals(base.optString("pk_base"))) continue;
            if (!req.optString("pk_greenhouse").isEmpty() && !req.optString("pk_greenhouse").equals(r.optString("pk_greenhouse"))) continue;
            out.add(new JSONObject(r.toString()).put("greenhouse_name", h.optString("greenhouse_name")));
        }
        out.sort(Comparator.comparing((JSONObject r) -> r.optString("time")).reversed());
        return new JSONObject().put("infos", new JSONArray(out));
    }
}
