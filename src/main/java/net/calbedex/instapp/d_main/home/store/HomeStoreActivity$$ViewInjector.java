/*
 * Binds the six view fields of the store home activity to views in its layout by id, and clears
 * them again. inject takes the ids one after another, each time looking up a required view in the
 * source and casting it to the field's declared type. reset sets the same fields back to null. It
 * must run after the layout is set, since every lookup is required.
 */
package net.calbedex.instapp.d_main.home.store;

import android.view.View;

import butterknife.ButterKnife;

public class HomeStoreActivity$$ViewInjector<T extends net.calbedex.instapp.d_main.home.store.HomeStoreActivity> implements butterknife.ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required: if the id is absent from the source, ButterKnife fails with an
    // error naming the field in the quoted text rather than leaving the field null.
    view = finder.findRequiredView(source, net.calbedex.instapp.R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, net.calbedex.instapp.R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, net.calbedex.instapp.R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, net.calbedex.instapp.R.id.progress, "field 'progressBar'");
    // Ids and field names need not match: btnBack fills btnSearchBack and rlCart fills btnCart.
    view = finder.findRequiredView(source, net.calbedex.instapp.R.id.btnBack, "field 'btnSearchBack'");
    target.btnSearchBack = finder.castView(view, net.calbedex.instapp.R.id.btnBack, "field 'btnSearchBack'");
    view = finder.findRequiredView(source, net.calbedex.instapp.R.id.title_text, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, net.calbedex.instapp.R.id.title_text, "field 'tvTitle'");
    view = finder.findRequiredView(source, net.calbedex.instapp.R.id.rlCart, "field 'btnCart'");
    target.btnCart = finder.castView(view, net.calbedex.instapp.R.id.rlCart, "field 'btnCart'");
    view = finder.findRequiredView(source, net.calbedex.instapp.R.id.tvCartCount, "field 'tvCartCount'");
    target.tvCartCount = finder.castView(view, net.calbedex.instapp.R.id.tvCartCount, "field 'tvCartCount'");
  }

  /**
   * After reset the activity holds no references to these views, and the fields read null until
   * inject runs again.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.progressBar = null;
    target.btnSearchBack = null;
    target.tvTitle = null;
    target.btnCart = null;
    target.tvCartCount = null;
  }
}
