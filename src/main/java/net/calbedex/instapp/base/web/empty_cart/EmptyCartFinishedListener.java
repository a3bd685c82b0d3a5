/*
 * Single-method callback that receives a parsed EmptyCartResponse from its caller.
 */
package net.calbedex.instapp.base.web.empty_cart;

public interface EmptyCartFinishedListener {
	
	 void onSuccess(EmptyCartResponse body);
}
