/*
 * Gson model for a store detail reply: status, the store_detail array, and per-store extras such
 * as fav, average rating, review count and flyer data.
 */
package net.calbedex.instapp.base.web.store_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreDetailResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("store_detail")
    public List<StoreDetailObj> listStoreDetailObj;

    @SerializedName("fav")
    public String fav;

    @SerializedName("avg_rating")
    public String avg_rating;

    @SerializedName("reviw_count")
    public String reviw_count;


    /**
     * products, promotions and flyer are ints, so a missing key reads as 0 rather than null.
     */
    @SerializedName("products")
    public int products;

    @SerializedName("promotions")
    public int promotions;

    @SerializedName("flyer")
    public int flyer;

    @SerializedName("webFlyer")
    public String webFlyer;


    @SerializedName("twitterName")
    public String twitterName;

}
