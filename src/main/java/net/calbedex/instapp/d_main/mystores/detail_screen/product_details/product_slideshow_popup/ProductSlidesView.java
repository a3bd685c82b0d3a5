/*
 * Display operations a presenter calls for messages and a progress indicator.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.product_details.product_slideshow_popup;

public interface ProductSlidesView {
    void showMessage(String message);
    void showProgress();
    void hideProgress();
}
