package net.calbedex.instapp.base.web.chat.group_chat;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "group_data" list of the group_detail reply: the group's name, its image URL
 * and the id of the user who owns the group.
 */
public class GroupDataObj {
    @SerializedName("name")
    public String name;
    @SerializedName("image")
    public String image;
    @SerializedName("user_id")
    public String user_id;
}
