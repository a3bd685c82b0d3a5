/*
 * Wraps the cart endpoint's "data" array as a list of UserCartObj; the list is null if the key is
 * missing.
 */
package net.calbedex.instapp.base.web.user_cart;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserCartResponse {

    @SerializedName("data")
    public List<UserCartObj> listUserCartObj;
}
