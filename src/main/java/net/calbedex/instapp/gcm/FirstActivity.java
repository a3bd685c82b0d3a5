package net.calbedex.instapp.gcm;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only the base-class setup runs here.
 */
public class FirstActivity extends Activity {

    private static final String TAG=FirstActivity.class.getSimpleName();
    private static final String PROJECT_NUMER_UMAR= "YOUR_GCM_PROJECT_NUMBER";
    GCMClientManager pushClientManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android throws if an Activity's onCreate does not call through to the base class.
        super.onCreate(savedInstanceState);
    }
}
