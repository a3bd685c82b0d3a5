/*
 * Binds the rating dialog's cancel and send buttons, star rating bar and review text box to the
 * fragment's public fields by id, casting each to its field type; reset nulls all four so the
 * fragment holds no views once they are released.
 */
package net.calbedex.instapp.d_main.reviews;

import android.view.View;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class ReviewsActivity$WriteReviewDialogFragment$$ViewInjector<T extends net.calbedex.instapp.d_main.reviews.ReviewsActivity.WriteReviewDialogFragment> implements ButterKnife.Injector<T>{
  /**
   * The source is the inflated dialog layout, so all four ids must exist in it or the required
   * lookup fails with the quoted field name.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.starRatings, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.starRatings, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.txtReview, "field 'txtReview'");
    target.txtReview = finder.castView(view, R.id.txtReview, "field 'txtReview'");
  }

  @Override public void reset(T target) {
    target.btnCancel = null;
    target.btnSend = null;
    target.ratingBar = null;
    target.txtReview = null;
  }
}
