/*
 * Handles a pass-through push message: it decodes the bytes as UTF-8 JSON, reads the title and a
 * content string shaped CONTENT=...|PARAM={k=v;k=v}, flattens them into one string map and hands
 * that map with the context to j.z2. Any failure along the way is caught and printed, so a bad
 * message is dropped rather than thrown to the caller.
 */
package com.fenveza.pcs.zhny.ui.receiver.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import b.a.a.b.g.j;

import com.huawei.hms.support.api.push.PushReceiver;

import java.util.HashMap;

import org.json.JSONObject;

public class HWMessageReceiver extends PushReceiver {

    @Override
    public void onPushMsg(Context context, byte[] msgBytes, String info) {
        super.onPushMsg(context, msgBytes, info);

        try {
            String message = new String(msgBytes, "UTF-8");
            Log.e("HWMessageReceiver", "收到PUSH透传消息,消息内容为:" + message);
            HashMap<String, String> extras = new HashMap<>();
            if (!TextUtils.isEmpty(message)) {
                JSONObject json = new JSONObject(message);
                String content = json.optString("content");
                extras.put("TITLE", json.optString("title"));
                // The pipe sits in a character class because a bare | is regex alternation; only
                // content with exactly two pieces goes on, and anything else returns without
                // dispatching.
                String[] parts = content.split("[|]");
                if (parts.length != 2) {
                    return;
                }

                HashMap fields = new HashMap();
                String[] partArray = parts;
                int partCount = parts.length;

                for (int index = 0; index < partCount; ++index) {
                    String part = partArray[index];
                    if (part.startsWith("CONTENT=")) {
                        fields.put("CONTENT", part.substring("CONTENT=".length()));
                    } else if (part.startsWith("PARAM=")) {
                        fields.put("PARAM", part.substring("PARAM=".length()));
                    }
                }

                String contentText = (String) fields.get("CONTENT");
                String param = (String) fields.get("PARAM");
                // Example: PARAM={id=5;type=2} yields the pair strings id=5 and type=2, stored as
                // extras id→5 and type→2; a pair like a=b=c or one with no = splits to a length
                // other than 2 and is skipped.
                if (!TextUtils.isEmpty(param) && param.startsWith("{") && param.endsWith("}")) {
                    param = param.substring(1, param.length() - 1);
                    String[] pairs = param.split(";");
                    String[] pairArray = pairs;
                    int pairCount = pairs.length;

                    for (int pairIndex = 0; pairIndex < pairCount; ++pairIndex) {
                        String pair = pairArray[pairIndex];
                        String[] keyValue = pair.split("=");
                        if (keyValue.length == 2) {
                            extras.put(keyValue[0], keyValue[1]);
                        }
                    }
                }

                // CONTENT is written after the PARAM pairs, so it overrides a PARAM key of that
                // name; it is null when no CONTENT= piece was present.
                extras.put("CONTENT", contentText);
                j.z2(context, extras);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
