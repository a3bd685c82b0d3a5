package net.calbedex.instapp.base.web;

import java.io.File;
import java.util.ArrayList;

import net.calbedex.instapp.base.web.about_us.OnAboutUsFinishedListener;
import net.calbedex.instapp.base.web.add_to_cart.OnAddtoCartFinishedListener;
import net.calbedex.instapp.base.web.addtocoupons.OnAddtoCouponsListener;
import net.calbedex.instapp.base.web.all_cities.OnAllCitiesFinishedListener;
import net.calbedex.instapp.base.web.all_promotions.OnAllPromotionsFinishedListener;
import net.calbedex.instapp.base.web.all_store.OnAllStoreFinishedListener;
import net.calbedex.instapp.base.web.change_number.OnChangeNumberListener;
import net.calbedex.instapp.base.web.chat.OnChatHistoryListener;
import net.calbedex.instapp.base.web.chat.OnChatListListener;
import net.calbedex.instapp.base.web.chat.OnSendMessageListener;
import net.calbedex.instapp.base.web.chat.group_chat.OnGroupDetailListener;
import net.calbedex.instapp.base.web.chat.group_chat.OnGroupHistoryListener;
import net.calbedex.instapp.base.web.chat.group_chat.OnGroupListener;
import net.calbedex.instapp.base.web.checkout.OnCheckoutListener;
import net.calbedex.instapp.base.web.contact_us.OnContactUsFinishedListener;
import net.calbedex.instapp.base.web.deactive.OnDeActiveFinishedListener;
import net.calbedex.instapp.base.web.delete.OnDeleteFinishedListener;
import net.calbedex.instapp.base.web.delete_cart.DeleteCartFinishedListener;
import net.calbedex.instapp.base.web.edit_profile.OnEditProfileFinishedListener;
import net.calbedex.instapp.base.web.empty_cart.EmptyCartFinishedListener;
import net.calbedex.instapp.base.web.get_user_contacts.OnGetUserContactsFinishedListener;
import net.calbedex.instapp.base.web.home_twitter_feeds.OnHomeTwitterFeedsFinishedListener;
import net.calbedex.instapp.base.web.login.OnLoginFinishedListener;
import net.calbedex.instapp.base.web.make_favt_product.OnMakeFavtProductListener;
import net.calbedex.instapp.base.web.notification.NotificationFinishedListener;
import net.calbedex.instapp.base.web.order_history.OnOrderSuccessListener;
import net.calbedex.instapp.base.web.product_detail.OnProductDetailFinishedListener;
import net.calbedex.instapp.base.web.product_review.OnProductReviewListListener;
import net.calbedex.instapp.base.web.promotion_details.OnPromotionDetailFinishedListener;
import net.calbedex.instapp.base.web.rate.OnRateFinishedListener;
import net.calbedex.instapp.base.web.resend.OnResendFinishedListener;
import net.calbedex.instapp.base.web.search_all_product.OnSearchAllProductListener;
import net.calbedex.instapp.base.web.search_all_promotions.OnSearchAllPromotionsFinishedListener;
import net.calbedex.instapp.base.web.search_all_stores.OnSearchAllStoresListener;
import net.calbedex.instapp.base.web.search_favt_product.OnSearchFavtProductListener;
import net.calbedex.instapp.base.web.search_selected_stores.OnSearchSelectedStoresListener;
import net.calbedex.instapp.base.web.search_store_flyer.SearchStoreFlyerListener;
import net.calbedex.instapp.base.web.search_store_products.SearchStoreProductsListener;
import net.calbedex.instapp.base.web.search_user_coupon.SearchUserCouponFinishedListener;
import net.calbedex.instapp.base.web.selected_stores.OnSelectedStoreListener;
import net.calbedex.instapp.base.web.sharecoupon.OnShareFinishedListener;
import net.calbedex.instapp.base.web.store_details.OnStoreDetailFinishedListener;
import net.calbedex.instapp.base.web.store_fav.OnStoreFavStateListener;
import net.calbedex.instapp.base.web.store_flyer.OnStoreFlyerFinishedListener;
import net.calbedex.instapp.base.web.store_products.OnStoreProductsFinishedListener;
import net.calbedex.instapp.base.web.store_promotion.OnStorePromotionFinishedListener;
import net.calbedex.instapp.base.web.store_review.OnStoreReviewListListener;
import net.calbedex.instapp.base.web.sync_contacts.Contact;
import net.calbedex.instapp.base.web.sync_contacts.OnSyncContactsFinishedListener;
import net.calbedex.instapp.base.web.terms_conditions.OnTermsConditionsFinishedListener;
import net.calbedex.instapp.base.web.user_cart.OnUserCartFinishedListener;
import net.calbedex.instapp.base.web.user_coupon.OnUserCouponFinishedListener;
import net.calbedex.instapp.base.web.verify.OnVerifyFinishedListener;
import net.calbedex.instapp.base.web.view_favt_product.OnViewFavtProductListener;

