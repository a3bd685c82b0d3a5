package net.calbedex.instapp.base.web.chat;

import com.google.gson.annotations.SerializedName;

/**
 * Packing the Send Message Response data into Orgnized Class structure of java.
 */
public class SendMessageResponse {
    /**
     * Gson sets this from "status"; it stays null if the key is missing.
     */
    @SerializedName("status")
    public String status;
}
