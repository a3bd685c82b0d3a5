/*
 * Binds the two views a GroupsChatListFragment needs. inject finds recyclerView and progressBar by
 * id in source through the finder, casts each one and stores it on the target. reset sets both
 * fields back to null.
 */
package net.calbedex.instapp.d_main.chat.chat_list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class GroupsChatListFragment$$ViewInjector<T extends net.calbedex.instapp.d_main.chat.chat_list.GroupsChatListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This lookup is required: a missing id fails, and the quoted field name appears in the
    // failure message.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
    target.progressBar = null;
  }
}
