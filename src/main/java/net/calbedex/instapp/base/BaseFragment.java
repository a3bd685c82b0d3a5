package net.calbedex.instapp.base;

import android.support.v4.app.Fragment;

import net.calbedex.instapp.d_main.MainView;

/**
 * Base of the app's fragments. The main progress indicator belongs to the host activity: by
 * default it is MainActivity's (through MainView); fragments hosted elsewhere override
 * showMainProgress/hideMainProgress to reach their own host. Search fragments override
 * onSearchTextChange to receive the text typed in the toolbar search.
 */
public class BaseFragment extends Fragment {

    public void showMainProgress() {
        if (getActivity() instanceof MainView) {
            ((MainView) getActivity()).showProgress();
        }
    }

    public void hideMainProgress() {
        if (getActivity() instanceof MainView) {
            ((MainView) getActivity()).hideProgress();
        }
    }

    /**
     * Called with the current toolbar search text; does nothing unless a search fragment
     * overrides it.
     */
    public void onSearchTextChange(String text) {
    }
}
