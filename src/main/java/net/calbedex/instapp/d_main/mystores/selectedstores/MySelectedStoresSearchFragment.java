/*
 * Lists selected stores and filters them by a search text, loading pages into a RecyclerView
 * wrapped by a ProgressEndlessAdapter. The first page is requested directly in onCreateView with
 * endless loading off. After every response loading is switched off again, and only a swipe up
 * while the last row is fully visible switches it back on, letting the wrapper call
 * onLoadMoreRequested. That callback fetches the next page, of search results when searchText is
 * set or of all selected stores otherwise. onSearchTextChange clears the list and fetches page "0"
 * of the search, and isLoadMore tells the search handler whether to append or replace.
 */
package net.calbedex.instapp.d_main.mystores.selectedstores;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import net.calbedex.instapp.base.SwipeGestureDetector;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.search_selected_stores.OnSearchSelectedStoresListener;
import net.calbedex.instapp.base.web.search_selected_stores.SearchSelectedStoresResponse;
import net.calbedex.instapp.base.web.selected_stores.OnSelectedStoreListener;
import net.calbedex.instapp.base.web.selected_stores.SelectedStoresObj;
import net.calbedex.instapp.base.web.selected_stores.SelectedStoresResponse;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.home.store.HomeStoreActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;

public class MySelectedStoresSearchFragment extends BaseFragment implements OnSelectedStoreListener, OnErrorListener,
        SelectedStoresRecyclerViewAdapter.RecyclerViewClickListener, OnSearchSelectedStoresListener, SwipeGestureDetector.GestureListener{

    private static final String TAG = MySelectedStoresSearchFragment.class.getSimpleName();
    WebInteractor webInteractor;

    @InjectView(R.id.recyclerView)
    public RecyclerView recyclerView;

    SelectedStoresRecyclerViewAdapter adapter;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    @InjectView(R.id.empty)
    View empty;
    /**
     * Kept as a field because onSwipeUp asks it which row is the last fully visible one.
     */
    LinearLayoutManager layoutManager;
    /**
     * True after a load-more request and false after a new search; the search response handler
     * reads it to decide between appending and replacing.
     */
    private boolean isLoadMore = false;

    int size = 0;

    /**
     * Empty means no search is active, so load-more requests the plain list of selected stores.
     */
    String searchText = "";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_selected_stores, container, false);
        ButterKnife.inject(this, rootView);

        layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new SelectedStoresRecyclerViewAdapter(getActivity(), new ArrayList<SelectedStoresObj>(), this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Build EndlessRecyclerViewAdapter; loads search results when a query is set, all selected stores otherwise
        endlessRecyclerViewAdapter =
                        new ProgressEndlessAdapter(
                getActivity(),
                adapter,
                new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        Log.v(TAG, "onLoadMoreRequested()");
                        Log.v(TAG, "Last Position: " + adapter.getItemCount());
                        webInteractor = new WebInteractorImpl(getActivity(), MySelectedStoresSearchFragment.this);

                        // searchText picks the request type, and the offset is the row count
                        // either way: with 15 rows shown, the next page starts at "15".
                        if(searchText.length()>0)
                          webInteractor.searchSelectedStores(String.valueOf(adapter.getItemCount()), searchText, MySelectedStoresSearchFragment.this);
                        else
                            webInteractor.selectedStores(String.valueOf(adapter.getItemCount()), MySelectedStoresSearchFragment.this);

                        // Set right after the request is sent; the reply arrives later through its
                        // callback, sees true and is appended.
                        isLoadMore = true;
                    }
                }
        );

        recyclerView.setAdapter(endlessRecyclerViewAdapter);



        // Endless loading is off before the first page, so that page comes only from the direct
        // request at offset "0" just below.
        endlessRecyclerViewAdapter.onDataReady(false);

        webInteractor = new WebInteractorImpl(getActivity(), this);
        webInteractor.selectedStores("0", this);

        gestureDetector = new GestureDetector(getActivity(), new SwipeGestureDetector(this));
        // Set an OnTouchListener on the recyclerview to send motion events to the gestureDetector.
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A null event is not passed on and the touch is reported as not handled.
                return event != null ? gestureDetector.onTouchEvent(event) : false;
            }
        };

        // Touches on the list feed the SwipeGestureDetector, which reports swipes back through
        // this fragment's GestureListener methods.
        recyclerView.setOnTouchListener(gestureListener);

        empty.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request is already in flight from onCreateView, so the indicator is shown here
        // and hidden by whichever handler receives the reply.
        showMainProgress();
    }

    @Override
    public void onSuccess(SelectedStoresResponse response) {

        int lastPosition = adapter.getItemCount();
        for (int i = 0; i < response.listSelectedStoresObj.size(); i++) {
            adapter.addData(response.listSelectedStoresObj.get(i), lastPosition + i);
        }
        adapter.notifyDataSetChanged();
        // Loading stays off after each page; more pages come only after onSwipeUp turns it back
        // on.
        endlessRecyclerViewAdapter.onDataReady(false);
        hideMainProgress();

        // size is positive whenever the list holds at least one row, so the empty view appears
        // only when the list is empty.
        size = adapter.getItemCount() + response.listSelectedStoresObj.size();
        if(size>0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(VolleyError error) {
        hideMainProgress();
        // size keeps its last value, so a failure leaves earlier rows with the empty view hidden;
        // with nothing loaded yet, size is 0 and the empty view shows.
        endlessRecyclerViewAdapter.onDataReady(false);

        if(size>0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View v, int position) {
        SelectedStoresObj store = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), MainStoreDetailsActivity.class);
        intent.putExtra("tag_store_id", store.id);
        intent.putExtra("extra_store_name", store.name);
        getActivity().startActivity(intent);
    }

    @Override
    public void showMainProgress() {
        if (getActivity() instanceof MainActivity) {
            super.showMainProgress();
        } else if (getActivity() instanceof HomeStoreActivity) {
            ((HomeStoreActivity) getActivity()).showProgress();
        }
    }

    @Override
    public void hideMainProgress() {
        if (getActivity() instanceof MainActivity) {
            super.hideMainProgress();
        } else if (getActivity() instanceof HomeStoreActivity) {
            ((HomeStoreActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void onSearchTextChange(String text) {
        super.onSearchTextChange(text);

        // The list is emptied at once, and the reply to this request fills it again from offset
        // "0".
        showMainProgress();
        adapter.clearData();
        searchText = text;
        endlessRecyclerViewAdapter.onDataReady(false);
        // Uses the interactor assigned most recently, either in onCreateView or by the latest
        // load-more request.
        webInteractor.searchSelectedStores("0", searchText, this);
        // Reset so the reply to this request replaces the list instead of being appended.
        isLoadMore = false;
    }

    @Override
    public void onSuccess(SearchSelectedStoresResponse response) {

        // A fresh search replaces the list, while a load-more page is appended after the current
        // rows. This handler does not update the empty view.
        if (!isLoadMore)
            adapter.clearData();

        int lastPosition = adapter.getItemCount();
        for (int i = 0; i < response.listStoreDataObj.size(); i++) {
            adapter.addData(response.listStoreDataObj.get(i), lastPosition + i);
        }
        adapter.notifyDataSetChanged();

        hideMainProgress();
        endlessRecyclerViewAdapter.onDataReady(false);
    }

    /**
     * Created in onCreateView; the touch listener uses it to turn raw touches into swipe
     * callbacks.
     */
    private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;


    @Override
    public void onSwipeUp() {
        Log.v(TAG, "onSwipeUp()");
        // Loading resumes only when the bottom row is fully on screen: with 20 rows, the last
        // completely visible position must be 19. With no rows both sides are -1
        // (RecyclerView.NO_POSITION), so a swipe up on an empty list also turns loading back on.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
            endlessRecyclerViewAdapter.onDataReady(true);
        }
    }

    /**
     * Swipes down have no effect.
     */
    @Override
    public void onSwipeDown() {

    }
}
