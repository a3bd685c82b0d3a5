/*
 * Binds the fragment's grid to a RecyclerView field and its empty view to a plain View field
 * without a cast, and sets both fields back to null in reset.
 */
package net.calbedex.instapp.d_main.favourite.products;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class FavProductsFragment$$ViewInjector<T extends net.calbedex.instapp.d_main.favourite.products.FavProductsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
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
