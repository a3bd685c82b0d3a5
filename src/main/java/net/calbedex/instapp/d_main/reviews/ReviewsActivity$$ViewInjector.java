/*
 * Binds the reviews screen's list, write-review button and progress bar to the activity's fields,
 * finding each by id in the source and casting it to the field's type, and sets all three back to
 * null on reset.
 */
package net.calbedex.instapp.d_main.reviews;

import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class ReviewsActivity$$ViewInjector<T extends net.calbedex.instapp.d_main.reviews.ReviewsActivity> implements ButterKnife.Injector<T>{
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with the quoted field text if the id is absent, so this must run
    // only after the activity's layout is set.
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btnWriteReview, "field 'btnWriteReview'");
    target.btnWriteReview = finder.castView(view, R.id.btnWriteReview, "field 'btnWriteReview'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.btnWriteReview = null;
    target.progressBar = null;
  }
}
