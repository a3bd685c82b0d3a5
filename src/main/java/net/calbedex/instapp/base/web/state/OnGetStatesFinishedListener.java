/*
 * Callback for a states request; it delivers the reply typed as ShareCouponResponse.
 */
package net.calbedex.instapp.base.web.state;

import net.calbedex.instapp.base.web.sharecoupon.ShareCouponResponse;

public interface OnGetStatesFinishedListener {
    void onSuccess(ShareCouponResponse response);
}
