/*
 * Single-method callback that receives a parsed ProductDetailResponse from its caller.
 */
package net.calbedex.instapp.base.web.product_detail;

public interface OnProductDetailFinishedListener {
	
	 void onSuccess(ProductDetailResponse body);

}