/**
 * Contract for every web service call the app makes. Each method takes its inputs as strings and
 * reports the outcome to the listener passed last, so callers get results through that listener
 * rather than a return value. The constants below are implicitly public, static and final, so any
 * class can read them through the interface name.
 */
public interface WebInteractor {

    /**
     * Page size kept as a string rather than an int, so it can go straight into string-valued
     * request parameters. Changing it changes how many items each paged call asks for.
     */
    String LIMIT = "15";

    /**
     * Base address for almost every endpoint below. It must keep its trailing slash: each path is
     * appended with plain concatenation, so dropping the slash would run the last folder name into
     * every path.
     */
    String URL = "https://api.example/demo/instapp/web_service/";

    /**
     * Because URL and each suffix are compile-time constants, every URL_* value is fixed when the
     * code is compiled. Classes that read these fields get the text copied in, so changing the
     * base means recompiling them too.
     */
    String URL_LOGIN = URL + "login";

    /**
     * The number change has two steps. This is the first request; URL_CHANGE_NUMBER_CODE sends the
     * code that follows.
     */
    String URL_CHANGE_NUMBER = URL + "change_number";

    String URL_VERIFY = URL + "verify";

    String URL_VIEW_PROFILE = URL + "view_profile";

    String URL_DELETE = URL + "delete";

    String URL_DEACTIVE = URL + "deactive";

    String URL_FEATURED_DEALS = URL + "featured_deal";

    String URL_ALL_STORE = URL + "all_store";

    String URL_ADD_TO_CART = URL + "add_to_cart";

    /**
     * The server path reads "delete_to_cart", not "delete_from_cart". The constant name does not
     * match the path, so search by the path when tracing server calls.
     */
    String URL_DELETE_FROM_CART = URL + "delete_to_cart";

    String URL_SEARCH_STORE_PRODUCT = URL + "store_product_search";

    String URL_SEARCH_PRODUCT = URL + "search_product";

    String URL_SEARCH_FAV_PRODUCT = URL + "search_fav_product";

    String URL_STORE_PRODUCTS = URL + "store_product";

    /**
     * This path is the same as URL_SEARCH_USER_COUPONS. Listing and searching coupons hit one
     * endpoint and differ only in the parameters sent.
     */
    String URL_USER_COUPON = URL + "user_coupon";

    String URL_STORE_COUPON_PRODUCTS = URL + "store_coupon_product";

    String URL_VIEW_FAVT_PRODUCT = URL + "view_fav_product";

    String URL_ALL_PROMOTION = URL + "all_promotion";

    String URL_STORE_REVIEW_LIST = URL + "store_review_list";

    String URL_PRODUCT_REVIEW_LIST = URL + "product_review_list";

    String URL_STORE_PROMOTION = URL + "store_promotion";

    /**
     * The path here is "get_flyer" and has no "store" prefix, unlike the constant name.
     */
    String URL_STORE_FLYER = URL + "get_flyer";

    String URL_SEARCH_STORE_FLYER = URL + "search_flyer";

    String URL_PRODUCT_DETAIL = URL + "product_detail";

    String URL_PROMOTION_DETAIL = URL + "promotion_detail";

