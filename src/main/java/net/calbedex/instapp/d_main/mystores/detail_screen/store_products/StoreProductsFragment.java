/*
 * Shows one store's products in a two-column staggered grid that loads page after page from the
 * web. The fragment wraps a ProductsGridAdapter in a ProgressEndlessAdapter. Whenever the wrapper
 * asks for more, it sends a store-products or coupon-products request whose offset is the number
 * of items already shown. onSuccess appends the page and onError stops paging, and both set the
 * empty view. A nonempty product_id argument switches both the request and the details launch to
 * coupon mode.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_products;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import net.calbedex.instapp.base.ProgressEndlessAdapter;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.store_products.OnStoreProductsFinishedListener;
import net.calbedex.instapp.base.web.store_products.StoreProductObj;
import net.calbedex.instapp.base.web.store_products.StoreProductsResponse;
import net.calbedex.instapp.d_main.mystores.detail_screen.DetailBaseFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.ProductDetailsActivity;

public class StoreProductsFragment extends DetailBaseFragment
        implements OnStoreProductsFinishedListener, OnErrorListener,
        ProductsGridAdapter.RecyclerViewClickListener
{
    private static final String TAG = StoreProductsFragment.class.getSimpleName();

    private static final String ARG_STORE_ID = "arg_store_id";

    /**
     * Request code for the plain product details launch; coupon-mode launches use 125 instead.
     */
    private static final int REQUEST_FAV_FRAGMENT = 0;
    public static final int RESULT_FAV_REMOVED= 1;

    /**
     * Total number of items after the last successful page. It stays 0 until a page arrives, and
     * onError reads it to choose whether the empty view shows.
     */
    int size = 0;
    WebInteractor webInteractor;

    private ProductsGridAdapter adapter;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;

    String storeId, productId, couponId, coupondiscount;

    @InjectView(R.id.grid_view)
    public RecyclerView gridView;
    @InjectView(R.id.empty)
    View empty;

    /**
     * Only the store id goes into the arguments here. product_id, coupon_id and coupon_discount
     * are read with empty defaults, so without them the fragment runs in plain store mode.
     */
    public static StoreProductsFragment newInstance(String storeId){
        StoreProductsFragment fragment = new StoreProductsFragment();
        Bundle b = new Bundle();
        b.putString( ARG_STORE_ID, storeId );

        fragment.setArguments( b );
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_store_products, container, false);
        // Injection must come before any use of gridView or empty, which are null until then.
        ButterKnife.inject(this, rootView);

        // getArguments must be non-null, so the fragment has to be built through newInstance or
        // given a bundle; storeId is null if ARG_STORE_ID is absent.
        storeId = getArguments().getString(ARG_STORE_ID);

        productId = getArguments().getString("product_id", "");
        couponId = getArguments().getString("coupon_id", "");
        coupondiscount = getArguments().getString("coupon_discount", "");

        adapter = new ProductsGridAdapter(getActivity(), new ArrayList<StoreProductObj>(), this);
        final StaggeredGridLayoutManager sglm =
                new StaggeredGridLayoutManager(2,
                        StaggeredGridLayoutManager.VERTICAL);

        gridView.setLayoutManager(sglm);
        // The RecyclerView gets the endless wrapper, not the grid adapter, so the wrapper decides
        // when onLoadMoreRequested runs.
        endlessRecyclerViewAdapter = new ProgressEndlessAdapter(getActivity(),
                adapter,
                new EndlessRecyclerViewAdapter.RequestToLoadMoreListener(){

                    @Override
                    public void onLoadMoreRequested() {
                        Log.v(TAG, "onLoadMoreRequested()");
                        // The wrapper's count is only logged; the offset sent uses the inner
                        // adapter's count, which holds products only.
                        int itemCount = endlessRecyclerViewAdapter.getItemCount();
                        Log.v(TAG, "Last Position: " + itemCount);
                        // A new WebInteractorImpl is made for each page. With 20 items shown, the
                        // offset sent is "20".
                        webInteractor = new WebInteractorImpl(getActivity(), StoreProductsFragment.this);
                        if (productId.length() > 0) {
                            webInteractor.storeCouponProduct(String.valueOf(adapter.getItemCount()), storeId, productId, StoreProductsFragment.this);
                        } else {
                            webInteractor.storeProduct(String.valueOf(adapter.getItemCount()), storeId, StoreProductsFragment.this);
                        }
                    }
                }
        );

        gridView.setAdapter(endlessRecyclerViewAdapter);

        setHasOptionsMenu(true);

        empty.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);


    }

    @Override
    public void onSuccess(StoreProductsResponse response) {

        // With 20 items shown and a page of 10, size becomes 30 and the new items go to positions
        // 20 through 29.
        size = adapter.getItemCount() + response.listStoreProductObj.size();
        int lastPosition = adapter.getItemCount();

        for(int i=0; i<response.listStoreProductObj.size(); i++) {
            adapter.addData(response.listStoreProductObj.get(i), lastPosition + i);
        }
        adapter.notifyDataSetChanged();

        if (size>0){
            empty.setVisibility(View.GONE);
        }else{
            empty.setVisibility(View.VISIBLE);
        }

        // More pages may follow only after a page with products; an empty page ends the paging.
        endlessRecyclerViewAdapter.onDataReady(response.listStoreProductObj.size() > 0);
    }

    @Override
    public void onError(VolleyError error) {
        // Passing false tells the wrapper to stop asking for pages. size still holds the last
        // success, so items already shown keep the empty view hidden.
        endlessRecyclerViewAdapter.onDataReady(false);

        if (size>0){
            empty.setVisibility(View.GONE);
        }else{
            empty.setVisibility(View.VISIBLE);
        }
    }

    public void inflateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG, "inflateOptionsMenu()");
        this.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_stores, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Search asks the host activity to show its search view tagged for store products;
            // this cast fails in any other activity.
            case R.id.search:
                ((MainStoreDetailsActivity) getActivity()).displaySearchView(true, item, "tag_search_store_products");
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Coupon mode passes the coupon id and discount with the product id and uses request code
        // 125. Plain mode passes the position and uses REQUEST_FAV_FRAGMENT.
        if (productId.length() > 0) {

            final StoreProductObj product = adapter.getItem(position);

            Intent i = new Intent(getActivity(), ProductDetailsActivity.class);
            i.putExtra("extra_product_id", product.id);
            i.putExtra("extra_coupon_discount", coupondiscount);
            i.putExtra("extra_coupon_id", couponId);
            startActivityForResult(i, 125);

        }else {

            final StoreProductObj product = adapter.getItem(position);

            Intent i = new Intent(getActivity(), ProductDetailsActivity.class);
            i.putExtra("extra_product_id", product.id);
            i.putExtra("extra_position", position);
            startActivityForResult(i, REQUEST_FAV_FRAGMENT);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results from either request code are only logged here; the grid stays unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        Log.v(TAG, "onActivityResult()");

    }

}
