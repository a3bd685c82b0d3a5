/*
 * Binds six view fields of the activity to views found by id in a source object, and clears them
 * again. inject asks the Finder for each required view, passing a field label that is used when
 * the lookup fails, and casts the result to the field's declared type. reset nulls the same six
 * fields so the target stops holding the views.
 */
package net.calbedex.instapp.d_main.coupons;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

/**
 * T is bounded by the activity, so inject and reset can write its package-visible fields directly.
 */
public class SharePromotionActivity$$ViewInjector<T extends net.calbedex.instapp.d_main.coupons.SharePromotionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so after inject
    // every field here is set.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    // The empty field is declared as a plain View, so it takes the found view without a cast.
    target.empty = view;
    view = finder.findRequiredView(source, R.id.btnSync, "field 'btnSync'");
    target.btnSync = finder.castView(view, R.id.btnSync, "field 'btnSync'");
    view = finder.findRequiredView(source, R.id.whatsapp_share, "field 'whatsapp_share'");
    target.whatsapp_share = finder.castView(view, R.id.whatsapp_share, "field 'whatsapp_share'");
    view = finder.findRequiredView(source, R.id.twitter_share, "field 'twitter_share'");
    target.twitter_share = finder.castView(view, R.id.twitter_share, "field 'twitter_share'");
  }

  /**
   * This must null exactly the fields that inject sets; a field added to inject but not here keeps
   * its view after reset.
   */
  @Override public void reset(T target) {
    target.recyclerView = null;
    target.progressBar = null;
    target.empty = null;
    target.btnSync = null;
    target.whatsapp_share = null;
    target.twitter_share = null;
  }
}
