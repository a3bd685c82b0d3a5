/*
 * Binds the search fragment's two views from a layout source: inject looks up the flyer grid and
 * the empty placeholder by id and fails if either is missing, and reset sets both fields back to
 * null.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_flyer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class StoreFlyerSearchFragment$$ViewInjector<T extends net.calbedex.instapp.d_main.mystores.detail_screen.store_flyer.StoreFlyerSearchFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    // castView turns the found view into the field's RecyclerView type; empty is a plain View and
    // is assigned without a cast.
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = view;
  }

  @Override public void reset(T target) {
    target.gridView = null;
    target.empty = null;
  }
}
