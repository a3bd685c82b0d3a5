/*
 * Gson model for a promotions reply: status plus store_promotion entries mapped to
 * StorePromotionObj.
 */
package net.calbedex.instapp.base.web.store_promotion;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StorePromotionResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("store_promotion")
    public List<StorePromotionObj> listStorePromotionObj;
}
