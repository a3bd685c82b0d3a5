package net.calbedex.instapp.d_main.mystores.detail_screen;

import net.calbedex.instapp.base.BaseFragment;

/**
 * Base of the store-detail tabs and their search fragments. They live in MainStoreDetailsActivity,
 * so the main progress indicator is that activity's.
 */
public class DetailBaseFragment extends BaseFragment {

    @Override
    public void showMainProgress() {
        // Also false when the fragment is no longer attached (late network replies).
        if (getActivity() instanceof MainStoreDetailsActivity) {
            ((MainStoreDetailsActivity) getActivity()).showProgress();
        }
    }

    @Override
    public void hideMainProgress() {
        // With the same check, a hide after the activity is gone does nothing.
        if (getActivity() instanceof MainStoreDetailsActivity) {
            ((MainStoreDetailsActivity) getActivity()).hideProgress();
        }
    }
}
