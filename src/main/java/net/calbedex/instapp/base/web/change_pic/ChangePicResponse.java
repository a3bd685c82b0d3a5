package net.calbedex.instapp.base.web.change_pic;

import com.google.gson.annotations.SerializedName;

/**
 * Packing the Change Picture Response data into Orgnized Class structure of java.
 */
public class ChangePicResponse {
    /**
     * Gson sets this from "status"; it stays null if the key is missing.
     */
    @SerializedName("status")
    public String status;
}
