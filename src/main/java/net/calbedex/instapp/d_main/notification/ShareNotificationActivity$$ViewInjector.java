/*
 * Binds the share screen's layout views to the activity's fields and clears them again. inject
 * looks up each view by id in source and assigns it, casting it when the field's type is narrower
 * than View; reset nulls the same seven fields.
 */
package net.calbedex.instapp.d_main.notification;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class ShareNotificationActivity$$ViewInjector<T extends ShareNotificationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout, and
    // the quoted field name is used in that failure's message.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    // No cast is needed here because the empty field is declared as a plain View.
    target.empty = view;
    view = finder.findRequiredView(source, R.id.btnSync, "field 'btnSync'");
    target.btnSync = finder.castView(view, R.id.btnSync, "field 'btnSync'");
    view = finder.findRequiredView(source, R.id.whatsapp_share, "field 'whatsapp_share'");
    target.whatsapp_share = finder.castView(view, R.id.whatsapp_share, "field 'whatsapp_share'");
    view = finder.findRequiredView(source, R.id.twitter_share, "field 'twitter_share'");
    target.twitter_share = finder.castView(view, R.id.twitter_share, "field 'twitter_share'");
    view = finder.findRequiredView(source, R.id.textmsg_share, "field 'textmsg_share'");
    target.textmsg_share = finder.castView(view, R.id.textmsg_share, "field 'textmsg_share'");
  }

  /**
   * Clears exactly the fields inject sets, so a view added to or removed from one method must be
   * changed in the other too.
   */
  @Override public void reset(T target) {
    target.recyclerView = null;
    target.progressBar = null;
    target.empty = null;
    target.btnSync = null;
    target.whatsapp_share = null;
    target.twitter_share = null;
    target.textmsg_share = null;
  }
}
