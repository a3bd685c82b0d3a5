/*
 * Binds the current-orders screen's three views to the fragment's fields. inject looks up each
 * view by id in the source and casts it where the field type needs it. reset sets the same fields
 * back to null.
 */
package net.calbedex.instapp.d_main.myorders.current_orders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class CurrentOrdersFragment$$ViewInjector<T extends net.calbedex.instapp.d_main.myorders.current_orders.CurrentOrdersFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the layout lacks the id, so every
    // field is non-null after inject returns.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
    target.empty = null;
    target.progressBar = null;
  }
}
