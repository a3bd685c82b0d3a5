/*
 * Binds the views of PriceProductDetailsActivity for ButterKnife: inject looks up each view by id
 * in the source and assigns it to the matching activity field, and reset clears those fields
 * again. The fields must be visible from this package for the assignments to compile.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class PriceProductDetailsActivity$$ViewInjector<T extends PriceProductDetailsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails when the layout has no view with that id, and the quoted
    // field name is what the failure message reports; castView then converts the view to the
    // field's type.
    view = finder.findRequiredView(source, R.id.tvProductName, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.tvProductName, "field 'tvProductName'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvProductDetails, "field 'tvProductDetails'");
    target.tvProductDetails = finder.castView(view, R.id.tvProductDetails, "field 'tvProductDetails'");
    view = finder.findRequiredView(source, R.id.btnFavt, "field 'btnFavt'");
    target.btnFavt = finder.castView(view, R.id.btnFavt, "field 'btnFavt'");
    view = finder.findRequiredView(source, R.id.tvDisPrice, "field 'tvDisPrice'");
    target.tvDisPrice = finder.castView(view, R.id.tvDisPrice, "field 'tvDisPrice'");
    // The ids differ from the field names here: R.id.progressBar fills centerProgressBar, and
    // below, R.id.rlCart fills btnCart.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'centerProgressBar'");
    target.centerProgressBar = finder.castView(view, R.id.progressBar, "field 'centerProgressBar'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tvPriceLimitText, "field 'tvPriceLimitText'");
    target.tvPriceLimitText = finder.castView(view, R.id.tvPriceLimitText, "field 'tvPriceLimitText'");
    view = finder.findRequiredView(source, R.id.rlCart, "field 'btnCart'");
    target.btnCart = finder.castView(view, R.id.rlCart, "field 'btnCart'");
    view = finder.findRequiredView(source, R.id.tvCartCount, "field 'tvCartCount'");
    target.tvCartCount = finder.castView(view, R.id.tvCartCount, "field 'tvCartCount'");
  }

  /**
   * Sets every injected field back to null so the activity stops holding references to its views.
   */
  @Override public void reset(T target) {
    target.tvProductName = null;
    target.tvPrice = null;
    target.tvProductDetails = null;
    target.btnFavt = null;
    target.tvDisPrice = null;
    target.centerProgressBar = null;
    target.scrollView = null;
    target.tvPriceLimitText = null;
    target.btnCart = null;
    target.tvCartCount = null;
  }
}
