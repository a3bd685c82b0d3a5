/*
 * Events the popup slideshow screen forwards to its presenter: resume and item clicks.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.product_details.product_slideshow_popup;

public interface ProductsSlidePresenter {
    void onResume();
    void onItemClicked(int position);

}
