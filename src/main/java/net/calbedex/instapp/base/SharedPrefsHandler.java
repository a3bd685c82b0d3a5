/*
 * Wraps one private SharedPreferences file named by PREFS_NAME, offering string and int reads and
 * writes by key, plus a single UserCouponObj stored as Gson JSON. The public constants are the
 * keys callers pass to getPrefrences and setPrefrences. Every write goes through apply, so reads
 * in the same process see the new value at once while the disk write happens in the background.
 */
package net.calbedex.instapp.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.calbedex.instapp.base.web.user_coupon.UserCouponObj;

public class SharedPrefsHandler {
    public static final String PREFS_NAME = "CapxiPrefs";
    public static final String USER_ID = "user_id";
    public static final String DEVICE_ID = "device_id";
    public static final String CART_ID = "cart_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_NUMBER_WITHOUT_CODE = "user_number_without_code";
    public static final String USER_NUMBER = "user_number";
    public static final String USER_GENDER = "user_gender";

    public static final String COUNTRIES_SAVED = "countries_saved";
    public static final String CHATS_COUNT = "chats_count";
    public static final String GLOBAL_COUNT = "global_count";
    public static final String CART_NUMBER_OF_PRODUCTS = "cart_number_of_products";
    public static final String LOADED_CONTACTS = "loaded_contacts";


    public static final String USER_COUNTRY_ID = "user_country_id";
    public static final String USER_COUNTRY_CODE = "user_country_code";
    public static final String USER_COUNTRY_NAME = "user_country_name";
    /**
     * This stored key contains a space; values already saved under it are lost if the text
     * changes.
     */
    public static final String USER_COUNTRY_POISTION= "user country_position";


    public static final String NOTIFICATION_STATE = "notification_state";
    public static final String NOTIFICATION_STATE_ON = "notification_state_on";
    public static final String NOTIFICATION_STATE_OFF = "notification_state_off";
    public static final String USER_DEVICE_TYPE = "user_device_type";
    public static final String GOT_NOTIFICATION = "got_notification";

    public static final String PRICE_BASED = "price_based";
    public static final String PRICE_ALLOWED = "price_allowed";



    Context context;
    SharedPreferences sharedPrefs;

    public SharedPrefsHandler(Context context) {
        this.context = context;
        // Every handler instance opens the same named file, so values written through one are
        // visible through all others.
        sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getPrefrences(String key, String default_value){
        return sharedPrefs.getString(key, default_value);
    }

    /**
     * A key written as a String and read here as an int throws ClassCastException, so each key
     * must keep a single type.
     */
    public int getPrefrences(String key, int default_value){
        return sharedPrefs.getInt(key, default_value);
    }

    public void setPrefrences(String key, String value){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(key, value);
        // apply returns nothing and reports no failure; the value is queued for disk
        // asynchronously.
        editor.apply();
    }

    public void setPrefrences(String key, int value){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Overwrites the one coupon slot under the fixed key "UserCouponObj", so only the latest
     * coupon is kept.
     */
    public void saveCoupon(UserCouponObj userCouponObj){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(userCouponObj);
        editor.putString("UserCouponObj", json);
        editor.apply();
    }

    public UserCouponObj getCoupon(){
        String json = sharedPrefs.getString("UserCouponObj", "");
        Gson gson = new Gson();
        // The TypeToken supplies the target type for deserializing the JSON back into a
        // UserCouponObj.
        return gson.fromJson(json, new TypeToken<UserCouponObj>(){}.getType());
    }
}
