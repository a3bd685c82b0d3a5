/*
 * Shows the products of one store for a price-based coupon. onCreate reads the store and coupon
 * ids from the intent, shows the coupon's minimum cart value from SharedPrefsHandler, and places a
 * StoreProductsPriceBasedFragment in R.id.container. The toolbar back button has two roles,
 * switched by bIsSearchVisible. While search is open, it closes the search box and swaps the
 * product list back in. Otherwise it runs onBtnBackClick, which lets the user leave with a
 * non-empty cart only after the server empties that cart. displaySearchView puts a
 * StoreProductsSearchFragment in the same container and forwards typed text to it.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.empty_cart.EmptyCartFinishedListener;
import net.calbedex.instapp.base.web.empty_cart.EmptyCartResponse;
import net.calbedex.instapp.base.web.user_coupon.UserCouponObj;
import net.calbedex.instapp.d_main.my_cart.MyCartActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_products.StoreProductsSearchFragment;

public class StoreProductsPriceBasedActivity extends BaseActivity implements OnErrorListener {

    private static final String TAG = StoreProductsPriceBasedActivity.class.getSimpleName();
    private static final String TAG_STORE_PRODUCTS_FRAGMENT= "tag_store_products_fragment";

    public static final String TAG_SEARCH_PRODUCTS = "tag_search_store_products";

    public static final String EXTRA_STORE_NAME = "extra_store_name";
    public static final String EXTRA_STORE_ID = "tag_store_id";
    public static final String EXTRA_COUPON_ID = "extra_coupon_id";
    public static final String EXTRA_COUPON_PRICE = "extra_coupon_price";

    private static final int REQ_CODE_CART = 125;

    @InjectView(R.id.toolbar)
    public Toolbar toolbar;
    @InjectView(R.id.title_text)
    public TextView tvToolbarTitle;
    @InjectView(R.id.btnBack)
    public Button btnSearchBack;
    /**
     * True only between displaySearchView(true, ...) and the back button closing the search; it
     * decides what the back button does.
     */
    private boolean bIsSearchVisible = false;

    @InjectView(R.id.tvPriceLimitText)
    public TextView tvPriceLimitText;

    private FragmentTabHost mTabHost;

    @InjectView(R.id.rlCart)
    RelativeLayout btnCart;
    @InjectView(R.id.tvCartCount)
    TextView tvCartCount;

    private LinearLayout searchContainer;
    private EditText toolbarSearchView;
    private ImageView searchClearButton;

    private WebInteractor webInteractor;

    private String store_id;
    String coupon_id;

    /**
     * Set only by replaceSearchFragment. The text watcher calls it, so typing assumes
     * displaySearchView has already opened the search fragment.
     */
    BaseFragment searchFragment;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_products_price);
        ButterKnife.inject(this);

        store_id = getIntent().getStringExtra(EXTRA_STORE_ID);
        coupon_id = getIntent().getStringExtra(EXTRA_COUPON_ID);



        // This fixed title is shown until search closes; after that the back handler shows the
        // EXTRA_STORE_NAME value instead.
        tvToolbarTitle.setText("Store Products");
        bIsSearchVisible = false;
        initSearch();


        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(this);
        // The price in the banner comes from the coupon saved in preferences, not from the intent
        // extras this screen reads.
        UserCouponObj coupon = sharedPrefs.getCoupon();
        String text = "This coupon becomes eligible upon cart value of "+coupon.price+" USD and more!";
        tvPriceLimitText.setText(text);

        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCartClick();
            }
        });

        // The tag is reused by the back handler's replaceFragmentNoHistory, so both places address
        // the same product list slot in R.id.container.
        addFragmentNoHistory(TAG_STORE_PRODUCTS_FRAGMENT, StoreProductsPriceBasedFragment.newInstance(store_id,
                coupon_id), R.id.container);


    }

    void onCartClick() {
        Intent i = new Intent(this, MyCartActivity.class);
        startActivity(i);
    }

    /**
     * Reads the cart size stored under "cart_number_of_products" and shows it on the badge, or
     * hides the badge when the count is zero or negative.
     */
    public void updateCartCount() {
        SharedPrefsHandler sharedPrefsHandler = new SharedPrefsHandler(this);

        int cart_count = sharedPrefsHandler.getPrefrences("cart_number_of_products", 0);
        if(cart_count > 0 ) {
            String chats_text = cart_count+"";
            if(cart_count < 9) {
                chats_text = " "+cart_count + " ";
            }
            // This check runs after the one above and overrides it, so any count below 99 ends up
            // with a single leading space: 5 becomes " 5", 42 becomes " 42", and 150 stays "150".
            if(cart_count < 99) {
                chats_text = " "+ cart_count;
            }

            tvCartCount.setText(chats_text);
            tvCartCount.setVisibility(View.VISIBLE);
        } else {
            tvCartCount.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the badge reflects changes made on the cart screen or the
        // detail screens.
        updateCartCount();

        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(this);
        UserCouponObj coupon = sharedPrefs.getCoupon();
    }

    public void onBtnBackClick() {
        Log.v(TAG, "onBtnBackClick()");


        final SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(this);
        final int numCartProducts = sharedPrefs.getPrefrences("cart_number_of_products", 0);

        // A price-based coupon keeps the user here while the cart has items; with an empty cart
        // the screen simply closes.
        if(numCartProducts > 0) {
            new AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage("You are redeeming a price based coupon, you can either checkout or empty cart to go back " +
                            "and redeem any other coupon!")

                    .setPositiveButton("Do it anyway", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            // The cart id comes from preferences; the activity is passed as the
                            // error listener, so a failed request reaches this class's onError.
                            String cart_id = sharedPrefs.getPrefrences("cart_id","");
                            WebInteractor webInteractor = new WebInteractorImpl(StoreProductsPriceBasedActivity.this,
                                    StoreProductsPriceBasedActivity.this);

                            webInteractor.emptyCart(cart_id, new EmptyCartFinishedListener() {
                                @Override
                                public void onSuccess(EmptyCartResponse response) {
                                    // The screen finishes only after the server confirms the cart
                                    // is empty, so leaving never happens while products are still
                                    // in the cart.
                                    dialog.dismiss();
                                    StoreProductsPriceBasedActivity.this.finish();
                                }
                            });
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

        } else {
            finish();
        }
    }

    /**
     * Looks up the search widgets by id, because they are not injected, wires their listeners, and
     * starts with the search box hidden.
     */
    void initSearch() {
        searchContainer = (LinearLayout) findViewById(R.id.search_container);
        toolbarSearchView = (EditText) findViewById(R.id.search_view);
        searchClearButton = (ImageView) findViewById(R.id.search_clear);


        // Makes the cursor drawable field accessible; failures are ignored
        try {
            TextView.class.getDeclaredField("mCursorDrawableRes").setAccessible(true);
        } catch (Exception e) {

        }

        toolbarSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.v(TAG, "onTextChanged(): "+s.toString());
                // Only non-empty text is forwarded, so clearing the field does not send an empty
                // search to the fragment.
                if (s.toString().length() > 0) {
                    searchFragment.onSearchTextChange(s.toString());

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with length 0, which the check above
                // ignores, so the current results stay on screen.
                toolbarSearchView.setText("".trim());
            }
        });


        searchContainer.setVisibility(View.GONE);

        btnSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bIsSearchVisible) {
                    // The keyboard is hidden at once, but the text is cleared and the box hidden
                    // 200 ms later; clearing empty text does not reach the search fragment.
                    toolbarSearchView.postDelayed(new Runnable() {
                        public void run() {

                            toolbarSearchView.setText("");
                            searchContainer.setVisibility(View.GONE);
                        }
                    }, 200);
                    InputMethodManager imm = (InputMethodManager)getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(toolbarSearchView.getWindowToken(), 0);
                    setTitle(getIntent().getStringExtra(EXTRA_STORE_NAME));
                    // A new list fragment is created rather than the earlier one being restored,
                    // so paging starts again from the first page.
                    replaceFragmentNoHistory(TAG_STORE_PRODUCTS_FRAGMENT,
                            StoreProductsPriceBasedFragment.newInstance(store_id, coupon_id), R.id.container);
                    bIsSearchVisible = false;
                } else {
                    onBtnBackClick();
                }


            }
        });

    }

    /**
     * This overload takes a String, so calls with a String set the toolbar's text view rather than
     * the activity's own title.
     */
    void setTitle(String title) {
        tvToolbarTitle.setText(title);
    }


    /**
     * Does nothing when visible is false; closing the search is handled by the back button. item
     * is the menu entry that opened the search, and it is hidden while search is open.
     */
    public void displaySearchView(boolean visible, MenuItem item, String TAG_OPEN) {
        if (visible) {
            setTitle("");
            item.setVisible(false);
            bIsSearchVisible = true;
            searchContainer.setVisibility(View.VISIBLE);
            toolbarSearchView.requestFocus();

            // After 200 ms, a synthetic touch down and up at (0,0) is sent to the search field, so
            // it gets the same handling as a real tap.
            new Handler().postDelayed(new Runnable() {
                public void run()
                {
                    long downTime = SystemClock.uptimeMillis();
                    long eventTime = SystemClock.uptimeMillis();
                    float x = 0.0f;
                    float y = 0.0f;
                    int metaState = 0;
                    MotionEvent motionEvent = MotionEvent.obtain(
                            downTime,
                            eventTime,
                            MotionEvent.ACTION_DOWN,
                            x,
                            y,
                            metaState
                    );
                    toolbarSearchView.dispatchTouchEvent(motionEvent);
                    downTime = SystemClock.uptimeMillis();
                    eventTime = SystemClock.uptimeMillis();
                    motionEvent = MotionEvent.obtain(
                            downTime,
                            eventTime,
                            MotionEvent.ACTION_UP,
                            x,
                            y,
                            metaState
                    );
                    toolbarSearchView.dispatchTouchEvent(motionEvent);
                }
            }, 200);

            replaceSearchFragment(TAG_OPEN);
        }
    }


    /**
     * Only TAG_SEARCH_PRODUCTS is handled; any other tag leaves searchFragment and the container
     * unchanged.
     */
    void replaceSearchFragment(String tag) {
        if (tag.equals(TAG_SEARCH_PRODUCTS)) {
            searchFragment = StoreProductsSearchFragment.newInstance(store_id);
            replaceFragment(searchFragment, tag);
        }
    }


    /**
     * The tag is stored as the fragment tag in R.id.container. Nothing is added to the back stack,
     * and commit applies the change asynchronously.
     */
    private void replaceFragment(Fragment fragment, String title) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, fragment, title);
        ft.commit();
    }




    @Override
    public void onError(VolleyError error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when a result for REQ_CODE_CART comes back with RESULT_OK; other
        // request codes or results keep it open.
        if (requestCode == REQ_CODE_CART) {
            if(resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }
}