    String URL_STORE_DETAIL = URL + "store_detail";

    /**
     * One endpoint for marking and unmarking a store as favourite, as the "action_" prefix and the
     * single setStoreFavState call suggest.
     */
    String URL_STORE_FAV = URL + "action_store_fav";

    String URL_CONTACT_US = URL + "contact_us";

    String URL_GET_COUNTRY = URL + "get_country";

    String URL_STATES = URL + "get_state";

    String URL_ALL_CITIES = URL + "cities";

    String URL_USER_CART = URL + "user_cart";

    String URL_EMPTY_CART = URL + "empty_cart";

    String URL_CHECKOUT = URL + "checkout";

    String URL_ORDER_HISTORY = URL + "order_history";

    String URL_CURRENT_ORDER = URL + "current_order";

    String URL_RATE_STORE = URL + "rate_review_store";

    String URL_RATE_PRODUCT = URL + "rate_review_product";

    /**
     * One endpoint for both favouriting and unfavouriting a product. makefavtProduct passes an
     * isFavorite flag, so the direction is in the request, not the path.
     */
    String URL_MAKE_FAVT_PRODUCT = URL + "action_product_fav";

    String URL_SEARCH_ALL_PROMOTIONS = URL + "search_promotion";

    /**
     * Reaches the server's "fav_store" search even though the constant speaks of selected stores.
     * Selected stores and favourite stores are the same list as far as the server paths go.
     */
    String URL_SEARCH_SELECTED_STORES = URL + "search_fav_store";

    /**
     * Shares its path family with URL_SEARCH_SELECTED_STORES: "view_" lists the stores and
     * "search_" filters them by keyword.
     */
    String URL_SELECTED_STORES = URL + "view_fav_store";

    /**
     * Same path as URL_USER_COUPON. Changing one string without the other splits listing and
     * searching onto different endpoints.
     */
    String URL_SEARCH_USER_COUPONS = URL + "user_coupon";

    String URL_ADD_TO_COUPONS = URL + "add_coupon";

    String URL_CHANGE_PIC = URL + "change_profile_picture";

    String URL_EDIT_PROFILE = URL + "edit_profile";

    String URL_DELETE_USER_COUPON = URL + "delete_user_coupon";

    String URL_SEARCH_STORE = URL + "search_store";

    String URL_SHARE_PROMOTION = URL + "share_promotion";

    String URL_SHARE_COUPON = URL + "share_coupon";

    /**
     * The CMS pages sit one folder deeper than the other endpoints, under "cms/".
     */
    String URL_ABOUT_US = URL + "cms/about_us";

    String URL_TERMS_CONDITIONS = URL + "cms/terms_and_condition";

    /**
     * Same path as URL_USER_NOTIFICATION. Both constants hit one endpoint, so editing only one of
     * them makes them point to different endpoints.
     */
    String URL_NOTIFICATION = URL + "user_notification";

    /**
     * Same path as URL_NOTIFICATION.
     */
    String URL_USER_NOTIFICATION = URL + "user_notification";

    /**
     * A separate endpoint from URL_NOTIFICATION. notification_all takes the same inputs and
     * listener type as notification, and only the path differs.
     */
    String URL_NOTIFICATION_ALL = URL + "user_notification_all";

    /**
     * Sharing a notification is sent as an insert on the server. shareNotification supplies the
     * friend list, message, store id and store name.
     */
    String URL_SHARE_NOTIFICATION = URL + "insert_notification";

    String URL_RESEND_CODE = URL + "resend_code";

    /**
     * Not built from URL: this one sits under "twitters/" beside "web_service/", not inside it.
     * Changing the base URL does not move it; it must be edited separately.
     */
    String URL_HOME_TWITTER_FEEDS = "https://api.example/demo/instapp/twitters/user_timeline";

    /**
     * Chat list without a user or group split. URL_USERS_CHAT_LIST and URL_GROUPS_CHAT_LIST carry
     * the per-kind variants.
     */
    String URL_CHAT_LIST = URL + "get_chat_list";

