/*
 * Holds one conversation entry from the chat list JSON, covering both one-to-one and group chats,
 * with server fields kept as strings and three extra fields that the app fills for display.
 */
package net.calbedex.instapp.base.web.chat;

import com.google.gson.annotations.SerializedName;

/**
 * Packing the Chat data into Orgnized Class structure of java.
 */
public class ChatObj {

    @SerializedName("reciever_id")
    public String reciever_id;
    @SerializedName("delete_by_sender")
    public String delete_by_sender;
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("delete_by_reciever")
    public String delete_by_reciever;
    @SerializedName("image")
    public String image;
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
    @SerializedName("name")
    public String name;

    //group

    @SerializedName("group_image")
    public String group_image;
    /**
     * The group flag stays as the raw server string, so callers compare text rather than a
     * boolean.
     */
    @SerializedName("is_group")
    public String is_group;
    @SerializedName("group_name")
    public String group_name;
    @SerializedName("group_id")
    public String group_id;


    /**
     * These have no SerializedName and are set here, so each instance starts as not unread with
     * empty display text until other code sets them.
     */
    public boolean isUnRead = false;
    public String naturalDayTime = "";
    public String groupformatedMessage = "";
}
