/*
 * Single-method callback that receives a parsed OrderResponse from its caller.
 */
package net.calbedex.instapp.base.web.order_history;

public interface OnOrderSuccessListener {
	
	 void onSuccess(OrderResponse body);

}
