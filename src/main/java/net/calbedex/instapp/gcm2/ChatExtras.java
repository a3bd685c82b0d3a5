package net.calbedex.instapp.gcm2;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the chat payload's extras JSON; every field stays a string, is_group included.
 */
public class ChatExtras {
    @SerializedName("sender_id")
    public String sender_id;

    /**
     * The serialized key must match the payload spelling exactly, or this field is left null.
     */
    @SerializedName("reciever_id")
    public String reciever_id;

    @SerializedName("is_group")
    public String is_group;
}
