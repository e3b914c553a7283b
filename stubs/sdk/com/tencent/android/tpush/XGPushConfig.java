/*
 * Stand-in for the Tencent XG push SDK (no registry serves it): only what the app calls.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static final String PREFS = "xg_push_stand_in";

    /** The token registerPush made on this device, "" before registration. */
    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", "");
    }
}
