package net.calbedex.instapp.base.web.chat.group_chat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Packing the Group Detail Response data into Orgnized Class structure of java.
 */
public class GroupDetailResponse {
    /**
     * Both lists are null when their keys are missing from the reply.
     */
    @SerializedName("group_data")
    public List<GroupDataObj> listGroupData;
    @SerializedName("member_data")
    public List<MemberDataObj> listMemberData;
}
