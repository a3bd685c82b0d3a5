/*
 * Shows one store's products as an endlessly paged two-column grid. Each load request asks
 * storeProduct for the next page, using the number of products already shown as the offset.
 * onSuccess appends the page to ProductsGridAdapter and tells the wrapping endless adapter whether
 * to keep paging. Both onSuccess and onError show the empty view when no products are held. A
 * tapped product opens PriceProductDetailsActivity with its id and this fragment's coupon id. The
 * coupon id is only passed along and is not part of the product request.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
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
import net.calbedex.instapp.base.web.store_products.OnStoreProductsFinishedListener;
import net.calbedex.instapp.base.web.store_products.StoreProductsResponse;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_products.ProductsGridAdapter;

public class StoreProductsPriceBasedFragment extends BaseFragment implements OnStoreProductsFinishedListener,
        OnErrorListener,ProductsGridAdapter.RecyclerViewClickListener{

    private static final String TAG = StoreProductsPriceBasedFragment.class.getSimpleName();

    private static final int REQUEST_FAV_FRAGMENT = 0;
    public static final int RESULT_FAV_REMOVED = 1;
    private static final String ARG_STORE_ID = "arg_store_id";
    private static final String ARG_COUPON_ID = "arg_coupon_id";


    private ProductsGridAdapter adapter;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;

    @InjectView(R.id.grid_view)
    public RecyclerView gridView;
    @InjectView(R.id.empty)
    View empty;

    WebInteractor webInteractor;

    String storeId;
    String coupon_id;

    /**
     * Product count after the last successful page; onError uses it to decide whether to show the
     * empty view.
     */
    int size = 0;


    /**
     * Both ids travel in the arguments bundle, so onCreateView reads them back from there rather
     * than from fields.
     */
    public static StoreProductsPriceBasedFragment newInstance(String storeId, String coupon_id) {
        StoreProductsPriceBasedFragment fragment = new StoreProductsPriceBasedFragment();
        Bundle b = new Bundle();
        b.putString(ARG_STORE_ID, storeId);
        b.putString(ARG_COUPON_ID, coupon_id);
        fragment.setArguments(b);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_products,
                container, false);
        ButterKnife.inject(this, rootView);

        storeId = getArguments().getString(ARG_STORE_ID);
        coupon_id = getArguments().getString(ARG_COUPON_ID);

        // The grid adapter starts empty; the endless wrapper's load-more callback requests the
        // first page, and there is no separate initial request.
        adapter = new ProductsGridAdapter(getActivity(),
                new ArrayList<>(),this);

        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);

        gridView.setLayoutManager(sglm);

        empty.setVisibility(View.GONE);

        // The wrapper sits around the product adapter; its callback asks for the next page, and
        // onDataReady in the response handlers decides whether it asks again.
        endlessRecyclerViewAdapter =
                new ProgressEndlessAdapter(getActivity(), adapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        //Start Loading Here
                        Log.v(TAG, "onLoadMoreRequested()");

                        // This count comes from the wrapper and can differ from the product count
                        // sent as the offset below.
                        Log.v(TAG, "Last Position: "+endlessRecyclerViewAdapter.getItemCount());

                        webInteractor = new WebInteractorImpl(
                                StoreProductsPriceBasedFragment.this.getActivity(),
                                StoreProductsPriceBasedFragment.this);
                        // The offset is the number of products already held: "0" for the first
                        // request and "10" after a first page of ten.
                        webInteractor.storeProduct(String.valueOf(adapter.getItemCount()),
                                storeId,StoreProductsPriceBasedFragment.this);
                    }
                });

        gridView.setAdapter(endlessRecyclerViewAdapter);



        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onSuccess(StoreProductsResponse response) {
        // Each item goes after those already shown, so pages keep the server's order.
        for(int i = 0; i < response.listStoreProductObj.size(); i++)
            adapter.addData(response.listStoreProductObj.get(i), adapter.getItemCount());

        adapter.notifyDataSetChanged();
        // More pages may follow only after a page with products; an empty page ends the paging.
        endlessRecyclerViewAdapter.onDataReady(response.listStoreProductObj.size() > 0);


        // Counted after the append, so it includes every page loaded so far.
        size = adapter.getItemCount();
        Log.v(TAG, "size: "+size);
        if(size > 0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);


    }

    @Override
    public void onError(VolleyError error) {
        // After a failure paging stops, and if nothing loaded before (size 0), the empty view
        // appears.
        endlessRecyclerViewAdapter.onDataReady(false);

        if(size > 0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);

    }


    @Override
    public void onItemClick(View v, int position) {
        Intent i=new Intent(getActivity(), PriceProductDetailsActivity.class);
        // The position comes from ProductsGridAdapter's click callback and indexes its own list,
        // not the wrapper's.
        i.putExtra("extra_product_id", adapter.getItem(position).id);
        i.putExtra(StoreProductsPriceBasedActivity.EXTRA_COUPON_ID, coupon_id);
        startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "onActivityResult()");
    }

}
