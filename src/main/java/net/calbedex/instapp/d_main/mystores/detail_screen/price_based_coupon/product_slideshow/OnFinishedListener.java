/*
 * Callback contract that hands a finished list of integer picture identifiers onward.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.product_slideshow;

import java.util.List;

public interface OnFinishedListener {
    void onFinished(List<Integer> picturesList);
}
