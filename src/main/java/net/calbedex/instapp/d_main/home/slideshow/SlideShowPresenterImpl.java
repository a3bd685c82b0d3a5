/*
 * Turns item clicks into one-based messages on the view, and hides the view's progress indicator
 * when loading finishes.
 */
package net.calbedex.instapp.d_main.home.slideshow;

import android.content.Context;

import java.util.List;

public class SlideShowPresenterImpl implements SlideShowPresenter, OnFinishedListener {

    private SlideShowView view;

    public SlideShowPresenterImpl(SlideShowView view, Context context) {
        this.view = view;

    }


    @Override
    public void onItemClicked(int position) {
        // position is zero-based, so 0 gives "Position 1 clicked".
        view.showMessage(String.format("Position %d clicked", position + 1));
    }


    @Override
    public void onFinished(List<Integer> items) {
        // The delivered items are not used; only the progress indicator changes.
        view.hideProgress();
    }
}
