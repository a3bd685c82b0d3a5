// Stand-in for Fabric's entry point: the Fabric SDK is not served and nothing is sent anywhere;
// with(...) only records the application context and the kits it was handed.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context.getApplicationContext();
        this.kits = Arrays.asList(kits);
    }

    /**
     * New instance per call; Fabric keeps one singleton.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(context, kits);
    }
}
