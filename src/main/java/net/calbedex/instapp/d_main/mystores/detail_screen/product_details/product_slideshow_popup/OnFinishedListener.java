/*
 * Callback that receives a finished list of integer picture identifiers.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.product_details.product_slideshow_popup;

import java.util.List;

public interface OnFinishedListener {
        void onFinished(List<Integer> picturesList);
}
