/*
 * Binds the list, progress bar and empty view of an InstAppContactsSearchFragment by id, casting
 * the first two to their widget types. reset sets the same three fields back to null.
 */
package net.calbedex.instapp.d_main.mycontacts.instapp_contacts;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class InstAppContactsSearchFragment$$ViewInjector<T extends InstAppContactsSearchFragment> implements ButterKnife.Injector<T> {
  /**
   * Each id must be found under source, or findRequiredView fails and names the field in its
   * message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = view;
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.progressBar = null;
    target.empty = null;
  }
}
