package farmserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

/** Home tab: n_camera_query (cameras.json). Images are served from data/files/. */
final class HomeHandlers {
    /** The DES key PackCameraQueryDown decrypts akey with. */
    private static final String AKEY_KEY = "YOUR_KEY";

    static void register(FarmServer s) {
        s.handle("n_camera_query", (req, call) -> cameras(req, call, files(s)));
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
}
