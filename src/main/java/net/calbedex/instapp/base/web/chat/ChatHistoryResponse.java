package net.calbedex.instapp.base.web.chat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Packing the Chat History Response data into Orgnized Class structure of java.
 */
public class ChatHistoryResponse {
    @SerializedName("status")
    public String status;
    /**
     * Messages come from "data"; the list is null when that key is absent.
     */
    @SerializedName("data")
    public List<MessageObj> listMessages;
}
