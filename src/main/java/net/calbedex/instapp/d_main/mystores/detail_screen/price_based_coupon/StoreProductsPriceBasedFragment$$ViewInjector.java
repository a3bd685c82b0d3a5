/*
 * Binds the fragment's grid_view, cast to RecyclerView, and its empty view to their fields. The
 * empty view is kept as a plain View without a cast, and reset sets both fields back to null.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class StoreProductsPriceBasedFragment$$ViewInjector<T extends net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.StoreProductsPriceBasedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = view;
  }

  @Override public void reset(T target) {
    target.gridView = null;
    target.empty = null;
  }
}
