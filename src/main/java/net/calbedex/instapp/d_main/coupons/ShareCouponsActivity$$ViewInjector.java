/*
 * Binds the views of ShareCouponsActivity's layout to its fields through ButterKnife. inject looks
 * up each of seven ids in the source with findRequiredView, which fails with the quoted field name
 * if an id is missing. It then casts each view to the field's declared type and stores it. reset
 * sets the same seven fields back to null, so the activity holds no view references after
 * unbinding.
 */
package net.calbedex.instapp.d_main.coupons;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class ShareCouponsActivity$$ViewInjector<T extends ShareCouponsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    // The empty field is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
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
   * Must clear exactly the fields inject set; a field added to inject but left out here keeps its
   * view after reset.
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
