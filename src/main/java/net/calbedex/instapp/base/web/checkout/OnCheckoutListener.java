/*
 * Single-method callback through which a caller hands over a parsed CheckoutResponse.
 */
package net.calbedex.instapp.base.web.checkout;

public interface OnCheckoutListener {
	
	 void onSuccess(CheckoutResponse body);


}
