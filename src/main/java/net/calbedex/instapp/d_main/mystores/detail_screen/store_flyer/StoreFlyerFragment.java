/*
 * Shows a store's flyer items in a two-column staggered grid that loads page by page. The endless
 * wrapper asks for more rows, the web interactor fetches the next page using the current item
 * count as the offset, and the result comes back through onSuccess or onError. The store id
 * arrives in the arguments bundle set by newInstance; the size field, updated on success, decides
 * whether the empty view shows after any result. Tapping a cell opens a dialog with the item's
 * details and a button that opens its link in StoreWebPage, and the floating button starts a share
 * screen for the store.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_flyer;

import android.app.AlertDialog;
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
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.store_flyer.OnStoreFlyerFinishedListener;
import net.calbedex.instapp.base.web.store_flyer.StoreFlyerObj;
import net.calbedex.instapp.base.web.store_flyer.StoreFlyerResponse;
import net.calbedex.instapp.d_main.favourite.products.DynamicHeightImageView;
import net.calbedex.instapp.d_main.mystores.detail_screen.DetailBaseFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsFragment;
import net.calbedex.instapp.d_main.notification.ShareNotificationActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class StoreFlyerFragment extends DetailBaseFragment implements
        OnStoreFlyerFinishedListener, OnErrorListener,
        FlyerGridAdapter.RecyclerViewClickListener {

    private static final String TAG = StoreFlyerFragment.class.getSimpleName();
    /**
     * Bundle key written by newInstance and read in onCreateView.
     */
    private static final String ARG_STORE_ID = "arg_store_id";

    @InjectView(R.id.grid_view)
    public RecyclerView gridView;
    WebInteractor webInteractor;
    private FlyerGridAdapter adapter;
    private ImageLoader imageLoader;
    String storeId;
    String productId, couponId, coupondiscount;
    @InjectView(R.id.empty)
    View empty;
    private static final int REQUEST_FAV_FRAGMENT = 0;
    public static final int RESULT_FAV_REMOVED = 1;

    Button floatingActionButton;

    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;

    /**
     * Total item count after the last successful page; it stays 0 until then, so a first failed
     * request shows the empty view.
     */
    int size = 0;

    public StoreFlyerFragment() {
    }

    /**
     * Puts the id in the arguments bundle, which the framework restores with the fragment, so
     * storeId survives recreation.
     */
    public static StoreFlyerFragment newInstance(String storeId) {
        StoreFlyerFragment fragment = new StoreFlyerFragment();
        Bundle b = new Bundle();
        b.putString(ARG_STORE_ID, storeId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_store_products, container, false);
        floatingActionButton = (Button) rootView.findViewById(R.id.floatingActionButton);
        // Must run before gridView and empty are used below, or both fields are still null.
        ButterKnife.inject(this, rootView);
        imageLoader = MyVolley.getInstance(getContext()).getImageLoader();

        storeId = getArguments().getString(ARG_STORE_ID);
        // newInstance sets none of these keys, so they fall back to "" unless a caller adds them
        // to the bundle.
        productId = getArguments().getString("product_id", "");
        couponId = getArguments().getString("coupon_id", "");
        coupondiscount = getArguments().getString("coupon_discount", "");

        // Starts empty; pages are appended to this list by onSuccess.
        adapter = new FlyerGridAdapter(getActivity(), new ArrayList<>(), this);
        // set up the RecyclerView
        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridView.setLayoutManager(sglm);
        // Wrap the adapter in an endless adapter that requests the next page
        endlessRecyclerViewAdapter = new ProgressEndlessAdapter(getActivity(), adapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.v(TAG, "onLoadMoreRequested()");
                Log.v(TAG, "Last Position: " + endlessRecyclerViewAdapter.getItemCount());
                // A new interactor is built for each request, with this fragment as its error
                // listener.
                webInteractor = new WebInteractorImpl(getActivity(), StoreFlyerFragment.this);
                // The inner adapter's count is the offset: after 20 loaded items the request asks
                // from "20".
                webInteractor.storeFlyer(String.valueOf(adapter.getItemCount()), storeId, StoreFlyerFragment.this);
            }
        });

        // Set the Adapter to display element
        gridView.setAdapter(endlessRecyclerViewAdapter);
        setHasOptionsMenu(true);
        // Kept hidden until the first result decides whether the list is empty.
        empty.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the activity's static share flag before starting the share screen.
                MainStoreDetailsActivity.DETAIL_SCREEN_SHARE = true;
                Intent i = new Intent(getContext(), ShareNotificationActivity.class);
                i.putExtra("extra_share_message", "recommends you check out the flyer at " + MainStoreDetailsFragment.STORE_NAME);
                i.putExtra("extra_store_id", storeId);
                i.putExtra("extra_store_name", MainStoreDetailsFragment.STORE_NAME);
                getContext().startActivity(i);
            }
        });
    }

    /**
     * Lets a caller fill a given menu with this fragment's items by reusing onCreateOptionsMenu.
     */
    public void inflateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG, "inflateOptionsMenu()");
        onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_stores, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.search:
                // The host must be a MainStoreDetailsActivity, or this cast throws
                // ClassCastException.
                MainStoreDetailsActivity activity = (MainStoreDetailsActivity) getActivity();
                activity.displaySearchView(true, item, "tag_search_store_flyer");
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position is an index into the inner adapter, so it maps straight to that flyer item.
        flyerDetailPopup(adapter.getItem(position));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "onActivityResult()");

    }

    @Override
    public void onSuccess(StoreFlyerResponse response) {
        // Any other status (no more flyers, or none) leaves the list unchanged and ends the paging
        // as a failed request does.
        if (response.status == 1) {
            // With 20 items shown and a page of 10, size becomes 30.
            size = adapter.getItemCount() + response.listStoreFlyerObj.size();

            // Each item goes to lastPosition + i, so the page is appended at the end in server
            // order.
            int lastPosition = adapter.getItemCount();
            for (int i = 0; i < response.listStoreFlyerObj.size(); i++) {
                adapter.addData(response.listStoreFlyerObj.get(i), lastPosition + i);
            }
            adapter.notifyDataSetChanged();
            if (size > 0) {
                empty.setVisibility(View.GONE);
            } else {
                empty.setVisibility(View.VISIBLE);
            }

            // turns off the loading progress; an empty page ends the paging
            endlessRecyclerViewAdapter.onDataReady(response.listStoreFlyerObj.size() > 0);
        } else {
            // Any status other than 1 takes the error path with a null error, which onError does
            // not read.
            onError(null);
        }
    }


    @Override
    public void onError(VolleyError error) {
        // Passing false ends the progress row and stops further load requests.
        endlessRecyclerViewAdapter.onDataReady(false);
        if (size > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Held as a field so the close button's listener can dismiss the dialog created later in the
     * same method; the listener only runs after show.
     */
    AlertDialog alertDialogs;

    private void flyerDetailPopup(final StoreFlyerObj storeFlyerObj) {
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        // No parent is passed because the dialog supplies the container once the view is set.
        View view = li.inflate(R.layout.flyer_detail, null, false);
        DynamicHeightImageView flyer_detail_image = (DynamicHeightImageView) view.findViewById(R.id.flyer_detail_image);
        Button flyer_detail_btn = (Button) view.findViewById(R.id.flyer_detail_btn);
        TextView flyer_detail_title = (TextView) view.findViewById(R.id.flyer_detail_title);
        TextView flyer_detail_price = (TextView) view.findViewById(R.id.flyer_detail_price);
        TextView flyer_detail_saving = (TextView) view.findViewById(R.id.flyer_detail_saving);
        ImageView flyer_detail_cross = (ImageView) view.findViewById(R.id.flyer_detail_cross);
        flyer_detail_image.setImageUrl("http:" + storeFlyerObj.image, imageLoader);
        // The title is shown as sent, unlike the grid cell, which strips "&#039;".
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
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    Intent intent = new Intent(getActivity(), StoreWebPage.class);
                    intent.putExtra("store_url", url);
                    // The store name comes from the activity's static field, while the share
                    // button reads MainStoreDetailsFragment.STORE_NAME.
                    intent.putExtra("store_name", MainStoreDetailsActivity.STORE_NAME);
                    startActivity(intent);
                }
            }
        });
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity()).setView(view);
        alertDialogs = alertDialog.create();
        alertDialogs.show();
    }

}
