package farmserver;

import java.io.File;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Server replacement: The server's data, in memory. Each kind is read once from stubs/server/data/&lt;kind&gt;.json
 * and then only changed in memory (the file is never written). Handlers run one at a time
 * (FarmServer locks the store around a request), so the live objects may be changed in place.
 */
public final class Store {
    private final File dir;
    private final Map<String, Object> kinds = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);

    public Store(File dir) { this.dir = dir; }

    /** stubs/server/data from the working dir, else searched upward from where this class was loaded. */
    public static File findDataDir() {
        File here = new File("stubs/server/data");
        if (here.isDirectory()) return here.getAbsoluteFile();
        try {
            File f = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; f != null; f = f.getParentFile()) {
                File d = new File(f, "stubs/server/data");
                if (d.isDirectory()) return d;
            }
        } catch (URISyntaxException | RuntimeException ignored) { }
        return here.getAbsoluteFile();
    }

    public File dir() { return dir; }

    public synchronized JSONArray array(String kind) { return (JSONArray) load(kind); }

    public synchronized JSONObject object(String kind) { return (JSONObject) load(kind); }

    /** The first object of array(kind) whose key equals value, or null. */
    public synchronized JSONObject find(String kind, String key, String value) {
        JSONArray a = array(kind);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && value != null && value.equals(o.optString(key, null))) return o;
        }
        return null;
    }

    /** A new id, unique while the server runs. */
    public String newId(String prefix) { return prefix + ids.incrementAndGet(); }

    private Object load(String kind) {
        Object v = kinds.get(kind);
        if (v == null) {
            File f = new File(dir, kind + ".json");
            try {
                v = f.exists() ? new JSONTokener(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).nextValue()
                        : new JSONArray();
            } catch (Exception e) {
                throw new IllegalStateException("bad data file " + f, e);
            }
            kinds.put(kind, v);
        }
        return v;
    }
}
