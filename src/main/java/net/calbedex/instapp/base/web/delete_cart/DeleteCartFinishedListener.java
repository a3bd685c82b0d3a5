/*
 * Single-method callback that receives a parsed DeleteCartResponse from its caller.
 */
package net.calbedex.instapp.base.web.delete_cart;

public interface DeleteCartFinishedListener {
	
	 void onSuccess(DeleteCartResponse body);

}
