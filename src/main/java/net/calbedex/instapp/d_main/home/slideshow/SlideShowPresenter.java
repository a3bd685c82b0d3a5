/*
 * Presenter contract for the slideshow: reports which item position was clicked.
 */
package net.calbedex.instapp.d_main.home.slideshow;

public interface SlideShowPresenter {

    void onItemClicked(int position);

}
