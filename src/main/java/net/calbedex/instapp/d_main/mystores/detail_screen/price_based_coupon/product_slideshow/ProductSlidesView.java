/*
 * Display operations a presenter calls to show progress and messages.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.product_slideshow;

public interface ProductSlidesView {
    void showProgress();
    void hideProgress();
    void showMessage(String message);

}
