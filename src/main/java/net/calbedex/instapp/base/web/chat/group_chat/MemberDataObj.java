/*
 * Holds one group member as Gson parses it from the group detail JSON, and lets Android pass it
 * between components through a Parcel. writeToParcel flattens the twenty fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Eighteen of the fields are strings and the last two are ints.
 */
package net.calbedex.instapp.base.web.chat.group_chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Packing the Group Member data into Orgnized Class structure of java.
 */
public class MemberDataObj implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("unique_id")
    public String unique_id;
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;
    @SerializedName("password")
    public String password;
    @SerializedName("gender")
    public String gender;
    @SerializedName("country_id")
    public String country_id;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("type")
    public String type;
    @SerializedName("is_active")
    public String is_active;
    @SerializedName("is_deleted")
    public String is_deleted;
    @SerializedName("is_blocked")
    public String is_blocked;
    @SerializedName("created_on")
    public String created_on;
    @SerializedName("activation_code")
    public String activation_code;
    @SerializedName("device_id")
    public String device_id;
    @SerializedName("device_type")
    public String device_type;
    @SerializedName("paypall_status")
    public String paypall_status;
    @SerializedName("image")
    public String image;
    /**
     * Kept as an int, unlike the string flags above, and written with writeInt so that it stays
     * next to last in the parcel order, just before can_delete.
     */
    @SerializedName("is_admin")
    public int is_admin;
    @SerializedName("can_delete")
    public int can_delete;

    /**
     * Reads values in exactly the order writeToParcel writes them, since a Parcel carries no field
     * names; adding, removing or reordering a field on one side without the other shifts every
     * later value into the wrong field.
     */
    protected MemberDataObj(Parcel in) {
        id = in.readString();
        unique_id = in.readString();
        name = in.readString();
        email = in.readString();
        password = in.readString();
        gender = in.readString();
        country_id = in.readString();
        mobile = in.readString();
        type = in.readString();
        is_active = in.readString();
        is_deleted = in.readString();
        is_blocked = in.readString();
        created_on = in.readString();
        activation_code = in.readString();
        device_id = in.readString();
        device_type = in.readString();
        paypall_status = in.readString();
        image = in.readString();
        is_admin = in.readInt();
        can_delete = in.readInt();
    }

    /**
     * Android uses this static field to rebuild members from a Parcel and to allocate typed arrays
     * when a list of them is unparceled.
     */
    public static final Creator<MemberDataObj> CREATOR = new Creator<MemberDataObj>() {
        @Override
        public MemberDataObj createFromParcel(Parcel in) {
            return new MemberDataObj(in);
        }

        @Override
        public MemberDataObj[] newArray(int size) {
            return new MemberDataObj[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here defines the layout that the Parcel constructor expects; the flags
        // argument is not used.
        parcel.writeString(id);
        parcel.writeString(unique_id);
        parcel.writeString(name);
        parcel.writeString(email);
        parcel.writeString(password);
        parcel.writeString(gender);
        parcel.writeString(country_id);
        parcel.writeString(mobile);
        parcel.writeString(type);
        parcel.writeString(is_active);
        parcel.writeString(is_deleted);
        parcel.writeString(is_blocked);
        parcel.writeString(created_on);
        parcel.writeString(activation_code);
        parcel.writeString(device_id);
        parcel.writeString(device_type);
        parcel.writeString(paypall_status);
        parcel.writeString(image);
        parcel.writeInt(is_admin);
        parcel.writeInt(can_delete);
    }
}
