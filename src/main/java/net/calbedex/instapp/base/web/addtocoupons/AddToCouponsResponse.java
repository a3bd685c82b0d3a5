package net.calbedex.instapp.base.web.addtocoupons;

import com.google.gson.annotations.SerializedName;

/**
 * Packing the Add to Coupons Response data into Orgnized Class structure of java.
 */
public class AddToCouponsResponse {
    /**
     * Gson sets this from "status"; it stays null if the key is missing.
     */
    @SerializedName("status")
    public String status;
}
