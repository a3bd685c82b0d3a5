/*
 * Shows one store's flyers in a two-column grid and narrows them by search text. onCreateView
 * builds the flyer adapter and wraps it in a paging adapter, then fetches the store's unfiltered
 * flyer list from offset "0". Each change of the search text clears the grid, raises the searches
 * counter and requests page "0" of that search. The paging callback then asks for further pages,
 * using the current item count as the offset. Replies append to the adapter and switch between the
 * grid and the empty placeholder, and the counter lets stale replies be dropped. Tapping a flyer
 * opens a detail dialog whose button opens the flyer link in StoreWebPage.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_flyer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.ArrayList;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.ProgressEndlessAdapter;
import net.calbedex.instapp.base.SwipeGestureDetector;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.search_store_flyer.SearchStoreFlyerListener;
import net.calbedex.instapp.base.web.search_store_flyer.SearchStoreFlyerResponse;
import net.calbedex.instapp.base.web.store_flyer.OnStoreFlyerFinishedListener;
import net.calbedex.instapp.base.web.store_flyer.StoreFlyerObj;
import net.calbedex.instapp.base.web.store_flyer.StoreFlyerResponse;
import net.calbedex.instapp.d_main.favourite.products.DynamicHeightImageView;
import net.calbedex.instapp.d_main.mystores.detail_screen.DetailBaseFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;

public class StoreFlyerSearchFragment extends DetailBaseFragment implements OnStoreFlyerFinishedListener, OnErrorListener, FlyerGridAdapter.RecyclerViewClickListener, SwipeGestureDetector.GestureListener, SearchStoreFlyerListener {
    private static final String TAG = StoreFlyerSearchFragment.class.getSimpleName();
    private static final String ARG_STORE_ID = "arg_store_id";
    private static final int REQUEST_FAV_FRAGMENT = 0;
    public static final int RESULT_FAV_REMOVED = 1;

    @InjectView(R.id.grid_view)
    public RecyclerView gridView;
    @InjectView(R.id.empty)
    View empty;

    WebInteractor webInteractor;

    private FlyerGridAdapter adapter;
    private ImageLoader imageLoader;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;
    private boolean isLoadMore = false;

    String storeId;
    View rootView;
    StaggeredGridLayoutManager sglm;
    InputMethodManager imm;
    AlertDialog alertDialogs;
    /**
     * Only whether this is above zero is read, to pick between the grid and the empty placeholder;
     * onError also relies on it, and each new search resets it to 0.
     */
    int size = 0;
    /**
     * The current query, reused by the paging callback so that later pages stay within the same
     * search; it stays empty until the first search.
     */
    String searchText = "";
    /** Counts the searches; a reply to an earlier one, still in flight when the text changed, is dropped. */
    int searches = 0;

    public StoreFlyerSearchFragment() {
    }

    /**
     * The store id travels in the arguments bundle, which is where onCreateView reads it back.
     */
    public static StoreFlyerSearchFragment newInstance(String storeId) {
        final StoreFlyerSearchFragment fragment = new StoreFlyerSearchFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_STORE_ID, storeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.fragment_store_products, container, false);
        ButterKnife.inject(this, rootView);
        this.imageLoader = MyVolley.getInstance(getContext()).getImageLoader();
        imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Assumes the fragment was built through newInstance; with no arguments set, getArguments
        // returns null.
        storeId = getArguments().getString(ARG_STORE_ID);
        adapter = new FlyerGridAdapter(getActivity(), new ArrayList<StoreFlyerObj>(), this);
        sglm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridView.setLayoutManager(sglm);
        gridView.setAdapter(adapter);
        endlessRecyclerViewAdapter = new ProgressEndlessAdapter(getActivity(), adapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                final int totalItemCount = endlessRecyclerViewAdapter.getItemCount();
                Log.v(TAG, "onLoadMoreRequested()");
                Log.v(TAG, "Last Position: " + totalItemCount);
                // A fresh interactor per request, as in onSearchTextChange: an interactor hands
                // each reply to the listener of its latest request.
                webInteractor = new WebInteractorImpl(getActivity(), StoreFlyerSearchFragment.this);
                // The offset is the flyer count of the inner adapter, not of the paging wrapper:
                // with 20 flyers shown, the next page is requested from "20".
                webInteractor.searchStoreFlyer(String.valueOf(adapter.getItemCount()), storeId, searchText, searchListener());
                isLoadMore = true;
            }
        });
        // The paging wrapper replaces the plain adapter set just above, and it calls
        // onLoadMoreRequested only while load-more is switched on.
        gridView.setAdapter(endlessRecyclerViewAdapter);
        // Load-more starts off, so no page is requested before the first list arrives.
        endlessRecyclerViewAdapter.onDataReady(false);

        webInteractor = new WebInteractorImpl(getActivity(), this);
        // The reply to this unfiltered request arrives in onSuccess(StoreFlyerResponse).
        webInteractor.storeFlyer("0", storeId, this);

        // Touches on the grid go to SwipeGestureDetector, which calls back onSwipeUp or
        // onSwipeDown; a swipe up switches load-more back on.
        gestureDetector = new GestureDetector(getActivity(), new SwipeGestureDetector(this));
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null)
                    return gestureDetector.onTouchEvent(event);

                return false;
            }
        };

        gridView.setOnTouchListener(gestureListener);
        empty.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The indicator stays up until onSuccess for the store list or onError hides it; a
        // successful search page does not hide it.
        showMainProgress();
    }

    @Override
    public void onSuccess(StoreFlyerResponse response) {
        // The unfiltered list is dropped once a search has started.
        if (searches > 0) {
            hideMainProgress();
            return;
        }
        // New flyers go after those already shown: with 5 items present, the first new flyer is
        // added at position 5.
        final int lastPosition = adapter.getItemCount();

        for (int i = 0; i < response.listStoreFlyerObj.size(); i++)
            adapter.addData(response.listStoreFlyerObj.get(i), (lastPosition + i));
        adapter.notifyDataSetChanged();
        // Load-more stays off after the unfiltered list, so paging resumes only after a swipe up
        // or a search page that holds flyers.
        endlessRecyclerViewAdapter.onDataReady(false);

        // The sum is computed after the flyers were added, but since only its sign is read, it is
        // above zero exactly when the grid holds a flyer.
        size = adapter.getItemCount() + response.listStoreFlyerObj.size();
        if (size > 0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);

        hideMainProgress();
    }

    /**
     * Handles failed requests and search replies whose status is not 1. It stops paging and shows
     * the placeholder when size is zero. The error is never read, which is why onError(null) can
     * be passed.
     */
    @Override
    public void onError(VolleyError error) {
        hideMainProgress();
        endlessRecyclerViewAdapter.onDataReady(false);
        if (size > 0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(SearchStoreFlyerResponse response) {
        // Any other status (no more flyers, or none) ends the paging as a failed request does.
        if (response.status == 1) {
            // The sum is taken before the new flyers are added, so it is the grid's size after
            // this page: 10 shown plus 10 received gives 20.
            size = adapter.getItemCount() + response.listStoreFlyertObj.size();
            final int lastPosition = adapter.getItemCount();
            for (int i = 0; i < response.listStoreFlyertObj.size(); i++)
                adapter.addData(response.listStoreFlyertObj.get(i), (lastPosition + i));
            adapter.notifyDataSetChanged();
            if (size > 0)
                empty.setVisibility(View.GONE);
            else
                empty.setVisibility(View.VISIBLE);

            // Each search page with flyers turns load-more back on so the next page can be
            // requested; an empty one ends the paging.
            endlessRecyclerViewAdapter.onDataReady(response.listStoreFlyertObj.size() > 0);
        } else {
            onError(null);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position is the one reported by the inner adapter's click listener, so it indexes
        // that adapter's own list.
        flyerDetailPopup(adapter.getItem(position));
        // Hides the soft keyboard so that it does not cover the detail dialog.
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    @Override
    public void onSearchTextChange(String text) {
        super.onSearchTextChange(text);
        // Clearing first means that this search's results are appended from position 0.
        adapter.clearData();
        searchText = text;
        // Paging stays off until the first page of this search arrives.
        endlessRecyclerViewAdapter.onDataReady(false);
        // The counter must rise before searchListener() captures it. Every listener of an earlier
        // search then fails its check: after two text changes searches is 2, so a late reply
        // tagged 1 is dropped.
        searches++;
        webInteractor = new WebInteractorImpl(getActivity(), this);
        webInteractor.searchStoreFlyer("0", storeId, searchText, searchListener());
        isLoadMore = false;
        // Resetting size means that an error before any result shows the empty placeholder.
        size = 0;

    }

    /** Passes the reply of a search on only while no later search has started. */
    private SearchStoreFlyerListener searchListener() {
        // Load-more requests made later in the same search capture the same value, so their pages
        // still pass the check.
        final int search = searches;
        return new SearchStoreFlyerListener() {
            @Override
            public void onSuccess(SearchStoreFlyerResponse response) {
                if (search == searches) {
                    StoreFlyerSearchFragment.this.onSuccess(response);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "onActivityResult()");
    }

    @Override
    public void onSwipeUp() {
        // Switches paging back on, so the next page of searchText is requested. When no search has
        // been made yet, this pages through searchStoreFlyer with empty text, starting after the
        // flyers already shown.
        endlessRecyclerViewAdapter.onDataReady(true);
    }

    @Override
    public void onSwipeDown() {

    }

    /**
     * Builds a fresh dialog for one flyer on every tap; alertDialogs keeps the latest one so that
     * the close icon can dismiss it.
     */
    private void flyerDetailPopup(final StoreFlyerObj storeFlyerObj) {
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View subView = inflater.inflate(R.layout.flyer_detail, null, false);
        final DynamicHeightImageView flyer_detail_image = (DynamicHeightImageView) subView.findViewById(R.id.flyer_detail_image);
        Button flyer_detail_btn = (Button) subView.findViewById(R.id.flyer_detail_btn);
        final TextView flyer_detail_title = (TextView) subView.findViewById(R.id.flyer_detail_title);
        final TextView flyer_detail_price = (TextView) subView.findViewById(R.id.flyer_detail_price);
        final TextView flyer_detail_saving = (TextView) subView.findViewById(R.id.flyer_detail_saving);
        final ImageView flyer_detail_cross = (ImageView) subView.findViewById(R.id.flyer_detail_cross);

        // Image URLs come without a scheme
        flyer_detail_image.setImageUrl("http:" + storeFlyerObj.image, imageLoader);
        flyer_detail_title.setText(storeFlyerObj.title);
        flyer_detail_price.setText("Price: " + storeFlyerObj.price);
        flyer_detail_saving.setText("Discount/Discounted Price: " + storeFlyerObj.saving);


        flyer_detail_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialogs.dismiss();
            }
        });

        flyer_detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = storeFlyerObj.link;
                if (url.length() > 5) {
                    if (!(url.startsWith("http://") || url.startsWith("https://")))
                        url = "http://" + url;

                    final Intent intent = new Intent(getActivity(), StoreWebPage.class);
                    intent.putExtra("store_url", url);
                    // The screen title comes from the static MainStoreDetailsActivity.STORE_NAME,
                    // not from the flyer.
                    intent.putExtra("store_name", MainStoreDetailsActivity.STORE_NAME);
                    startActivity(intent);
                }
            }

        });


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity()).setView(subView);
        alertDialogs = alertDialog.create();
        alertDialogs.show();
    }

}
