/*
 * Loads a store's promotions once the activity exists and shows them in a list, with a progress
 * bar while waiting and an empty view on failure. onActivityCreated starts the request and hides
 * both the list and the empty view; onSuccess or onError then decides which of them becomes
 * visible.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_promotions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.store_promotion.OnStorePromotionFinishedListener;
import net.calbedex.instapp.base.web.store_promotion.StorePromotionResponse;
import net.calbedex.instapp.d_main.mystores.detail_screen.DetailBaseFragment;

public class StorePromotionsFragment extends DetailBaseFragment implements OnStorePromotionFinishedListener,
        OnErrorListener{

    private static final String ARG_STORE_ID = "arg_store_id";

    @InjectView(R.id.list) public ListView listView;
    @InjectView(R.id.progressBar) ProgressBar progressBar;
    @InjectView(R.id.empty) View empty;

    StorePromotionsArrayAdapter adapter;
    String storeId;
    WebInteractor webInteractor;

    public StorePromotionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_promotions, container, false);
        ButterKnife.inject(this, rootView);

        // Whoever creates the fragment must put the store id in the arguments under
        // "arg_store_id"; otherwise getArguments() is null.
        storeId = getArguments().getString(ARG_STORE_ID);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        webInteractor = new WebInteractorImpl(getActivity(), this);
        // storeId is read in onCreateView, which runs before onActivityCreated, so it is already
        // set when the request is made.
        webInteractor.storePromotion(storeId, this);
        progressBar.setVisibility(View.VISIBLE);

        listView.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(StorePromotionResponse response) {
        // With a null list, both the list and the empty view stay hidden and only the progress bar
        // goes away; an empty list shows an empty ListView.
        if (response.listStorePromotionObj != null) {
            adapter = new StorePromotionsArrayAdapter(getActivity(), response.listStorePromotionObj);
            listView.setAdapter(adapter);

            listView.setVisibility(View.VISIBLE);
        }

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(VolleyError error) {
        hideMainProgress();
        progressBar.setVisibility(View.GONE);

        empty.setVisibility(View.VISIBLE);
    }
}
