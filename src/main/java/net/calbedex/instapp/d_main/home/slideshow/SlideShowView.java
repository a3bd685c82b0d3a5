/*
 * View contract the slideshow presenter drives: progress visibility and short messages.
 */
package net.calbedex.instapp.d_main.home.slideshow;

public interface SlideShowView {

    void showProgress();

    void hideProgress();

    void showMessage(String message);
}
