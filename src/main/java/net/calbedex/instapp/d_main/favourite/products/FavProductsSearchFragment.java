/*
 * Shows the user's favourite products in a two-column staggered grid and pages more in from the
 * web service, either the whole favourite list or a search within it. onCreateView wires the grid
 * to a progress endless adapter, asks for the first page at offset "0" and hides the empty view.
 * Later pages are requested when the endless adapter asks for more, with the current row count as
 * offset. Results come back through the two onSuccess overloads and failures through onError; each
 * stops further loading and shows the empty view from size. Loading is switched back on only by an
 * upward swipe, and a detail screen opened on click can report a removal, which drops that row by
 * position.
 */
package net.calbedex.instapp.d_main.favourite.products;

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
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.ProgressEndlessAdapter;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.SwipeGestureDetector;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.search_favt_product.OnSearchFavtProductListener;
import net.calbedex.instapp.base.web.search_favt_product.SearchFavtProductResponse;
import net.calbedex.instapp.base.web.view_favt_product.FavtProductObj;
import net.calbedex.instapp.base.web.view_favt_product.OnViewFavtProductListener;
import net.calbedex.instapp.base.web.view_favt_product.ViewFavtProductResponse;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.ProductDetailsActivity;

public class FavProductsSearchFragment extends BaseFragment implements OnErrorListener,
        ProductsGridAdapter.RecyclerViewClickListener, OnViewFavtProductListener, OnSearchFavtProductListener, SwipeGestureDetector.GestureListener {
    private static final String TAG = FavProductsSearchFragment.class.getSimpleName();
    @InjectView(R.id.grid_view)
    public RecyclerView gridView;
    @InjectView(R.id.empty)
    View empty;
    WebInteractor webInteractor;
    private ProductsGridAdapter adapter;
    StaggeredGridLayoutManager sglm;
    String user_id;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;
    /**
     * Set to true once a page is requested by the load-more listener and back to false by a new
     * search, so a search result that is not load-more replaces the rows instead of appending to
     * them.
     */
    private boolean isLoadMore = false;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult;
     * RESULT_FAV_REMOVED is the only result code that changes the grid there.
     */
    private static final int REQUEST_FAV_FRAGMENT = 0x000;
    public static final int RESULT_FAV_REMOVED = 0x001;
    /**
     * Empty means the plain favourite list; any text makes load-more call the search endpoint
     * instead.
     */
    String searchText = "";
    /**
     * Set after each successful page and read by onError to choose the empty view; stays 0 until
     * the first success and is reset to 0 by a new search.
     */
    int size = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_products,
                container, false);
        ButterKnife.inject(this, rootView);
        adapter = new ProductsGridAdapter(getActivity(), new ArrayList<FavtProductObj>(), this);

        sglm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridView.setLayoutManager(sglm);
        // Asks for the next page when the endless adapter needs more rows; the user id is read
        // again and a new interactor is built on each request.
        endlessRecyclerViewAdapter = new ProgressEndlessAdapter(getActivity(), adapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.v(TAG, "onLoadMoreRequested()");
                Log.v(TAG, "Last Position: "+endlessRecyclerViewAdapter.getItemCount());
                SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(getActivity());
                user_id = sharedPrefs.getPrefrences("user_id", "");
                webInteractor = new WebInteractorImpl(getActivity(), FavProductsSearchFragment.this);
                // The offset is the number of rows already shown, e.g. 20 loaded rows send "20",
                // so pages follow on without overlap.
                if(searchText.length() > 0)
                    webInteractor.searchfavtProduct(String.valueOf(adapter.getItemCount()), user_id, searchText, FavProductsSearchFragment.this);
                else
                    webInteractor.viewfavtProduct(String.valueOf(adapter.getItemCount()), user_id, FavProductsSearchFragment.this);
                isLoadMore = true;
            }
        });
        gridView.setAdapter(endlessRecyclerViewAdapter);
        gestureDetector = new GestureDetector(getActivity(), new SwipeGestureDetector(this));

        // Every touch on the grid goes through the gesture detector, which reports swipes to
        // onSwipeUp and onSwipeDown.
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A null event returns false, so it is not consumed.
                if (event != null)
                    return gestureDetector.onTouchEvent(event);
                else
                    return false;
            }
        };
        gridView.setOnTouchListener(gestureListener);
        user_id = new SharedPrefsHandler(getActivity()).getPrefrences("user_id", "");
        webInteractor = new WebInteractorImpl(getActivity(), this);
        // First page of the plain list at offset "0"; webInteractor built here is also used by
        // onSearchTextChange, which therefore needs this method to have run first.
        webInteractor.viewfavtProduct("0", user_id, this);
        // Loading more starts switched off; only onSwipeUp passes true to turn it back on.
        endlessRecyclerViewAdapter.onDataReady(false);
        empty.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored user id each time the fragment comes to the front.
        user_id = new SharedPrefsHandler(getActivity()).getPrefrences("user_id", "");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onError(VolleyError error) {
        Log.v(TAG, "Adapter Count: "+adapter.getItemCount());
        Log.v(TAG, "Endless Count: "+endlessRecyclerViewAdapter.getItemCount());
        Log.v(TAG, "Size: "+size);
        // A failure stops loading more and keeps any rows already shown; with size still 0
        // (nothing loaded yet) the empty view is shown.
        endlessRecyclerViewAdapter.onDataReady(false);
        if (size > 0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);
        hideMainProgress();

    }

    @Override
    public void onItemClick(View v, int position) {
        // The clicked position indexes the adapter's list directly and is sent as extra_position
        // so the detail screen can return it.
        FavtProductObj product = adapter.getItem(position);
        Intent i = new Intent(getActivity(), ProductDetailsActivity.class);
        i.putExtra("extra_product_id", product.id);
        i.putExtra("extra_position", position);
        startActivityForResult(i, REQUEST_FAV_FRAGMENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "onActivityResult()");
        switch (requestCode) {
            case REQUEST_FAV_FRAGMENT:
                switch (resultCode) {
                    case RESULT_FAV_REMOVED:
                        // A missing extra yields -1, which the check below skips.
                        int position = data.getIntExtra("extra_position", -1);
                        if (position >= 0) {
                            adapter.removeData(position);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSearchTextChange(String newText) {
        super.onSearchTextChange(newText);
        showMainProgress();
        // A new search clears the rows, stores the text and asks for the first page at offset "0";
        // isLoadMore and size are reset so the result starts from an empty grid.
        adapter.clearData();
        searchText = newText;
        endlessRecyclerViewAdapter.onDataReady(false);
        user_id = new SharedPrefsHandler(getActivity()).getPrefrences("user_id", "");
        webInteractor.searchfavtProduct("0", user_id, searchText, this);
        isLoadMore = false;
        size = 0;
    }

    @Override
    public void onSuccess(ViewFavtProductResponse favtProductResponse) {
        // Rows are appended after those already shown, e.g. with 10 rows and a page of 5 they go
        // to indices 10 to 14.
        int lastPosition = adapter.getItemCount();
        for (int i = 0; i < favtProductResponse.listFavProductObj.size(); i++) {
            adapter.addData(favtProductResponse.listFavProductObj.get(i), lastPosition + i);
        }
        adapter.notifyDataSetChanged();
        hideMainProgress();
        endlessRecyclerViewAdapter.onDataReady(false);
        // Counts the page twice, e.g. 15 rows after adding 5 gives 20, but since size is only
        // compared with zero it is positive exactly when the grid holds at least one row.
        size = adapter.getItemCount()+favtProductResponse.listFavProductObj.size();
        if (size > 0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(SearchFavtProductResponse searchFabeProductResponse) {
        // A search page that did not come from load-more replaces the current rows; a load-more
        // page is added after them.
        if (!isLoadMore)
            adapter.clearData();
        for (int i = 0; i < searchFabeProductResponse.listFavProductObj.size(); i++) {
            // Rows are appended, so on load-more the new page goes after the rows already shown.
            adapter.addData(searchFabeProductResponse.listFavProductObj.get(i), adapter.getItemCount());
        }
        adapter.notifyDataSetChanged();
        hideMainProgress();
        // As in the other overload, the page is counted twice, and the result only matters as zero
        // or positive.
        size = adapter.getItemCount()+searchFabeProductResponse.listFavProductObj.size();
        if (size > 0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);
        // Loading more stops again after every search page until the next upward swipe.
        endlessRecyclerViewAdapter.onDataReady(false);
    }

    @Override
    public void onSwipeUp() {
        // An upward swipe is the only thing that turns loading more back on.
        endlessRecyclerViewAdapter.onDataReady(true);
    }

    /**
     * Downward swipes are ignored.
     */
    @Override
    public void onSwipeDown() {

    }
}
