/*
 * Models a user record that Gson fills from JSON, with each public field bound by @SerializedName
 * to the key held in its matching constant. The constants also give other code the key names, so a
 * key change needs editing in one place. Every field is a String, even count- or flag-like ones,
 * and any key missing from the JSON leaves its field null.
 */
package net.calbedex.instapp.base.volley.login;

import com.google.gson.annotations.SerializedName;

public class PassengerDriver {
    /**
     * Gson matches on the annotation value alone, so a field's Java name can differ from its key
     * without affecting parsing.
     */
    public static final String ID = "_id";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String USER_TYPE = "user_type";
    public static final String EMAIL = "email";
    public static final String DATE_OF_BIRTH = "date_of_birth";
    public static final String ADDRESS1 = "address1";
    public static final String ADDRESS2 = "address2";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String ZIP_CODE = "zipcode";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String PASSENGER_DETAIL_ID = "passenger_detail_id";
    public static final String NUMBER_OF_TRIPS = "number_of_trips";
    /**
     * The value must equal the incoming key character for character; changing its spelling would
     * leave the rating field null after parsing.
     */
    public static final String RATTING = "ratting";
    public static final String TYPE = "type";
    public static final String IMAGE = "image";
    public static final String CARD_ID = "card_id";
    public static final String CARD_USE_TYPE = "card_use_type";
    public static final String CARD_NUMBER = "card_number";
    public static final String IS_CASH_DEFAULT = "is_cash_default";
    public static final String REGISTRATION_STATUS = "registration_status";
    public static final String AFFILIATE = "affiliate";
    public static final String AFFILIATE_ID = "affiliate_id";
    public static final String CAB_AFFILIATE_ID = "cab_affiliate_id";
    public static final String AFFILIATE_LOGO = "affiliate_logo";
    public static final String DEVICE_ID = "device_id";
    public static final String SOCIAL_SECURITY_NUMBER = "social_security_number";
    public static final String MEDALLION_NUMBER = "medallion_number";
    public static final String DRIVER_DETAIL_ID = "driver_detail_id";
    public static final String REGISTRATION_TOKEN = "registration_token";
    public static final String BT_PAYMENT_TOKEN = "bt_payment_token";


    /**
     * Annotations take their keys from the constants above, so each key string is written only
     * once.
     */
    @SerializedName(ID)
    public String _id;
    @SerializedName(FIRST_NAME)
    public String first_name;
    @SerializedName(LAST_NAME)
    public String last_name;
    @SerializedName(USER_TYPE)
    public String user_type;
    @SerializedName(EMAIL)
    public String email;
    @SerializedName(DATE_OF_BIRTH)
    public String date_of_birth;
    @SerializedName(ADDRESS1)
    public String address1;
    @SerializedName(ADDRESS2)
    public String address2;
    @SerializedName(CITY)
    public String city;
    @SerializedName(STATE)
    public String state;
    @SerializedName(ZIP_CODE)
    public String zipcode;
    @SerializedName(PHONE_NUMBER)
    public String phone_number;
    @SerializedName(PASSENGER_DETAIL_ID)
    public String passenger_detail_id;
    /**
     * Trip count arrives as text, for example "12", so arithmetic needs Integer.parseInt first,
     * and a null value must be checked before that.
     */
    @SerializedName(NUMBER_OF_TRIPS)
    public String number_of_trips;
    @SerializedName(RATTING)
    public String ratting;
    @SerializedName(TYPE)
    public String type;
    @SerializedName(IMAGE)
    public String image;
    @SerializedName(CARD_ID)
    public String card_id;
    @SerializedName(CARD_USE_TYPE)
    public String card_use_type;
    @SerializedName(CARD_NUMBER)
    public String card_number;
    /**
     * Kept as text, so callers test the string content rather than a boolean; a missing key yields
     * null, not false.
     */
    @SerializedName(IS_CASH_DEFAULT)
    public String is_cash_default;
    @SerializedName(REGISTRATION_STATUS)
    public String registration_status;
    @SerializedName(AFFILIATE)
    public String affiliate;
    @SerializedName(AFFILIATE_ID)
    public String affiliate_id;
    @SerializedName(CAB_AFFILIATE_ID)
    public String cab_affiliate_id;
    @SerializedName(AFFILIATE_LOGO)
    public String affiliate_logo;
    @SerializedName(DEVICE_ID)
    public String device_id;
    @SerializedName(SOCIAL_SECURITY_NUMBER)
    public String social_security_number;
    @SerializedName(MEDALLION_NUMBER)
    public String medallion_number;
    @SerializedName(DRIVER_DETAIL_ID)
    public String driver_detail_id;
    @SerializedName(REGISTRATION_TOKEN)
    public String registration_token;
    /**
     * Last key mapping; a new JSON field needs both a constant and an annotated field like the
     * pairs above.
     */
    @SerializedName(BT_PAYMENT_TOKEN)
    public String bt_payment_token;
}
