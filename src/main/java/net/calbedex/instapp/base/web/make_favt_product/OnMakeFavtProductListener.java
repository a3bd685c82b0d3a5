/*
 * Single-method callback that receives a parsed MakeFavtProductResponse from its caller.
 */
package net.calbedex.instapp.base.web.make_favt_product;

public interface OnMakeFavtProductListener {
	
	 void onSuccess(MakeFavtProductResponse body);

}
