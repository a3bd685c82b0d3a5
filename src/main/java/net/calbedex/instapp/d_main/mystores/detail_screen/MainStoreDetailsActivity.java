package net.calbedex.instapp.d_main.mystores.detail_screen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_details.StoreDetailsFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_flyer.StoreFlyerFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_flyer.StoreFlyerSearchFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_products.StoreProductsFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_products.StoreProductsSearchFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_promotions.StorePromotionsFragment;

/**
 * One store's screen: a toolbar with the store name and a pager of tabs. Only Info shows until
 * the store details arrive; then MainStoreDetailsFragment.manageTab adds the tabs the store has
 * and the tab asked for by the starter (extra_tab_name, extra_tab_number, or Products for a coupon
 * redeem) is selected. The flyer and products tabs open a toolbar search, which shows the matching
 * search fragment over the pager until Back.
 */
public class MainStoreDetailsActivity extends BaseActivity {

    public static final String EXTRA_STORE_ID = "tag_store_id";
    public static final String EXTRA_STORE_NAME = "extra_store_name";
    public static final String EXTRA_TAB_NUMBER = "extra_tab_number";
    public static final String EXTRA_TAB_NAME = "extra_tab_name";
    public static final String EXTRA_PRODUCT_ID = "extra_product_id";
    public static final String EXTRA_COUPON_DISCOUNT = "extra_coupon_discount";
    public static final String EXTRA_COUPON_ID = "extra_coupon_id";

    public static final String TAG_SEARCH_STORE_FLYER = "tag_search_store_flyer";
    public static final String TAG_SEARCH_STORE_PRODUCTS = "tag_search_store_products";

    /** Set before a share from this screen; ShareNotificationActivity then prefixes the user name. */
    public static boolean DETAIL_SCREEN_SHARE;
    /** Name of the store last opened here (also written by the coupon and promotion screens). */
    public static String STORE_NAME;

    /**
     * Each is null when the starter did not pass the extra; a non-empty productId selects the
     * Products tab.
     */
    String storeId, storeName, productId, couponId, couponDiscount;

    /**
     * Tab names in pager order; they are also the page titles.
     */
    final List<String> tabs = new ArrayList<>();
    FragmentStatePagerAdapter adapter;
    ViewPager pager;
    ProgressBar progressBar;
    TextView tvTitle;
    LinearLayout searchContainer;
    EditText searchView;

