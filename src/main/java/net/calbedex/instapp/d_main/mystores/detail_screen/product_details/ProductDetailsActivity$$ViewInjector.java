/*
 * Binds the product details screen's views. inject looks up each required view by resource id in
 * the source and casts it into the matching field of the target, and reset sets the same twelve
 * fields back to null. A required view missing from the layout makes the lookup fail, with the
 * quoted field name in its message. inject must run before any of these fields is read.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.product_details;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

/**
 * Generic over the activity type, so one binder serves that activity and its subclasses. It
 * assigns the fields directly, which is why the bound fields in the activity are not private.
 */
public class ProductDetailsActivity$$ViewInjector<T extends net.calbedex.instapp.d_main.mystores.detail_screen.product_details.ProductDetailsActivity> implements ButterKnife.Injector<T> {

  /**
   * Each pair of calls first finds the view, failing if it is absent, then casts it to the field's
   * declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    // Here the field name differs from the id, as it also does for centerProgressBar and btnCart.
    // Id mainProgress fills mainProgressBar, progressBar fills centerProgressBar and rlCart fills
    // btnCart.
    view = finder.findRequiredView(source, R.id.mainProgress, "field 'mainProgressBar'");
    target.mainProgressBar = finder.castView(view, R.id.mainProgress, "field 'mainProgressBar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvOnlyStore, "field 'tvOnlyStore'");
    target.tvOnlyStore = finder.castView(view, R.id.tvOnlyStore, "field 'tvOnlyStore'");
    view = finder.findRequiredView(source, R.id.btnAddToCart, "field 'btnAddToCart'");
    target.btnAddToCart = finder.castView(view, R.id.btnAddToCart, "field 'btnAddToCart'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'centerProgressBar'");
    target.centerProgressBar = finder.castView(view, R.id.progressBar, "field 'centerProgressBar'");
    view = finder.findRequiredView(source, R.id.rlCart, "field 'btnCart'");
    target.btnCart = finder.castView(view, R.id.rlCart, "field 'btnCart'");
    view = finder.findRequiredView(source, R.id.tvCartCount, "field 'tvCartCount'");
    target.tvCartCount = finder.castView(view, R.id.tvCartCount, "field 'tvCartCount'");
  }

  /**
   * Undoes inject by dropping the target's references to all twelve bound views, in the same order
   * they were set.
   */
  @Override public void reset(T target) {
    target.tvProductName = null;
    target.tvPrice = null;
    target.tvProductDetails = null;
    target.btnFavt = null;
    target.tvDisPrice = null;
    target.mainProgressBar = null;
    target.toolbar = null;
    target.tvOnlyStore = null;
    target.btnAddToCart = null;
    target.centerProgressBar = null;
    target.btnCart = null;
    target.tvCartCount = null;
  }
}
