package net.calbedex.instapp.d_main.home.deal_book;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class HomeDealBookActivity$$ViewInjector<T extends HomeDealBookActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = ((Toolbar)finder.castView(view, R.id.toolbar, "field 'toolbar'"));
    view = (View)finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = ((ProgressBar)finder.castView(view, R.id.progress, "field 'progressBar'"));
    view = (View)finder.findRequiredView(source, R.id.btnBack, "field 'btnSearchBack'");
    target.btnSearchBack = ((Button)finder.castView(view, R.id.btnBack, "field 'btnSearchBack'"));
    view = (View)finder.findRequiredView(source, R.id.title_text, "field 'tvTitle'");
    target.tvTitle = ((TextView)finder.castView(view, R.id.title_text, "field 'tvTitle'"));
    view = (View)finder.findRequiredView(source, R.id.rlCart, "field 'btnCart'");
    target.btnCart = ((RelativeLayout)finder.castView(view, R.id.rlCart, "field 'btnCart'"));
    view = (View)finder.findRequiredView(source, R.id.tvCartCount, "field 'tvCartCount'");
    target.tvCartCount = ((TextView)finder.castView(view, R.id.tvCartCount, "field 'tvCartCount'"));
  }
  
  /**
   * Nulls every injected view reference so the activity's views can be released.
   */
  @Override
  public void reset(T target)
  {
    target.toolbar = null;
    target.progressBar = null;
    target.btnSearchBack = null;
    target.tvTitle = null;
    target.btnCart = null;
    target.tvCartCount = null;
  }
}
