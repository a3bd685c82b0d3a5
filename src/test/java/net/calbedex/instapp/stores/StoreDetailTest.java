package net.calbedex.instapp.stores;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;

import net.calbedex.instapp.R;
import net.calbedex.instapp.d_main.coupons.SharePromotionActivity;
import net.calbedex.instapp.d_main.coupons.promotion_details.PromotionDetailActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.ProductDetailsActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_flyer.StoreFlyerSearchFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_flyer.StoreWebPage;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_products.StoreProductsSearchFragment;
import net.calbedex.instapp.d_main.notification.ShareNotificationActivity;
import net.calbedex.instapp.d_main.reviews.ReviewsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static net.calbedex.instapp.stores.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreDetailTest extends net.calbedex.instapp.AppTestSupport {

    /** The store screen as a store row starts it (the extras the starters put). */
    static Intent store(String id, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), MainStoreDetailsActivity.class)
                .putExtra("tag_store_id", id).putExtra("extra_store_name", name);
    }

    static MainStoreDetailsActivity open(Intent store) {
        signIn("1", "Ann Baker");
        return Robolectric.buildActivity(MainStoreDetailsActivity.class, store).setup().get();
    }

    static ViewPager pager(Activity a) {
        return (ViewPager) a.findViewById(R.id.store_details_pager);
    }

    static List<String> tabs(Activity a) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager(a).getAdapter().getCount(); i++) titles.add(pager(a).getAdapter().getPageTitle(i).toString());
        return titles;
    }

    /** The page of the tab now shown, once it is the named one and shows the texts. */
    static View page(final MainStoreDetailsActivity a, final String tab, String... shown) {
        final View[] page = new View[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (!tabs(a).contains(tab) || !tab.equals(tabs(a).get(pager(a).getCurrentItem()))) return false;
                for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                    if (f != null && f.getUserVisibleHint() && f.getView() != null && f.getView().getParent() == pager(a)) page[0] = f.getView();
                }
                return page[0] != null;
            }
        });
        try { waitTexts(page[0], shown); } catch (AssertionError e) { System.out.println("PAGE " + texts(page[0]) + " ALL " + visibleTexts(a)); throw e; }
        return page[0];
    }

    @Test
    public void infoShowsTheStoreAndTheTabsItHasOpeningOnTheTabAsked() {
        MainStoreDetailsActivity a = open(store("1", "Green Grocer").putExtra("extra_tab_name", "web"));
        WebView web = (WebView) page(a, "Web");
        assertEquals(Arrays.asList("Info", "Promotions", "Products", "Twitter", "Flyer", "Web"), tabs(a));
        assertEquals("http://api.example/demo/instapp/uploads/flyer-green-web.png", shadowOf(web).getLastLoadedUrl());
        pager(a).setCurrentItem(3);
        assertEquals("https://twitter.com/greengrocer", shadowOf((WebView) page(a, "Twitter")).getLastLoadedUrl());
        pager(a).setCurrentItem(0);
        View info = page(a, "Info", "Green Grocer", "Fresh fruit and vegetables every day.", "+1 512 555 0101",
                "hello@greengrocer.example", "http://greengrocer.example", "1 Reviews");
        assertEquals(4f, ((RatingBar) info.findViewById(R.id.starRatings)).getRating(), 0f);

        // a store without promotions, Twitter or web flyer; the starter asks for the second tab
        a = open(store("3", "Maple Books").putExtra("extra_tab_number", 1));
        page(a, "Products", "City Map Book");
        assertEquals(Arrays.asList("Info", "Products", "Flyer"), tabs(a));
    }

    @Test
    public void infoActionsSendTheirIntents() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.5);
        here.setLongitude(-97.5);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainStoreDetailsActivity a = open(store("1", "Green Grocer"));
        View info = page(a, "Info", "1 Reviews");

        info.findViewById(R.id.btnMap).performClick();
        assertEquals("geo:30.267200,-97.743100", nextStarted(a).getDataString());
        info.findViewById(R.id.linear_website).performClick();
        Intent site = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://greengrocer.example", site.getDataString());
        info.findViewById(R.id.img_email).performClick();
        Intent mail = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello@greengrocer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        info.findViewById(R.id.linear_phone).performClick();
        Intent map = nextStarted(a);
        assertEquals("geo:30.5,-97.5?q=Green Grocer", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());
    }

    @Test
    public void writingAReviewUpdatesTheListAndTheStoresRating() {
        MainStoreDetailsActivity a = open(store("2", "Tech Corner"));
        View info = page(a, "Info", "0 Reviews");
        info.findViewById(R.id.rlReviews).performClick();
        Intent opened = nextStarted(a);
        assertEquals("2", opened.getStringExtra(ReviewsActivity.EXTRA_STORE_ID));
        final ReviewsActivity reviews = launch(opened);
        reviews.findViewById(R.id.btnWriteReview).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reviews.getSupportFragmentManager().findFragmentByTag("dialog") != null;
            }
        });
        ReviewsActivity.WriteReviewDialogFragment dialog =
                (ReviewsActivity.WriteReviewDialogFragment) reviews.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.ratingBar.setRating(0);
        assertEquals(1f, dialog.ratingBar.getRating(), 0f); // at least one star
        dialog.txtReview.setText("Good cables.");
        dialog.btnSend.performClick();
        waitTexts(reviews.getWindow().getDecorView(), "Ann Baker", "Good cables.");
        assertEquals(Activity.RESULT_OK, shadowOf(reviews).getResultCode());

        shadowOf(a).receiveResult(opened, Activity.RESULT_OK, null);
        waitTexts(info, "1 Reviews");
        assertEquals(1f, ((RatingBar) info.findViewById(R.id.starRatings)).getRating(), 0f);
    }

    @Test
    public void productsPageOnceOpenADetailAndSearch() {
        final MainStoreDetailsActivity a = open(store("1", "Green Grocer").putExtra("extra_tab_name", "Products"));
        View products = page(a, "Products", "Organic Apples", "$ 3.50", "Fresh Bread", "$ 2.75");
        pause(2000);
        assertEquals(2, calls("storeProduct")); // the first page, then the empty one past the end, which ends the paging
        tap(products, "Fresh Bread");
        Intent detail = nextStarted(a);
        assertEquals(ProductDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("extra_product_id"));

        shadowOf(a).clickMenuItem(R.id.search);
        final Callable<View> search = new Callable<View>() {
            public View call() {
                return viewOf(a.getSupportFragmentManager(), StoreProductsSearchFragment.class);
            }
        };
        waitTexts(search, "Organic Apples", "Fresh Bread");
        assertFalse(pager(a).isShown());
        ((EditText) a.findViewById(R.id.search_view)).setText("bread");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !texts(search.call()).contains("Organic Apples") && texts(search.call()).contains("Fresh Bread");
            }
        });
        a.findViewById(R.id.btnBack).performClick();
        assertTrue(pager(a).isShown());
        assertFalse(a.isFinishing());
    }

    @Test
    public void couponRedeemOpensOnTheCouponsProduct() {
        MainStoreDetailsActivity a = open(store("1", "Green Grocer").putExtra("extra_product_id", "1")
                .putExtra("extra_coupon_id", "7").putExtra("extra_coupon_discount", "10"));
        View products = page(a, "Products", "Organic Apples");
        assertFalse(texts(products).contains("Fresh Bread"));
        tap(products, "Organic Apples");
        Intent detail = nextStarted(a);
        assertEquals("1", detail.getStringExtra("extra_product_id"));
        assertEquals("10", detail.getStringExtra("extra_coupon_discount"));
        assertEquals("7", detail.getStringExtra("extra_coupon_id"));
    }

    @Test
    public void promotionRowOpensThePromotionAndShareItsShare() {
        MainStoreDetailsActivity a = open(store("1", "Green Grocer").putExtra("extra_tab_name", "promotions"));
        View promotions = page(a, "Promotions", "Fruit Week", "10% off");
        tap(promotions, "Fruit Week");
        Intent detail = nextStarted(a);
        assertEquals(PromotionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("extra_promotion_id"));
        tap(promotions, "Share");
        Intent share = nextStarted(a);
        assertEquals(SharePromotionActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("1", share.getStringExtra("extra_promotion_id"));
    }

    @Test
    public void flyerPopupLinkShareAndSearch() {
        final MainStoreDetailsActivity a = open(store("1", "Green Grocer").putExtra("extra_tab_name", "flyer"));
        View flyer = page(a, "Flyer", "Weekly fruit flyer", "Bakery specials");
        tap(flyer, "Weekly fruit flyer");
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(popup).containsAll(Arrays.asList("Weekly fruit flyer", "Price: 3.50")));
        popup.findViewById(R.id.flyer_detail_btn).performClick();
        Intent link = nextStarted(a);
        assertEquals(StoreWebPage.class.getName(), link.getComponent().getClassName());
        StoreWebPage web = launch(link);
        assertTrue(visibleTexts(web).contains("Green Grocer"));
        assertEquals("http://api.example/demo/instapp/uploads/flyer-green-1.png",
                shadowOf((WebView) web.findViewById(R.id.flyer_webview)).getLastLoadedUrl());

        tap(flyer, "Share");
        Intent share = nextStarted(a);
        assertEquals(ShareNotificationActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("recommends you check out the flyer at Green Grocer", share.getStringExtra("extra_share_message"));

        shadowOf(a).clickMenuItem(R.id.search);
        final Callable<View> search = new Callable<View>() {
            public View call() {
                return viewOf(a.getSupportFragmentManager(), StoreFlyerSearchFragment.class);
            }
        };
        waitTexts(search, "Weekly fruit flyer", "Bakery specials");
        ((EditText) a.findViewById(R.id.search_view)).setText("bakery");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !texts(search.call()).contains("Weekly fruit flyer") && texts(search.call()).contains("Bakery specials");
            }
        });
    }
}
