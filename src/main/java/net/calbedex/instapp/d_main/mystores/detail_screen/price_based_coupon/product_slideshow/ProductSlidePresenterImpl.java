/*
 * Presenter that drives a ProductSlidesView: it shows progress on resume, hides it when a load
 * finishes, and reports item clicks.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.product_slideshow;

import android.content.Context;

import java.util.List;

public class ProductSlidePresenterImpl implements ProductsSlidePresenter, OnFinishedListener {
    private ProductSlidesView view;

    public ProductSlidePresenterImpl(ProductSlidesView view, Context c) {
        this.view = view;
    }


    @Override
    public void onResume() {
        view.showProgress();

    }

    @Override
    public void onItemClicked(int pos) {
        // Converts the zero-based position to a one-based label, so pos 0 shows "Position 1
        // clicked".
        view.showMessage(String.format("Position %d clicked", pos + 1));
    }

    @Override
    public void onFinished(List<Integer> items) {
        view.hideProgress();

    }

}
