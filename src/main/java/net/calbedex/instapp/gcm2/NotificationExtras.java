package net.calbedex.instapp.gcm2;

import com.google.gson.annotations.SerializedName;

/**
 * Flags stay 0 when absent from the JSON. is_change, is_blocked and is_synced act at 1 or more,
 * and is_admin acts when positive.
 */
public class NotificationExtras {

    @SerializedName("is_admin")
    public int is_admin=0;

    @SerializedName("is_change")
    public int is_change=0;

    @SerializedName("is_blocked")
    public int is_blocked=0;

    @SerializedName("is_synced")
    public int is_synced=0;

    @SerializedName("user_id")
    public String user_id;

    @SerializedName("user_phone")
    public String user_phone;

    @SerializedName("user_img")
    public String user_img;

}
