package farmserver;

import org.json.JSONObject;

/** Server replacement: Answers one entry of the envelope's "b": gets the entry's request, returns its reply. */
public interface Handler {
    JSONObject handle(JSONObject request, Call call) throws Exception;
}
