/*
 * Callback handed the parsed SearchAllPromotionsResponse through its single onSuccess method.
 */
package net.calbedex.instapp.base.web.search_all_promotions;

public interface OnSearchAllPromotionsFinishedListener {
    void onSuccess(SearchAllPromotionsResponse searchAllPromotionsResponse);
}
