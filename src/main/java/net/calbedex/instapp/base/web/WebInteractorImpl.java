/*
 * Sends the app's server calls and hands each reply to a callback supplied by the caller. Most
 * public methods fill a string parameter map and wrap it, with an endpoint URL constant, in a
 * GsonPostRequest. They queue it on MyVolley's RequestQueue with one attempt and a 30 second
 * timeout (20 for sendMessage). Each then stores its callback in an endpoint-specific field and
 * records errorUrl and errorParams for the shared ErrorListener. The private listener factories
 * read those fields when a reply arrives, so a second call of the same family before the first
 * reply lands sends both replies to the newer callback. Profile-picture and group create/image
 * uploads use the Apache HttpClient on a new thread and call their callback from it, while
 * contact-sync, cart and featured-deal replies also write to the contacts provider, preferences or
 * FeaturedDealsCache.
 */
package net.calbedex.instapp.base.web;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.entity.mime.HttpMultipartMode;
import com.parse.entity.mime.MultipartEntity;
import com.parse.entity.mime.content.ContentBody;
import com.parse.entity.mime.content.FileBody;
import com.parse.entity.mime.content.StringBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import net.calbedex.instapp.base.BaseInteractorImpl;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.base.volley.BitmapLruCache;
import net.calbedex.instapp.base.volley.FeaturedDealsCache;
import net.calbedex.instapp.base.volley.GsonPostRequest;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.about_us.AboutUsResponse;
import net.calbedex.instapp.base.web.about_us.OnAboutUsFinishedListener;
import net.calbedex.instapp.base.web.add_to_cart.AddtoCartResponse;
import net.calbedex.instapp.base.web.add_to_cart.OnAddtoCartFinishedListener;
import net.calbedex.instapp.base.web.addtocoupons.AddToCouponsResponse;
import net.calbedex.instapp.base.web.addtocoupons.OnAddtoCouponsListener;
import net.calbedex.instapp.base.web.all_cities.AllCitiesResponse;
import net.calbedex.instapp.base.web.all_cities.OnAllCitiesFinishedListener;
import net.calbedex.instapp.base.web.all_promotions.AllPromotionsResponse;
import net.calbedex.instapp.base.web.all_promotions.OnAllPromotionsFinishedListener;
import net.calbedex.instapp.base.web.all_store.AllStoresResponse;
import net.calbedex.instapp.base.web.all_store.OnAllStoreFinishedListener;
import net.calbedex.instapp.base.web.change_number.ChangeNumberResponse;
import net.calbedex.instapp.base.web.change_number.OnChangeNumberListener;
import net.calbedex.instapp.base.web.change_pic.ChangePicResponse;
import net.calbedex.instapp.base.web.chat.ChatHistoryResponse;
import net.calbedex.instapp.base.web.chat.ChatListResponse;
import net.calbedex.instapp.base.web.chat.OnChatHistoryListener;
import net.calbedex.instapp.base.web.chat.OnChatListListener;
import net.calbedex.instapp.base.web.chat.OnSendMessageListener;
import net.calbedex.instapp.base.web.chat.SendMessageResponse;
import net.calbedex.instapp.base.web.chat.group_chat.GroupDetailResponse;
import net.calbedex.instapp.base.web.chat.group_chat.GroupHistoryResponse;
import net.calbedex.instapp.base.web.chat.group_chat.GroupResponse;
import net.calbedex.instapp.base.web.chat.group_chat.OnGroupDetailListener;
import net.calbedex.instapp.base.web.chat.group_chat.OnGroupHistoryListener;
import net.calbedex.instapp.base.web.chat.group_chat.OnGroupListener;
import net.calbedex.instapp.base.web.checkout.CheckoutResponse;
import net.calbedex.instapp.base.web.checkout.OnCheckoutListener;
import net.calbedex.instapp.base.web.contact_us.ContactUsResponse;
import net.calbedex.instapp.base.web.contact_us.OnContactUsFinishedListener;
import net.calbedex.instapp.base.web.deactive.OnDeActiveFinishedListener;
import net.calbedex.instapp.base.web.delete.DeleteResponse;
import net.calbedex.instapp.base.web.delete.OnDeleteFinishedListener;
import net.calbedex.instapp.base.web.delete_cart.DeleteCartFinishedListener;
import net.calbedex.instapp.base.web.delete_cart.DeleteCartResponse;
import net.calbedex.instapp.base.web.edit_profile.EditProfileResponse;
import net.calbedex.instapp.base.web.edit_profile.OnEditProfileFinishedListener;
import net.calbedex.instapp.base.web.empty_cart.EmptyCartFinishedListener;
import net.calbedex.instapp.base.web.empty_cart.EmptyCartResponse;
import net.calbedex.instapp.base.web.featured_deals.FeaturedDealsResponse;
import net.calbedex.instapp.base.web.get_user_contacts.OnGetUserContactsFinishedListener;
import net.calbedex.instapp.base.web.home_twitter_feeds.HomeTwitterFeedsResponse;
import net.calbedex.instapp.base.web.home_twitter_feeds.OnHomeTwitterFeedsFinishedListener;
import net.calbedex.instapp.base.web.login.LoginResponse;
import net.calbedex.instapp.base.web.login.OnLoginFinishedListener;
import net.calbedex.instapp.base.web.make_favt_product.MakeFavtProductResponse;
import net.calbedex.instapp.base.web.make_favt_product.OnMakeFavtProductListener;
import net.calbedex.instapp.base.web.notification.NotificationFinishedListener;
import net.calbedex.instapp.base.web.notification.NotificationResponse;
import net.calbedex.instapp.base.web.order_history.OnOrderSuccessListener;
import net.calbedex.instapp.base.web.order_history.OrderResponse;
import net.calbedex.instapp.base.web.product_detail.OnProductDetailFinishedListener;
import net.calbedex.instapp.base.web.product_detail.ProductDetailResponse;
import net.calbedex.instapp.base.web.product_review.OnProductReviewListListener;
import net.calbedex.instapp.base.web.product_review.ProductReviewResponse;
import net.calbedex.instapp.base.web.promotion_details.OnPromotionDetailFinishedListener;
import net.calbedex.instapp.base.web.promotion_details.PromotionDetailResponse;
import net.calbedex.instapp.base.web.rate.OnRateFinishedListener;
import net.calbedex.instapp.base.web.rate.RateResponse;
import net.calbedex.instapp.base.web.resend.OnResendFinishedListener;
import net.calbedex.instapp.base.web.resend.ResendResponse;
import net.calbedex.instapp.base.web.search_all_product.OnSearchAllProductListener;
import net.calbedex.instapp.base.web.search_all_product.SearchAllProductsResponse;
import net.calbedex.instapp.base.web.search_all_promotions.OnSearchAllPromotionsFinishedListener;
import net.calbedex.instapp.base.web.search_all_promotions.SearchAllPromotionsResponse;
import net.calbedex.instapp.base.web.search_all_stores.OnSearchAllStoresListener;
import net.calbedex.instapp.base.web.search_all_stores.SearchAllStoresResponse;
import net.calbedex.instapp.base.web.search_favt_product.OnSearchFavtProductListener;
import net.calbedex.instapp.base.web.search_favt_product.SearchFavtProductResponse;
import net.calbedex.instapp.base.web.search_selected_stores.OnSearchSelectedStoresListener;
import net.calbedex.instapp.base.web.search_selected_stores.SearchSelectedStoresResponse;
import net.calbedex.instapp.base.web.search_store_flyer.SearchStoreFlyerListener;
import net.calbedex.instapp.base.web.search_store_flyer.SearchStoreFlyerResponse;
import net.calbedex.instapp.base.web.search_store_products.SearchStoreProductsListener;
import net.calbedex.instapp.base.web.search_store_products.SearchStoreProductsResponse;
import net.calbedex.instapp.base.web.search_user_coupon.SearchUserCouponFinishedListener;
import net.calbedex.instapp.base.web.search_user_coupon.SearchUserCouponResponse;
import net.calbedex.instapp.base.web.selected_stores.OnSelectedStoreListener;
import net.calbedex.instapp.base.web.selected_stores.SelectedStoresResponse;
import net.calbedex.instapp.base.web.sharecoupon.OnShareFinishedListener;
import net.calbedex.instapp.base.web.sharecoupon.ShareCouponResponse;
import net.calbedex.instapp.base.web.store_details.OnStoreDetailFinishedListener;
import net.calbedex.instapp.base.web.store_details.StoreDetailResponse;
import net.calbedex.instapp.base.web.store_fav.OnStoreFavStateListener;
import net.calbedex.instapp.base.web.store_fav.StoreFavStateResponse;
import net.calbedex.instapp.base.web.store_flyer.OnStoreFlyerFinishedListener;
import net.calbedex.instapp.base.web.store_flyer.StoreFlyerResponse;
import net.calbedex.instapp.base.web.store_products.OnStoreProductsFinishedListener;
import net.calbedex.instapp.base.web.store_products.StoreProductsResponse;
import net.calbedex.instapp.base.web.store_promotion.OnStorePromotionFinishedListener;
import net.calbedex.instapp.base.web.store_promotion.StorePromotionResponse;
import net.calbedex.instapp.base.web.store_review.OnStoreReviewListListener;
import net.calbedex.instapp.base.web.store_review.StoreReviewResponse;
import net.calbedex.instapp.base.web.sync_contacts.Contact;
import net.calbedex.instapp.base.web.sync_contacts.OnSyncContactsFinishedListener;
import net.calbedex.instapp.base.web.sync_contacts.SyncContact;
import net.calbedex.instapp.base.web.sync_contacts.SyncContactsResponse;
import net.calbedex.instapp.base.web.terms_conditions.OnTermsConditionsFinishedListener;
import net.calbedex.instapp.base.web.terms_conditions.TermsConditionsResponse;
import net.calbedex.instapp.base.web.user_cart.OnUserCartFinishedListener;
import net.calbedex.instapp.base.web.user_cart.UserCartResponse;
import net.calbedex.instapp.base.web.user_coupon.OnUserCouponFinishedListener;
import net.calbedex.instapp.base.web.user_coupon.UserCouponResponse;
import net.calbedex.instapp.base.web.verify.OnVerifyFinishedListener;
import net.calbedex.instapp.base.web.verify.VerifyResponse;
import net.calbedex.instapp.base.web.view_favt_product.OnViewFavtProductListener;
import net.calbedex.instapp.base.web.view_favt_product.ViewFavtProductResponse;
import net.calbedex.instapp.base.web.view_profile.ViewProfileResponse;
import net.calbedex.instapp.config.L;
import net.calbedex.instapp.d_main.MainActivity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebInteractorImpl extends BaseInteractorImpl implements WebInteractor {
    private static final String TAG = "WebInteractorImpl";

    /**
     * Used for the Volley queue, SharedPrefsHandler lookups, the contacts content provider and the
     * ImageLoader setup; the same context is kept for the whole life of the object.
     */
    Context context;

    /**
     * Read once in the constructor, defaulting to an empty string when nothing is saved. Every
     * method that sends user_id without taking it as an argument uses this copy, so an id saved to
     * preferences later reaches the server only through a new instance.
     */
    private String userId;
    /**
     * One callback field per endpoint family. Each request method overwrites its field after
     * queueing, and the matching success factory reads the field, not the argument, when the reply
     * arrives. Families share fields (both changeNumber calls, the three share calls, the four
     * order calls, the group edits), so only the latest caller in a family is notified.
     */
    OnLoginFinishedListener loginFinishedListener;
    OnVerifyFinishedListener verifyFinishedListener;
    OnResendFinishedListener resendFinishedListener;
    OnViewProfileListener viewProfileListener;
    OnEditProfileFinishedListener editProfileFinishedListener;
    OnChangeProfilePic changeProfilePic;
    OnChangeNumberListener onChangeNumberListener;
    OnAboutUsFinishedListener onAboutUsFinishedListener;
    OnAllPromotionsFinishedListener onAllPromotionsFinishedListener;
    OnTermsConditionsFinishedListener onTermsConditionsFinishedListener;
    OnContactUsFinishedListener onContactUsFinishedListener;
    OnProductDetailFinishedListener onProductDetailFinishedListener;
    OnAddtoCartFinishedListener addtoCartFinishedListener;
    OnUserCartFinishedListener onUserCartFinishedListener;
    OnStoreDetailFinishedListener onStoreDetailFinishedListener;
    OnProductReviewListListener onProductReviewListListener;
    OnPromotionDetailFinishedListener onPromotionDetailFinishedListener;
    OnAllStoreFinishedListener onAllStoreFinishedListener;
    OnSearchAllStoresListener onSearchAllStoresListener;
    OnSearchAllProductListener onSearchAllProductListener;
    OnSelectedStoreListener onSelectedStoreListener;
    OnSearchSelectedStoresListener onSearchSelectedStoresListener;
    OnStoreFavStateListener onStoreFavStateListener;
    OnStoreProductsFinishedListener onStoreProductsFinishedListener;
    SearchStoreProductsListener searchStoreProductsListener;
    SearchStoreFlyerListener searchStoreFlyerListener;
    OnUserCouponFinishedListener onUserCouponFinishedListener;
    OnShareFinishedListener onSharePromotionFinishedListener;
    OnCouponFinishedListener onCouponFinishedListener;
    OnStorePromotionFinishedListener onStorePromotionFinishedListener;
    OnStoreReviewListListener onStoreReviewListListener;
    OnRateFinishedListener onRateFinishedListener;
    OnAddtoCouponsListener addtoCouponsListener;
    EmptyCartFinishedListener emptyCartFinishedListener;
    DeleteCartFinishedListener deleteCartFinishedListener;
    OnGroupListener groupListener;
    OnDeleteFinishedListener onDeleteFinishedListener;
    SearchUserCouponFinishedListener searchCouponFinishedListener;
    OnSearchAllPromotionsFinishedListener searchAllPromotionsFinishedListener;
    OnAllCitiesFinishedListener onAllCitiesFinishedListener;
    OnMakeFavtProductListener onMakeFavtProductListener;
    OnViewFavtProductListener onViewFavtProductListener;
    OnSearchFavtProductListener onSearchFavtProductListener;
    OnOrderSuccessListener OrderSuccessListener;
    OnCheckoutListener checkoutListener;
    OnFeatureDealsListener featureDealsListener;
    NotificationFinishedListener notificationFinishedListener;
    OnSendMessageListener onSendMessageListener;
    OnChatHistoryListener onChatHistoryListener;
    OnGroupDetailListener onGroupDetailListener;
    OnChatListListener onChatListListener;
    OnDeActiveFinishedListener onDeActiveFinishedListener;
    OnHomeTwitterFeedsFinishedListener onHomeTwitterFeedsFinishedListener;
    OnStoreFlyerFinishedListener onStoreFlyerFinishedListener;
    OnGroupHistoryListener onGroupHistoryListener;
    OnSyncContactsFinishedListener syncContactsFinishedListener;

    /**
     * Parameters of the most recent request, kept only so ErrorListener can print them. Every
     * request method replaces them, so while several requests are pending the dump describes the
     * latest call, not necessarily the one that failed.
     */
    HashMap<String,String> errorParams;
    /**
     * URL stored next to errorParams and printed in the same error message; like errorParams it
     * follows the latest call.
     */
    String errorUrl;
    /**
     * Flag from the latest makefavtProduct call; MakeFavtProductListener copies it into the parsed
     * reply.
     */
    boolean isFavt = false;
    /**
     * Columns requested from the contacts provider by syncContacts(listener); of these only
     * PHONE_NUMBER is read from the cursor.
     */
    String[] PROJECTION = new String[] {DBContacts.Columns._ID,DBContacts.Columns.NAME,DBContacts.Columns.PHONE_NUMBER};
    /**
     * Receives every Volley failure through ErrorListener. The thread-based multipart uploads and
     * change_device_id catch their own exceptions and never call it.
     */
    OnErrorListener errorListener;


    /*
     * constructor
     */
    public WebInteractorImpl(Context context,OnErrorListener errorListener) {
        this.context = context;
        // The preferences are opened with the application context rather than the passed one. A
        // missing USER_ID gives an empty string, and that empty string is what later requests send
        // as user_id.
        this.userId = new SharedPrefsHandler(context.getApplicationContext()).getPrefrences(SharedPrefsHandler.USER_ID,"");
        // Must be non-null: ErrorListener calls it on every failed request without a check.
        this.errorListener = errorListener;

    }


    /**
     * Registers a device for a phone number. device_id must not be null because its length is
     * checked, and the Log.v calls also need non-null country_id, number and device_type. The
     * callback is stored after queue.add, which is fine because LoginSuccessListener reads
     * loginFinishedListener only when the reply is delivered.
     */
    @Override
    public void login(
            String device_id,
            String country_id,
            String number,
            String device_type,
            String activation_code,
            OnLoginFinishedListener listener) {
        Log.v(TAG, "login()");

        // Headers stay empty here and in every other Volley request in this class; all data
        // travels in params.
        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("country_id", country_id);
        params.put("number", number);
        params.put("device_type", device_type);
        Log.v("country_id", country_id);
        Log.v("number", number);
        Log.v("device_type", device_type);
        // Ids of two characters or fewer are replaced by an empty string: "ab" is sent as "" while
        // "abc" is sent unchanged. The log line below still prints the value as it was passed in.
        if(device_id.length() > 2){
            params.put("device_id", device_id);
        }else{
            params.put("device_id", "");
        }
        Log.v("device_id",device_id);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        // The reply is parsed into LoginResponse, and success or failure goes to the two callbacks
        // built by the factory methods below.
        GsonPostRequest<LoginResponse> myReq = new GsonPostRequest<LoginResponse>(
                URL_LOGIN,
                LoginResponse.class, headers, params,
                LoginSuccessListener(), ErrorListener());
        // Zero retries means a single attempt that gives up after 30000 ms without an answer.
        // DEFAULT_BACKOFF_MULT has no effect because there is no second attempt to back off from.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        // Assigned after the request is queued, together with the error fields;
        // LoginSuccessListener looks this field up when the reply comes, not at creation time.
        loginFinishedListener = listener;
        errorUrl = URL_LOGIN;
        errorParams = params;

    }
    /**
     * Success callback for login. It forwards the parsed reply to whatever loginFinishedListener
     * holds at delivery time, so a later login call takes over replies still pending.
     */
    private Response.Listener<LoginResponse> LoginSuccessListener() {
        return new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                loginFinishedListener.onSuccess(response);

            }
        };
    }

    /**
     * Failure callback shared by every Volley request in this class. It passes the error to the
     * constructor's errorListener first, then logs a short line, and logs a longer dump of the
     * last stored URL and parameters only when there was an HTTP response.
     */
    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onError(error);
                Log.v(TAG, "Error(): " + error.getMessage());

                // dump the parameters of the last request for the log
                String params = "";
                // Copies the keys into an array so the next loop can read them by index. HashMap
                // iteration order is unspecified, so the printed order can differ from the order
                // the keys were put in.
                String[] keys = new String[errorParams.keySet().size()];
                int i = 0;
                for (String key : errorParams.keySet()) {
                    keys[i] = key;
                    i++;
                }
                for (i = 0; i < errorParams.size(); i++) {
                    // Each entry adds a line break followed by "key : value". For params
                    // {number=5, code=1} the text becomes a line "number : 5" and a line "code :
                    // 1", in whatever order the keys came out.
                    params = params + "\n" + keys[i] + " : " + errorParams.get(keys[i]);
                }
                String errorCode = "";
                // Timeouts and connection failures carry no networkResponse, so for them only the
                // short line above is logged and the URL and parameter dump is skipped.
                if (error.networkResponse != null) {
                    String message = "Error Code: " + errorCode + "\nError: " + error.getMessage()
                            + "\nApi Url: " + errorUrl + "\nParams: " + params;
                    Log.v(TAG, message);
                }
            }
        };
    }


    /**
     * Checks a received code for a number. Only code and number are posted, no user_id, and the
     * number is logged as well.
     */
    @Override
    public void verify(String code, String number, OnVerifyFinishedListener listener) {
        Log.v(TAG,"verify()");
        Log.v(TAG,"number:"+number);

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("code", code);
        params.put("number", number);


        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<VerifyResponse> myReq = new GsonPostRequest<VerifyResponse>(
                URL_VERIFY,
                VerifyResponse.class, headers, params,
                verifySuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        verifyFinishedListener = listener;
        errorUrl = URL_VERIFY;
        errorParams = params;
    }
    /**
     * Forwards the parsed reply to verifyFinishedListener as left by the latest verify call.
     */
    private Response.Listener<VerifyResponse> verifySuccessListener() {
        return new Response.Listener<VerifyResponse>() {
            @Override
            public void onResponse(VerifyResponse response) {
                verifyFinishedListener.onSuccess(response);
            }
        };
    }


    /**
     * Asks the server to send a code again; only the number is posted, with the same
     * single-attempt 30 second policy.
     */
    @Override
    public void resendCode(String number, OnResendFinishedListener listener) {
        Log.v(TAG,"resendCode()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("number", number);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ResendResponse> myReq = new GsonPostRequest<ResendResponse>(
                URL_RESEND_CODE,
                ResendResponse.class, headers, params,
                resendSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        resendFinishedListener = listener;
        errorUrl = URL_RESEND_CODE;
        errorParams = params;
    }
    /**
     * Forwards the reply to resendFinishedListener, the callback of the most recent resendCode
     * call.
     */
    private Response.Listener<ResendResponse> resendSuccessListener() {
        return new Response.Listener<ResendResponse>() {
            @Override
            public void onResponse(ResendResponse response) {
                resendFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Loads the profile of the user id read at construction. This overload and the one below share
     * viewProfileListener() and the viewProfileListener field.
     */
    @Override
    public void viewProfile(OnViewProfileListener listener) {
        Log.v(TAG, "viewProfile()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", userId);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ViewProfileResponse> myReq = new GsonPostRequest<ViewProfileResponse>(
                URL_VIEW_PROFILE,
                ViewProfileResponse.class, headers, params,
                viewProfileListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        viewProfileListener = listener;
        errorUrl = URL_VIEW_PROFILE;
        errorParams = params;
    }
    /**
     * Same request for any user id passed in. Because the callback field is shared, a call to
     * either overload takes over replies that are still pending from the other.
     */
    @Override
    public void viewProfile(String id, OnViewProfileListener listener) {
        Log.v(TAG, "viewProfile()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", id);
        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ViewProfileResponse> myReq = new GsonPostRequest<ViewProfileResponse>(
                URL_VIEW_PROFILE,
                ViewProfileResponse.class, headers, params,
                viewProfileListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        viewProfileListener = listener;
        errorUrl = URL_VIEW_PROFILE;
        errorParams = params;
    }
    /**
     * Factory with the same name as the field; at delivery time it calls onSuccess on the field's
     * current value.
     */
    private Response.Listener<ViewProfileResponse> viewProfileListener() {
        return new Response.Listener<ViewProfileResponse>() {
            @Override
            public void onResponse(ViewProfileResponse response) {
                viewProfileListener.onSuccess(response);
            }
        };
    }

    /**
     * Uploads the image as the multipart part user_image together with user_id on a new thread.
     * The listener is called from that thread, not through the Volley queue, and failures never
     * reach errorListener.
     */
    @Override
    public void changeProfilePic(File image, OnChangeProfilePic listener) {
        Log.v(TAG, "changeProfilePic()");
        new Thread(new Runnable() {
            public void run() {
                DefaultHttpClient client = new DefaultHttpClient();

                    HttpPost postRequest = null;
                    postRequest = new HttpPost(URL_CHANGE_PIC);

                // BROWSER_COMPATIBLE is the httpmime mode that writes the body the way a browser
                // form post does.
                MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // StringBody's constructor declares UnsupportedEncodingException. If it were
                // thrown, the stack trace would be printed and the request would go out without
                // user_id.
                try {
                    multipartEntity.addPart("user_id", new StringBody(userId));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                multipartEntity.addPart("user_image", new FileBody(image));

                postRequest.setEntity(multipartEntity);
                HttpResponse getResponse = null;
                ChangePicResponse response = null;
                try {
                    getResponse = client.execute(postRequest);
                    final int statusCode = getResponse.getStatusLine().getStatusCode();

                    // A non-200 status is only logged. The body is still parsed and passed to
                    // onSuccess, so the listener has to judge the reply's contents itself.
                    if (statusCode != HttpStatus.SC_OK) {
                        Log.w(getClass().getSimpleName(), "Error " + statusCode + " for URL " + URL_CHANGE_PIC);
                    }

                    HttpEntity getResponseEntity = getResponse.getEntity();
                    Log.v(TAG,"Response Entity: "+ getResponseEntity);
                    Gson gson = new Gson();
                    Reader reader = new InputStreamReader(getResponseEntity.getContent());
                    // Gson reads the JSON directly from the entity's stream into a
                    // ChangePicResponse, using a TypeToken for the target type.
                    response = gson.fromJson(reader, new TypeToken<ChangePicResponse>(){}.getType());
                    listener.onSuccess(response);
                }
                catch (IOException e) {
                    // On IOException the request is aborted to release its connection, and the
                    // listener is not called.
                    postRequest.abort();
                    Log.w(getClass().getSimpleName(), "Error for URL " + URL_CHANGE_PIC, e);
                }
            }
        }).start();
    }

    /**
     * Second upload variant. The image goes under the part name userfile with a fixed image/jpeg
     * type, and only the status field of the reply is kept. It runs on its own thread, calls the
     * listener from there, and shuts its client down at the end.
     */
    public void changeProfilePic2(File image, OnChangeProfilePic listener) {
        Log.v(TAG, "changeProfilePic()");

        new Thread(new Runnable() {
            public void run() {



                HttpClient httpclient = new DefaultHttpClient();
                // Forces HTTP/1.1 for this client only; each call builds its own
                // DefaultHttpClient.
                httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                HttpPost httppost = new HttpPost(URL_CHANGE_PIC);

                MultipartEntity mpEntity = new MultipartEntity();
                // The MIME type is fixed as image/jpeg whatever the file actually holds.
                ContentBody cbFile = new FileBody(image, "image/jpeg");
                mpEntity.addPart("userfile", cbFile);
                try {
                    mpEntity.addPart("user_id", new StringBody(userId));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                httppost.setEntity(mpEntity);
                System.out.println("executing request " + httppost.getRequestLine());
                HttpResponse response = null;
                try {
                    response = httpclient.execute(httppost);
                    Log.v(TAG,response.getStatusLine().toString());
                    HttpEntity resEntity = response.getEntity();

                    if (resEntity != null) {
                        try {
                            // Reads the whole body as text. If it is not JSON or has no status,
                            // JSONException is thrown, a stack trace is printed and the listener
                            // is not called.
                            JSONObject result = new JSONObject(EntityUtils.toString(resEntity));
                            ChangePicResponse changePicResponse = new ChangePicResponse();
                            changePicResponse.status = result.getString("status");
                            listener.onSuccess(changePicResponse);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (resEntity != null) {
                        // Reads off any rest of the body so the connection is released before the
                        // manager shuts down.
                        resEntity.consumeContent();
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Outside both try blocks, so the client is shut down after an IOException too.
                httpclient.getConnectionManager().shutdown();

            }
        }).start();
    }

    /**
     * Posts the profile fields. The user_id comes from the argument here rather than from the
     * stored id.
     */
    @Override
    public void editProfile(String user_id, String full_name, String email, String number, String country_id, String gender, OnEditProfileFinishedListener listener) {
        Log.v(TAG,"editProfile()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("full_name", full_name);
        params.put("email",email);
        params.put("number",number);
        params.put("country_id",country_id);
        params.put("gender",gender);


        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<EditProfileResponse> myReq = new GsonPostRequest<EditProfileResponse>(
                URL_EDIT_PROFILE,
                EditProfileResponse.class, headers, params,
                editProfileSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        editProfileFinishedListener = listener;
        errorUrl = URL_EDIT_PROFILE;
        errorParams = params;
    }
    private Response.Listener<EditProfileResponse> editProfileSuccessListener() {
        return new Response.Listener<EditProfileResponse>() {
            @Override
            public void onResponse(EditProfileResponse response) {
                editProfileFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Starts a number change for the stored user with the new number. The reply goes through
     * changeNumberListener(), which changeNumberCode shares, together with the
     * onChangeNumberListener field.
     */
    @Override
    public void changeNumber(String number, OnChangeNumberListener listener) {
        Log.v(TAG,"changeNumber()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("number",number);


        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ChangeNumberResponse> myReq = new GsonPostRequest<ChangeNumberResponse>(
                URL_CHANGE_NUMBER,
                ChangeNumberResponse.class, headers, params,
                changeNumberListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onChangeNumberListener = listener;
        errorUrl = URL_CHANGE_NUMBER;
        errorParams = params;
    }

    /**
     * Shared success callback for both number-change requests; it reports to whichever of the two
     * was called last.
     */
    private Response.Listener<ChangeNumberResponse> changeNumberListener() {
        return new Response.Listener<ChangeNumberResponse>() {
            @Override
            public void onResponse(ChangeNumberResponse response) {
                onChangeNumberListener.onSuccess(response);
            }
        };
    }

    /**
     * Posts user_id, number and code to the code endpoint and reuses the changeNumber callback
     * field, so a pending changeNumber reply would also reach this listener.
     */
    @Override
    public void changeNumberCode(String number, String code, OnChangeNumberListener listener) {
        Log.v(TAG,"changeNumberCode()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("number",number);
        params.put("code",code);

        Log.v(TAG,"user_id: "+userId);
        Log.v(TAG, "number: " + number);



        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ChangeNumberResponse> myReq = new GsonPostRequest<ChangeNumberResponse>(
                URL_CHANGE_NUMBER_CODE,
                ChangeNumberResponse.class, headers, params,
                changeNumberListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onChangeNumberListener = listener;
        errorUrl = URL_CHANGE_NUMBER;
        errorParams = params;
    }

    /**
     * Posts an empty parameter map. errorParams becomes that empty map, so a failure dump for this
     * call has no parameter lines.
     */
    @Override
    public void aboutUs(OnAboutUsFinishedListener listener) {
        Log.v(TAG,"aboutUs()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<AboutUsResponse> myReq = new GsonPostRequest<AboutUsResponse>(
                URL_ABOUT_US,
                AboutUsResponse.class, headers, params,
                AboutUsSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onAboutUsFinishedListener = listener;
        errorUrl = URL_ABOUT_US;
        errorParams = params;

    }
    private Response.Listener<AboutUsResponse> AboutUsSuccessListener() {
        return new Response.Listener<AboutUsResponse>() {
            @Override
            public void onResponse(AboutUsResponse response) {
                onAboutUsFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Same empty request shape as aboutUs, sent to the terms endpoint and parsed as
     * TermsConditionsResponse.
     */
    @Override
    public void termsNConditions(OnTermsConditionsFinishedListener listener) {
        Log.v(TAG,"termsNConditions()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<TermsConditionsResponse> myReq = new GsonPostRequest<TermsConditionsResponse>(
                URL_TERMS_CONDITIONS,
                TermsConditionsResponse.class, headers, params,
                TermsNConditionsSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onTermsConditionsFinishedListener = listener;
        errorUrl = URL_TERMS_CONDITIONS;
        errorParams = params;

    }
    private Response.Listener<TermsConditionsResponse> TermsNConditionsSuccessListener() {
        return new Response.Listener<TermsConditionsResponse>() {
            @Override
            public void onResponse(TermsConditionsResponse response) {
                onTermsConditionsFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Sends the contact form's four fields with no user id, so it does not depend on a saved
     * login.
     */
    @Override
    public void contactUs(String full_name, String number, String email, String description, OnContactUsFinishedListener listener) {
        Log.v(TAG,"contactUs()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("full_name",full_name);
        params.put("number",number);
        params.put("email",email);
        params.put("description",description);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ContactUsResponse> myReq = new GsonPostRequest<ContactUsResponse>(
                URL_CONTACT_US,
                ContactUsResponse.class, headers, params,
                ContactUsSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onContactUsFinishedListener = listener;
        errorUrl = URL_CONTACT_US;
        errorParams = params;

    }
    private Response.Listener<ContactUsResponse> ContactUsSuccessListener() {
        return new Response.Listener<ContactUsResponse>() {
            @Override
            public void onResponse(ContactUsResponse response) {
                onContactUsFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Posts only user_id, taken from the stored userId. The reply is parsed as DeleteResponse and
     * reaches the listener through DeactiveListener.
     */
    @Override
    public void deActive(String user_id, OnDeActiveFinishedListener listener) {

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);


        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<DeleteResponse> myReq = new GsonPostRequest<DeleteResponse>(
                URL_DEACTIVE,
                DeleteResponse.class, headers, params,
                DeactiveListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onDeActiveFinishedListener = listener;
        errorUrl = URL_DEACTIVE;
        errorParams = params;

    }
    private Response.Listener<DeleteResponse> DeactiveListener() {
        return new Response.Listener<DeleteResponse>() {
            @Override
            public void onResponse(DeleteResponse response) {
                onDeActiveFinishedListener.onSuccess(response);
            }
        };
    }

    @Override
    public void delete(String user_id, OnDeleteFinishedListener listener) {

    }

    /**
     * Sends product_id together with the stored userId and reports through
     * ProductDetailSuccessListener.
     */
    @Override
    public void productDetail(String product_id, OnProductDetailFinishedListener listener) {
        Log.v(TAG,"productDetail()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("product_id",product_id);
        params.put("user_id",userId);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ProductDetailResponse> myReq = new GsonPostRequest<ProductDetailResponse>(
                URL_PRODUCT_DETAIL,
                ProductDetailResponse.class, headers, params,
                ProductDetailSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onProductDetailFinishedListener = listener;
        errorUrl = URL_PRODUCT_DETAIL;
        errorParams = params;

    }
    private Response.Listener<ProductDetailResponse> ProductDetailSuccessListener() {
        return new Response.Listener<ProductDetailResponse>() {
            @Override
            public void onResponse(ProductDetailResponse response) {
                onProductDetailFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Fetches the cart named by cart_id for the stored user.
     */
    @Override
    public void userCart(String cart_id, OnUserCartFinishedListener listener) {
        Log.v(TAG, "userCart()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("cart_id",cart_id);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<UserCartResponse> myReq = new GsonPostRequest<UserCartResponse>(
                URL_USER_CART,
                UserCartResponse.class, headers, params,
                UserCartSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onUserCartFinishedListener = listener;
        errorUrl = URL_USER_CART;
        errorParams = params;

    }
    private Response.Listener<UserCartResponse> UserCartSuccessListener() {
        return new Response.Listener<UserCartResponse>() {
            @Override
            public void onResponse(UserCartResponse response) {
                onUserCartFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Adds a product to the cart whose id is passed in. Coupon id, coupon type and quantity are
     * posted as given. Both overloads share AddToCartSuccessListener and its field.
     */
    @Override
    public void addProductToCart(String cart_id, String product_id, String coupon_id, String coupon_type, String quantity, OnAddtoCartFinishedListener listener) {
        Log.v(TAG, "addProductToCart()");


        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("product_id",product_id);
        params.put("coupon_id",coupon_id);
        params.put("quantity", quantity);
        params.put("coupon_type", coupon_type);

        params.put("cart_id",cart_id);
        Log.v(TAG, "user_id: " + userId);
        Log.v(TAG, "product_id: " + product_id);
        Log.v(TAG, "coupon_id: " + coupon_id);
        Log.v(TAG, "coupon_type: " + coupon_type);
        Log.v(TAG, "cart_id: " + cart_id);
        Log.v(TAG, "quantity: " + quantity);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<AddtoCartResponse> myReq = new GsonPostRequest<AddtoCartResponse>(
                URL_ADD_TO_CART,
                AddtoCartResponse.class, headers, params,
                AddToCartSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        addtoCartFinishedListener = listener;
        errorUrl = URL_ADD_TO_CART;
        errorParams = params;

    }


    /**
     * Overload without a cart id: it sends cart_id "0", and the cart id the server returns is
     * saved to preferences by AddToCartSuccessListener.
     */
    @Override
    public void addProductToCart(String product_id, String coupon_id, String coupon_type, String quantity, OnAddtoCartFinishedListener listener) {
        Log.v(TAG, "addProductToCart()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("cart_id","0");
        params.put("user_id",userId);
        params.put("product_id",product_id);
        params.put("coupon_id",coupon_id);
        params.put("coupon_type", coupon_type);
        params.put("quantity", quantity);
        Log.v(TAG, "user_id: " + userId);
        Log.v(TAG, "product_id: " + product_id);
        Log.v(TAG, "coupon_id: " + coupon_id);
        Log.v(TAG, "coupon_type: " + coupon_type);

        Log.v(TAG, "quantity: " + quantity);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<AddtoCartResponse> myReq = new GsonPostRequest<AddtoCartResponse>(
                URL_ADD_TO_CART,
                AddtoCartResponse.class, headers, params,
                AddToCartSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        addtoCartFinishedListener = listener;
        errorUrl = URL_ADD_TO_CART;
        errorParams = params;

    }

    /**
     * Success callback shared by both add-to-cart overloads; it updates preferences before
     * notifying the caller.
     */
    private Response.Listener<AddtoCartResponse> AddToCartSuccessListener() {
        return new Response.Listener<AddtoCartResponse>() {
            @Override
            public void onResponse(AddtoCartResponse response) {
                SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(context);
                // Saves the returned cart id under CART_ID before notifying, so the listener
                // already finds it in preferences. A null id leaves the stored value as it was.
                if(response.cart_id!=null)
                    sharedPrefs.setPrefrences(SharedPrefsHandler.CART_ID,response.cart_id);
                addtoCartFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Posts cart id, stored user id, product id and quantity to the delete endpoint.
     */
    @Override
    public void deleteProductFromCart(String cart_id, String productId, String quantity, DeleteCartFinishedListener listener) {
        Log.v(TAG, "deleteProductFromCart()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("cart_id",cart_id);
        params.put("user_id",userId);
        params.put("product_id",productId);
        params.put("quantity", quantity);


        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<DeleteCartResponse> myReq = new GsonPostRequest<DeleteCartResponse>(
                URL_DELETE_FROM_CART,
                DeleteCartResponse.class, headers, params,
                DeleteCartSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        deleteCartFinishedListener = listener;
        errorUrl = URL_DELETE_FROM_CART;
        errorParams = params;

    }
    /**
     * Success callback for deleteProductFromCart; it adjusts the stored product count before
     * telling the listener.
     */
    private Response.Listener<DeleteCartResponse> DeleteCartSuccessListener() {
        return new Response.Listener<DeleteCartResponse>() {
            @Override
            public void onResponse(DeleteCartResponse response) {
                SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(context);
                // Lowers the stored product count by one per successful reply, whatever quantity
                // was sent, and never below zero: 3 becomes 2 and 0 stays 0.
                int cart_products = sharedPrefs.getPrefrences(SharedPrefsHandler.CART_NUMBER_OF_PRODUCTS, 0);
                if (cart_products > 0) {
                    sharedPrefs.setPrefrences(SharedPrefsHandler.CART_NUMBER_OF_PRODUCTS, cart_products - 1);
                }

                deleteCartFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Posts only cart_id; the user id is not sent.
     */
    @Override
    public void emptyCart(String cart_id, EmptyCartFinishedListener listener) {
        Log.v(TAG, "emptyCart()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("cart_id",cart_id);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<EmptyCartResponse> myReq = new GsonPostRequest<EmptyCartResponse>(
                URL_EMPTY_CART,
                EmptyCartResponse.class, headers, params,
                EmptyCartSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        emptyCartFinishedListener = listener;
        errorUrl = URL_EMPTY_CART;
        errorParams = params;

    }
    private Response.Listener<EmptyCartResponse> EmptyCartSuccessListener() {
        return new Response.Listener<EmptyCartResponse>() {
            @Override
            public void onResponse(EmptyCartResponse response) {
                // The listener runs before the reset below, so code in onSuccess still reads the
                // old CART_ID and product count from preferences.
                emptyCartFinishedListener.onSuccess(response);

                SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(context);
                // Afterwards the stored cart id becomes an empty string and the product count 0.
                sharedPrefs.setPrefrences(SharedPrefsHandler.CART_ID, "");
                sharedPrefs.setPrefrences(SharedPrefsHandler.CART_NUMBER_OF_PRODUCTS, 0);

            }
        };
    }

    /**
     * Sends store_id together with the stored userId and reports through
     * StoreDetailSuccessListener.
     */
    @Override
    public void storeDetail(String store_id, OnStoreDetailFinishedListener listener) {
        Log.v(TAG, "storeDetail()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("store_id",store_id);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<StoreDetailResponse> myReq = new GsonPostRequest<StoreDetailResponse>(
                URL_STORE_DETAIL,
                StoreDetailResponse.class, headers, params,
                StoreDetailSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onStoreDetailFinishedListener = listener;
        errorUrl = URL_STORE_DETAIL;
        errorParams = params;

    }
    private Response.Listener<StoreDetailResponse> StoreDetailSuccessListener() {
        return new Response.Listener<StoreDetailResponse>() {
            @Override
            public void onResponse(StoreDetailResponse response) {
                onStoreDetailFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Only store_id is posted; no user id is sent.
     */
    @Override
    public void storePromotion(String store_id, OnStorePromotionFinishedListener listener) {
        Log.v(TAG, "storePromotion()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("store_id", store_id);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<StorePromotionResponse> myReq = new GsonPostRequest<StorePromotionResponse>(
                URL_STORE_PROMOTION,
                StorePromotionResponse.class, headers, params,
                StorePromotionSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onStorePromotionFinishedListener = listener;
        errorUrl = URL_STORE_PROMOTION;
        errorParams = params;

    }
    private Response.Listener<StorePromotionResponse> StorePromotionSuccessListener() {
        return new Response.Listener<StorePromotionResponse>() {
            @Override
            public void onResponse(StorePromotionResponse response) {
                onStorePromotionFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Pages through a store's products. offset comes from the caller and limit is the LIMIT string
     * constant, so every page asks for the same size.
     */
    @Override
    public void storeProduct(String offset, String store_id, OnStoreProductsFinishedListener listener) {
        Log.v(TAG, "storeProduct()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("store_id", store_id);
        params.put("user_id", userId);
        params.put("offset", offset);
        params.put("limit", LIMIT);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<StoreProductsResponse> myReq = new GsonPostRequest<StoreProductsResponse>(
                URL_STORE_PRODUCTS,
                StoreProductsResponse.class, headers, params,
                StoreProductSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onStoreProductsFinishedListener = listener;
        errorUrl = URL_STORE_PRODUCTS;
        errorParams = params;

    }

    /**
     * Same paging as storeProduct plus product_id, sent to the coupon-products endpoint. Both
     * share StoreProductSuccessListener and onStoreProductsFinishedListener, so a pending reply of
     * either goes to the latest caller.
     */
    @Override
    public void storeCouponProduct(String offset, String store_id, String product_id, OnStoreProductsFinishedListener listener) {
        Log.v(TAG, "storeProduct()");
        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("store_id", store_id);
        params.put("user_id", userId);
        params.put("offset", offset);
        params.put("product_id", product_id);
        params.put("limit", LIMIT);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<StoreProductsResponse> myReq = new GsonPostRequest<StoreProductsResponse>(
                URL_STORE_COUPON_PRODUCTS,
                StoreProductsResponse.class, headers, params,
                StoreProductSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onStoreProductsFinishedListener = listener;
        errorUrl = URL_STORE_COUPON_PRODUCTS;
        errorParams = params;
    }

    private Response.Listener<StoreProductsResponse> StoreProductSuccessListener() {
        return new Response.Listener<StoreProductsResponse>() {
            @Override
            public void onResponse(StoreProductsResponse response) {
                onStoreProductsFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Paged text search within one store, with the stored userId attached.
     */
    @Override
    public void searchStoreProduct(String offset, String store_id, String text, SearchStoreProductsListener listener) {
        Log.v(TAG, "searchStoreProduct()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("store_id", store_id);
        params.put("user_id", userId);
        params.put("offset", offset);
        params.put("limit", LIMIT);
        params.put("text",text);

        // Log.v throws on a null message, so store_id, the stored userId, offset and text must all
        // be non-null at this point.
        Log.v("store_id",store_id);
        Log.v("user_id",userId);
        Log.v("offset", offset);
        Log.v("limit", LIMIT);
        Log.v("text",text);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<SearchStoreProductsResponse> myReq = new GsonPostRequest<SearchStoreProductsResponse>(
                URL_SEARCH_STORE_PRODUCT,
                SearchStoreProductsResponse.class, headers, params,
                SearchStoreProductSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        searchStoreProductsListener = listener;
        errorUrl = URL_SEARCH_STORE_PRODUCT;
        errorParams = params;
    }

    private Response.Listener<SearchStoreProductsResponse> SearchStoreProductSuccessListener() {
        return new Response.Listener<SearchStoreProductsResponse>() {
            @Override
            public void onResponse(SearchStoreProductsResponse response) {
                searchStoreProductsListener.onSuccess(response);
            }
        };
    }

    /**
     * Takes the same parameters as searchStoreProduct, sends them to the flyer search endpoint,
     * parses SearchStoreFlyerResponse and has its own callback field.
     */
    @Override
    public void searchStoreFlyer(String offset, String store_id, String text, SearchStoreFlyerListener listener) {
        Log.v(TAG, "searchStoreProduct()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("store_id", store_id);
        params.put("user_id", userId);
        params.put("offset", offset);
        params.put("limit", LIMIT);
        params.put("text",text);

        // As in searchStoreProduct, these log calls require every value to be non-null.
        Log.v("store_id",store_id);
        Log.v("user_id",userId);
        Log.v("offset", offset);
        Log.v("limit", LIMIT);
        Log.v("text",text);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<SearchStoreFlyerResponse> myReq = new GsonPostRequest<SearchStoreFlyerResponse>(
                URL_SEARCH_STORE_FLYER,
                SearchStoreFlyerResponse.class, headers, params,
                SearchStoreFlyerSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        searchStoreFlyerListener = listener;
        errorUrl = URL_SEARCH_STORE_PRODUCT;
        errorParams = params;
    }

    private Response.Listener<SearchStoreFlyerResponse> SearchStoreFlyerSuccessListener() {
        return new Response.Listener<SearchStoreFlyerResponse>() {
            @Override
            public void onResponse(SearchStoreFlyerResponse response) {
                searchStoreFlyerListener.onSuccess(response);
            }
        };
    }

    /**
     * Sends promotion_id with the stored userId and reports through
     * PromotionDetailSuccessListener.
     */
    @Override
    public void promotionDetail(String promotion_id, OnPromotionDetailFinishedListener listener) {
        Log.v(TAG, "promotionDetail()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("promotion_id",promotion_id);


        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<PromotionDetailResponse> myReq = new GsonPostRequest<PromotionDetailResponse>(
                URL_PROMOTION_DETAIL,
                PromotionDetailResponse.class, headers, params,
                PromotionDetailSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onPromotionDetailFinishedListener = listener;
        errorUrl = URL_PROMOTION_DETAIL;
        errorParams = params;

    }
    private Response.Listener<PromotionDetailResponse> PromotionDetailSuccessListener() {
        return new Response.Listener<PromotionDetailResponse>() {
            @Override
            public void onResponse(PromotionDetailResponse response) {
                onPromotionDetailFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Paged store list filtered by area. The cityCode and countryCode arguments are sent under the
     * keys city_id and country_id.
     */
    @Override
    public void allStore(String offset, String cityCode, String countryCode, OnAllStoreFinishedListener listener) {
        Log.v(TAG, "allStore()");
        Log.v(TAG, "userId: " + userId);

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("city_id",cityCode);
        params.put("country_id", countryCode);
        params.put("offset",offset);
        params.put("limit", LIMIT);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<AllStoresResponse> myReq = new GsonPostRequest<AllStoresResponse>(
                URL_ALL_STORE,
                AllStoresResponse.class, headers, params,
                AllStoreSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onAllStoreFinishedListener = listener;
        errorUrl = URL_ALL_STORE;
        errorParams = params;

    }
    private Response.Listener<AllStoresResponse> AllStoreSuccessListener() {
        return new Response.Listener<AllStoresResponse>() {
            @Override
            public void onResponse(AllStoresResponse response) {
                onAllStoreFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Requests the cities of a country. The country is sent under the key countryId here, while
     * allStore uses country_id.
     */
    @Override
    public void allCities(String countryCode, OnAllCitiesFinishedListener listener) {
        Log.v(TAG, "allCities()");
        Log.v(TAG, "userId: " + userId);

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("token","YOUR_API_TOKEN");
        params.put("countryId",countryCode);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<AllCitiesResponse> myReq = new GsonPostRequest<AllCitiesResponse>(
                URL_ALL_CITIES,
                AllCitiesResponse.class, headers, params,
                AllCitiesSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onAllCitiesFinishedListener = listener;
        errorUrl = URL_ALL_CITIES;
        errorParams = params;

    }
    private Response.Listener<AllCitiesResponse> AllCitiesSuccessListener() {
        return new Response.Listener<AllCitiesResponse>() {
            @Override
            public void onResponse(AllCitiesResponse response) {
                onAllCitiesFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Store search: the text travels under the key store, with offset, LIMIT and countryId.
     */
    @Override
    public void searchAllStore(String offset, String text, String countryCode, OnSearchAllStoresListener listener) {
        Log.v(TAG, "searchAllStore()");
        Log.v(TAG, "userId: " + userId);

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("store",text);
        params.put("offset",offset);
        params.put("limit", LIMIT);
        params.put("countryId",countryCode);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<SearchAllStoresResponse> myReq = new GsonPostRequest<SearchAllStoresResponse>(
                URL_SEARCH_STORE,
                SearchAllStoresResponse.class, headers, params,
                SearchStoreSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onSearchAllStoresListener = listener;
        errorUrl = URL_SEARCH_STORE;
        errorParams = params;
    }

    private Response.Listener<SearchAllStoresResponse> SearchStoreSuccessListener() {
        return new Response.Listener<SearchAllStoresResponse>() {
            @Override
            public void onResponse(SearchAllStoresResponse response) {
                onSearchAllStoresListener.onSuccess(response);
            }
        };
    }

    /**
     * Product search: the text travels under the key product, paged by offset and LIMIT.
     */
    @Override
    public void searchAllProduct(String offset, String text, OnSearchAllProductListener listener) {
        Log.v(TAG, "searchAllProduct()");
        Log.v(TAG, "userId: " + userId);

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("product",text);
        params.put("offset",offset);
        params.put("limit", LIMIT);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<SearchAllProductsResponse> myReq = new GsonPostRequest<SearchAllProductsResponse>(
                URL_SEARCH_PRODUCT,
                SearchAllProductsResponse.class, headers, params,
                SearchProductSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onSearchAllProductListener = listener;
        errorUrl = URL_SEARCH_PRODUCT;
        errorParams = params;


    }

    private Response.Listener<SearchAllProductsResponse> SearchProductSuccessListener() {
        return new Response.Listener<SearchAllProductsResponse>() {
            @Override
            public void onResponse(SearchAllProductsResponse response) {
                onSearchAllProductListener.onSuccess(response);
            }
        };
    }

    /**
     * Posts the stored user, the store and the action string as given; the reply goes to
     * onStoreFavStateListener.
     */
    @Override
    public void setStoreFavState(String storeId, String action, OnStoreFavStateListener listener) {
        Log.v(TAG, "setStoreFavState()");
        Log.v(TAG, "userId: " + userId);

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("store_id",storeId);
        params.put("action",action);


        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<StoreFavStateResponse> myReq = new GsonPostRequest<StoreFavStateResponse>(
                URL_STORE_FAV,
                StoreFavStateResponse.class, headers, params,
                StoreFavSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onStoreFavStateListener = listener;
        errorUrl = URL_STORE_FAV;
        errorParams = params;
    }
    private Response.Listener<StoreFavStateResponse> StoreFavSuccessListener() {
        return new Response.Listener<StoreFavStateResponse>() {
            @Override
            public void onResponse(StoreFavStateResponse response) {
                onStoreFavStateListener.onSuccess(response);
            }
        };
    }

    /**
     * Paged list for the stored user; results arrive through SelectedStoreSuccessListener.
     */
    @Override
    public void selectedStores(String offset, OnSelectedStoreListener listener) {
        Log.v(TAG, "selectedStores()");
        Log.v(TAG,"userId: "+userId);

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("offset",offset);
        params.put("limit",LIMIT);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<SelectedStoresResponse> myReq = new GsonPostRequest<SelectedStoresResponse>(
                URL_SELECTED_STORES,
                SelectedStoresResponse.class, headers, params,
                SelectedStoreSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onSelectedStoreListener = listener;
        errorUrl = URL_SELECTED_STORES;
        errorParams = params;
    }
    private Response.Listener<SelectedStoresResponse> SelectedStoreSuccessListener() {
        return new Response.Listener<SelectedStoresResponse>() {
            @Override
            public void onResponse(SelectedStoresResponse response) {
                onSelectedStoreListener.onSuccess(response);

            }
        };
    }

    /**
     * Paged search within the selected stores, with the text under the key store as in
     * searchAllStore.
     */
    @Override
    public void searchSelectedStores(String offset, String text, OnSearchSelectedStoresListener listener) {
        Log.v(TAG, "searchSelectedStores()");
        Log.v(TAG,"userId: "+userId);

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("store",text);
        params.put("offset",offset);
        params.put("limit", LIMIT);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<SearchSelectedStoresResponse> myReq = new GsonPostRequest<SearchSelectedStoresResponse>(
                URL_SEARCH_SELECTED_STORES,
                SearchSelectedStoresResponse.class, headers, params,
                SearchSelectedStoreSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onSearchSelectedStoresListener = listener;
        errorUrl = URL_SEARCH_SELECTED_STORES;
        errorParams = params;

    }
    private Response.Listener<SearchSelectedStoresResponse> SearchSelectedStoreSuccessListener() {
        return new Response.Listener<SearchSelectedStoresResponse>() {
            @Override
            public void onResponse(SearchSelectedStoresResponse response) {
                onSearchSelectedStoresListener.onSuccess(response);

            }
        };
    }

    /**
     * Paged promotion list with no user id; only offset and limit are sent.
     */
    @Override
    public void allPromotions(String offset, OnAllPromotionsFinishedListener listener) {
        Log.v(TAG, "allPromotions()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("offset",offset);
        params.put("limit",LIMIT);


        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<AllPromotionsResponse> myReq = new GsonPostRequest<AllPromotionsResponse>(
                URL_ALL_PROMOTION,
                AllPromotionsResponse.class, headers, params,
                AllPromotionsSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onAllPromotionsFinishedListener = listener;
        errorUrl = URL_ALL_PROMOTION;
        errorParams = params;

    }
    private Response.Listener<AllPromotionsResponse> AllPromotionsSuccessListener() {
        return new Response.Listener<AllPromotionsResponse>() {
            @Override
            public void onResponse(AllPromotionsResponse response) {
                onAllPromotionsFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Paged promotion search with the text under the key text. It reports through its own field,
     * separate from allPromotions.
     */
    @Override
    public void searchAllPromotions(String offset, String text, OnSearchAllPromotionsFinishedListener listener) {
        Log.v(TAG, "searchAllPromotions()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("offset",offset);
        params.put("limit", LIMIT);
        params.put("text",text);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<SearchAllPromotionsResponse> myReq = new GsonPostRequest<SearchAllPromotionsResponse>(
                URL_SEARCH_ALL_PROMOTIONS,
                SearchAllPromotionsResponse.class, headers, params,
                SearchAllPromotionsSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        searchAllPromotionsFinishedListener = listener;
        errorUrl = URL_ALL_PROMOTION;
        errorParams = params;

    }

    private Response.Listener<SearchAllPromotionsResponse> SearchAllPromotionsSuccessListener() {
        return new Response.Listener<SearchAllPromotionsResponse>() {
            @Override
            public void onResponse(SearchAllPromotionsResponse response) {
                searchAllPromotionsFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Uses the user_id argument rather than the stored id, paged by offset and LIMIT.
     */
    @Override
    public void userCoupon(String offset, String user_id, OnUserCouponFinishedListener listener) {
        Log.v(TAG,"userCoupon()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("offset",offset);
        params.put("limit",LIMIT);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<UserCouponResponse> myReq = new GsonPostRequest<UserCouponResponse>(
                URL_USER_COUPON,
                UserCouponResponse.class, headers, params,
                UserCouponSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onUserCouponFinishedListener = listener;
        errorUrl = URL_USER_COUPON;
        errorParams = params;
    }

    /**
     * Paged coupon search for the given user id with the text under the key text.
     */
    @Override
    public void searchUserCoupon(String offset, String user_id, String text, SearchUserCouponFinishedListener listener) {
        Log.v(TAG,"searchUserCoupon()");
        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("offset", offset);
        params.put("limit", LIMIT);
        params.put("text",text);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<SearchUserCouponResponse> myReq = new GsonPostRequest<SearchUserCouponResponse>(
                URL_SEARCH_USER_COUPONS,
                SearchUserCouponResponse.class, headers, params,
                SearchCouponSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        searchCouponFinishedListener = listener;
        errorUrl = URL_SEARCH_USER_COUPONS;
        errorParams = params;
    }
    private Response.Listener<SearchUserCouponResponse> SearchCouponSuccessListener() {
        return new Response.Listener<SearchUserCouponResponse>() {
            @Override
            public void onResponse(SearchUserCouponResponse response) {
                searchCouponFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Posts the given user_id and coupon_id and logs both.
     */
    @Override
    public void addtoCoupons(String user_id, String coupon_id, OnAddtoCouponsListener listener) {
        Log.v(TAG, "addtoCoupons()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("coupon_id",coupon_id);

        Log.v(TAG,"user_id: "+user_id);
        Log.v(TAG,"coupon_id: "+coupon_id);
        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<AddToCouponsResponse> myReq = new GsonPostRequest<AddToCouponsResponse>(
                URL_ADD_TO_COUPONS,
                AddToCouponsResponse.class, headers, params,
                AddToCouponsListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        addtoCouponsListener = listener;
        errorUrl = URL_ADD_TO_COUPONS;
        errorParams = params;


    }

    private Response.Listener<AddToCouponsResponse> AddToCouponsListener() {
        return new Response.Listener<AddToCouponsResponse>() {
            @Override
            public void onResponse(AddToCouponsResponse response) {
                addtoCouponsListener.onSuccess(response);
            }
        };
    }

    private Response.Listener<UserCouponResponse> UserCouponSuccessListener() {
        return new Response.Listener<UserCouponResponse>() {
            @Override
            public void onResponse(UserCouponResponse response) {
                onUserCouponFinishedListener.onSuccess(response);
            }
        };
    }


    /**
     * Shares a promotion with several users by giving each recipient id a numbered key.
     */
    @Override
    public void sharePromotion(String user_id, ArrayList<String> shareids, String promotion_id, OnShareFinishedListener listener) {
        Log.v(TAG,"sharePromotion()");
        Log.v(TAG,"");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        Log.v(TAG,"user_id: "+user_id);
        // Each id becomes its own key share_id[i]: for ["7", "9"] the map gets share_id[0]=7 and
        // share_id[1]=9. An empty list adds no share_id key at all.
        for(int i=0;i<shareids.size();i++){
            params.put("share_id["+i+"]",shareids.get(i));
            Log.v(TAG,"share_id["+i+"] : "+shareids.get(i));
        }
        params.put("promotion_id",promotion_id);
        Log.v(TAG,"promotion_id: "+promotion_id);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ShareCouponResponse> myReq = new GsonPostRequest<ShareCouponResponse>(
                URL_SHARE_PROMOTION,
                ShareCouponResponse.class, headers, params,
                UserSharePromotionListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onSharePromotionFinishedListener = listener;
        errorUrl = URL_SHARE_PROMOTION;
        errorParams = params;

    }

    /**
     * Shared by sharePromotion, shareCoupon and shareNotification. It notifies first, then logs
     * the reply's status and listOfListUserData.
     */
    private Response.Listener<ShareCouponResponse> UserSharePromotionListener() {
        return new Response.Listener<ShareCouponResponse>() {
            @Override
            public void onResponse(ShareCouponResponse response) {
                onSharePromotionFinishedListener.onSuccess(response);
                L.debug("It was a success: " + response.status + " :: " + response.listOfListUserData);
            }
        };
    }

    /**
     * Same numbered share_id keys as sharePromotion, with coupon_id in place of promotion_id, and
     * the same shared callback field.
     */
    @Override
    public void shareCoupon(String user_id, ArrayList<String> shareids, String coupon_id, OnShareFinishedListener listener) {
        Log.v(TAG,"shareCoupon()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        Log.v(TAG,"user_id: "+user_id);
        for(int i=0;i<shareids.size();i++){
            params.put("share_id["+i+"]",shareids.get(i));
            Log.v(TAG,"share_id["+i+"]: "+shareids.get(i));
        }
        params.put("coupon_id",coupon_id);
        Log.v(TAG,"coupon_id: "+coupon_id);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ShareCouponResponse> myReq = new GsonPostRequest<ShareCouponResponse>(
                URL_SHARE_COUPON,
                ShareCouponResponse.class, headers, params,
                UserSharePromotionListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onSharePromotionFinishedListener = listener;
        errorUrl = URL_SHARE_COUPON;
        errorParams = params;

    }

    /**
     * Posts the given user and coupon ids; the reply is parsed as CouponResponse and passed on by
     * DeleteCouponSuccessListener.
     */
    @Override
    public void deleteUserCoupon(String user_id, String coupon_id, OnCouponFinishedListener listener) {
        Log.v(TAG, "deleteUserCoupon()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("coupon_id",coupon_id);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<CouponResponse> myReq = new GsonPostRequest<CouponResponse>(
                URL_DELETE_USER_COUPON,
                CouponResponse.class, headers, params,
                DeleteCouponSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onCouponFinishedListener = listener;
        errorUrl = URL_DELETE_USER_COUPON;
        errorParams = params;

    }
    private Response.Listener<CouponResponse> DeleteCouponSuccessListener() {
        return new Response.Listener<CouponResponse>() {
            @Override
            public void onResponse(CouponResponse response) {
                onCouponFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Sends a message to the numbered share_id recipients from the stored userId, with the store
     * id and name under the keys sn_store_id and sn_store_name.
     */
    @Override
    public void shareNotification(ArrayList<String> shareids, String shareMessage,String store_id, String store_name, OnShareFinishedListener listener) {
        Log.v(TAG,"shareNotification()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("sn_store_id",store_id);
        params.put("sn_store_name",store_name);
        Log.v(TAG,"user_id: "+userId);
        for(int i=0;i<shareids.size();i++){
            params.put("share_id["+i+"]",shareids.get(i));
            Log.v(TAG,"share_id["+i+"]: "+shareids.get(i));
        }
        params.put("message",shareMessage);
        Log.v(TAG,"message: "+shareMessage);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ShareCouponResponse> myReq = new GsonPostRequest<ShareCouponResponse>(
                URL_SHARE_NOTIFICATION,
                ShareCouponResponse.class, headers, params,
                UserSharePromotionListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onSharePromotionFinishedListener = listener;
        errorUrl = URL_SHARE_NOTIFICATION;
        errorParams = params;

    }

    /**
     * Posts rate and review as given for a product and a user id argument. RateSuccessListener and
     * onRateFinishedListener are shared with rateStore.
     */
    @Override
    public void rateProduct(String user_id, String product_id, String rate, String review, OnRateFinishedListener listener) {
        Log.v(TAG, "rateProduct()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("product_id",product_id);
        params.put("rate",rate);
        params.put("review",review);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<RateResponse> myReq = new GsonPostRequest<RateResponse>(
                URL_RATE_PRODUCT,
                RateResponse.class, headers, params,
                RateSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onRateFinishedListener = listener;
        errorUrl = URL_RATE_PRODUCT;
        errorParams = params;

    }

    private Response.Listener<RateResponse> RateSuccessListener() {
        return new Response.Listener<RateResponse>() {
            @Override
            public void onResponse(RateResponse response) {
                onRateFinishedListener.onSuccess(response);
            }
        };
    }

    /**
     * Rates a store with the stored userId, where rateProduct takes the user id as an argument.
     */
    @Override
    public void rateStore(String store_id, String rate, String review, OnRateFinishedListener listener) {
        Log.v(TAG, "rateStore()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("store_id",store_id);
        params.put("rate",rate);
        params.put("review",review);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<RateResponse> myReq = new GsonPostRequest<RateResponse>(
                URL_RATE_STORE,
                RateResponse.class, headers, params,
                RateSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onRateFinishedListener = listener;
        errorUrl = URL_RATE_STORE;
        errorParams = params;

    }

    /**
     * Fetches reviews for a product, with the stored userId attached.
     */
    @Override
    public void productReviewlist(String product_id, OnProductReviewListListener listener) {
        Log.v(TAG, "productReviewlist()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("product_id",product_id);
        params.put("user_id",userId);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ProductReviewResponse> myReq = new GsonPostRequest<ProductReviewResponse>(
                URL_PRODUCT_REVIEW_LIST,
                ProductReviewResponse.class, headers, params,
                ProductReviewListListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onProductReviewListListener = listener;
        errorUrl = URL_PRODUCT_REVIEW_LIST;
        errorParams = params;

    }
    private Response.Listener<ProductReviewResponse> ProductReviewListListener() {
        return new Response.Listener<ProductReviewResponse>() {
            @Override
            public void onResponse(ProductReviewResponse response) {
                onProductReviewListListener.onSuccess(response);
            }
        };
    }

    /**
     * Fetches reviews for a store, with the stored userId attached and both ids logged.
     */
    @Override
    public void storeReviewlist(String store_id, OnStoreReviewListListener listener) {
        Log.v(TAG, "storeReviewlist()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("store_id",store_id);
        params.put("user_id",userId);
        Log.v(TAG, "store_id: " + store_id + " , user_id: " + userId);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<StoreReviewResponse> myReq = new GsonPostRequest<StoreReviewResponse>(
                URL_STORE_REVIEW_LIST,
                StoreReviewResponse.class, headers, params,
                StoreReviewListListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onStoreReviewListListener = listener;
        errorUrl = URL_STORE_REVIEW_LIST;
        errorParams = params;

    }
    private Response.Listener<StoreReviewResponse> StoreReviewListListener() {
        return new Response.Listener<StoreReviewResponse>() {
            @Override
            public void onResponse(StoreReviewResponse response) {
                onStoreReviewListListener.onSuccess(response);
            }
        };
    }


    /**
     * The isFavt flag is not sent to the server; it is kept in a field and put into the reply by
     * MakeFavtProductListener.
     */
    @Override
    public void makefavtProduct(boolean isFavt, String user_id, String product_id, String action, OnMakeFavtProductListener listener) {
        Log.v(TAG, "makefavtProduct()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("product_id",product_id);
        params.put("action", action);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<MakeFavtProductResponse> myReq = new GsonPostRequest<MakeFavtProductResponse>(
                URL_MAKE_FAVT_PRODUCT,
                MakeFavtProductResponse.class, headers, params,
                MakeFavtProductListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onMakeFavtProductListener = listener;
        errorUrl = URL_MAKE_FAVT_PRODUCT;
        errorParams = params;

        // Stored last, like the callback. With overlapping calls every pending reply gets the
        // latest flag.
        this.isFavt = isFavt;

    }
    private Response.Listener<MakeFavtProductResponse> MakeFavtProductListener() {
        return new Response.Listener<MakeFavtProductResponse>() {
            @Override
            public void onResponse(MakeFavtProductResponse response) {
                // Overwrites whatever isFavt the parsed reply held with the flag saved by the most
                // recent makefavtProduct call.
                response.isFavt = isFavt;
                onMakeFavtProductListener.onSuccess(response);
            }
        };
    }

    /**
     * Paged favourites list for the user id passed in.
     */
    @Override
    public void viewfavtProduct(String offset, String user_id, OnViewFavtProductListener listener) {
        Log.v(TAG, "viewfavtProduct()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("offset", offset);
        params.put("limit", LIMIT);
        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ViewFavtProductResponse> myReq = new GsonPostRequest<ViewFavtProductResponse>(
                URL_VIEW_FAVT_PRODUCT,
                ViewFavtProductResponse.class, headers, params,
                ViewFavtProductListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onViewFavtProductListener = listener;
        errorUrl = URL_VIEW_FAVT_PRODUCT;
        errorParams = params;

    }
    private Response.Listener<ViewFavtProductResponse> ViewFavtProductListener() {
        return new Response.Listener<ViewFavtProductResponse>() {
            @Override
            public void onResponse(ViewFavtProductResponse response) {
                onViewFavtProductListener.onSuccess(response);
            }
        };
    }

    /**
     * Paged favourites search for the given user, with the text under the key text.
     */
    @Override
    public void searchfavtProduct(String offset, String user_id, String text, OnSearchFavtProductListener listener) {
        Log.v(TAG, "searchfavtProduct()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("offset", offset);
        params.put("limit", LIMIT);
        params.put("text",text);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<SearchFavtProductResponse> myReq = new GsonPostRequest<SearchFavtProductResponse>(
                URL_SEARCH_FAV_PRODUCT,
                SearchFavtProductResponse.class, headers, params,
                SearchFavtProductListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onSearchFavtProductListener = listener;
        errorUrl = URL_VIEW_FAVT_PRODUCT;
        errorParams = params;
    }
    private Response.Listener<SearchFavtProductResponse> SearchFavtProductListener() {
        return new Response.Listener<SearchFavtProductResponse>() {
            @Override
            public void onResponse(SearchFavtProductResponse response) {
                onSearchFavtProductListener.onSuccess(response);
            }
        };
    }

    /**
     * Unpaged form: only user_id is sent. All four order methods share OrderSuccessListener() and
     * the field of the same name.
     */
    @Override
    public void orderHistory(OnOrderSuccessListener listener) {
        Log.v(TAG, "orderHistory()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", userId);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<OrderResponse> myReq = new GsonPostRequest<OrderResponse>(
                URL_ORDER_HISTORY,
                OrderResponse.class, headers, params,
                OrderSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        OrderSuccessListener = listener;
        errorUrl = URL_ORDER_HISTORY;
        errorParams = params;

    }

    /**
     * Paged form of orderHistory, adding offset and LIMIT.
     */
    @Override
    public void orderHistory(String offset, OnOrderSuccessListener listener) {
        Log.v(TAG, "orderHistory()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("offset", offset);
        params.put("limit", LIMIT);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<OrderResponse> myReq = new GsonPostRequest<OrderResponse>(
                URL_ORDER_HISTORY,
                OrderResponse.class, headers, params,
                OrderSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        OrderSuccessListener = listener;
        errorUrl = URL_ORDER_HISTORY;
        errorParams = params;


    }

    /**
     * Unpaged current-order request with only user_id, sent to its own endpoint.
     */
    @Override
    public void currentOrder(OnOrderSuccessListener listener) {
        Log.v(TAG, "currentOrder()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", userId);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<OrderResponse> myReq = new GsonPostRequest<OrderResponse>(
                URL_CURRENT_ORDER,
                OrderResponse.class, headers, params,
                OrderSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        OrderSuccessListener = listener;
        errorUrl = URL_CURRENT_ORDER;
        errorParams = params;


    }

    /**
     * Paged form of currentOrder, adding offset and LIMIT.
     */
    @Override
    public void currentOrder(String offset, OnOrderSuccessListener listener) {
        Log.v(TAG, "currentOrder()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("offset", offset);
        params.put("limit", LIMIT);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<OrderResponse> myReq = new GsonPostRequest<OrderResponse>(
                URL_CURRENT_ORDER,
                OrderResponse.class, headers, params,
                OrderSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        OrderSuccessListener = listener;
        errorUrl = URL_CURRENT_ORDER;
        errorParams = params;

    }
    /**
     * The factory and the field share one name; inside onResponse the name refers to the field,
     * the listener stored by the latest order call.
     */
    private Response.Listener<OrderResponse> OrderSuccessListener() {
        return new Response.Listener<OrderResponse>() {
            @Override
            public void onResponse(OrderResponse response) {
                OrderSuccessListener.onSuccess(response);
            }
        };
    }


    /**
     * Requests featured deals for a country with the stored userId.
     */
    @Override
    public void featureDeals(String countryId, OnFeatureDealsListener listener) {

        Log.v(TAG, "featureDeals()");

        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("country_id", countryId);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<FeaturedDealsResponse> myReq = new GsonPostRequest<FeaturedDealsResponse>(
                URL_FEATURED_DEALS,
                FeaturedDealsResponse.class, headers, params,
                FeaturedDealsListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        featureDealsListener = listener;
        errorUrl = URL_FEATURED_DEALS;
        errorParams = params;
    }
    private Response.Listener<FeaturedDealsResponse> FeaturedDealsListener() {
        return new Response.Listener<FeaturedDealsResponse>() {
            @Override
            public void onResponse(FeaturedDealsResponse response) {
                // Caches the reply under FEATURED_DEALS before notifying, so the cache already
                // holds it when onSuccess runs.
                FeaturedDealsCache.getInstance().put(FeaturedDealsCache.FEATURED_DEALS, response);

                featureDealsListener.onSuccess(response);
            }
        };
    }
    /**
     * Background task that downloads every featured-deal image into BitmapLruCache, keyed by its
     * URL, and then reports the reply it was built with. doInBackground always returns true, so
     * the Boolean result carries no success information.
     */
    public class FeatureDealsImageDownloadTask extends AsyncTask<String, String, Boolean> {
        FeaturedDealsResponse response;

        public FeatureDealsImageDownloadTask(FeaturedDealsResponse response){
            this.response = response;
        }
        @Override
        protected Boolean doInBackground(String... strings) {
            BitmapLruCache cache = BitmapLruCache.getInstance();
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Initialises the shared ImageLoader with its default configuration from the outer
            // object's context.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));

            // Images are fetched one after another. A failed download prints a stack trace and is
            // skipped, so the cache can miss some URLs while the task still completes normally.
            for(int i=0;i<response.listFeaturedDeals.size();i++){
                Bitmap bmp = null;
                try {
                    bmp = downloadBitmap(response.listFeaturedDeals.get(i).image);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A null bitmap, from a body that does not decode, is not cached.
                if(bmp!=null) {
                    cache.putBitmap(response.listFeaturedDeals.get(i).image, bmp);
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Reports through the featureDealsListener field, that is the callback of the latest
            // featureDeals call, only after all downloads have been tried.
            featureDealsListener.onSuccess(response);
        }
    }
    /**
     * Fetches a URL with a new HttpClient and decodes the whole body into a Bitmap. It returns
     * null when BitmapFactory cannot decode the bytes and throws IOException for any status other
     * than 200.
     */
    private Bitmap downloadBitmap(String url) throws IOException {
        HttpUriRequest request = new HttpGet(url);
        HttpClient httpClient = new DefaultHttpClient();
        // Sets a process-wide system property, so HTTP keep-alive is turned off for URL
        // connections in the whole app, not only for this request.
        System.setProperty("http.keepAlive", "false");
        HttpResponse response = httpClient.execute(request);

        StatusLine statusLine = response.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        if (statusCode == HttpStatus.SC_OK) {
            HttpEntity entity = response.getEntity();
            byte[] bytes = EntityUtils.toByteArray(entity);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap;
        } else {
            // The message carries the status code and reason phrase, for example "Download failed,
            // HTTP response code 404 - Not Found".
            throw new IOException("Download failed, HTTP response code "
                    + statusCode + " - " + statusLine.getReasonPhrase());
        }
    }

    /**
     * Paged notifications for the stored user. notification_all sends the same keys to another
     * endpoint and shares NotificationListener() and its field.
     */
    @Override
    public void notification(String offset, NotificationFinishedListener listener) {

        Log.v(TAG, "notification()");

        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("offset", offset);
        params.put("limit", LIMIT);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<NotificationResponse> myReq = new GsonPostRequest<NotificationResponse>(
                URL_NOTIFICATION,
                NotificationResponse.class, headers, params,
                NotificationListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        notificationFinishedListener = listener;
        errorUrl = URL_NOTIFICATION;
        errorParams = params;
    }


    /**
     * Same request as notification sent to the all-notifications endpoint; its error URL is
     * recorded as the notification endpoint.
     */
    @Override
    public void notification_all(String offset, NotificationFinishedListener listener) {

        Log.v(TAG, "notification_all()");

        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("offset", offset);
        params.put("limit", LIMIT);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<NotificationResponse> myReq = new GsonPostRequest<NotificationResponse>(
                URL_NOTIFICATION_ALL,
                NotificationResponse.class, headers, params,
                NotificationListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        notificationFinishedListener = listener;
        errorUrl = URL_NOTIFICATION;
        errorParams = params;
    }
    private Response.Listener<NotificationResponse> NotificationListener() {
        return new Response.Listener<NotificationResponse>() {
            @Override
            public void onResponse(NotificationResponse response) {
                notificationFinishedListener.onSuccess(response);
            }
        };
    }


    /**
     * Sends only the stored userId and reports through homeTwitterFeedsListener().
     */
    @Override
    public void homeTwitterFeeds(OnHomeTwitterFeedsFinishedListener listener) {

        Log.v(TAG, "homeTwitterFeeds()");

        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<HomeTwitterFeedsResponse> myReq = new GsonPostRequest<HomeTwitterFeedsResponse>(
                URL_HOME_TWITTER_FEEDS,
                HomeTwitterFeedsResponse.class, headers, params,
                homeTwitterFeedsListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onHomeTwitterFeedsFinishedListener = listener;
        errorUrl = URL_HOME_TWITTER_FEEDS;
        errorParams = params;
    }
    private Response.Listener<HomeTwitterFeedsResponse> homeTwitterFeedsListener() {
        return new Response.Listener<HomeTwitterFeedsResponse>() {
            @Override
            public void onResponse(HomeTwitterFeedsResponse response) {
                onHomeTwitterFeedsFinishedListener.onSuccess(response);
            }
        };
    }


    /**
     * Paged flyer list for a store, with the stored userId attached.
     */
    @Override
    public void storeFlyer(String offset, String store_id, OnStoreFlyerFinishedListener listener) {
        Log.v(TAG,"storeFlyer()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("store_id",store_id);
        params.put("offset",offset);
        params.put("limit",LIMIT);


        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<StoreFlyerResponse> myReq = new GsonPostRequest<StoreFlyerResponse>(
                URL_STORE_FLYER,
                StoreFlyerResponse.class, headers, params,
                onStoreFlyerListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onStoreFlyerFinishedListener = listener;
        errorUrl = URL_STORE_FLYER;
        errorParams = params;
    }
    private Response.Listener<StoreFlyerResponse> onStoreFlyerListener() {
        return new Response.Listener<StoreFlyerResponse>() {
            @Override
            public void onResponse(StoreFlyerResponse response) {
                onStoreFlyerFinishedListener.onSuccess(response);
            }
        };
    }


    /**
     * Posts the delivery and payment fields as given with the stored userId. Each value is also
     * logged, so none may be null.
     */
    @Override
    public void checkout(String first_name, String last_name, String cart_id, String country_id, String state_id, String city, String address, String contact, String amount, String dis_ammount, String tax_ammount, String paypall_status, OnCheckoutListener listener) {
        Log.v(TAG,"checkout()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("first_name",first_name);
        params.put("last_name",last_name);
        params.put("cart_id",cart_id);
        params.put("country_id",country_id);
        params.put("state_id",state_id);
        params.put("city",city);
        params.put("address",address);
        params.put("contact",contact);
        params.put("amount",amount);
        params.put("dis_ammount",dis_ammount);
        params.put("tax_ammount",tax_ammount);
        params.put("paypall_status",paypall_status);

        Log.v("user_id",userId);
        Log.v("first_name",first_name);
        Log.v("last_name",last_name);
        Log.v("cart_id",cart_id);
        Log.v("country_id",country_id);
        Log.v("state_id",state_id);
        Log.v("city",city);
        Log.v("address",address);
        Log.v("contact",contact);
        Log.v("amount",amount);
        Log.v("dis_ammount",dis_ammount);
        Log.v("tax_ammount",tax_ammount);
        Log.v("paypall_status",paypall_status);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<CheckoutResponse> myReq = new GsonPostRequest<CheckoutResponse>(
                URL_CHECKOUT,
                CheckoutResponse.class, headers, params,
                CheckoutListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        checkoutListener = listener;
        errorUrl = URL_CHECKOUT;
        errorParams = params;

    }
    private Response.Listener<CheckoutResponse> CheckoutListener() {
        return new Response.Listener<CheckoutResponse>() {
            @Override
            public void onResponse(CheckoutResponse response) {
                checkoutListener.onSuccess(response);
            }
        };
    }


    @Override
    public void getUserContacts(String user_id, final OnGetUserContactsFinishedListener listener) {

    }

    /**
     * Sends each contact's mobile number as user_data[i]: numbers A and B give user_data[0]=A and
     * user_data[1]=B. The reply goes through the same callback as the overload that reads from the
     * provider, so it also updates local rows.
     */
    @Override
    public void syncContacts(String user_id, ArrayList<Contact> contacts, OnSyncContactsFinishedListener listener) {
        Log.v(TAG,"syncContacts()");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        for(int i=0;i<contacts.size();i++){
            params.put("user_data["+i+"]",contacts.get(i).mobile);
        }

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<SyncContactsResponse> myReq = new GsonPostRequest<SyncContactsResponse>(
                URL_SYNC_CONTACTS,
                SyncContactsResponse.class, headers, params,
                syncContactsSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        syncContactsFinishedListener = listener;
        errorUrl = URL_SYNC_CONTACTS;
        errorParams = params;
    }

    /**
     * Takes the phone numbers from the local contacts provider instead of a list, then posts them
     * with the stored userId the same way as the overload above.
     */
    @Override
    public void syncContacts(OnSyncContactsFinishedListener listener) {

        Log.v(TAG, "syncContacts()");

        ContentValues v = new ContentValues();
        // Clears the app-user flag on every row, since the selection is null. Because of this the
        // query below, which keeps only rows flagged '0', also covers rows marked during earlier
        // syncs.
        v.put(DBContacts.Columns.IS_INST_APP_USER, false);
        context.getContentResolver().update(DBContacts.CONTENT_URI, v, null, null);

        String select = "isInstAppUser='0'";
        // Rows are read in name order, so the alphabetically first contact becomes user_data[0].
        Cursor cursorContacts = context.getContentResolver().
                query(DBContacts.CONTENT_URI,
                        PROJECTION, select, null, "name asc");

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        Log.v(TAG, "user_id : " + userId);
        int count =0;
        int i=0;
        // Keys run user_data[0], user_data[1], ... in cursor order, reading the PHONE_NUMBER
        // column through its index in the projection.
        while(cursorContacts.moveToNext()){
            params.put("user_data["+i+"]",cursorContacts.getString(cursorContacts.getColumnIndex(DBContacts.Columns.PHONE_NUMBER)));
            count++;
            i++;
        }
        // Closed before the request is queued; every number has already been copied into params.
        cursorContacts.close();

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<SyncContactsResponse> myReq = new GsonPostRequest<SyncContactsResponse>(
                URL_SYNC_CONTACTS,
                SyncContactsResponse.class, headers, params,
                syncContactsSuccessListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        syncContactsFinishedListener = listener;
        errorUrl = URL_SYNC_CONTACTS;
        errorParams = params;

    }
    /**
     * Handles every sync reply. A worker thread marks matching local rows as app users, while this
     * callback deletes rows with contact_id 'null' or equal to MainActivity.userId and passes a
     * filtered copy to the listener.
     */
    private Response.Listener<SyncContactsResponse> syncContactsSuccessListener() {
        return new Response.Listener<SyncContactsResponse>() {
            @Override
            public void onResponse(final SyncContactsResponse response) {
                // The provider updates run on a separate thread, and the rest of onResponse goes
                // on without waiting for them.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(response!=null) {
                            if (response.listContacts != null) {
                                for (int i = 0; i < response.listContacts.size(); i++) {
                                    // Only contacts whose is_active is exactly "1" are written;
                                    // any other value is ignored.
                                    if (response.listContacts.get(i).is_active.equals("1")) {
                                        Log.e("JaneRoe", response.listContacts.get(i).toISOString());
                                        // Skips entries without an id, entries whose id matches
                                        // MainActivity.userId ignoring case, and entries whose
                                        // name is null or the text "null".
                                        if (response.listContacts.get(i).id != null
                                                && !response.listContacts.get(i).id.equalsIgnoreCase(MainActivity.userId)) {
                                            if (response.listContacts.get(i).name != null
                                                    && !response.listContacts.get(i).name.equalsIgnoreCase("null")) {
                                                L.debug("Adding ->" + response.listContacts.get(i).toISOString());
                                                Log.v(TAG, response.listContacts.get(i).name + " , " + response.listContacts.get(i).mobile);


                                                // mark the local contact with this number as an app user
                                                ContentValues v = new ContentValues();
                                                v.put(DBContacts.Columns.NAME, response.listContacts.get(i).name);
                                                v.put(DBContacts.Columns.IS_INST_APP_USER, true);
                                                v.put(DBContacts.Columns.CONTACT_ID, response.listContacts.get(i).id);
                                                v.put(DBContacts.Columns.USER_IMAGE, response.listContacts.get(i).image);
                                                // Matches rows by phone_number among those still
                                                // flagged '0', passing the number as a selection
                                                // argument. A row already marked true is not updated
                                                // again.
                                                context.getContentResolver().update(DBContacts.CONTENT_URI, v, "phone_number=? AND isInstAppUser='0'", new String[] {String.valueOf(response.listContacts.get(i).mobile)});
                                            }
                                        }
                                    }
                                }
                            } else {
                                Log.v(TAG, "no contact returned in response");
                            }
                        }
                    }
                }).start();
                // Logs the whole reply while the worker thread may still be writing.
                L.debug(response);


                // Removes rows whose contact_id column holds the text 'null'.
                context.getContentResolver().
                        delete(DBContacts.CONTENT_URI, "contact_id='null'", null);

                // Removes the row that carries the current user's own id, with the id passed as a
                // selection argument.
                context.getContentResolver().
                        delete(DBContacts.CONTENT_URI, "contact_id=?", new String[] {String.valueOf(MainActivity.userId)});
                // The listener gets a filtered copy, not the reply object that the worker thread
                // reads.
                syncContactsFinishedListener.onSuccess(removeInvalidContacts(response));
            }
        };
    }


    /**
     * Filters a copy: the worker thread of syncContactsSuccessListener still reads the reply's list.
     */
    private SyncContactsResponse removeInvalidContacts(SyncContactsResponse response) {
        // Keeps the reply's status. listContacts stays null when the reply had no list.
        SyncContactsResponse valid = new SyncContactsResponse();
        valid.status = response.status;
        if(response.listContacts != null) {
            valid.listContacts = new ArrayList<>(response.listContacts);
            // After a removal x steps back, so the element that slid into position x is checked
            // next. For [A, B, C] with B and C invalid, B is removed at x=1, then C, now at index
            // 1, is checked and removed, leaving [A].
            for (int x=0; x< valid.listContacts.size(); x++) {
                if (!isValidUser(valid.listContacts.get(x))) {
                    valid.listContacts.remove(x);
                    x--;
                }
            }
        }
        return valid;
    }

    /**
     * True only when id is present and is neither MainActivity.userId nor the text "null", and
     * name is present and not "null". For example id "12" with name "null" is rejected.
     */
    private boolean isValidUser(SyncContact modelData) {
        // This local shadows the userId field, so the check uses MainActivity.userId and not the
        // id read from preferences. The comparisons here are case-sensitive, while the worker
        // thread compares ignoring case.
        String userId = MainActivity.userId;
        L.debug("UserId: "+userId+" :: "+modelData.id + " :modelData");
        return modelData.id != null &&
                !modelData.id.equals(userId) &&
                !modelData.id.equals("null") &&
                modelData.name != null &&
                !modelData.name.equals("null");
    }



    /**
     * Posts the stored userId to the delete endpoint. Replies go to DeleteListener and
     * onDeleteFinishedListener, separate from deActive's callback even though both parse
     * DeleteResponse.
     */
    @Override
    public void delete(OnDeleteFinishedListener listener) {
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<DeleteResponse> myReq = new GsonPostRequest<DeleteResponse>(
                URL_DELETE,
                DeleteResponse.class, headers, params,
                DeleteListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onDeleteFinishedListener = listener;
        errorUrl = URL_DELETE;
        errorParams = params;

    }
    private Response.Listener<DeleteResponse> DeleteListener() {
        return new Response.Listener<DeleteResponse>() {
            @Override
            public void onResponse(DeleteResponse response) {
                onDeleteFinishedListener.onSuccess(response);
            }
        };
    }


    /**
     * The sender is always the stored userId; reciever_id, text and is_group are posted as given.
     */
    @Override
    public void sendMessage(String reciever_id, String message, String is_group, OnSendMessageListener listener) {
        Log.v(TAG,"sendMessage(): reciever_id: "+reciever_id+"sender_id: "+ userId);

        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("sender_id", userId);
        params.put("reciever_id",reciever_id);
        params.put("text",message);
        params.put("is_group", is_group);



        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<SendMessageResponse> myReq = new GsonPostRequest<SendMessageResponse>(
                URL_SEND_MESSAGE,
                SendMessageResponse.class, headers, params,
                SendMessageListener(), ErrorListener());
        // Shorter than the other requests: a single attempt that gives up after 20000 ms.
        int socketTimeout = 20000;//20 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onSendMessageListener = listener;
        errorUrl = URL_SEND_MESSAGE;
        errorParams = params;
    }
    private Response.Listener<SendMessageResponse> SendMessageListener() {
        return new Response.Listener<SendMessageResponse>() {
            @Override
            public void onResponse(SendMessageResponse response) {
                onSendMessageListener.onSuccess(response);
            }
        };
    }

    /**
     * One-to-one history between the stored user, sent as first_id, and second_id, paged by offset
     * and LIMIT; the values are logged first.
     */
    @Override
    public void getChatHistory(String second_id, String offset, OnChatHistoryListener listener) {
        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("first_id",userId);
        params.put("second_id",second_id);
        params.put("offset", offset);
        params.put("limit",LIMIT);

        Log.v(TAG,"first_id: "+userId);
        Log.v(TAG,"second_id: "+second_id);
        Log.v(TAG,"offset: "+offset);
        Log.v(TAG,"limit: " + LIMIT);
        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ChatHistoryResponse> myReq = new GsonPostRequest<ChatHistoryResponse>(
                URL_CHAT_HISTORY,
                ChatHistoryResponse.class, headers, params,
                GetHistoryListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onChatHistoryListener = listener;
        errorUrl = URL_CHAT_HISTORY;
        errorParams = params;
    }
    private Response.Listener<ChatHistoryResponse> GetHistoryListener() {
        return new Response.Listener<ChatHistoryResponse>() {
            @Override
            public void onResponse(ChatHistoryResponse response) {
                onChatHistoryListener.onSuccess(response);
            }
        };
    }

    /**
     * Group history needs only group_id and paging; no user id is sent.
     */
    @Override
    public void getGroupHistory(String group_id, String offset, OnGroupHistoryListener listener) {
        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("group_id",group_id);
        params.put("offset", offset);
        params.put("limit",LIMIT);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<GroupHistoryResponse> myReq = new GsonPostRequest<GroupHistoryResponse>(
                URL_GROUP_HISTORY,
                GroupHistoryResponse.class, headers, params,
                GroupHistoryListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onGroupHistoryListener = listener;
        errorUrl = URL_CHAT_HISTORY;
        errorParams = params;
    }
    private Response.Listener<GroupHistoryResponse> GroupHistoryListener() {
        return new Response.Listener<GroupHistoryResponse>() {
            @Override
            public void onResponse(GroupHistoryResponse response) {
                onGroupHistoryListener.onSuccess(response);
            }
        };
    }

    /**
     * Unpaged chat list. getUsersChatList and getGroupsChatList page through other endpoints, and
     * all three share ChatListListener() and onChatListListener.
     */
    @Override
    public void getChatList(OnChatListListener listener) {
        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", userId);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ChatListResponse> myReq = new GsonPostRequest<ChatListResponse>(
                URL_CHAT_LIST,
                ChatListResponse.class, headers, params,
                ChatListListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onChatListListener = listener;
        errorUrl = URL_CHAT_LIST;
        errorParams = params;

    }

    /**
     * Paged list of one-to-one chats for the stored user.
     */
    @Override
    public void getUsersChatList(String offset, OnChatListListener listener) {
        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("offset", offset);
        params.put("limit",LIMIT);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ChatListResponse> myReq = new GsonPostRequest<ChatListResponse>(
                URL_USERS_CHAT_LIST,
                ChatListResponse.class, headers, params,
                ChatListListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onChatListListener = listener;
        errorUrl = URL_USERS_CHAT_LIST;
        errorParams = params;
    }

    /**
     * Paged list of group chats for the stored user.
     */
    @Override
    public void getGroupsChatList(String offset, OnChatListListener listener) {
        HashMap<String,String> headers = new HashMap<>();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("offset", offset);
        params.put("limit",LIMIT);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<ChatListResponse> myReq = new GsonPostRequest<ChatListResponse>(
                URL_GROUPS_CHAT_LIST,
                ChatListResponse.class, headers, params,
                ChatListListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onChatListListener = listener;
        errorUrl = URL_GROUPS_CHAT_LIST;
        errorParams = params;
    }

    private Response.Listener<ChatListResponse> ChatListListener() {
        return new Response.Listener<ChatListResponse>() {
            @Override
            public void onResponse(ChatListResponse response) {
                onChatListListener.onSuccess(response);
            }
        };
    }

    /**
     * Creates a group through a multipart post on a new thread. The listener is called from that
     * thread, without groupListener or ErrorListener, and only when the reply parses.
     */
    @Override
    public void createGroup(final String name, final File userfile, final OnGroupListener listener) {
        new Thread(new Runnable() {
            public void run() {
                HttpClient httpclient = new DefaultHttpClient();
                httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                HttpPost httppost = new HttpPost(URL_CREATE_GROUP);

                MultipartEntity mpEntity = new MultipartEntity();
                // A null file leaves out the userfile part; the group is still requested with name
                // and user_id.
                if(userfile!=null) {
                    ContentBody cbFile = new FileBody(userfile, "image/jpeg");
                    mpEntity.addPart("userfile", cbFile);
                }

                try {
                    mpEntity.addPart("name", new StringBody(name));
                    mpEntity.addPart("user_id", new StringBody(userId));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                httppost.setEntity(mpEntity);
                Log.v(TAG,"executing request " + httppost.getRequestLine());
                HttpResponse response = null;
                try {
                    response = httpclient.execute(httppost);
                    Log.v(TAG,response.getStatusLine().toString());
                    HttpEntity resEntity = response.getEntity();

                    if (resEntity != null) {
                        try {
                            JSONObject result = new JSONObject(EntityUtils.toString(resEntity));
                            GroupResponse groupResponse = new GroupResponse();
                            groupResponse.status = result.getString("status");
                            // Both status and id must be in the reply. A missing key throws
                            // JSONException, a stack trace is printed and the listener is not
                            // called.
                            groupResponse.group_id = result.getString("id");
                            listener.onSuccess(groupResponse);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (resEntity != null) {
                        resEntity.consumeContent();
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Outside both try blocks, so this call's client is shut down after an IOException
                // too.
                httpclient.getConnectionManager().shutdown();

            }
        }).start();


    }

    /**
     * Same thread and multipart approach as createGroup, but it sends group_id and reads only
     * status. With a null file it posts group_id alone.
     */
    @Override
    public void changeGroupImage(final String group_id, final File userfile, final OnGroupListener listener)  {

        new Thread(new Runnable() {
            public void run() {

                HttpClient httpclient = new DefaultHttpClient();
                httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                HttpPost httppost = new HttpPost(URL_CHANGE_GROUP_IMAGE);

                MultipartEntity mpEntity = new MultipartEntity();
                if(userfile!=null) {
                    ContentBody cbFile = new FileBody(userfile, "image/jpeg");
                    mpEntity.addPart("userfile", cbFile);
                }

                try {
                    mpEntity.addPart("group_id", new StringBody(group_id));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                httppost.setEntity(mpEntity);
                Log.v(TAG,"executing request " + httppost.getRequestLine());
                HttpResponse response = null;
                try {
                    response = httpclient.execute(httppost);
                    Log.v(TAG,response.getStatusLine().toString());
                    HttpEntity resEntity = response.getEntity();

                    if (resEntity != null) {
                        try {
                            JSONObject result = new JSONObject(EntityUtils.toString(resEntity));
                            GroupResponse groupResponse = new GroupResponse();
                            groupResponse.status = result.getString("status");
                            // Only status is filled; group_id in the response object stays unset.
                            listener.onSuccess(groupResponse);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (resEntity != null) {
                        resEntity.consumeContent();
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
                httpclient.getConnectionManager().shutdown();

            }
        }).start();
    }
    /**
     * Rename, add members, remove member, delete and leave all report through GroupListener() and
     * the groupListener field, so only the latest of them receives pending replies.
     */
    @Override
    public void editGroupName(String group_id, String name, OnGroupListener listener) {
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", group_id);
        params.put("name",name);
        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<GroupResponse> myReq = new GsonPostRequest<GroupResponse>(
                URL_EDIT_GROUP_NAME,
                GroupResponse.class, headers, params,
                GroupListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        groupListener = listener;
        errorUrl = URL_EDIT_GROUP_NAME;
        errorParams = params;
    }



    /**
     * Member ids are numbered member_id[0], member_id[1], and so on; an empty list sends group_id
     * alone.
     */
    @Override
    public void addMembers(String group_id, ArrayList<String> member_ids, OnGroupListener listener) {
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", group_id);
        for(int i=0;i<member_ids.size();i++){
            params.put("member_id["+i+"]",member_ids.get(i));
        }
        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<GroupResponse> myReq = new GsonPostRequest<GroupResponse>(
                URL_GROUP_ADD_MEMBERS,
                GroupResponse.class, headers, params,
                GroupListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        groupListener = listener;
        errorUrl = URL_GROUP_ADD_MEMBERS;
        errorParams = params;
    }

    /**
     * Posts one group_id and member_id pair; the reply goes to the shared groupListener field.
     */
    @Override
    public void removeMember(String group_id, String member_id, OnGroupListener listener) {
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", group_id);
        params.put("member_id",member_id);
        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<GroupResponse> myReq = new GsonPostRequest<GroupResponse>(
                URL_GROUP_REMOVE_MEMBER,
                GroupResponse.class, headers, params,
                GroupListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        groupListener = listener;
        errorUrl = URL_GROUP_REMOVE_MEMBER;
        errorParams = params;
    }
    private Response.Listener<GroupResponse> GroupListener() {
        return new Response.Listener<GroupResponse>() {
            @Override
            public void onResponse(GroupResponse response) {
                groupListener.onSuccess(response);
            }
        };
    }


    /**
     * Sends group_id with the stored userId and reports through GroupDetailListener.
     */
    @Override
    public void groupDetail(final String group_id, final OnGroupDetailListener listener) {
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", group_id);
        params.put("user_id",userId);
        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<GroupDetailResponse> myReq = new GsonPostRequest<GroupDetailResponse>(
                URL_GROUP_DETAIL,
                GroupDetailResponse.class, headers, params,
                GroupDetailListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        onGroupDetailListener = listener;
        errorUrl = URL_GROUP_DETAIL;
        errorParams = params;
    }
    private Response.Listener<GroupDetailResponse> GroupDetailListener() {
        return new Response.Listener<GroupDetailResponse>() {
            @Override
            public void onResponse(GroupDetailResponse response) {
                onGroupDetailListener.onSuccess(response);
            }
        };
    }

    /**
     * Only group_id is posted; the error URL is recorded as the account delete endpoint.
     */
    @Override
    public void deleteGroup(String group_id, OnGroupListener listener) {
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", group_id);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<GroupResponse> myReq = new GsonPostRequest<GroupResponse>(
                URL_DELETE_GROUP,
                GroupResponse.class, headers, params,
                GroupListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        groupListener = listener;
        errorUrl = URL_DELETE;
        errorParams = params;

    }

    /**
     * Sends the stored userId with the group id through the shared group callback.
     */
    @Override
    public void leaveGroup(String group_id, OnGroupListener listener) {
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", group_id);
        params.put("user_id", userId);

        MyVolley volley = MyVolley.getInstance(context);
        RequestQueue queue = volley.getRequestQueue();
        GsonPostRequest<GroupResponse> myReq = new GsonPostRequest<GroupResponse>(
                URL_LEAVE_GROUP,
                GroupResponse.class, headers, params,
                GroupListener(), ErrorListener());
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        queue.add(myReq);

        groupListener = listener;
        errorUrl = URL_DELETE;
        errorParams = params;
    }

    /**
     * Posts user_id, device_id and a fixed device_type of "2" as multipart on the calling thread,
     * so the caller waits until execute returns. The response is not read, and failures only print
     * a stack trace.
     */
    @Override
    public void change_device_id(final String device_id){


        // A new client is made for each call.
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        HttpPost httppost = new HttpPost(URL_CHANGE_DEVICE_ID);


        MultipartEntity mpEntity = new MultipartEntity();


        try {
            mpEntity.addPart("user_id", new StringBody(userId));
            mpEntity.addPart("device_id", new StringBody(device_id));
            mpEntity.addPart("device_type", new StringBody("2"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        httppost.setEntity(mpEntity);
        Log.v(TAG, "executing request " + httppost.getRequestLine());
        HttpResponse response = null;
        try {
            response = httpclient.execute(httppost);


        } catch (IOException e) {
            e.printStackTrace();
        }



    }
}