    /**
     * change_device_id declares no listener, so callers of this endpoint get no result back
     * through this interface.
     */
    String URL_CHANGE_DEVICE_ID = URL + "change_device_id";

    String URL_CHAT_HISTORY = URL + "get_chat_history";

    /**
     * Sending a chat message is stored on the server as an insert; it goes to the "insert_message"
     * path.
     */
    String URL_SEND_MESSAGE = URL + "insert_message";

    String URL_SYNC_CONTACTS = URL + "sync_contacts";

    String URL_DELETE_GROUP = URL + "delete_group";

    /**
     * The path is "edit_group", but editGroupName is the only declared call that takes a group
     * name to change.
     */
    String URL_EDIT_GROUP_NAME = URL + "edit_group";

    String URL_USERS_CHAT_LIST = URL + "get_chat_list_user";

    String URL_GROUPS_CHAT_LIST = URL + "get_chat_list_group";

    /**
     * Second step of the number change, sent after URL_CHANGE_NUMBER. changeNumberCode reuses
     * OnChangeNumberListener for both steps.
     */
    String URL_CHANGE_NUMBER_CODE = URL + "change_number_code";

    /**
     * createGroup sends the group name together with an image file, so this request carries a file
     * as well as text.
     */
    String URL_CREATE_GROUP = URL + "create_group";

    /**
     * Like URL_CHANGE_PIC, this path carries a File in its call.
     */
    String URL_CHANGE_GROUP_IMAGE = URL + "change_group_image";

    String URL_GROUP_DETAIL = URL + "group_detail";

    String URL_GROUP_ADD_MEMBERS = URL + "add_members";

    String URL_GET_USER_CONTACTS = URL + "get_user_contacts";

    String URL_GROUP_REMOVE_MEMBER = URL + "remove_member";

    String URL_LEAVE_GROUP = URL + "leave_group";

    /**
     * getGroupHistory is the only call here that takes an explicit page argument, passed as a
     * string like LIMIT.
     */
    String URL_GROUP_HISTORY = URL + "group_history";


    /**
     * Login
     * @param deviceId
     * @param countryId
     * @param number
     * @param deviceType
     * @param activationCode
     * @param listener
     */
    void login(String deviceId, String countryId, String number, String deviceType, String activationCode,
               OnLoginFinishedListener listener);

    /**
     * Change Number
     * @param number
     * @param listener
     */
    void changeNumber(String number, OnChangeNumberListener listener);

    /**
     * Change Number Code
     * @param number
     * @param code
     * @param listener
     */
    void changeNumberCode(String number, String code, OnChangeNumberListener listener);

    /**
     * Verify
     * @param code
     * @param number
     * @param listener
     */
    void verify(String code, String number, OnVerifyFinishedListener listener);

    /**
     * View Profile
     * @param userId
     * @param listener
     */
    void viewProfile(String userId, OnViewProfileListener listener);

    /**
     * View Profile
     * @param listener
     */
    void viewProfile(OnViewProfileListener listener);

    /**
     * Delete
     * @param listener
     */
    void delete(OnDeleteFinishedListener listener);

    /**
     * Delete
     * @param userId
     * @param listener
     */
    void delete(String userId,OnDeleteFinishedListener listener);

    /**
     * Deactive
     * @param userId
     * @param listener
     */
    void deActive(String userId,OnDeActiveFinishedListener listener);

    /**
     * Notification
     * @param offset
     * @param listener
     */

    void notification(String offset, NotificationFinishedListener listener);


    /**
     * Notification_All
     * @param offset
     * @param listener
     */

    void notification_all(String offset, NotificationFinishedListener listener);

    /**
     * Featured Deals
     * @param countryId
     * @param listener
     */
    void featureDeals(String countryId, OnFeatureDealsListener listener);

    /**
     * All Store
     * @param offset
     * @param cityCode
     * @param countryCode
     * @param listener
     */
    void allStore(String offset, String cityCode, String countryCode,
                  OnAllStoreFinishedListener listener);

