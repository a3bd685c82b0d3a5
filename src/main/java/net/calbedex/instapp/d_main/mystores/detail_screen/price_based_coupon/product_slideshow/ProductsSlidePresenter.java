/*
 * Events the slideshow screen forwards to its presenter.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.product_slideshow;

public interface ProductsSlidePresenter {
    void onResume();
    void onItemClicked(int pos);
}
