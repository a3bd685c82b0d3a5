/*
 * Shows one store's products in a two-column staggered grid, pages them from the web layer, and
 * switches to search results when search text arrives. onCreateView builds the grid adapter and
 * wraps it in an endless adapter whose load-more callback requests the next page, then fires the
 * first unfiltered request from offset "0". Both success callbacks append products and turn the
 * load-more footer off; a swipe up turns it back on, and that lets the endless adapter ask for
 * another page. The fields searchText, isLoadMore and size are shared by these callbacks and
 * decide whether results replace or extend the list.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_products;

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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.ArrayList;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.ProgressEndlessAdapter;
import net.calbedex.instapp.base.SwipeGestureDetector;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.search_store_products.SearchStoreProductsListener;
import net.calbedex.instapp.base.web.search_store_products.SearchStoreProductsResponse;
import net.calbedex.instapp.base.web.store_products.OnStoreProductsFinishedListener;
import net.calbedex.instapp.base.web.store_products.StoreProductObj;
import net.calbedex.instapp.base.web.store_products.StoreProductsResponse;
import net.calbedex.instapp.d_main.mystores.detail_screen.DetailBaseFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.ProductDetailsActivity;

public class StoreProductsSearchFragment extends DetailBaseFragment implements OnStoreProductsFinishedListener,
        OnErrorListener,
        ProductsGridAdapter.RecyclerViewClickListener,
        SwipeGestureDetector.GestureListener, SearchStoreProductsListener{

    private static final String TAG = StoreProductsSearchFragment.class.getSimpleName();
    private static final String ARG_STORE_ID = "arg_store_id";
    public static final int RESULT_FAV_REMOVED = 1;
    private static final int REQUEST_FAV_FRAGMENT = 0;

    WebInteractor webInteractor;
    StaggeredGridLayoutManager sglm;

    @InjectView(R.id.empty) View empty;
    @InjectView(R.id.grid_view)
    public RecyclerView gridView;
    String storeId;
    private ProductsGridAdapter adapter;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    /**
     * True once any load-more page has been requested; onSearchTextChange resets it so the first
     * search response clears the list instead of appending to it.
     */
    private boolean isLoadMore = false;
    /**
     * Item count used to choose between the grid and the empty view; it is zero until a response
     * arrives and again after each new search.
     */
    int size = 0;
    private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;
    /**
     * Empty means browse mode; any non-empty text makes load-more page through search results
     * instead.
     */
    String searchText = "";

    /**
     * Callers should build the fragment here, since onCreateView reads the store id back from
     * these arguments and getArguments() would otherwise be null.
     */
    public static StoreProductsSearchFragment newInstance(String storeId) {
        StoreProductsSearchFragment fragment = new StoreProductsSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STORE_ID, storeId);
        fragment.setArguments(args);

        return fragment;
    }

    public StoreProductsSearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_products, container, false);
        ButterKnife.inject(this, rootView);

        storeId = getArguments().getString(ARG_STORE_ID);
        adapter = new ProductsGridAdapter(getActivity(), new ArrayList<StoreProductObj>(), this);
        sglm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);;

        gridView.setLayoutManager(sglm);
        gridView.setAdapter(adapter);
        endlessRecyclerViewAdapter = new ProgressEndlessAdapter(getActivity(), adapter,
                new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        Log.v(TAG, "onLoadMoreRequested()");
                        Log.v(TAG, "Last Position: " + endlessRecyclerViewAdapter.getItemCount());

                        webInteractor = new WebInteractorImpl(getActivity(), StoreProductsSearchFragment.this);
                        // The offset is the count of items already shown; after 20 items the next
                        // page is requested from "20". After a search it pages the search results,
                        // before one the unfiltered catalogue.
                        if (searchText.length() > 0)
                            webInteractor.searchStoreProduct(String.valueOf(adapter.getItemCount()),
                                    storeId, searchText, StoreProductsSearchFragment.this);
                        else
                            webInteractor.storeProduct(String.valueOf(adapter.getItemCount()),
                                    storeId, StoreProductsSearchFragment.this);

                        isLoadMore = true;
                    }
                });
        // The endless adapter wraps the grid adapter and replaces it as the RecyclerView's
        // adapter, adding the progress footer that triggers onLoadMoreRequested.
        gridView.setAdapter(endlessRecyclerViewAdapter);
        // Load-more starts off, so the footer does not ask for a page before the first response
        // arrives.
        endlessRecyclerViewAdapter.onDataReady(false);

        webInteractor = new WebInteractorImpl(getActivity(), this);
        // The first page of the unfiltered catalogue is requested at offset zero;
        // onActivityCreated shows the main progress, which onSuccess or onError hides.
        webInteractor.storeProduct("0", storeId, this);

        gestureDetector = new GestureDetector(getActivity(), new SwipeGestureDetector(this));
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A null event is ignored; otherwise the touch counts as consumed only when the
                // detector reports that it handled it.
                return event != null && gestureDetector.onTouchEvent(event);
            }
        };
        gridView.setOnTouchListener(gestureListener);

        empty.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showMainProgress();
    }

    @Override
    public void onSwipeUp() {
        // Re-enables appending, so the endless adapter shows its footer and calls
        // onLoadMoreRequested for the next page.
        endlessRecyclerViewAdapter.onDataReady(true);
    }

    @Override
    public void onSwipeDown() {
    }

    @Override
    public void onSuccess(StoreProductsResponse response) {
        // New products are appended after the existing ones; with 20 items shown, a 10-item page
        // fills positions 20 to 29.
        int lastPosition = adapter.getItemCount();
        for (int i = 0; i < response.listStoreProductObj.size(); i++) {
            adapter.addData(response.listStoreProductObj.get(i), lastPosition + i);
        }
        adapter.notifyDataSetChanged();
        // Load-more stays off after each page until the user swipes up again.
        endlessRecyclerViewAdapter.onDataReady(false);

        // The empty view shows only when the adapter holds nothing and the page was also empty.
        size = adapter.getItemCount() + response.listStoreProductObj.size();
        if (size > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }

        hideMainProgress();
    }

    @Override
    public void onError(VolleyError error) {
        hideMainProgress();
        endlessRecyclerViewAdapter.onDataReady(false);
        // No items change here; the grid or the empty view is chosen from the size left by the
        // last successful response or search reset.
        if (size > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(SearchStoreProductsResponse response) {
        // A first search response replaces what was shown, while a load-more page of search
        // results is appended.
        if (!isLoadMore) {
            adapter.clearData();
        }
        int lastPosition = adapter.getItemCount();
        for (int i = 0; i < response.listStoreProductObj.size(); i++) {
            adapter.addData(response.listStoreProductObj.get(i), lastPosition + i);
        }
        adapter.notifyDataSetChanged();
        endlessRecyclerViewAdapter.onDataReady(false);

        size = adapter.getItemCount() + response.listStoreProductObj.size();
        if (size > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }

        hideMainProgress();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The clicked product's id and grid position go to the details screen; onActivityResult
        // only logs what comes back.
        StoreProductObj product = adapter.getItem(position);
        Intent i = new Intent(getActivity(), ProductDetailsActivity.class);
        i.putExtra("extra_product_id", product.id);
        i.putExtra("extra_position", position);
        startActivityForResult(i, REQUEST_FAV_FRAGMENT);
    }

    @Override
    public void onSearchTextChange(String text) {
        super.onSearchTextChange(text);

        // A new search clears the grid, disables load-more and requests the first page of matches
        // from offset "0"; isLoadMore and size are reset so that this response replaces the list.
        adapter.clearData();
        searchText = text;
        endlessRecyclerViewAdapter.onDataReady(false);
        webInteractor.searchStoreProduct("0", storeId, searchText, this);
        isLoadMore = false;
        size = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "onActivityResult()");
    }
}