    /**
     * Add Product to Cart
     * @param cartId
     * @param productId
     * @param couponId
     * @param couponType
     * @param quantity
     * @param listener
     */
    void addProductToCart(String cartId, String productId, String couponId,
                          String couponType, String quantity, OnAddtoCartFinishedListener listener);

    /**
     * Add Product to Cart
     * @param productId
     * @param couponId
     * @param couponType
     * @param quantity
     * @param listener
     */
    void addProductToCart(String productId, String couponId, String couponType,
                          String quantity, OnAddtoCartFinishedListener listener);

    /**
     * Delete Product from Cart
     * @param cartId
     * @param productId
     * @param quantity
     * @param listener
     */
    void deleteProductFromCart(String cartId, String productId, String quantity,
                               DeleteCartFinishedListener listener);

    /**
     * Search Store Product
     * @param offset
     * @param storeId
     * @param keyword
     * @param listener
     */
    void searchStoreProduct(String offset, String storeId, String keyword,
                            SearchStoreProductsListener listener);

    /**
     * Search Favt Product
     * @param offset
     * @param userId
     * @param keyword
     * @param listener
     */
    void searchfavtProduct(String offset, String userId, String keyword,
                           OnSearchFavtProductListener listener);

    /**
     * Search All Product
     * @param offset
     * @param keyword
     * @param listener
     */
    void searchAllProduct(String offset, String keyword,
                          OnSearchAllProductListener listener);

    /**
     * Store Products
     * @param offset
     * @param storeId
     * @param listener
     */
    void storeProduct(String offset, String storeId,
                      OnStoreProductsFinishedListener listener);

    /**
     * Store Coupon Products
     * @param offset
     * @param storeId
     * @param productId
     * @param listener
     */
    void storeCouponProduct(String offset, String storeId,String productId,
                            OnStoreProductsFinishedListener listener);

    /**
     * User Coupon
     * @param offset
     * @param userId
     * @param listener
     */
    void userCoupon(String offset, String userId, OnUserCouponFinishedListener listener);

    /**
     * View Favt Product
     * @param offset
     * @param userId
     * @param listener
     */
    void viewfavtProduct(String offset,String userId,
                         OnViewFavtProductListener listener);

    /**
     * All Promotions
     * @param offset
     * @param listener
     */
    void allPromotions(String offset, OnAllPromotionsFinishedListener listener);

    /**
     * Store Review List
     * @param storeId
     * @param listener
     */
    void storeReviewlist(String storeId,OnStoreReviewListListener listener);

    /**
     * Product Review List
     * @param prodId
     * @param listener
     */
    void productReviewlist(String prodId,OnProductReviewListListener listener);

    /**
     * Store Promotions
     * @param storeId
     * @param listener
     */
    void storePromotion(String storeId, OnStorePromotionFinishedListener listener);

    /**
     * Store Flyer
     * @param offset
     * @param storeId
     * @param listener
     */
    void storeFlyer(String offset, String storeId,
                    OnStoreFlyerFinishedListener listener);
    /**
     * Search Store Flyer
     * @param offset
     * @param storeId
     * @param keyword
     * @param listener
     */
    void searchStoreFlyer(String offset, String storeId, String keyword,
                    SearchStoreFlyerListener listener);

    /**
     * Product Detail
     * @param productId
     * @param listener
     */
    void productDetail(String productId, OnProductDetailFinishedListener listener);

    /**
     * Promotion Detail
     * @param promotionId
     * @param listener
     */
    void promotionDetail(String promotionId, OnPromotionDetailFinishedListener listener);

    /**
     * Store Detail
     * @param storeId
     * @param listener
     */
    void storeDetail(String storeId, OnStoreDetailFinishedListener listener);

    /**
     * About US
     * @param listener
     */
    void aboutUs(OnAboutUsFinishedListener listener);

    /**
     * Contact US
     * @param name
     * @param phone
     * @param email
     * @param message
     * @param listener
     */
    void contactUs(String name, String phone, String email, String message,
                   OnContactUsFinishedListener listener);

    /**
     * Terms N Conditions
     * @param listener
     */
    void termsNConditions(OnTermsConditionsFinishedListener listener);

