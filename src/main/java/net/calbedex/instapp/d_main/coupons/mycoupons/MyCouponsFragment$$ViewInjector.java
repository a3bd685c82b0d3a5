/*
 * Binds the two views MyCouponsFragment uses. inject finds recyclerView and empty by id in the
 * inflated source, casts the first to its field type and stores both on the target. reset sets
 * both fields back to null.
 */
package net.calbedex.instapp.d_main.coupons.mycoupons;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class MyCouponsFragment$$ViewInjector<T extends net.calbedex.instapp.d_main.coupons.mycoupons.MyCouponsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is the lookup that fails when the layout lacks this id, so the layout must
    // contain both ids.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = view;
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
    target.empty = null;
  }
}
