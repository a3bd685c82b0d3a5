/*
 * Binds the eight views of a PromotionDetailActivity to its fields, looking each one up by
 * resource id in the given source, and clears the same eight fields again. The finder uses the
 * quoted field name in its message if a required id cannot be found. Each view is cast to the
 * declared type of its field. The image field gets the custom DynamicHeightImageView type, not a
 * plain image view.
 */
package net.calbedex.instapp.d_main.coupons.promotion_details;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;
import net.calbedex.instapp.d_main.favourite.products.DynamicHeightImageView;

public class PromotionDetailActivity$$ViewInjector<T extends net.calbedex.instapp.d_main.coupons.promotion_details.PromotionDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Runs after the activity's layout is set, because each lookup needs its view to exist in
   * source. Each pair of lines finds one view and then stores it, cast to that field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.promotionTitle, "field 'tvPromotionTitle'");
    target.tvPromotionTitle = finder.castView(view, R.id.promotionTitle, "field 'tvPromotionTitle'");
    view = finder.findRequiredView(source, R.id.promotionDes, "field 'tvPromotionDes'");
    target.tvPromotionDes = finder.castView(view, R.id.promotionDes, "field 'tvPromotionDes'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.promotionCoupons, "field 'tvPromotionCoupons'");
    target.tvPromotionCoupons = finder.castView(view, R.id.promotionCoupons, "field 'tvPromotionCoupons'");
    view = finder.findRequiredView(source, R.id.promotionImage, "field 'ivPromotion'");
    target.ivPromotion = finder.castView(view, R.id.promotionImage, "field 'ivPromotion'");
    view = finder.findRequiredView(source, R.id.btnGoToStore, "field 'btnGoToStore'");
    target.btnGoToStore = finder.castView(view, R.id.btnGoToStore, "field 'btnGoToStore'");
    view = finder.findRequiredView(source, R.id.emptyPromotions, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.emptyPromotions, "field 'tvEmpty'");
  }

  /**
   * Sets every field that inject filled back to null, so the target holds no views after this
   * call.
   */
  @Override public void reset(T target) {
    target.tvPromotionTitle = null;
    target.tvPromotionDes = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.tvPromotionCoupons = null;
    target.ivPromotion = null;
    target.btnGoToStore = null;
    target.tvEmpty = null;
  }
}
