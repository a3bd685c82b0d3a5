/*
 * Hosts the deal book screen: a coupons list with a toolbar, a cart badge and a search bar.
 * onCreate injects the views, adds a CouponsFragment built from the EXTRA_RES value, and wires the
 * search bar and cart button. displaySearchView opens the bar and puts a search fragment chosen by
 * tag into the container. Typed text is then forwarded to that fragment. The back button reads the
 * shared bIsSearchVisible flag: in search mode it closes the bar and restores the coupons
 * fragment, otherwise it finishes the activity. The cart badge is re-read from shared preferences
 * on every onResume.
 */
package net.calbedex.instapp.d_main.home.deal_book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import butterknife.ButterKnife;
import butterknife.InjectView;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.MyApplication;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.d_main.coupons.CouponsFragment;
import net.calbedex.instapp.d_main.coupons.allpromotions.AllPromotionsSearchFragment;
import net.calbedex.instapp.d_main.coupons.mycoupons.MyCouponsFragment;
import net.calbedex.instapp.d_main.coupons.mycoupons.MyCouponsSearchFragment;
import net.calbedex.instapp.d_main.my_cart.MyCartActivity;

public class HomeDealBookActivity extends BaseActivity {

    /**
     * Fragment tag under which the default coupons list is added in onCreate and restored when
     * search is closed.
     */
    private static final String TAG_HOME_DEALBOOK_FRAGMENT = MyCouponsFragment.class.getSimpleName();
    public final static String COUPONS = "Dealbook";

    private static final String TAG = HomeDealBookActivity.class.getSimpleName();

