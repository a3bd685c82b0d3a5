/*
 * Callback handed the parsed RateResponse through its single onSuccess method.
 */
package net.calbedex.instapp.base.web.rate;

public interface OnRateFinishedListener {
    void onSuccess(RateResponse rateResponse);
}
