/*
 * Binds the fragment's recycler view and empty-state view from a source, failing if either id is
 * missing, while reset clears both fields again.
 */
package net.calbedex.instapp.d_main.notification;

import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class NotificationsFragmentAll$$ViewInjector<T extends NotificationsFragmentAll>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    View recyclerViewView = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(recyclerViewView, R.id.recyclerView, "field 'recyclerView'");
    View emptyView = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = emptyView;
  }

  @Override
  public void reset(T target)
  {
    // Dropping both references means the fragment no longer holds the views.
    target.recyclerView = null;
    target.empty = null;
  }
}
