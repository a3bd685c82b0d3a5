/*
 * Connects ChatContactsActivity's recycler view: inject finds the view with id recyclerView in the
 * source, casts it and stores it in the target's field, failing if it is absent. reset clears the
 * field.
 */
package net.calbedex.instapp.d_main.chat.single_chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class ChatContactsActivity$$ViewInjector<T extends net.calbedex.instapp.d_main.chat.single_chat.ChatContactsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
  }
}
