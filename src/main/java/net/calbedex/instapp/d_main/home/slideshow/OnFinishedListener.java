/*
 * Callback that receives a finished list of integers, implemented by SlideShowPresenterImpl.
 */
package net.calbedex.instapp.d_main.home.slideshow;

import java.util.List;

public interface OnFinishedListener {

    void onFinished(List<Integer> items);

}
