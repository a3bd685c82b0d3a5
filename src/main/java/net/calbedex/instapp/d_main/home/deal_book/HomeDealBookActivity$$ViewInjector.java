/*
 * Binds six views of HomeDealBookActivity's layout into its fields and clears them again. inject
 * looks each id up in source and casts the view to the field's type, and reset sets the same six
 * fields back to null.
 */
package net.calbedex.instapp.d_main.home.deal_book;

import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class HomeDealBookActivity$$ViewInjector<T extends HomeDealBookActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails with a message naming the field when the id is absent, so every one
    // of these ids must exist in the inflated layout.
    View view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnSearchBack'");
    target.btnSearchBack = finder.castView(view, R.id.btnBack, "field 'btnSearchBack'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title_text, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rlCart, "field 'btnCart'");
    target.btnCart = finder.castView(view, R.id.rlCart, "field 'btnCart'");
    view = finder.findRequiredView(source, R.id.tvCartCount, "field 'tvCartCount'");
    target.tvCartCount = finder.castView(view, R.id.tvCartCount, "field 'tvCartCount'");
  }
  
  @Override
  public void reset(T target)
  {
    // Clearing the fields lets the target drop its references to views that are no longer in use.
    target.toolbar = null;
    target.progressBar = null;
    target.btnSearchBack = null;
    target.tvTitle = null;
    target.btnCart = null;
    target.tvCartCount = null;
  }
}
