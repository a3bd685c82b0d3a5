/*
 * Shows all stores, or a text search over them, in a paged list wrapped by an endless adapter that
 * loads more rows on request. onCreateView wires the list and starts the first all-stores page;
 * responses arrive in the two onSuccess callbacks, which append rows at the end and hide the
 * loading cell. A load-more request uses the current row count as offset and the search text, if
 * any, to choose between the search and all-stores calls. The isLoadMore flag tells a search
 * response whether to replace or append, and size decides whether the empty view shows. A swipe up
 * at the last row turns the loading cell on.
 */
package net.calbedex.instapp.d_main.mystores.allstores;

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
import android.widget.ProgressBar;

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
import net.calbedex.instapp.base.web.all_store.AllStoresResponse;
import net.calbedex.instapp.base.web.all_store.OnAllStoreFinishedListener;
import net.calbedex.instapp.base.web.all_store.StoreDataObj;
import net.calbedex.instapp.base.web.search_all_stores.OnSearchAllStoresListener;
import net.calbedex.instapp.base.web.search_all_stores.SearchAllStoresResponse;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.home.store.HomeStoreActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;

public class AllStoresSearchFragment extends BaseFragment implements OnErrorListener, AllStoresRecyclerViewAdapter.RecyclerViewClickListener, OnSearchAllStoresListener, OnAllStoreFinishedListener, SwipeGestureDetector.GestureListener  {

    @InjectView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Kept as a field so onSwipeUp can ask for the last fully visible row.
     */
    LinearLayoutManager layoutManager;

    @InjectView(R.id.progressBar)
    ProgressBar progressBar;

    @InjectView(R.id.empty)
    View empty;

    AllStoresRecyclerViewAdapter adapter;
    /**
     * Replaced by each load-more request; onSearchTextChange uses whichever instance is current.
     */
    WebInteractor webInteractor;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;

    /**
     * Set by a load-more request and cleared only by a new search text; while false, a search
     * response replaces the rows.
     */
    boolean isLoadMore = false;
    private static final String TAG = AllStoresSearchFragment.class.getSimpleName();

    /**
     * Row count after the latest response; zero shows the empty view.
     */
    int size = 0;
    /**
     * Empty means no search is active, so load-more pages come from the all-stores call.
     */
    String searchText = "";

