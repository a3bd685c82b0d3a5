/*
 * Binds StoreFlyerFragment's gridView and empty fields to views found by id in the given source,
 * and sets both back to null in reset. findRequiredView fails when an id is missing and names the
 * field in its message; gridView is cast to its field's type, while empty stays a plain View.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_flyer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class StoreFlyerFragment$$ViewInjector<T extends StoreFlyerFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
        target.empty = view;
    }

    @Override
    public void reset(T target) {
        target.gridView = null;
        target.empty = null;
    }
}
