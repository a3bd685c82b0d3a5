/*
 * Binds StoreProductsFragment's grid and empty-state views from a view source through
 * ButterKnife's finder; reset sets both fields back to null. findRequiredView fails when an id is
 * absent from the layout.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_products;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class StoreProductsFragment$$ViewInjector<T extends StoreProductsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    // castView gives the found view the RecyclerView type of the field.
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = view;
  }

  @Override public void reset(T target) {
    target.gridView = null;
    target.empty = null;
  }
}
