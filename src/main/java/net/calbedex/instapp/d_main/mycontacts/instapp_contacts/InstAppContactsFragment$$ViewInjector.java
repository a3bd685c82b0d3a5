/*
 * Binds the views of an InstAppContactsFragment to its fields. inject looks up five required views
 * by id and casts them where the field type needs it, and reset clears the same fields.
 */
package net.calbedex.instapp.d_main.mycontacts.instapp_contacts;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class InstAppContactsFragment$$ViewInjector<T extends InstAppContactsFragment> implements ButterKnife.Injector<T> {
  /**
   * Each id must be present under source, or findRequiredView fails with the quoted field name in
   * its message. empty and sync_contact are plain View fields, so they skip the cast.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = view;
    view = finder.findRequiredView(source, R.id.sync_contact, "field 'sync_contact'");
    target.sync_contact = view;
    view = finder.findRequiredView(source, R.id.btnSync, "field 'btnSync'");
    target.btnSync = finder.castView(view, R.id.btnSync, "field 'btnSync'");
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.progressBar = null;
    target.empty = null;
    target.sync_contact = null;
    target.btnSync = null;
  }
}
