/*
 * inject binds the tvDiscount view from source into SlideFragment's field, and reset sets it back
 * to null; a missing id makes inject fail with a message naming the field.
 */
package net.calbedex.instapp.d_main.home.slideshow;

import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class SlideFragment$$ViewInjector<T extends SlideFragment>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.tvDiscount, "field 'tvDiscount'");
    target.tvDiscount = finder.castView(view, R.id.tvDiscount, "field 'tvDiscount'");
  }
  
  @Override
  public void reset(T target)
  {
    target.tvDiscount = null;
  }
}
