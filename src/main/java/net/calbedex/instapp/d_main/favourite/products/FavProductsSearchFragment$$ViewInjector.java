/*
 * Binds the fragment's grid and empty views: inject looks up each required view id in the source
 * view and assigns it to the matching field of the target, and reset sets both fields back to null
 * so the fragment stops holding the views.
 */
package net.calbedex.instapp.d_main.favourite.products;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class FavProductsSearchFragment$$ViewInjector<T extends FavProductsSearchFragment> implements ButterKnife.Injector<T> {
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
