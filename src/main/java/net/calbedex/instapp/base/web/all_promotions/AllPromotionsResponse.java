package net.calbedex.instapp.base.web.all_promotions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Packing the All Promotions Response data into Orgnized Class structure of java.
 */
public class AllPromotionsResponse {
    /**
     * Only "status" and "all_promotion" are read; other keys in the reply are ignored.
     */
    @SerializedName("status")
    public String status;
    @SerializedName("all_promotion")
    public List<PromotionDataObj> listPromotionDataObj;
}
