package net.calbedex.instapp.base.web.chat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Packing the Chat List Response data into Orgnized Class structure of java.
 */
public class ChatListResponse {
    @SerializedName("status")
    public String status;
    /**
     * Holds ChatObj entries although the field is named listMessages; read from "data".
     */
    @SerializedName("data")
    public List<ChatObj> listMessages;
}
