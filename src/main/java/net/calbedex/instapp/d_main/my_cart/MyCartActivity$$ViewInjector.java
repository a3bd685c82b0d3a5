/*
 * Binds the cart screen's three views from the layout onto the activity's fields, and clears them
 * again. inject finds each view by its resource id through the finder and assigns it. reset sets
 * the same three fields back to null.
 */
package net.calbedex.instapp.d_main.my_cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class MyCartActivity$$ViewInjector<T extends net.calbedex.instapp.d_main.my_cart.MyCartActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    // castView turns the found view into the RecyclerView type of the field, and the same is done
    // for the progress bar below.
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    // The empty-state view goes into a plain View field, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.empty, "field 'viewEmpty'");
    target.viewEmpty = view;
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
    target.progressBar = null;
    target.viewEmpty = null;
  }
}
