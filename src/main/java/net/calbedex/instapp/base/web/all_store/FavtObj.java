package net.calbedex.instapp.base.web.all_store;

import com.google.gson.annotations.SerializedName;

/**
 * Packing the Favourite data into Orgnized Class structure of java.
 */
public class FavtObj {
    /**
     * Gson reads "fav" as text, so check it as a string, not a boolean.
     */
    @SerializedName("fav")
    public String fav;
}
