/*
 * Binds six views of StoreProductsPriceBasedActivity's layout to its fields and clears them again.
 * inject looks up each view by id in the source and casts it to the field's type; the quoted field
 * name is what ButterKnife reports if a required view is missing or has the wrong type. The ids do
 * not all match the field names: btnBack fills btnSearchBack, rlCart fills btnCart and title_text
 * fills tvToolbarTitle.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class StoreProductsPriceBasedActivity$$ViewInjector<T extends net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.StoreProductsPriceBasedActivity> implements ButterKnife.Injector<T> {
  /**
   * Must run after the layout is set, because every lookup is required and fails on a layout
   * without these ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.title_text, "field 'tvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnSearchBack'");
    target.btnSearchBack = finder.castView(view, R.id.btnBack, "field 'btnSearchBack'");
    view = finder.findRequiredView(source, R.id.tvPriceLimitText, "field 'tvPriceLimitText'");
    target.tvPriceLimitText = finder.castView(view, R.id.tvPriceLimitText, "field 'tvPriceLimitText'");
    view = finder.findRequiredView(source, R.id.rlCart, "field 'btnCart'");
    target.btnCart = finder.castView(view, R.id.rlCart, "field 'btnCart'");
    view = finder.findRequiredView(source, R.id.tvCartCount, "field 'tvCartCount'");
    target.tvCartCount = finder.castView(view, R.id.tvCartCount, "field 'tvCartCount'");
  }

  /**
   * Nulls the same six fields inject filled, so the target no longer holds views after reset.
   */
  @Override public void reset(T target) {
    target.tvToolbarTitle = null;
    target.toolbar = null;
    target.btnSearchBack = null;
    target.tvPriceLimitText = null;
    target.btnCart = null;
    target.tvCartCount = null;
  }
}
