/*
 * Shows one store's details. onCreateView inflates the layout, binds the fields and reads the
 * store id from the arguments; onActivityCreated then requests the details through
 * WebInteractorImpl, shows the progress bar and attaches the click listeners. onSuccess fills the
 * views, keeps the coordinates used by the map button and writes tab flags, store name, Twitter
 * name and web flyer into static fields of MainStoreDetailsFragment, which are shared with that
 * screen. Coming back from ReviewsActivity with RESULT_OK requests the details again so the rating
 * and count refresh.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_details;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.util.Locale;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.store_details.OnStoreDetailFinishedListener;
import net.calbedex.instapp.base.web.store_details.StoreDetailObj;
import net.calbedex.instapp.base.web.store_details.StoreDetailResponse;
import net.calbedex.instapp.d_main.favourite.products.DynamicHeightImageView;
import net.calbedex.instapp.d_main.mystores.detail_screen.DetailBaseFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsFragment;
import net.calbedex.instapp.d_main.reviews.ReviewsActivity;
import net.calbedex.instapp.gps.CheckGPS;
import net.calbedex.instapp.gps.GPSTracker;

public class StoreDetailsFragment extends  DetailBaseFragment implements OnStoreDetailFinishedListener, OnErrorListener {

    private static final String TAG = StoreDetailsFragment.class.getSimpleName();
    /**
     * Key under which onCreateView reads the store id from the fragment arguments.
     */
    private static final String ARG_STORE_ID = "arg_store_id";
    /**
     * Request code that onActivityResult matches to tell a reviews result apart from others.
     */
    private static final int REQ_CODE_REVIEWS = 111;
    String store_id;
    StoreDetailObj detail;
    /**
     * lat and lng start at 0.0 and are replaced only when onSuccess parses a latitude. Before data
     * arrives, or after a parse failure, btnMap opens geo:0,0.
     */
    double lat;
    double lng;

    @InjectView(R.id.tvMyStore)
    public TextView tvStoreName;
    @InjectView(R.id.tvMyStoreDescription)
    public TextView tvStoreDescription;
    @InjectView(R.id.value_phone)
    public TextView tvPhoneNumber;
    @InjectView(R.id.value_email)
    public TextView tvEmail;
    @InjectView(R.id.value_des)
    public TextView tvLocation;
    @InjectView(R.id.rlReviews)
    public RelativeLayout rlReviews;
    @InjectView(R.id.starRatings)
    public RatingBar ratingBar;
    @InjectView(R.id.tvReviews)
    public TextView tvNumberReviews;
    @InjectView(R.id.img_profile)
    public DynamicHeightImageView ivProfile;
    @InjectView(R.id.btnMap)
    public Button btnMap;
    @InjectView(R.id.progressBar)
    public ProgressBar progressBar;
    @InjectView(R.id.scrollView)
    public ScrollView scrollView;

    @InjectView(R.id.linear_phone)
    LinearLayout linear_phone;
    @InjectView(R.id.linear_website)
    LinearLayout linear_website;
    @InjectView(R.id.linear_location)
    LinearLayout linear_location;

    /**
     * These four RelativeLayouts serve as tap targets in the detail rows, next to the matching
     * text fields.
     */
    @InjectView(R.id.img_phone)
    RelativeLayout btnPhone;
    @InjectView(R.id.img_email)
    RelativeLayout btnEmail;
    @InjectView(R.id.img_des)
    RelativeLayout btnLocation;
    @InjectView(R.id.img_website)
    RelativeLayout btnWebsite;
    @InjectView(R.id.value_website)
    public TextView tvWebsite;

    WebInteractor webInteractor;
    private ImageLoader imageLoader;

    public StoreDetailsFragment(){
        lat= 0.0;
        lng = 0.0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_details, container, false);
        ButterKnife.inject(this, rootView);

        // getArguments() returns null for a fragment created without arguments, which makes this
        // line throw; the id must be stored under ARG_STORE_ID.
        store_id = getArguments().getString(ARG_STORE_ID);
        ivProfile.setRatio(0.6f);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        imageLoader = MyVolley.getInstance(getActivity()).getImageLoader();


        // This fragment is passed both as the error listener and as the store detail listener, so
        // onSuccess and onError both come back here. The progress bar stays up until one of them
        // runs.
        webInteractor = new WebInteractorImpl(getActivity(), this);
        webInteractor.storeDetail(store_id,this);
        progressBar.setVisibility(View.VISIBLE);

        rlReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store id travels under the key extra_product_id. The screen is started for a
                // result so onActivityResult can reload the rating.
                Intent i = new Intent(getActivity(), ReviewsActivity.class);
                i.putExtra("extra_product_id", store_id);
                startActivityForResult(i, REQ_CODE_REVIEWS);
            }
        });
        btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale.
                // For example, lat 12.5 and lng 77.25 give "geo:12.500000,77.250000", since %f
                // prints six decimals.
                String uri = String.format(Locale.ENGLISH, "geo:%f,%f", lat,lng );
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(uri));
                startActivity(intent);
            }
        });

        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapLocation();
            }
        });
        linear_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                websiteClick();
            }
        });
        linear_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapLocation();
            }
        });
        linear_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapLocation();
            }
        });

        btnWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                websiteClick();
            }
        });

        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailClick();
            }
        });

        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapLocation();
            }
        });
    }

    private void websiteClick(){
        String url = tvWebsite.getText().toString();
        if(url.length() > 5){
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        }else{
            SnackbarManager.show(Snackbar.with(getActivity()).text("There is no official site listed."));
        }
    }

    /**
     * The recipient and subject come from the displayed email and store name, so a missing email
     * sends to "-". The chooser is wrapped so a missing handler shows a snackbar instead of
     * crashing.
     */
    private void emailClick(){
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{tvEmail.getText().toString()});
        i.putExtra(Intent.EXTRA_SUBJECT, tvStoreName.getText().toString());
        i.putExtra(Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(i, "Send Email..."));
        } catch (ActivityNotFoundException ex) {
            SnackbarManager.show(Snackbar.with(getActivity()).text("There are no email clients installed."));
        }
    }

    /**
     * When CheckGPS reports GPS on, the position is read after a 2000 ms delay and Google Maps
     * opens with "geo:lat,lng?q=store name"; otherwise CheckGPS shows its alert. The catch only
     * covers code up to postDelayed, because the runnable runs later outside this try. Exceptions
     * thrown there fall back to a 0,0 query.
     */
    private void mapLocation(){

        try {
            CheckGPS checkGPS = new CheckGPS(getActivity());
            if(checkGPS.checkGps()){
                // new Handler() attaches to the calling thread's looper, which here is the UI
                // thread that ran the click listener, so run() can start activities.
                Handler handler = new Handler();
                // give the GPS tracker time before reading the position
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left the screen while waiting.
                        if(getActivity() == null){
                            return;
                        }
                        GPSTracker location = new GPSTracker(getActivity());
                        // For example, latitude 12.5 and longitude 77.25 give "12.5,77.25", which
                        // makes the URI "geo:12.5,77.25?q=" followed by the store name.
                        String latlong = "" + location.getLatitude() +","+ location.getLongitude();
                        Log.e("L",latlong);
                        Uri gmmIntentUri = Uri.parse("geo:"+latlong+"?q="+tvStoreName.getText().toString());
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // setPackage limits the intent to the Google Maps app. Without that app,
                        // startActivity throws ActivityNotFoundException, which is caught below.
                        mapIntent.setPackage("com.google.android.apps.maps");
                        try {
                            startActivity(mapIntent);
                        } catch (ActivityNotFoundException ex) {
                            SnackbarManager.show(Snackbar.with(getActivity()).text("There is no maps app installed."));
                        }
                    }
                }, 2000);
            }else{
                checkGPS.buildAlertMessageNoGps();
            }
        }catch(Exception e){
            // Fallback with 0,0 as the position. This startActivity has no
            // ActivityNotFoundException handler.
            String latlong = "0,0";
            Log.e("L",latlong);
            Uri gmmIntentUri = Uri.parse("geo:"+latlong+"?q="+tvStoreName.getText().toString());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(TAG, "onActivityResult()");
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_CODE_REVIEWS && resultCode == Activity.RESULT_OK){
            // reviews added, update rating bar and reviews count
            webInteractor.storeDetail(store_id,this);
        }
    }

    @Override
    public void onSuccess(StoreDetailResponse response) {
        // The response can arrive after the fragment has detached, so the view updates are skipped
        // then. The static tab and store values below are still updated.
        if(getActivity() != null){
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            // Only the first detail object is used; an empty list throws
            // IndexOutOfBoundsException.
            StoreDetailObj storeDetail = response.listStoreDetailObj.get(0);

            tvStoreName.setText(storeDetail.name);

            // Static field shared with MainStoreDetailsFragment, overwritten by each response,
            // including the refresh after reviews.
            MainStoreDetailsFragment.STORE_NAME = storeDetail.name;

            tvStoreDescription.setText(storeDetail.description);

            // Length thresholds decide between the value and "-": a phone needs more than 5 chars,
            // an email more than 6, a web link at least 5. For example, phone "12345" shows "-". A
            // null field throws here.
            if(storeDetail.phone.length() > 5){
                tvPhoneNumber.setText(storeDetail.phone);
            }else{
                tvPhoneNumber.setText("-");
            }

            if(storeDetail.email.length() > 6){
                tvEmail.setText(storeDetail.email);
            }else{
                tvEmail.setText("-");
            }

            // A web link of exactly 5 chars is displayed, but websiteClick needs more than 5, so
            // tapping it shows the no-site snackbar.
            if(storeDetail.web_link.length() < 5){
                tvWebsite.setText("-");
            }else{
                tvWebsite.setText(storeDetail.web_link);
            }

            // The location text is set to two spaces, so no address or coordinates are displayed.
            tvLocation.setText("  ");
            // avg_rating must be a numeric string: null throws NullPointerException and other text
            // throws NumberFormatException.
            ratingBar.setRating(Float.parseFloat(response.avg_rating));
            tvNumberReviews.setText(response.reviw_count+" Reviews");

            // The density is only logged and is not used for layout.
            final DisplayMetrics display = this.getResources().getDisplayMetrics();
            float den = display.density;
            Log.v(TAG, "density: "+den);
            // The banner loads only when it is non-empty; otherwise ivProfile keeps whatever image
            // it had.
            if(storeDetail.banner != null && storeDetail.banner.length() > 0){
                if(getActivity() != null)
                    ivProfile.setImageUrl(storeDetail.banner, MyVolley.getInstance(getActivity()).getImageLoader());
            }
            Log.v(TAG, "Banner: "+storeDetail.banner);

            // A non-null latitude only enables the button, and an empty one leaves it as it was. A
            // null latitude hides it, but INVISIBLE keeps its space. Bad or missing numbers fall
            // back to 0,0.
            if(storeDetail.latitude != null){
                if(storeDetail.latitude.length() > 0){
                    btnLocation.setEnabled(true);
                    try{
                        lat = Double.parseDouble(storeDetail.latitude);
                        lng = Double.parseDouble(storeDetail.longitude);
                    }catch(NumberFormatException | NullPointerException nfe){
                        lat = 0;
                        lng = 0;
                    }

                }
            }else{
                btnLocation.setVisibility(View.INVISIBLE);
            }

            detail = storeDetail;
        }
        // tabSet is static, so manageTab runs only for the first response while the flag is false;
        // later refreshes leave the tabs unchanged. It receives: promotions == 1, products == 1,
        // twitterName longer than 1 char, flyer == 1, webFlyer longer than 1 char.
        if(!MainStoreDetailsFragment.tabSet){
            MainStoreDetailsFragment.manageTab(
                    validateValues(response.promotions),
                    validateValues(response.products),
                    validateLength(response.twitterName),
                    validateValues(response.flyer),
                    validateLength(response.webFlyer)
            );
            MainStoreDetailsFragment.tabSet = true;
        }
        // The static values change only when the new value is long enough, so a short or empty
        // value keeps the previous one.
        if(validateLength(response.twitterName)){
            MainStoreDetailsFragment.STORE_TWITTER_NAME = response.twitterName;
        }
        if(validateLength(response.webFlyer)){
            MainStoreDetailsFragment.STORE_WEB_FLYER = response.webFlyer;
        }

    }

    /**
     * True when weblink has more than one char and hasFlyer is anything but 1; for example, ("ab",
     * 0) gives true and ("ab", 1) gives false.
     */
    private boolean showFlyer(String weblink, int hasFlyer){
        return validateLength(weblink) && !validateValues(hasFlyer);
    }
    /**
     * Needs at least two chars: "" and "x" give false, and null throws NullPointerException.
     */
    private boolean validateLength(String value){
        return value.length() > 1;
    }
    /**
     * Only exactly 1 counts as true; 0, 2 and negative values give false.
     */
    private boolean validateValues(int value){
        return (value == 1);
    }

    /**
     * Only the base class progress is hidden. scrollView is not made visible, no message is shown
     * and nothing retries.
     */
    @Override
    public void onError(VolleyError error) {
        hideMainProgress();
    }
}
