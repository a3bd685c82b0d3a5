/*
 * Shows the user's selected stores as a paged RecyclerView list wrapped in a
 * ProgressEndlessAdapter. Each time the wrapper asks for more, onLoadMoreRequested requests a page
 * starting at the current row count. onSuccess appends those rows, keeps endless loading on only
 * while pages come back non-empty, and shows the empty view when no rows were loaded at all;
 * onError stops further loading. Row taps open MainStoreDetailsActivity, the search menu item
 * hands off to the hosting MainActivity or HomeStoreActivity, and progress is shown through
 * whichever of those two hosts holds the fragment.
 */
package net.calbedex.instapp.d_main.mystores.selectedstores;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.ArrayList;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.ProgressEndlessAdapter;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.selected_stores.OnSelectedStoreListener;
import net.calbedex.instapp.base.web.selected_stores.SelectedStoresObj;
import net.calbedex.instapp.base.web.selected_stores.SelectedStoresResponse;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.home.store.HomeStoreActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;

public class MySelectedStoresFragment extends BaseFragment implements OnSelectedStoreListener, OnErrorListener,
        SelectedStoresRecyclerViewAdapter.RecyclerViewClickListener{

    private static final String TAG = MySelectedStoresFragment.class.getSimpleName();
    WebInteractor webInteractor;

    @InjectView(R.id.recyclerView)
    public RecyclerView recyclerView;

    SelectedStoresRecyclerViewAdapter adapter;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    @InjectView(R.id.empty)
    public View empty;

    /**
     * Total rows after the latest page; onError reads it to choose the empty-view state, so it
     * keeps its value when a request fails.
     */
    int size = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_selected_stores, container, false);
        ButterKnife.inject(this, rootView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Starts empty; rows arrive only through onSuccess.
        adapter = new SelectedStoresRecyclerViewAdapter(getActivity(), new ArrayList<SelectedStoresObj>(), this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Build EndlessRecyclerViewAdapter; more stores are requested from the current item count
        endlessRecyclerViewAdapter = new ProgressEndlessAdapter(
                getActivity(),
                adapter,
                new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        Log.v(TAG, "onLoadMoreRequested()");
                        Log.v(TAG, "Last Position: " + adapter.getItemCount());
                        // A fresh WebInteractorImpl is built for every page request, with this
                        // fragment as its callback target.
                        webInteractor = new WebInteractorImpl(getActivity(), MySelectedStoresFragment.this);
                        // The offset is the current row count as a string: with 20 rows shown, the
                        // request asks for stores from "20".
                        webInteractor.selectedStores(String.valueOf(adapter.getItemCount()), MySelectedStoresFragment.this);
                    }
                }
        );

        recyclerView.setAdapter(endlessRecyclerViewAdapter);

        // Hidden until a response or an error shows whether any store exists.
        empty.setVisibility(View.GONE);

        // Required for onCreateOptionsMenu to be called, which adds the search item.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_stores, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.search:

                // The host activity draws the search view; the fragment passes the tag
                // "tag_search_selected_stores" so the host knows which list is being searched.
                // Under any other host nothing happens, yet the item is still reported as handled.
                if (getActivity() instanceof MainActivity) {

                    String title = ((MainActivity) getActivity()).getToolbarTitle();
                    ((MainActivity) getActivity()).displaySearchView(title, true, item, "tag_search_selected_stores", "Stores");

                } else if (getActivity() instanceof HomeStoreActivity) {
                    ((HomeStoreActivity) getActivity()).displaySearchView(true, item, "tag_search_selected_stores");
                }
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onSuccess(SelectedStoresResponse response) {

        // Total after this page: 20 rows shown plus a page of 10 gives 30, while 0 rows plus an
        // empty page gives 0, which shows the empty view below.
        size = adapter.getItemCount() + response.listSelectedStoresObj.size();

        int lastPosition = adapter.getItemCount();
        for(int i=0; i<response.listSelectedStoresObj.size(); i++) {
            // Each store is placed right after the existing rows, keeping the order of the
            // response.
            adapter.addData(response.listSelectedStoresObj.get(i), lastPosition + i);
        }
        adapter.notifyDataSetChanged();
        // A page with rows keeps endless loading on, so the next scroll to the end requests
        // another page; an empty page turns it off.
        endlessRecyclerViewAdapter.onDataReady(response.listSelectedStoresObj.size() > 0);
        hideMainProgress();

        if(size>0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);

    }

    @Override
    public void onError(VolleyError error) {
        hideMainProgress();
        // Turning endless loading off stops the wrapper from asking again after a failure; size
        // still holds the last total, so earlier rows keep the empty view hidden.
        endlessRecyclerViewAdapter.onDataReady(false);

        if(size>0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemClick(View v, int position) {

        SelectedStoresObj store = adapter.getItem(position);
        // Opens the details screen with the same two extras that the row click in
        // MySelectedStoresArrayAdapter sends: store id and name.
        Intent intent = new Intent(getActivity(), MainStoreDetailsActivity.class);
        intent.putExtra("tag_store_id", store.id);
        intent.putExtra("extra_store_name", store.name);
        getActivity().startActivity(intent);

    }

    @Override
    public void showMainProgress() {
        // Progress goes to the base fragment's indicator under MainActivity and to
        // HomeStoreActivity's own indicator under that host; under any other host nothing is
        // shown.
        if (getActivity() instanceof MainActivity) {
            super.showMainProgress();
        } else if (getActivity() instanceof HomeStoreActivity) {
            ((HomeStoreActivity) getActivity()).showProgress();
        }
    }

    @Override
    public void hideMainProgress() {
        // Mirrors showMainProgress, so each host hides the same indicator it showed.
        if (getActivity() instanceof MainActivity) {
            super.hideMainProgress();
        } else if (getActivity() instanceof HomeStoreActivity) {
            ((HomeStoreActivity) getActivity()).hideProgress();
        }
    }
}
