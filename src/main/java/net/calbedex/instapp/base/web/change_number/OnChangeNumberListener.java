/*
 * Callback that receives the parsed change-number response when the request succeeds.
 */
package net.calbedex.instapp.base.web.change_number;

public interface OnChangeNumberListener {
    void onSuccess(ChangeNumberResponse changeNumberResponse);

}
