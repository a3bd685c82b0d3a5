package net.calbedex.instapp.base.web.chat.group_chat;

import com.google.gson.annotations.SerializedName;

/**
 * Packing the Group Response data into Orgnized Class structure of java.
 */
public class GroupResponse {
    @SerializedName("status")
    public String status;
    /**
     * Gson fills group_id from the JSON key "id".
     */
    @SerializedName("id")
    public String group_id;
}
