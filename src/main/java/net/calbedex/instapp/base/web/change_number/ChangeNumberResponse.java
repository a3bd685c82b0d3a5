package net.calbedex.instapp.base.web.change_number;

import com.google.gson.annotations.SerializedName;

/**
 * Packing the Change Number Response data into Orgnized Class structure of java.
 */
public class ChangeNumberResponse {
    /**
     * Gson sets this from "status"; it stays null if the key is missing.
     */
    @SerializedName("status")
    public String status;
}
