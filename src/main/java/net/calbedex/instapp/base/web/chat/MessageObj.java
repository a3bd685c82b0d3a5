/*
 * Holds one chat message from a history response, with sender and receiver names, activity flags
 * and delete flags for each side, all kept as strings; GroupHistoryResponse reuses it for group
 * messages.
 */
package net.calbedex.instapp.base.web.chat;

import com.google.gson.annotations.SerializedName;

/**
 * Packing the Message data into Orgnized Class structure of java.
 */
public class MessageObj {

    @SerializedName("reciever_id")
    public String reciever_id;
    @SerializedName("sender_is_active")
    public String sender_is_active;
    @SerializedName("reciever_name")
    public String reciever_name;
    @SerializedName("is_group")
    public String is_group;
    /**
     * Sender and receiver each have their own delete flag, paired with delete_by_reciever below.
     */
    @SerializedName("delete_by_sender")
    public String delete_by_sender;
    @SerializedName("sender_name")
    public String sender_name;
    @SerializedName("reciever_is_active")
    public String reciever_is_active;
    @SerializedName("delete_by_reciever")
    public String delete_by_reciever;
    @SerializedName("text")
    public String text;
    @SerializedName("converted_time")
    public String converted_time;
    @SerializedName("date_time")
    public String date_time;
    @SerializedName("status")
    public String status;
    @SerializedName("sender_id")
    public String sender_id;
    @SerializedName("id")
    public String id;
}
