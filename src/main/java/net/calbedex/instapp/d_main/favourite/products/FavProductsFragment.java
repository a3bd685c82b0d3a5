/*
 * Shows the user's favourite products in a two-column staggered grid, loaded page by page. The
 * endless adapter wraps the grid adapter and, when it asks for more, the listener requests a page
 * starting at the current item count for the stored user id. Replies go to onSuccess, which
 * appends the items, or to onError. size holds the item total after the last reply and decides
 * whether the empty view shows. Tapping a product opens its details for a result. A
 * RESULT_FAV_REMOVED answer carrying the item's position drops that item from the grid.
 */
package net.calbedex.instapp.d_main.favourite.products;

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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.ArrayList;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.ProgressEndlessAdapter;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.view_favt_product.FavtProductObj;
import net.calbedex.instapp.base.web.view_favt_product.OnViewFavtProductListener;
import net.calbedex.instapp.base.web.view_favt_product.ViewFavtProductResponse;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.ProductDetailsActivity;

public class FavProductsFragment extends BaseFragment implements  OnErrorListener, OnViewFavtProductListener, ProductsGridAdapter.RecyclerViewClickListener{
	private static final String TAG = FavProductsFragment.class.getSimpleName();
	private ProductsGridAdapter adapter;
	String user_id;
	@InjectView(R.id.grid_view) public RecyclerView gridView;
	@InjectView(R.id.empty) View empty;
	/**
	 * This wrapper, not adapter itself, is what the grid displays; onDataReady on it decides
	 * whether it asks for another page.
	 */
	private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
	Button floatingActionButton;
	private static final int REQUEST_FAV_FRAGMENT = 0;
	/**
	 * The result code that onActivityResult reads as "this product was removed".
	 */
	public static final int RESULT_FAV_REMOVED = 1;
	WebInteractor webInteractor;
	/**
	 * Item total after the most recent reply; 0 until the first reply, which makes the empty view
	 * show on a failure before any data.
	 */
	int size = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_store_products, container, false);
		// Found with a plain lookup before injection and hidden, since this grid screen shows no
		// such button.
		floatingActionButton = (Button) rootView.findViewById(R.id.floatingActionButton);
		floatingActionButton.setVisibility(View.GONE);
		ButterKnife.inject(this, rootView);
		adapter = new ProductsGridAdapter(getActivity(), new ArrayList<FavtProductObj>(), this);
		StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		gridView.setLayoutManager(sglm);
		endlessRecyclerViewAdapter = new ProgressEndlessAdapter(getActivity(), adapter,
				new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
					@Override
					public void onLoadMoreRequested() {
						Log.v(TAG, "onLoadMoreRequested()");
						Log.v(TAG, "Last Position: " + endlessRecyclerViewAdapter.getItemCount());
						SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(getActivity());
						// Read again on every request; an absent user id gives an empty string.
						user_id = sharedPrefs.getPrefrences("user_id", "");
						webInteractor = new WebInteractorImpl(getActivity(), FavProductsFragment.this);
						// The offset is the number of products already held, so after pages of 10
						// and 10 the next request starts at 20.
						webInteractor.viewfavtProduct(String.valueOf(adapter.getItemCount()), user_id, FavProductsFragment.this);
					}
				});
		gridView.setAdapter(endlessRecyclerViewAdapter);
		empty.setVisibility(View.GONE);
		setHasOptionsMenu(true);
		// Reset along with the fresh, empty adapter made above.
		size = 0;
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_stores, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		switch(item.getItemId()) {
			case R.id.search:
				String title = ((MainActivity) getActivity()).getToolbarTitle();
				((MainActivity) getActivity()).displaySearchView(title, true, item, "tag_search_all_product", "Wishlist");
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onError(VolleyError volleyError) {
		hideMainProgress();
		// false tells the endless adapter the load finished without new data; the empty view shows
		// only if no products were loaded before.
		endlessRecyclerViewAdapter.onDataReady(false);
		if(size > 0){
			empty.setVisibility(View.GONE);
		} else  {
			empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSuccess(ViewFavtProductResponse response) {
		// Computed before the loop adds the new items: 20 held plus a page of 10 gives 30.
		size = adapter.getItemCount() + response.listFavProductObj.size();
		int lastPosition = adapter.getItemCount();
		for(int i = 0; i < response.listFavProductObj.size(); i++){
			// New items go after the existing ones, at positions lastPosition, lastPosition + 1,
			// and so on.
			adapter.addData(response.listFavProductObj.get(i), lastPosition + i);
		}
		adapter.notifyDataSetChanged();
		// true lets the endless adapter ask for the next page; an empty page ends the paging (it
		// would otherwise ask for the same empty page again and again).
		endlessRecyclerViewAdapter.onDataReady(response.listFavProductObj.size() > 0);
		hideMainProgress();
		if(size > 0){
			empty.setVisibility(View.GONE);
		} else  {
			empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(View v, int position) {
		FavtProductObj product = adapter.getItem(position);
		Intent i = new Intent(getActivity(), ProductDetailsActivity.class);
		i.putExtra("extra_product_id", product.id);
		// The grid position goes out with the request, and onActivityResult reads it back to know
		// which item to remove.
		i.putExtra("extra_position", position);
		startActivityForResult(i, REQUEST_FAV_FRAGMENT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v(TAG, "onActivityResult()");
		switch (requestCode) {
			case REQUEST_FAV_FRAGMENT:
				if (resultCode == RESULT_FAV_REMOVED) {
					// -1 marks a missing extra, and the check below then leaves the grid
					// unchanged.
					int position = data.getIntExtra("extra_position", -1);
					if (position >= 0) {
						adapter.removeData(position);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
		}
	}
}
