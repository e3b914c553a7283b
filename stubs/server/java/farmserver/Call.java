package farmserver;

import java.util.Map;

/** Server replacement: What a handler knows about the HTTP request its entry came in: pid, uploaded parts, the data. */
public final class Call {
    /** A file part of a multipart POST, kept in memory and served at {@link #url}. */
    public static final class Upload {
        public final String id, fileName, contentType, url;
        public final byte[] data;

        Upload(String id, String fileName, String contentType, byte[] data, String url) {
            this.id = id; this.fileName = fileName; this.contentType = contentType; this.data = data; this.url = url;
        }
    }

    private final String pid;
    private final Map<String, Upload> files;
    private final Store store;

    Call(String pid, Map<String, Upload> files, Store store) {
        this.pid = pid; this.files = files; this.store = store;
    }

    /** The envelope's h.p ("" before n_init). */
    public String pid() { return pid; }

    /** The uploaded part "file" or "file2", or null. */
    public Upload file(String part) { return files.get(part); }

    public Map<String, Upload> files() { return files; }

    public Store store() { return store; }
}
