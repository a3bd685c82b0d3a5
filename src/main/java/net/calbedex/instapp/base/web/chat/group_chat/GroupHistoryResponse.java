package net.calbedex.instapp.base.web.chat.group_chat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.calbedex.instapp.base.web.chat.MessageObj;

/**
 * Packing the Group History Response data into Orgnized Class structure of java.
 */
public class GroupHistoryResponse {
    @SerializedName("status")
    public String status;
    /**
     * Group messages are read from "final_data", not "data" as in one-to-one history.
     */
    @SerializedName("final_data")
    public List<MessageObj> listMessages;
}
