/*
 * Shows one promotion, fetched by the id passed in the launching intent. onCreate sends the
 * request, sets up an empty coupon list, and hides the coupon header and the store button. The
 * reply then goes to onSuccess, which fills in the title, description, image and coupons, and
 * gives the list a fixed height. onError, which onSuccess also calls for an empty reply, shows the
 * empty message instead. store_id and store_name, set by onSuccess, are what the go-to-store
 * button passes on.
 */
package net.calbedex.instapp.d_main.coupons.promotion_details;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.promotion_details.OnPromotionDetailFinishedListener;
import net.calbedex.instapp.base.web.promotion_details.PromotionDetailObj;
import net.calbedex.instapp.base.web.promotion_details.PromotionDetailResponse;
import net.calbedex.instapp.d_main.favourite.products.DynamicHeightImageView;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;
import net.calbedex.instapp.d_main.share.ShareActivity;

public class PromotionDetailActivity extends BaseActivity implements OnPromotionDetailFinishedListener, OnErrorListener, PromotionCouponsRecyclerViewAdapter.RecyclerViewClickListener {
	private static final String TAG = PromotionDetailActivity.class.getSimpleName();
	@InjectView(R.id.promotionTitle) public TextView tvPromotionTitle;
	@InjectView(R.id.promotionDes) public TextView tvPromotionDes;
	@InjectView(R.id.recyclerView) public RecyclerView recyclerView;
	@InjectView(R.id.progress) ProgressBar progressBar;
	@InjectView(R.id.promotionCoupons) public TextView tvPromotionCoupons;
	@InjectView (R.id.promotionImage) DynamicHeightImageView ivPromotion;
	@InjectView(R.id.btnGoToStore) Button btnGoToStore;
	@InjectView(R.id.emptyPromotions) TextView tvEmpty;
	/**
	 * Both stay null until onSuccess runs, but the button that reads them is only made visible at
	 * that point.
	 */
	String store_id;
	String store_name;
	/**
	 * The intent extra key under which callers put the id of the promotion to show.
	 */
	public static final String EXTRA_PROMOTION_ID = "extra_promotion_id";
	String promotion_id;
	PromotionCouponsRecyclerViewAdapter adapter;
	LinearLayoutManager layoutManager;
	WebInteractor webInteractor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_details);
		// Must come after setContentView; the view fields used below are filled from that layout.
		ButterKnife.inject(this);
		progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		promotion_id = getIntent().getStringExtra(EXTRA_PROMOTION_ID);
		webInteractor = new WebInteractorImpl(this, this);
		// The reply arrives in onSuccess or onError, which use the adapter and views set up below.
		webInteractor.promotionDetail(promotion_id, this);
		showProgress();

		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		layoutManager.scrollToPosition(0);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		adapter = new PromotionCouponsRecyclerViewAdapter(this, new ArrayList<>(), this);
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// The list does not scroll by itself; onSuccess sets its height to fit every row.
		recyclerView.setNestedScrollingEnabled(false);

		tvPromotionCoupons.setVisibility(View.GONE);
		btnGoToStore.setVisibility(View.GONE);
		ivPromotion.setRatio(0.6f);
	}

	public void onBtnBackClick(View v) {
		this.finish();
	}


	public void onBtnAddToCouponClick(View v) {

	}

	/**Method is used to handle share button click event.*/
	public void onBtnShareClick(View view) {
		Intent i = new Intent(this, ShareActivity.class);
		startActivity(i);
	}

	@Override
	public void onSuccess(PromotionDetailResponse response) {
		Log.v(TAG, "onSuccess()");
		// Only the first element is used; a reply without it (an unknown id) shows the empty message.
		if (response.listPromotionDetailObj == null || response.listPromotionDetailObj.isEmpty()) {
			onError(null);
			return;
		}
		PromotionDetailObj promotion = response.listPromotionDetailObj.get(0);
		Log.v(TAG, "Promotion Id: " + promotion.id);
		Log.v(TAG, "promotion Name: " + promotion.name);
		tvPromotionTitle.setText(promotion.name);
		tvPromotionDes.setText(promotion.description);
		tvPromotionTitle.setVisibility(View.VISIBLE);

		// Kept for onBtnGoToStoreClick; the name is also written to a static field of
		// MainStoreDetailsActivity.
		store_id = promotion.store_id;
		store_name = promotion.store_name;
		MainStoreDetailsActivity.STORE_NAME = store_name;
		btnGoToStore.setVisibility(View.VISIBLE);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Pixels per dp on this screen, used below to turn the fixed row height into pixels.
		float logicalDensity = metrics.density;
		ivPromotion.setImageUrl(promotion.image, MyVolley.getInstance(this).getImageLoader());
		// A null coupon list hides the list and shows the empty text. A non-null empty list shows
		// the coupon header with a list height of 0.
		if(response.listCouponData != null){
			for(int i = 0; i< response.listCouponData.size(); i++){
				// Each coupon is added at index i, its position in the reply.
				adapter.addData(response.listCouponData.get(i), i);
			}
			adapter.notifyDataSetChanged();
			tvPromotionCoupons.setVisibility(View.VISIBLE);
			// Fixed 320 dp per row, in pixels of this screen; 3 coupons at density 2.0 give a height
			// of 1920.
			int listSize = (int) (adapter.getItemCount() * 320 * logicalDensity);
			recyclerView.getLayoutParams().height = listSize;
		} else {
			tvEmpty.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
		tvPromotionTitle.setVisibility(View.VISIBLE);
		hideProgress();
	}

	@Override
	public void onError(VolleyError volleyError) {
		// The argument is never read, so the null that onSuccess passes here is handled the same
		// way as a network error.
		hideProgress();
		tvEmpty.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
	}

	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(View v, int position) {

	}

	/**Go to store click button.*/
	public void onBtnGoToStoreClick(View v) {
		// The store id and name stored by onSuccess travel as extras under these two keys.
		Intent i = new Intent(this, MainStoreDetailsActivity.class);
		i.putExtra("tag_store_id", store_id);
		i.putExtra("extra_store_name", store_name);
		startActivity(i);
	}
}
