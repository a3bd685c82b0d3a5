/*
 * Binds the view fields of the store details screen to the views of an inflated layout, and clears
 * them again. For each field, inject asks the finder for a required view by id in source, casts it
 * to the field's declared type and stores it on target. reset sets the same twenty fields to null.
 * inject must run before the fragment reads any of these fields; StoreDetailsFragment.onCreateView
 * triggers it through ButterKnife.inject.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_details;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;
import net.calbedex.instapp.d_main.favourite.products.DynamicHeightImageView;

/**
 * The type bound lets inject and reset write StoreDetailsFragment's package-visible fields, such
 * as linear_phone, directly, since both classes share a package.
 */
public class StoreDetailsFragment$$ViewInjector<T extends net.calbedex.instapp.d_main.mystores.detail_screen.store_details.StoreDetailsFragment> implements ButterKnife.Injector<T> {
  /**
   * One view variable is reused for every lookup. The quoted field name only labels the error that
   * ButterKnife raises when an id is missing from source or the view has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names and layout ids differ in several pairs (tvStoreName reads tvMyStore). A changed
    // id must be updated both here and in the matching @InjectView annotation on the fragment.
    view = finder.findRequiredView(source, R.id.tvMyStore, "field 'tvStoreName'");
    target.tvStoreName = finder.castView(view, R.id.tvMyStore, "field 'tvStoreName'");
    view = finder.findRequiredView(source, R.id.tvMyStoreDescription, "field 'tvStoreDescription'");
    target.tvStoreDescription = finder.castView(view, R.id.tvMyStoreDescription, "field 'tvStoreDescription'");
    view = finder.findRequiredView(source, R.id.value_phone, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.value_phone, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.value_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.value_email, "field 'tvEmail'");
    // tvLocation is bound to value_des, and further down btnLocation is bound to img_des; the des
    // ids belong to the location row.
    view = finder.findRequiredView(source, R.id.value_des, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.value_des, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.rlReviews, "field 'rlReviews'");
    target.rlReviews = finder.castView(view, R.id.rlReviews, "field 'rlReviews'");
    view = finder.findRequiredView(source, R.id.starRatings, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.starRatings, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.tvReviews, "field 'tvNumberReviews'");
    target.tvNumberReviews = finder.castView(view, R.id.tvReviews, "field 'tvNumberReviews'");
    view = finder.findRequiredView(source, R.id.img_profile, "field 'ivProfile'");
    target.ivProfile = finder.castView(view, R.id.img_profile, "field 'ivProfile'");
    view = finder.findRequiredView(source, R.id.btnMap, "field 'btnMap'");
    target.btnMap = finder.castView(view, R.id.btnMap, "field 'btnMap'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // btnPhone, btnEmail, btnLocation and btnWebsite are assigned to RelativeLayout fields, so the
    // views with these ids must be RelativeLayouts or the cast fails.
    view = finder.findRequiredView(source, R.id.img_phone, "field 'btnPhone'");
    target.btnPhone = finder.castView(view, R.id.img_phone, "field 'btnPhone'");
    view = finder.findRequiredView(source, R.id.img_email, "field 'btnEmail'");
    target.btnEmail = finder.castView(view, R.id.img_email, "field 'btnEmail'");
    view = finder.findRequiredView(source, R.id.img_des, "field 'btnLocation'");
    target.btnLocation = finder.castView(view, R.id.img_des, "field 'btnLocation'");
    view = finder.findRequiredView(source, R.id.img_website, "field 'btnWebsite'");
    target.btnWebsite = finder.castView(view, R.id.img_website, "field 'btnWebsite'");
    view = finder.findRequiredView(source, R.id.value_website, "field 'tvWebsite'");
    target.tvWebsite = finder.castView(view, R.id.value_website, "field 'tvWebsite'");
    view = finder.findRequiredView(source, R.id.linear_phone, "field 'linear_phone'");
    target.linear_phone = finder.castView(view, R.id.linear_phone, "field 'linear_phone'");
    view = finder.findRequiredView(source, R.id.linear_website, "field 'linear_website'");
    target.linear_website = finder.castView(view, R.id.linear_website, "field 'linear_website'");
    view = finder.findRequiredView(source, R.id.linear_location, "field 'linear_location'");
    target.linear_location = finder.castView(view, R.id.linear_location, "field 'linear_location'");
  }

  /**
   * Once reset has run, every bound field is null, so the target no longer references views of the
   * old layout, and any later read of these fields sees null.
   */
  @Override public void reset(T target) {
    target.tvStoreName = null;
    target.tvStoreDescription = null;
    target.tvPhoneNumber = null;
    target.tvEmail = null;
    target.tvLocation = null;
    target.rlReviews = null;
    target.ratingBar = null;
    target.tvNumberReviews = null;
    target.ivProfile = null;
    target.btnMap = null;
    target.progressBar = null;
    target.scrollView = null;
    target.btnPhone = null;
    target.btnEmail = null;
    target.btnLocation = null;
    target.btnWebsite = null;
    target.tvWebsite = null;
    target.linear_phone = null;
    target.linear_website = null;
    target.linear_location = null;
  }
}
