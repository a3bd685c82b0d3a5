package net.calbedex.instapp.base;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's AppCompat screens. Adds the fragment helpers the screens use to put a fragment
 * into a container without adding the transaction to the back stack ("NoHistory"), so Back never
 * steps back through these swaps.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Adds the fragment to the container under the given tag, without a back-stack entry.
     */
    public void addFragmentNoHistory(String tag, Fragment fragment, int containerViewId) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(containerViewId, fragment, tag)
                .commit();
    }

    /**
     * Replaces whatever the container holds with the fragment, under the given tag, without a
     * back-stack entry.
     */
    public void replaceFragmentNoHistory(String tag, Fragment fragment, int containerViewId) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, tag)
                .commit();
    }
}
