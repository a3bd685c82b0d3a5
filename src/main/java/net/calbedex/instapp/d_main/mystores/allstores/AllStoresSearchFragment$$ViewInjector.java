/*
 * Binds the fragment's recycler view, progress bar and empty view from its inflated layout, and
 * clears all three references on reset.
 */
package net.calbedex.instapp.d_main.mystores.allstores;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class AllStoresSearchFragment$$ViewInjector<T extends AllStoresSearchFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field, when the id is not in the layout.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    // The empty field is a plain View, so no cast is needed.
    target.empty = view;
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
    target.progressBar = null;
    target.empty = null;
  }
}