    @InjectView(R.id.progress)
    ProgressBar progressBar;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.btnBack)
    Button btnSearchBack;
    @InjectView(R.id.title_text)
    TextView tvTitle;

    @InjectView(R.id.rlCart)
    RelativeLayout btnCart;

    @InjectView(R.id.tvCartCount)
    TextView tvCartCount;

    public final static String EXTRA_RES = "extra_res";

    private FragmentTabHost mTabHost;

    //search
    public final static String TAG_SEARCH_ALL_PROMOTIONS = "tag_search_all_promotions";


    /**
     * Fragment that receives typed search text; only replaceSearchFragment sets it, and only for
     * the two search tags.
     */
    BaseFragment searchFragment;

    private EditText toolbarSearchView;
    private ImageView searchClearButton;
    private LinearLayout searchContainer;
    /**
     * True while the search bar is open; decides whether the back button leaves search mode or
     * finishes the activity.
     */
    boolean bIsSearchVisible = false;

    /**
     * Value of EXTRA_RES from the launching intent, 0 when absent, passed to every CouponsFragment
     * this activity creates.
     */
    int res;

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        // Refreshes the badge each time the activity comes back to the foreground, for example
        // after returning from MyCartActivity.
        updateCartCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_dealbook);
        ButterKnife.inject(this);

        // Tints the indeterminate spinner white; SRC_IN keeps the drawable's shape and replaces
        // its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);

        setSupportActionBar(toolbar);

        res = getIntent().getIntExtra(EXTRA_RES, 0);

        addFragmentNoHistory(TAG_HOME_DEALBOOK_FRAGMENT, CouponsFragment.newInstance(res), R.id.container);

        initSearch();

        btnCart.setVisibility(View.VISIBLE);
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCartClick();
            }
        });
    }

    public void updateCartCount() {
        SharedPrefsHandler sharedPrefsHandler = new SharedPrefsHandler(this);
        // A missing preference counts as 0, which hides the badge.
        int cart_count = sharedPrefsHandler.getPrefrences("cart_number_of_products", 0);

        // Traced through both checks, counts from 1 to 98 get one leading space (42 becomes " 42",
        // 5 becomes " 5"), and counts of 99 or more are shown as plain digits (120 stays "120").
        if (cart_count > 0) {

            String chats_text = cart_count + "";

            if (cart_count < 9) {
                chats_text = " " + cart_count + " ";
            }

            if (cart_count < 99) {
                chats_text = " " + cart_count;
            }
            tvCartCount.setText(chats_text);
            tvCartCount.setVisibility(View.VISIBLE);
        } else {
            tvCartCount.setVisibility(View.GONE);
        }
    }

    void onCartClick() {
        Intent i = new Intent(this, MyCartActivity.class);
        startActivity(i);
    }

    public void onBtnBackClick(View view) {
        finish();
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    void initSearch() {
        searchContainer = (LinearLayout) findViewById(R.id.search_container);
        toolbarSearchView = (EditText) findViewById(R.id.search_view);
        searchClearButton = (ImageView) findViewById(R.id.search_clear);

        //cursor
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
        } catch (Exception ignored) {
        }


        toolbarSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.v(TAG, "onTextChanged(): " + s.toString());

                // Empty text never reaches the search fragment, so clearing the field with the
                // clear button or on closing search sends nothing. Typing needs searchFragment to
                // have been set by replaceSearchFragment first.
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
                toolbarSearchView.setText("".trim());
            }
        });

        // The search bar starts hidden; displaySearchView shows it.
        searchContainer.setVisibility(View.GONE);
        btnSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (bIsSearchVisible) {
                    // Only clearing the text and hiding the bar wait 200 ms; the keyboard is
                    // dismissed and the coupons fragment restored at once.
                    toolbarSearchView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toolbarSearchView.setText("");
                            searchContainer.setVisibility(View.GONE);
                        }
                    }, 200);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(toolbarSearchView.getWindowToken(), 0);

                    // Leaving search restores the title, the coupons fragment under its original
                    // tag, the flag, and the cart button that search mode hid.
                    setTitle(COUPONS);

                    replaceFragmentNoHistory(TAG_HOME_DEALBOOK_FRAGMENT, CouponsFragment.newInstance(res), R.id.container);
                    bIsSearchVisible = false;

                    btnCart.setVisibility(View.VISIBLE);

                } else {
                    finish();
                }
            }
        });

    }

    void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void displaySearchView(boolean bVisible, MenuItem item, String TAG_OPEN) {
        // Only the true case does anything; passing false leaves the screen unchanged.
        if (bVisible) {
            setTitle("");
            // Hides the menu item that opened search, so it cannot be tapped again while the bar
            // is open.
            item.setVisible(false);
            bIsSearchVisible = true;
            searchContainer.setVisibility(View.VISIBLE);
            toolbarSearchView.requestFocus();


            // After 200 ms, a synthetic press and release at (0, 0) make the focused field respond
            // as if the user had tapped it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolbarSearchView.dispatchTouchEvent(
                            MotionEvent.obtain(
                                    SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(),
                                    MotionEvent.ACTION_DOWN, 0f, 0f, 0
                            ));

                    toolbarSearchView.dispatchTouchEvent(MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_UP, 0f, 0f, 0
                    ));
                }
            }, 200);

            replaceSearchFragment(TAG_OPEN);
        }
    }

    void replaceSearchFragment(String tag) {

        // Picks the fragment by tag. The two search tags set searchFragment and hide the cart
        // button, COUPONS shows the coupons list with the cart button, and any other tag changes
        // nothing.
        if (tag.equals(TAG_SEARCH_ALL_PROMOTIONS)) {

            searchFragment = new AllPromotionsSearchFragment();
            replaceFragment(searchFragment, TAG_SEARCH_ALL_PROMOTIONS);
            btnCart.setVisibility(View.GONE);

        } else if (tag.equals(COUPONS)) {
            replaceFragment(CouponsFragment.newInstance(res), COUPONS);
            btnCart.setVisibility(View.VISIBLE);
        } else if (tag.equals(TAG_SEARCH_USER_COUPONS)) {
            searchFragment = new MyCouponsSearchFragment();
            replaceFragment(searchFragment, TAG_SEARCH_USER_COUPONS);
            btnCart.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces whatever the container holds; the second argument becomes the fragment's tag, not a
     * visible title.
     */
    private void replaceFragment(Fragment fragment, String title) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, title).commit();
    }

    /**
     * Tag that makes replaceSearchFragment open MyCouponsSearchFragment.
     */
    public static final String TAG_SEARCH_USER_COUPONS = "tag_search_user_coupons";
}
