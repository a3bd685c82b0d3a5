// Stand-in for Google's InstanceID: Google's push service is not rebuilt; a token is a random
// UUID made on this device the first time it is asked for and kept in SharedPreferences, so the
// same sender and scope always get the same token. It never reaches a server.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFS_NAME = "gms_iid_stand_in";

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * Never throws IOException, unlike Google's getToken when its request fails.
     */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        String key = "token|" + authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(key, token).commit();
        }
        return token;
    }
}