    /** Non-null while a search is shown. */
    BaseFragment searchFragment;
    MenuItem searchItem;
    /** The page whose search closes; the pager builds it anew (closeSearch). */
    Object closedSearchPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_store_details);

        storeId = getIntent().getStringExtra(EXTRA_STORE_ID);
        storeName = getIntent().getStringExtra(EXTRA_STORE_NAME);
        productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        couponId = getIntent().getStringExtra(EXTRA_COUPON_ID);
        couponDiscount = getIntent().getStringExtra(EXTRA_COUPON_DISCOUNT);

        // These statics are overwritten on every open, so a newer store screen replaces the older
        // one's values.
        STORE_NAME = storeName;
        MainStoreDetailsFragment.STORE_NAME = storeName;
        MainStoreDetailsFragment.tabSet = false;
        // onDestroy clears this only while it still points here, so a newer screen's reference
        // survives.
        MainStoreDetailsFragment.activity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        tvTitle = (TextView) findViewById(R.id.title_text);
        tvTitle.setText(storeName);
        searchContainer = (LinearLayout) findViewById(R.id.search_container);
        searchView = (EditText) findViewById(R.id.search_view);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field (clear button, closing the search) is not a search.
                if (s.length() > 0) {
                    // Non-empty text goes to the open search fragment.
                    searchFragment.onSearchTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.search_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setText("");
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchFragment != null) {
                    closeSearch();
                } else {
                    finish();
                }
            }
        });

        // Only Info shows until showTabs replaces the list.
        tabs.add(MainStoreDetailsFragment.TAB_INFO);
        pager = (ViewPager) findViewById(R.id.store_details_pager);
        adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return createTab(tabs.get(position));
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // Only the page being closed out of search reports POSITION_NONE, so
                // notifyDataSetChanged rebuilds that page and keeps all others.
                return object == closedSearchPage ? POSITION_NONE : POSITION_UNCHANGED;
            }
        };
        pager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        if (MainStoreDetailsFragment.activity == this) {
            MainStoreDetailsFragment.activity = null;
        }
        super.onDestroy();
    }

    /**
     * The tab fragments read the store id under "arg_store_id"; products and flyer also read the
     * coupon being redeemed (empty for a plain visit).
     */
    Fragment createTab(String tab) {
        Fragment fragment;
        if (MainStoreDetailsFragment.TAB_TWITTER.equals(tab)) {
            // The Twitter and Web tabs return early and get none of the store arguments below.
            return WebTabFragment.newInstance("https://twitter.com/" + MainStoreDetailsFragment.STORE_TWITTER_NAME);
        } else if (MainStoreDetailsFragment.TAB_WEB.equals(tab)) {
            return WebTabFragment.newInstance(MainStoreDetailsFragment.STORE_WEB_FLYER);
        } else if (MainStoreDetailsFragment.TAB_PROMOTIONS.equals(tab)) {
            fragment = new StorePromotionsFragment();
        } else if (MainStoreDetailsFragment.TAB_PRODUCTS.equals(tab)) {
            fragment = new StoreProductsFragment();
        } else if (MainStoreDetailsFragment.TAB_FLYER.equals(tab)) {
            fragment = new StoreFlyerFragment();
        } else {
            fragment = new StoreDetailsFragment();
        }
        Bundle args = new Bundle();
        args.putString("arg_store_id", storeId);
        args.putString("product_id", productId);
        args.putString("coupon_id", couponId);
        args.putString("coupon_discount", couponDiscount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the given tabs and selects the one the starter asked for. Posted, because manageTab
     * runs before StoreDetailsFragment stores the Twitter name and web flyer the new tabs read.
     */
    void showTabs(final List<String> storeTabs) {
        pager.post(new Runnable() {
            @Override
            public void run() {
                tabs.clear();
                tabs.addAll(storeTabs);
                // The adapter must learn the new list before setCurrentItem refers to it.
                adapter.notifyDataSetChanged();

                // The Products tab beats the tab number when a product id is set; a matching tab
                // name beats both. indexOf gives -1 when there is no Products tab.
                int tab = getIntent().getIntExtra(EXTRA_TAB_NUMBER, 0);
                if (productId != null && productId.length() > 0) {
                    tab = tabs.indexOf(MainStoreDetailsFragment.TAB_PRODUCTS);
                }
                String tabName = getIntent().getStringExtra(EXTRA_TAB_NAME);
                for (int i = 0; i < tabs.size(); i++) {
                    // equalsIgnoreCase(null) is false, so without a name extra the earlier choice
                    // stands. When two names match, the last one wins.
                    if (tabs.get(i).equalsIgnoreCase(tabName)) {
                        tab = i;
                    }
                }
                // 0, -1 or an out-of-range index leaves the current page.
                if (tab > 0 && tab < tabs.size()) {
                    pager.setCurrentItem(tab);
                }
            }
        });
    }

    /**
     * Opens the toolbar search of the flyer or products tab: the search fragment for searchTag
     * ("tag_search_store_flyer" or "tag_search_store_products") is shown over the tabs. False
     * closes an open search.
     */
    public void displaySearchView(boolean visible, MenuItem item, String searchTag) {
        if (!visible) {
            if (searchFragment != null) {
                closeSearch();
            }
            return;
        }
        searchItem = item;
        // The search item is hidden while the search is open; closeSearch shows it again.
        item.setVisible(false);
        tvTitle.setText("");
        searchContainer.setVisibility(View.VISIBLE);
        searchView.requestFocus();

        // Any tag other than the flyer one opens the products search.
        if (searchTag.equals(TAG_SEARCH_STORE_FLYER)) {
            searchFragment = StoreFlyerSearchFragment.newInstance(storeId);
        } else {
            searchFragment = StoreProductsSearchFragment.newInstance(storeId);
        }
        pager.setVisibility(View.GONE);
        replaceFragmentNoHistory(searchTag, searchFragment, R.id.store_search_frame);
    }

    void closeSearch() {
        // This expects an open search: searchFragment and searchItem set. Callers check
        // searchFragment first.
        getSupportFragmentManager().beginTransaction().remove(searchFragment).commit();
        searchFragment = null;

        searchView.setText("");
        searchContainer.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        tvTitle.setText(storeName);

        pager.setVisibility(View.VISIBLE);
        searchItem.setVisible(true);
        // Clears a progress indicator the search left showing.
        hideProgress();

        // The page is put back anew, as the other search hosts do, so its list loads again from
        // the start.
        closedSearchPage = adapter.instantiateItem(pager, pager.getCurrentItem());
        // closedSearchPage must be set while notifying so getItemPosition sees it. Resetting it
        // afterwards lets later notifies keep every page.
        adapter.notifyDataSetChanged();
        closedSearchPage = null;
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The Twitter and Web tabs: the page at the given URL (the store's Twitter profile or its web
     * flyer) in a WebView.
     */
    public static class WebTabFragment extends Fragment {
        private static final String ARG_URL = "arg_url";

        static WebTabFragment newInstance(String url) {
            WebTabFragment fragment = new WebTabFragment();
            Bundle args = new Bundle();
            args.putString(ARG_URL, url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WebView webView = new WebView(getActivity());
            // JavaScript is enabled for the loaded page.
            webView.getSettings().setJavaScriptEnabled(true);
            // Keeps link navigation inside this tab.
            webView.setWebViewClient(new WebViewClient());
            // Links may arrive HTML-escaped, as in StoreWebPage.
            webView.loadUrl(getArguments().getString(ARG_URL).replace("&amp;", "&"));
            return webView;
        }
    }
}
