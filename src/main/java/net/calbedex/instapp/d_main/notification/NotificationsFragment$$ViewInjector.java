/*
 * Fills the fragment's recyclerView and empty fields from the views with those ids in the given
 * source. findRequiredView throws if either view is missing, and reset sets both fields back to
 * null.
 */
package net.calbedex.instapp.d_main.notification;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class NotificationsFragment$$ViewInjector<T extends net.calbedex.instapp.d_main.notification.NotificationsFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
        target.empty = view;
    }

    @Override
    public void reset(T target) {
        target.recyclerView = null;
        target.empty = null;
    }
}
