/*
 * Binds the grid and empty-state views found in a layout source into the search fragment's fields,
 * and clears them again on reset. Each lookup is required, so ButterKnife fails with the quoted
 * field description when an id is absent.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_products;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class StoreProductsSearchFragment$$ViewInjector<T extends net.calbedex.instapp.d_main.mystores.detail_screen.store_products.StoreProductsSearchFragment> implements butterknife.ButterKnife.Injector<T> {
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