    /**
     * Set Favourite Store
     * @param storeId
     * @param action
     * @param listener
     */
    void setStoreFavState(String storeId, String action,
                          OnStoreFavStateListener listener);

    /**
     * User Cart
     * @param cartId
     * @param listener
     */
    void userCart(String cartId, OnUserCartFinishedListener listener);

    /**
     * Empty Cart
     * @param cartId
     * @param listener
     */
    void emptyCart(String cartId, EmptyCartFinishedListener listener);

    /**
     * All Cities
     * @param countryCode
     * @param listener
     */
    void allCities(String countryCode, OnAllCitiesFinishedListener listener);

    /**
     * Checkout
     * @param firstName
     * @param lastName
     * @param cartId
     * @param countryId
     * @param stateId
     * @param city
     * @param address
     * @param contact
     * @param amount
     * @param disAmmount
     * @param taxAmmount
     * @param paypallStatus
     * @param listener
     */
    void checkout(String firstName, String lastName, String cartId,
                  String countryId, String stateId, String city, String address,
                  String contact, String amount, String disAmmount,
                  String taxAmmount, String paypallStatus,
                  OnCheckoutListener listener);

    /**
     * Order History
     * @param offset
     * @param listener
     */
    void orderHistory(String offset, OnOrderSuccessListener listener);

    /**
     * Order History
     * @param listener
     */
    void orderHistory( OnOrderSuccessListener listener);

    /**
     * Current Order
     * @param offset
     * @param listener
     */
    void currentOrder(String offset, OnOrderSuccessListener listener);

    /**
     * Current Order
     * @param listener
     */
    void currentOrder( OnOrderSuccessListener listener);

    /**
     * Rate Store
     * @param storeId
     * @param rating
     * @param review
     * @param listener
     */
    void rateStore(String storeId, String rating, String review,
                   OnRateFinishedListener listener);

    /**
     * Rate Product
     * @param userId
     * @param productId
     * @param rating
     * @param review
     * @param listener
     */
    void rateProduct(String userId, String productId, String rating,
                     String review, OnRateFinishedListener listener);

    /**
     * Make Favt Product
     * @param isFavorite
     * @param userId
     * @param productId
     * @param action
     * @param listener
     */
    void makefavtProduct(boolean isFavorite, String userId, String productId,
                         String action, OnMakeFavtProductListener listener);

    /**
     * Search All Promotions
     * @param offset
     * @param keyword
     * @param listener
     */
    void searchAllPromotions(String offset, String keyword,
                             OnSearchAllPromotionsFinishedListener listener);

    /**
     * Search Selected Stores
     * @param offset
     * @param keyword
     * @param listener
     */
    void searchSelectedStores(String offset, String keyword,
                              OnSearchSelectedStoresListener listener);

    /**
     * Selected Stores
     * @param offset
     * @param listener
     */
    void selectedStores(String offset, OnSelectedStoreListener listener);

    /**
     * Search User Coupon
     * @param offset
     * @param userId
     * @param keyword
     * @param listener
     */
    void searchUserCoupon(String offset, String userId, String keyword,
                          SearchUserCouponFinishedListener listener);

    /**
     * Add to Coupons
     * @param userId
     * @param couponId
     * @param listener
     */
    void addtoCoupons(String userId, String couponId,
                      OnAddtoCouponsListener listener);

    /**
     * Change Profile Pic
     * @param filePath
     * @param listener
     */
    void changeProfilePic(File filePath, OnChangeProfilePic listener);

    /**
     * Edit Profile
     * @param userId
     * @param fullName
     * @param email
     * @param phone
     * @param countryId
     * @param gender
     * @param listener
     */
    void editProfile( String userId, String fullName,
                      String email, String phone, String countryId,
                      String gender, OnEditProfileFinishedListener listener);

    /**
     * Search All Stores
     * @param offset
     * @param keyword
     * @param countryCode
     * @param listener
     */
    void searchAllStore(String offset, String keyword, String countryCode,
                        OnSearchAllStoresListener listener);