    public AllStoresSearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_stores, container, false);
        ButterKnife.inject(this, rootView);

        // Create layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Create an adapter
        adapter = new AllStoresRecyclerViewAdapter(getActivity(), new ArrayList<StoreDataObj>(), this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // wrap our adapter in a ProgressEndlessAdapter that requests more items on demand
        endlessRecyclerViewAdapter = new ProgressEndlessAdapter(getActivity(), adapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isLoadMore = true;
                Log.v(TAG, "onLoadMoreRequested()");
                Log.v(TAG, "bIsSwipeUp = true");
                Log.v(TAG, "Last Position: " + adapter.getItemCount());

                // A new interactor per request, with this fragment as listener; the offset is the
                // number of rows shown, e.g. after 20 rows the next page starts at "20".
                webInteractor = new WebInteractorImpl(getActivity(), AllStoresSearchFragment.this);
                if (searchText.length() > 0)
                    webInteractor.searchAllStore(String.valueOf(adapter.getItemCount()),searchText, AllStoresFragment.COUNTRY_CODE,AllStoresSearchFragment.this);
                else
                    webInteractor.allStore(String.valueOf(adapter.getItemCount()),"0", AllStoresFragment.COUNTRY_CODE,AllStoresSearchFragment.this);
            }
        });

        // turn on the built-in cell loading "onDataReady(true)" and off "onDataReady(false)"
        endlessRecyclerViewAdapter.onDataReady(false);

        // set the adapter on the recycler view
        recyclerView.setAdapter(endlessRecyclerViewAdapter);

        // First page with offset "0" and no search text; the answer goes to
        // onSuccess(AllStoresResponse).
        webInteractor = new WebInteractorImpl(getActivity(), this);
        webInteractor.allStore("0","0", AllStoresFragment.COUNTRY_CODE, this);

        // Swipes on the list reach onSwipeUp and onSwipeDown through SwipeGestureDetector.
        gestureDetector = new GestureDetector(getActivity(), new SwipeGestureDetector(this));
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A null event is reported as unhandled.
                if (event != null)
                    return gestureDetector.onTouchEvent(event);
                else
                    return false;
            }
        };

        recyclerView.setOnTouchListener(gestureListener);

        // Both start hidden; responses decide later whether the empty view shows.
        progressBar.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This item touch listener lets every event pass, so taps still reach the rows.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    @Override
    public void onSuccess(SearchAllStoresResponse res) {
        progressBar.setVisibility(View.GONE);
        size = adapter.getItemCount()+res.listStoreDataObj.size();
        // A search response that is not a load-more page replaces the rows, so they are cleared
        // before appending.
        if(!isLoadMore){
            adapter.clearData();
            isLoadMore = false;
        }
        // Rows are appended after the current last one; e.g. 20 rows plus 10 results fill
        // positions 20 to 29.
        int lastPosition = adapter.getItemCount();
        for (int i = 0; i < res.listStoreDataObj.size(); i++){
            adapter.addData(res.listStoreDataObj.get(i), lastPosition + i);
        }
        adapter.notifyDataSetChanged();
        hideMainProgress();
        // Hides the loading cell once the page is in.
        endlessRecyclerViewAdapter.onDataReady(false);
        if(size>0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(VolleyError error) {
        // On failure the rows stay as they were, and size from the previous response decides the
        // empty view.
        hideMainProgress();
        endlessRecyclerViewAdapter.onDataReady(false);
        if(size>0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes the inner adapter's list, which holds the stores.
        StoreDataObj store = adapter.getItem(position);
        Intent mIntent = new Intent(getActivity(), MainStoreDetailsActivity.class);
        mIntent.putExtra("tag_store_id",store.id);
        mIntent.putExtra("extra_store_name", store.name);
        getActivity().startActivity(mIntent);
    }


    @Override
    public void showMainProgress(){

        // Progress goes through the host: the base fragment inside MainActivity, the activity's
        // own progress inside HomeStoreActivity, nothing otherwise.
        if (getActivity() instanceof MainActivity) {
            super.showMainProgress();
        }else if (getActivity() instanceof HomeStoreActivity){
             ((HomeStoreActivity)getActivity()).showProgress();
        }
    }

    @Override
    public void hideMainProgress(){
        if (getActivity() instanceof MainActivity) {
            super.hideMainProgress();
        }else if (getActivity() instanceof HomeStoreActivity){
            ((HomeStoreActivity)getActivity()).hideProgress();
        }
    }

    @Override
    public void onSearchTextChange(String strSearch) {
        // Clears the rows at once and asks for the first page, offset "0", of the new text;
        // resetting isLoadMore makes that response replace rather than append.
        super.onSearchTextChange(strSearch);
        adapter.clearData();
        searchText = strSearch;
        endlessRecyclerViewAdapter.onDataReady(false);
        // An empty text still goes through searchAllStore, while later pages then use the
        // all-stores call.
        webInteractor.searchAllStore("0", searchText, AllStoresFragment.COUNTRY_CODE, this);
        isLoadMore = false;
    }

    @Override
    public void onSuccess(AllStoresResponse res) {
        // All-stores pages always append; clearing for a new query happens only in
        // onSearchTextChange.
        endlessRecyclerViewAdapter.onDataReady(false);
        size = adapter.getItemCount()+res.listStoreDataObj.size();
        int lastPosition = adapter.getItemCount();
        for (int i = 0; i < res.listStoreDataObj.size(); i++){
            adapter.addData(res.listStoreDataObj.get(i), lastPosition + i);
        }
        adapter.notifyDataSetChanged();
        hideMainProgress();
    }

    @Override
    public void onSwipeUp() {
        Log.v(TAG, "onSwipeUp(): " + layoutManager.findLastCompletelyVisibleItemPosition());
        // Only a swipe up with the last row fully visible turns the loading cell on; e.g. with 20
        // rows, position 19 must be fully visible.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount()-1) {
            endlessRecyclerViewAdapter.onDataReady(true);
        }
    }

    /**
     * Swipe down has no action.
     */
    @Override
    public void onSwipeDown() {

    }
}
