/*
 * Callback that receives a parsed favourite-products response; it declares only a success method.
 */
package net.calbedex.instapp.base.web.view_favt_product;

public interface OnViewFavtProductListener {
    public void onSuccess(ViewFavtProductResponse viewFavtProductResponse);
}