    /**
     * share Promotion
     * @param userId
     * @param friendIds
     * @param promotionId
     * @param listener
     */
    void sharePromotion(String userId, ArrayList<String> friendIds,
                        String promotionId, OnShareFinishedListener listener);

    /**
     * share Coupon
     * @param userId
     * @param friendIds
     * @param couponId
     * @param listener
     */
    void shareCoupon(String userId, ArrayList<String> friendIds,
                     String couponId, OnShareFinishedListener listener);

    /**
     * share Notification
     * @param friendIds
     * @param message
     * @param storeId
     * @param storeName
     * @param listener
     */
    void shareNotification(ArrayList<String> friendIds,
                           String message,String storeId,String storeName,
                           OnShareFinishedListener listener);


    /**
     * Delete User Coupon
     * @param userId
     * @param couponId
     * @param listener
     */
    void deleteUserCoupon(String userId, String couponId,
                          OnCouponFinishedListener listener);

    /**
     * Create Group
     * @param groupName
     * @param imagePath
     * @param listener
     */
    void createGroup(String groupName, File imagePath, OnGroupListener listener);

    /**
     * Home Twitter Feeds
     * @param listener
     */
    void homeTwitterFeeds(OnHomeTwitterFeedsFinishedListener listener);

    /**
     * Resend Code
     * @param number
     * @param listener
     */
    void resendCode(String number, OnResendFinishedListener listener);

    /**
     * Get Chat List
     * @param listener
     */
    void getChatList(OnChatListListener listener);

    /**
     * Get Chat History
     * @param to
     * @param offset
     * @param listener
     */
    void getChatHistory(String to, String offset, OnChatHistoryListener listener);

    /**
     * Send Message
     * @param to
     * @param message
     * @param isGroup
     * @param listener
     */
    void sendMessage(String to, String message, String isGroup, OnSendMessageListener listener);

    /**
     * Change Device Id
     * @param deviceId
     */
    void change_device_id(String deviceId);

    /**
     * Sync Contacts
     * @param userId
     * @param list
     * @param listener
     */
    void syncContacts(String userId, ArrayList<Contact> list,
                      OnSyncContactsFinishedListener listener);

    /**
     * Sync Contacts
     * @param listener
     */
    void syncContacts(OnSyncContactsFinishedListener listener);

    /**
     * Get Users Chat List
     * @param offset
     * @param listener
     */
    void getUsersChatList(String offset,OnChatListListener listener);

    /**
     * Get Groups Chat List
     * @param offset
     * @param listener
     */
    void getGroupsChatList(String offset,OnChatListListener listener);

    /**
     * getUserContacts
     * @param user_id
     * @param listener
     */
    void getUserContacts(String user_id,OnGetUserContactsFinishedListener listener);

    /**
     * change_group_image
     * @param groupId
     * @param imageFile
     * @param listener
     */
    void changeGroupImage(String groupId,File imageFile,OnGroupListener listener);

    /**
     * Group Detail
     * @param listener
     * @param groupId
     */
    void groupDetail(String groupId,OnGroupDetailListener listener);

    /**
     * Group History
     * @param listener
     * @param groupId
     * @param page
     */
    void getGroupHistory(String groupId,String page,OnGroupHistoryListener listener);

    /**
     * Delete Group
     * @param groupId
     * @param listener
     */
    void deleteGroup(String groupId,OnGroupListener listener);


    /**
     * Edit Group Name
     * @param groupId
     * @param groupName
     * @param listener
     */
    void editGroupName(String groupId,String groupName,OnGroupListener listener);

    /**
     * Add Members
     * @param groupId
     * @param list
     * @param listener
     */
    void addMembers(String groupId,ArrayList<String> list,OnGroupListener listener);

    /**
     * Remove Member
     * @param groupId
     * @param contactId
     * @param listener
     */
    void removeMember(String groupId,String contactId,OnGroupListener listener);

    /**
     * Leave Group
     * @param groupId
     * @param listener
     */
    void leaveGroup(String groupId,OnGroupListener listener);

}
