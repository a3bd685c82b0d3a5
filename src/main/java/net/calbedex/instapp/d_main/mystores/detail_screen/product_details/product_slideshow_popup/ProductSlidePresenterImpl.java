/*
 * Presenter that passes events to a ProductSlidesView: onResume shows progress, onFinished hides
 * it without using the list, and onItemClicked reports a 1-based position, so position 0 becomes
 * "Position 1 clicked".
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.product_details.product_slideshow_popup;

import android.content.Context;

import java.util.List;

public class ProductSlidePresenterImpl implements ProductsSlidePresenter, OnFinishedListener {

    private ProductSlidesView view;

    public ProductSlidePresenterImpl(ProductSlidesView view , Context context) {
        this.view = view;
    }

    @Override
    public void onResume() {
        view.showProgress();

    }

    @Override
    public void onItemClicked(int position) {
        view.showMessage(String.format("Position %d clicked", position + 1));
    }


    @Override
    public void onFinished(List<Integer> picturesList) {
        view.hideProgress();
    }
}
