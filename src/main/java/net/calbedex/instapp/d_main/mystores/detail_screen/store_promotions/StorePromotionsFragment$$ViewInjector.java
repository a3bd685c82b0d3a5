/*
 * Binds the promotions list, progress bar and empty-state view from a layout source into the
 * promotions fragment, casting the first two to their field types, and clears all three on reset.
 * A missing id makes ButterKnife fail with the quoted field description.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_promotions;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class StorePromotionsFragment$$ViewInjector<T extends net.calbedex.instapp.d_main.mystores.detail_screen.store_promotions.StorePromotionsFragment> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    // The empty view stays a plain View, so it needs no cast.
    target.empty = view;
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.progressBar = null;
    target.empty = null;
  }
}
