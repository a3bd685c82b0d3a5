// Stand-in for Crashlytics: the crash-reporting SDK is not served; this kit reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
