/*
 * Binds the fragment's six view fields to views found by id in the given source, and clears them
 * again. inject looks each one up as a required view, so a layout that lacks any of these ids
 * fails with an error naming the field, and casts the view to the field's type. reset sets every
 * field back to null.
 */
package net.calbedex.instapp.d_main.mystores.allstores;

import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class AllStoresFragment$$ViewInjector<T extends net.calbedex.instapp.d_main.mystores.allstores.AllStoresFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_layout, "field 'filter_layout'");
    target.filter_layout = finder.castView(view, R.id.filter_layout, "field 'filter_layout'");
    view = finder.findRequiredView(source, R.id.spinCountries, "field 'spinCountries'");
    target.spinCountries = finder.castView(view, R.id.spinCountries, "field 'spinCountries'");
    view = finder.findRequiredView(source, R.id.spinCities, "field 'spinCities'");
    target.spinCities = finder.castView(view, R.id.spinCities, "field 'spinCities'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    // The empty field is declared as a plain View, so the found view is stored without a cast.
    target.empty = view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.filter_layout = null;
    target.spinCountries = null;
    target.spinCities = null;
    target.recyclerView = null;
    target.empty = null;
    target.progressBar = null;
  }
}
