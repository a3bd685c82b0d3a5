/*
 * Drives the store screen, its tabs and the product screen under Robolectric against the backend
 * for a signed-in user. open and product start the screens with the extras that a store row or the
 * products tab puts. page waits until the named tab is the current one, takes the view of the
 * fragment the pager shows, and waits for the given texts on it. reply takes a real backend reply
 * and edits one field of its first row, so that a test can feed an altered response to an
 * onSuccess. Paging and searching are checked with calls(...) counts after fixed pauses and with
 * the number of rows a grid holds, loading rows included.
 */
package net.calbedex.instapp.stores;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.web.product_detail.ProductDetailResponse;
import net.calbedex.instapp.base.web.store_details.StoreDetailResponse;
import net.calbedex.instapp.base.web.store_products.StoreProductsResponse;
import net.calbedex.instapp.base.web.user_coupon.UserCouponObj;
import net.calbedex.instapp.base.web.store_review.StoreReviewObj;
import net.calbedex.instapp.d_main.coupons.SharePromotionActivity;
import net.calbedex.instapp.d_main.coupons.promotion_details.PromotionDetailActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.PriceProductDetailsActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.StoreProductsPriceBasedActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.StoreProductsPriceBasedFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.ProductDetailsActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.product_slideshow_popup.ProductSlideShowPopup;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_details.StoreDetailsFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_flyer.StoreFlyerSearchFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_flyer.StoreWebPage;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_products.StoreProductsFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_products.StoreProductsSearchFragment;
import net.calbedex.instapp.d_main.notification.ShareNotificationActivity;
import net.calbedex.instapp.d_main.reviews.ReviewsActivity;
import net.calbedex.instapp.d_main.reviews.ReviewsArrayAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static net.calbedex.instapp.stores.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store screen and its tabs, and the product screen. */
public class StoreDetailTest extends net.calbedex.instapp.AppTestSupport {

    /** The store screen with the extras a store row puts, for signed-in Ann. */
    static MainStoreDetailsActivity open(String id, String name, Intent extras) {
        // Signs Ann in before each open. The caller's extras are kept, and the store id and name
        // are added to them.
        signIn("1", "Ann Baker");
        return launch(extras.setClass(RuntimeEnvironment.getApplication(), MainStoreDetailsActivity.class)
                .putExtra("tag_store_id", id).putExtra("extra_store_name", name));
    }

    static ViewPager pager(Activity a) {
        return (ViewPager) a.findViewById(R.id.store_details_pager);
    }

    static List<String> tabs(Activity a) {
        List<String> titles = new ArrayList<>();
        // The titles come from the pager's adapter, so they cover every tab it offers, not only
        // those already created.
        for (int i = 0; i < pager(a).getAdapter().getCount(); i++) titles.add(pager(a).getAdapter().getPageTitle(i).toString());
        return titles;
    }

    /** The page of the tab shown, once it is the named tab and shows the texts. */
    static View page(final MainStoreDetailsActivity a, final String tab, String... shown) {
        // A one-element array lets the anonymous Callable hand the found view back.
        final View[] page = new View[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The tab must both exist and be the current item; otherwise the wait goes on, for
                // example while the tabs are still being built from the store's data.
                if (!tabs(a).contains(tab) || !tab.equals(tabs(a).get(pager(a).getCurrentItem()))) return false;
                for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                    // The shown page is the fragment with a true user-visible hint whose view sits
                    // directly in the pager. If several match, the last one wins.
                    if (f != null && f.getUserVisibleHint() && f.getView() != null && f.getView().getParent() == pager(a)) page[0] = f.getView();
                }
                return page[0] != null;
            }
        });
        // Then waits until the page shows every given text.
        waitTexts(page[0], shown);
        return page[0];
    }

    /** The screen's added fragment of that type. */
    static <T> T fragment(FragmentActivity a, Class<T> type) {
        // Returns the first added fragment of the type. If none is added, this fails with an
        // AssertionError naming the type.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The backend's reply to the app's post, with a field of its first listed row set (null removes it). */
    static <T> T reply(Class<T> type, String list, String field, String value, String endpoint, String... kv) {
        // The reply is fetched fresh from the backend with the same key-value pairs that the app
        // posts.
        JsonObject reply = new JsonParser().parse(post(endpoint, kv)).getAsJsonObject();
        JsonObject row = reply.getAsJsonArray(list).get(0).getAsJsonObject();
        // A null value removes the field, giving a row that the app reads without it. Any other
        // value replaces the field as a string.
        if (value == null) row.remove(field); else row.addProperty(field, value);
        // Gson maps the edited JSON into the app's response type.
        return new Gson().fromJson(reply, type);
    }

    static int rows(View list) {
        // Counts adapter items, so a loading row left at the end counts too.
        return ((RecyclerView) list.findViewById(R.id.grid_view)).getAdapter().getItemCount();
    }

    @Test
    public void infoShowsTheStoreAndItsTabsOpeningOnTheTabAsked() {
        // The lowercase "web" still selects the Web tab: tab names match regardless of case, as
        // "promotions" and "flyer" do below.
        MainStoreDetailsActivity a = open("1", "Green Grocer", new Intent().putExtra("extra_tab_name", "web"));
        assertEquals("http://api.example/demo/instapp/uploads/flyer-green-web.png", shadowOf((WebView) page(a, "Web")).getLastLoadedUrl());
        // Green Grocer has all six tabs.
        assertEquals(Arrays.asList("Info", "Promotions", "Products", "Twitter", "Flyer", "Web"), tabs(a));
        // Index 3 is Twitter, which loads the store's Twitter page.
        pager(a).setCurrentItem(3);
        assertEquals("https://twitter.com/greengrocer", shadowOf((WebView) page(a, "Twitter")).getLastLoadedUrl());
        pager(a).setCurrentItem(0);
        View info = page(a, "Info", "Green Grocer", "Fresh fruit and vegetables every day.", "+1 512 555 0101",
                "hello@greengrocer.example", "http://greengrocer.example", "1 Reviews");
        // The bar shows 4 stars for the store's one review.
        assertEquals(4f, ((RatingBar) info.findViewById(R.id.starRatings)).getRating(), 0f);

        // Tab number 1 counts in this store's own tab list, so here it opens Products, not
        // Promotions.
        a = open("3", "Maple Books", new Intent().putExtra("extra_tab_number", 1));
        page(a, "Products", "City Map Book");
        assertEquals(Arrays.asList("Info", "Products", "Flyer"), tabs(a)); // no promotions, Twitter name or web flyer
    }

    @Test
    public void infoActionsSendTheirIntents() {
        at(30.5, -97.5);
        MainStoreDetailsActivity a = open("1", "Green Grocer", new Intent());
        View info = page(a, "Info", "1 Reviews");

        info.findViewById(R.id.btnMap).performClick();
        // The map button uses the store's own coordinates, formatted with six decimals.
        assertEquals("geo:30.267200,-97.743100", nextStarted(a).getDataString());
        info.findViewById(R.id.linear_website).performClick();
        Intent site = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW + " http://greengrocer.example", site.getAction() + " " + site.getDataString());
        info.findViewById(R.id.img_email).performClick();
        // The email action starts a chooser, and the mail intent sits inside its EXTRA_INTENT.
        Intent mail = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello@greengrocer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        info.findViewById(R.id.linear_phone).performClick();
        Intent map = nextStarted(a);
        // The phone row opens a map query for the store's name in the Google Maps package.
        assertEquals("geo:30.5,-97.5?q=Green Grocer com.google.android.apps.maps", map.getDataString() + " " + map.getPackage());
    }

    @Test
    public void aStoreWithoutLongitudeAndLocationTapsDoNotCrashTheScreen() {
        at(30.5, -97.5);
        signIn("1", "Ann Baker");
        ActivityController<MainStoreDetailsActivity> c = Robolectric.buildActivity(MainStoreDetailsActivity.class,
                new Intent().putExtra("tag_store_id", "1").putExtra("extra_store_name", "Green Grocer")).setup();
        View info = page(c.get(), "Info", "1 Reviews");
        // The store reply is replayed with its longitude removed.
        fragment(c.get(), StoreDetailsFragment.class).onSuccess(
                reply(StoreDetailResponse.class, "store_detail", "longitude", null, "store_detail", "store_id", "1", "user_id", "1"));
        info.findViewById(R.id.btnMap).performClick();
        // A missing longitude comes out as zero coordinates, still with six decimals.
        assertEquals("geo:0.000000,0.000000", nextStarted(c.get()).getDataString());

        info.findViewById(R.id.linear_location).performClick();
        c.pause().stop().destroy(); // left before the map opens
        // Idles for three seconds after destroy, so any delayed step of the location tap runs on a
        // dead screen and must not crash it.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no maps app
        // With checkActivities on, starting an intent that nothing resolves throws. The app must
        // catch that and show a message.
        MainStoreDetailsActivity a = open("1", "Green Grocer", new Intent());
        page(a, "Info", "1 Reviews").findViewById(R.id.linear_location).performClick();
        waitTexts(a.getWindow().getDecorView(), "There is no maps app installed.");
    }

    @Test
    public void writingAReviewUpdatesTheListAndTheStoresRating() {
        MainStoreDetailsActivity a = open("2", "Tech Corner", new Intent());
        View info = page(a, "Info", "0 Reviews");
        info.findViewById(R.id.rlReviews).performClick();
        // The reviews row starts ReviewsActivity with the store id.
        Intent opened = nextStarted(a);
        assertEquals("2", opened.getStringExtra(ReviewsActivity.EXTRA_STORE_ID));
        final ReviewsActivity reviews = launch(opened);
        ReviewsActivity.WriteReviewDialogFragment dialog = writeReview(reviews);
        // Setting zero is raised to one star.
        dialog.ratingBar.setRating(0);
        assertEquals(1f, dialog.ratingBar.getRating(), 0f); // at least one star
        dialog.txtReview.setText("Good cables.");
        dialog.btnSend.performClick();
        waitTexts(reviews.getWindow().getDecorView(), "Ann Baker", "Good cables.");
        // A sent review sets RESULT_OK on the reviews screen.
        assertEquals(Activity.RESULT_OK, shadowOf(reviews).getResultCode());

        // Delivering that result to the store screen reloads the count and the rating.
        shadowOf(a).receiveResult(opened, Activity.RESULT_OK, null);
        waitTexts(info, "1 Reviews");
        assertEquals(1f, ((RatingBar) info.findViewById(R.id.starRatings)).getRating(), 0f);
    }

    /** Taps "write a review" and returns the dialog it opens. */
    static ReviewsActivity.WriteReviewDialogFragment writeReview(final ReviewsActivity reviews) {
        // Opens the dialog and waits until the fragment tagged "dialog" is added.
        reviews.findViewById(R.id.btnWriteReview).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reviews.getSupportFragmentManager().findFragmentByTag("dialog") != null;
            }
        });
        return (ReviewsActivity.WriteReviewDialogFragment) reviews.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void aReviewSentJustBeforeTheScreenTurnsIsKept() {
        signIn("1", "Ann Baker");
        ActivityController<ReviewsActivity> screen = Robolectric.buildActivity(ReviewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReviewsActivity.class).putExtra(ReviewsActivity.EXTRA_STORE_ID, "3")).setup();
        final ReviewsActivity reviews = screen.get();
        ReviewsActivity.WriteReviewDialogFragment dialog = writeReview(reviews);
        dialog.txtReview.setText("Handy maps.");
        dialog.btnSend.performClick();
        screen.recreate();  // the reply reaches the dialog of the screen that was
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return post("store_review_list", "store_id", "3").contains("Handy maps.");
            }
        });
        // A second later the screen is still open: the reply to the old dialog did not close the
        // recreated screen.
        pause(1000);
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void aReviewWithoutPictureShowsNoneInARowThatHadOne() {
        StoreReviewObj bob = new StoreReviewObj();
        bob.rating = "4.0";
        // Bob has a picture and Cara has none.
        bob.image = "http://api.example/demo/instapp/uploads/user-bob.png";
        StoreReviewObj cara = new StoreReviewObj();
        cara.rating = "3.0";
        ReviewsArrayAdapter adapter = new ReviewsArrayAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(bob, cara));
        FrameLayout list = new FrameLayout(RuntimeEnvironment.getApplication());
        // Row 0 is built fresh, then passed back in for row 1, as a recycling list would.
        View row = adapter.getView(0, null, list);
        ImageView picture = (ImageView) row.findViewById(R.id.img_frame);
        picture.setImageDrawable(new ColorDrawable(Color.BLUE));  // Bob's picture, as Picasso puts it in
        adapter.getView(1, row, list);
        // Binding Cara's row clears the image that Bob's row left behind.
        assertNull(picture.getDrawable());
    }

    @Test
    public void productsPageOnceOpenAProductAndSearch() {
        MainStoreDetailsActivity a = open("1", "Green Grocer", new Intent().putExtra("extra_tab_name", "Products"));
        View products = page(a, "Products", "Organic Apples", "$ 3.50", "Fresh Bread", "$ 2.75");
        // Two seconds give the list time to ask for the next page.
        pause(2000);
        assertEquals(2, calls("storeProduct")); // the first page, then the empty one past the end, which ends the paging
        row(products, "Fresh Bread").performClick();
        Intent detail = nextStarted(a);
        assertEquals(ProductDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row's product id is passed as a string.
        assertEquals("2", detail.getStringExtra("extra_product_id"));

        shadowOf(a).clickMenuItem(R.id.search);
        Callable<View> search = part(a, StoreProductsSearchFragment.class);
        waitTexts(search, "Organic Apples", "Fresh Bread");
        // The search panel replaces the pager while it is open.
        assertFalse(pager(a).isShown());
        ((EditText) a.findViewById(R.id.search_view)).setText("bread");
        // Typing narrows the results to Fresh Bread.
        waitNarrowed(search, "Fresh Bread", "Organic Apples");
        a.findViewById(R.id.btnBack).performClick();
        // Back closes only the search; the screen stays open.
        assertTrue(pager(a).isShown() && !a.isFinishing());

        // A coupon redeem: product, coupon and discount extras.
        a = open("1", "Green Grocer", new Intent().putExtra("extra_product_id", "1")
                .putExtra("extra_coupon_id", "7").putExtra("extra_coupon_discount", "10"));
        products = page(a, "Products", "Organic Apples"); // a coupon redeem: the coupon's product
        assertFalse(texts(products).contains("Fresh Bread"));
        row(products, "Organic Apples").performClick();
        detail = nextStarted(a);
        // The coupon extras are passed on to the product screen together with the product id.
        assertEquals("1 7 10", detail.getStringExtra("extra_product_id") + " " + detail.getStringExtra("extra_coupon_id")
                + " " + detail.getStringExtra("extra_coupon_discount"));
    }

    @Test
    public void productAndFlyerPagingEndAfterTheLastPage() {
        // A reply with status "0" and no rows, the same as the page past the end ends the paging
        // with.
        StoreProductsResponse emptyPage = new Gson().fromJson("{\"status\":\"0\",\"store_product\":[]}", StoreProductsResponse.class);
        MainStoreDetailsActivity a = open("1", "Green Grocer", new Intent().putExtra("extra_tab_name", "Products"));
        page(a, "Products", "Fresh Bread");
        pause(1000);
        // Another empty page, fed straight to the fragment, must not start a third request.
        fragment(a, StoreProductsFragment.class).onSuccess(emptyPage);
        pause(1000);
        assertEquals(2, calls("storeProduct"));

        UserCouponObj coupon = new UserCouponObj();
        coupon.price = "20";
        // Saves a coupon with a price of 20 before the price-based list opens.
        prefs().saveCoupon(coupon);
        StoreProductsPriceBasedActivity priced = launch(new Intent(RuntimeEnvironment.getApplication(), StoreProductsPriceBasedActivity.class)
                .putExtra("tag_store_id", "1").putExtra("extra_coupon_id", "8"));
        waitTexts(part(priced, StoreProductsPriceBasedFragment.class), "Organic Apples", "Fresh Bread");
        pause(1000);
        StoreProductsPriceBasedFragment fragment = fragment(priced, StoreProductsPriceBasedFragment.class);
        // Injects Maple Books' first page as if it were the next page, so its product joins the
        // list.
        fragment.onSuccess(new Gson().fromJson(post("store_product", "store_id", "3", "offset", "0", "limit", "15"), StoreProductsResponse.class));
        fragment.onSuccess(emptyPage);
        pause(1000);
        // Four in all: the two of the products tab and two for the price-based list, with none
        // after the empty page.
        assertEquals(4, calls("storeProduct"));
        // Rows keep their arrival order, with the injected page after the first.
        assertEquals(Arrays.asList("Organic Apples", "Fresh Bread", "City Map Book"), names(fragment.getView()));

        // Index 4 is the Flyer tab.
        pager(a).setCurrentItem(4);
        View flyer = page(a, "Flyer", "Weekly fruit flyer", "Bakery specials");
        pause(1000);
        assertEquals(2, calls("storeFlyer")); // the second page has none
        assertEquals(2, rows(flyer)); // and no loading row stays
    }

    /** The product names of the grid, in its order. */
    static List<String> names(View list) {
        List<String> names = new ArrayList<>();
        // Prices begin with "$" and are left out, which leaves the names in grid order.
        for (String text : texts(list.findViewById(R.id.grid_view))) if (!text.startsWith("$")) names.add(text);
        return names;
    }

    @Test
    public void searchesPageAndShowOnlyTheirOwnResults() throws Exception {
        final MainStoreDetailsActivity a = open("1", "Green Grocer", new Intent().putExtra("extra_tab_name", "Products"));
        page(a, "Products", "Organic Apples");
        shadowOf(a).clickMenuItem(R.id.search);
        Callable<View> search = part(a, StoreProductsSearchFragment.class);
        waitTexts(search, "Organic Apples", "Fresh Bread");
        ((EditText) a.findViewById(R.id.search_view)).setText("apples");
        waitNarrowed(search, "Organic Apples", "Fresh Bread");
        // Swiping up on search results must not append the store's catalogue.
        fragment(a, StoreProductsSearchFragment.class).onSwipeUp();
        pause(1000);
        assertEquals(Arrays.asList("Organic Apples"), names(search.call())); // no catalogue page after the results
        a.findViewById(R.id.btnBack).performClick();

        pager(a).setCurrentItem(4);
        page(a, "Flyer", "Weekly fruit flyer");
        shadowOf(a).clickMenuItem(R.id.search);
        search = part(a, StoreFlyerSearchFragment.class);
        waitTexts(search, "Weekly fruit flyer", "Bakery specials");
        ((EditText) a.findViewById(R.id.search_view)).setText("fruit");
        ((EditText) a.findViewById(R.id.search_view)).setText("bakery"); // before the reply for "fruit"
        // The "fruit" reply, arriving after "bakery" was typed, must neither replace nor add to
        // the bakery results.
        waitNarrowed(search, "Bakery specials", "Weekly fruit flyer");
        pause(1000);
        assertFalse(texts(search.call()).contains("Weekly fruit flyer"));
        assertEquals(1, rows(search.call())); // no loading row stays
        ((EditText) a.findViewById(R.id.search_view)).setText("pears");
        // A search with no results shows the empty view.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return viewOf(a.getSupportFragmentManager(), StoreFlyerSearchFragment.class).findViewById(R.id.empty).isShown();
            }
        });
    }

    @Test
    public void promotionRowAndShare() {
        MainStoreDetailsActivity a = open("1", "Green Grocer", new Intent().putExtra("extra_tab_name", "promotions"));
        View promotions = page(a, "Promotions", "Fruit Week", "10% off");
        // A promotion row opens its detail with the promotion id.
        row(promotions, "Fruit Week").performClick();
        Intent detail = nextStarted(a);
        assertEquals(PromotionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("extra_promotion_id"));
        // The row's Share control opens SharePromotionActivity with the same id.
        row(promotions, "Share").performClick();
        Intent share = nextStarted(a);
        assertEquals(SharePromotionActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("1", share.getStringExtra("extra_promotion_id"));
    }

    @Test
    public void flyerPopupLinkShareAndSearch() {
        MainStoreDetailsActivity a = open("1", "Green Grocer", new Intent().putExtra("extra_tab_name", "flyer"));
        View flyer = page(a, "Flyer", "Weekly fruit flyer", "Bakery specials");
        row(flyer, "Weekly fruit flyer").performClick();
        // Tapping a flyer row shows a popup dialog with its title and price.
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(popup).containsAll(Arrays.asList("Weekly fruit flyer", "Price: 3.50")));
        popup.findViewById(R.id.flyer_detail_btn).performClick();
        // The popup's detail button opens the flyer web page, which shows the store name.
        StoreWebPage web = launch(nextStarted(a));
        assertTrue(visibleTexts(web).contains("Green Grocer"));
        assertEquals("http://api.example/demo/instapp/uploads/flyer-green-1.png",
                shadowOf((WebView) web.findViewById(R.id.flyer_webview)).getLastLoadedUrl());

        row(flyer, "Share").performClick();
        Intent share = nextStarted(a);
        assertEquals(ShareNotificationActivity.class.getName(), share.getComponent().getClassName());
        // The share message carries the store name.
        assertEquals("recommends you check out the flyer at Green Grocer", share.getStringExtra("extra_share_message"));

        shadowOf(a).clickMenuItem(R.id.search);
        Callable<View> search = part(a, StoreFlyerSearchFragment.class);
        waitTexts(search, "Weekly fruit flyer", "Bakery specials");
        ((EditText) a.findViewById(R.id.search_view)).setText("bakery");
        waitNarrowed(search, "Bakery specials", "Weekly fruit flyer");
    }

    @Test
    public void rowTapsAfterATabsSearchClosesOpenTheRowAndTheOtherTabsStillLoad() {
        MainStoreDetailsActivity a = open("1", "Green Grocer", new Intent().putExtra("extra_tab_name", "Products"));
        page(a, "Products", "Organic Apples");
        shadowOf(a).clickMenuItem(R.id.search);
        // The search shows its results, and text is typed without waiting for a reply before Back.
        waitTexts(part(a, StoreProductsSearchFragment.class), "Fresh Bread");
        ((EditText) a.findViewById(R.id.search_view)).setText("bread");
        a.findViewById(R.id.btnBack).performClick();
        // Once the search is closed, taps reach the tab's own rows again, so product 1 opens.
        row(page(a, "Products", "Organic Apples"), "Organic Apples").performClick();
        assertEquals("1", nextStarted(a).getStringExtra("extra_product_id"));

        pager(a).setCurrentItem(4);
        page(a, "Flyer", "Weekly fruit flyer");
        shadowOf(a).clickMenuItem(R.id.search);
        waitTexts(part(a, StoreFlyerSearchFragment.class), "Bakery specials");
        a.findViewById(R.id.btnBack).performClick();
        row(page(a, "Flyer", "Weekly fruit flyer"), "Weekly fruit flyer").performClick();
        // The flyer row still opens its popup after its search was closed.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Price: 3.50"));

        // Walking back tab by tab from 3 to 0 must still load each page.
        for (int tab = 3; tab >= 0; tab--) pager(a).setCurrentItem(tab);
        page(a, "Info", "Fresh fruit and vegetables every day.");
        pager(a).setCurrentItem(1);
        page(a, "Promotions", "Fruit Week");
        pager(a).setCurrentItem(2);
        page(a, "Products", "Fresh Bread");

        // A second store screen is opened while the first stays.
        page(open("3", "Maple Books", new Intent().putExtra("extra_tab_name", "Products")), "Products", "City Map Book");
        row(page(a, "Products", "Fresh Bread"), "Fresh Bread").performClick(); // a store screen opened since has rows of its own
        assertEquals("2", nextStarted(a).getStringExtra("extra_product_id"));
    }

    /** The product screen as the products tab starts it, once the product is shown. */
    static ProductDetailsActivity product(String name, Intent extras) {
        // Signs Ann in, starts the product screen with the given extras, and waits for the product
        // name.
        signIn("1", "Ann Baker");
        ProductDetailsActivity p = launch(extras.setClass(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class));
        waitTexts(p.getWindow().getDecorView(), name);
        return p;
    }

    @Test
    public void showsImagesCouponPriceAndWhatIsOnlyInStores() {
        ProductDetailsActivity p = product("Organic Apples", new Intent().putExtra("extra_product_id", "1")
                .putExtra("extra_coupon_discount", "10").putExtra("extra_coupon_id", "1"));
        assertTrue(visibleTexts(p).contains("1 kg bag of organic apples."));
        // The original price is struck through, and the coupon price is 3.50 − 10 % = 3.15.
        assertEquals("$ 3.50", p.tvPrice.getText().toString());
        assertTrue((p.tvPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(" $ 3.15", p.tvDisPrice.getText().toString());
        assertEquals(View.VISIBLE, p.btnAddToCart.getVisibility());
        ViewPager images = (ViewPager) p.findViewById(R.id.pager);
        assertEquals(2, images.getAdapter().getCount()); // image1 and image2

        // Tapping the first image opens the slideshow popup, which pages through the same two
        // images.
        images.getChildAt(0).performClick();
        Intent popup = nextStarted(p);
        assertEquals(ProductSlideShowPopup.class.getName(), popup.getComponent().getClassName());
        assertEquals(2, ((ViewPager) launch(popup).findViewById(R.id.popup_pager)).getAdapter().getCount());

        p = product("Headphones", new Intent().putExtra("extra_product_id", "4"));
        // A product sold only in stores says so and hides add to cart.
        waitTexts(p.getWindow().getDecorView(), "This product is only available in stores!");
        assertEquals(View.GONE, p.btnAddToCart.getVisibility());
    }

    @Test
    public void productsThatCannotBeShownDoNotCrashTheirScreens() {
        ProductDetailsActivity p = product("Organic Apples", new Intent().putExtra("extra_product_id", "1").putExtra("extra_coupon_discount", "10"));
        // The same product's reply is replayed with an empty price.
        p.onSuccess(reply(ProductDetailResponse.class, "product_detail", "price", "", "product_detail", "product_id", "1", "user_id", "1"));
        assertEquals(" $ 3.15", p.tvDisPrice.getText().toString()); // no coupon price worked out from no price

        // Product 99 does not exist; the screen must still stop its progress.
        final ProductDetailsActivity gone = launch(new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("extra_product_id", "99"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !gone.findViewById(R.id.progressBar).isShown();
            }
        });
        PriceProductDetailsActivity priced = launch(new Intent(RuntimeEnvironment.getApplication(), PriceProductDetailsActivity.class)
                .putExtra("extra_product_id", "99").putExtra("extra_coupon_id", "8"));
        // The price-based screen reports a network error for it.
        waitTexts(priced.getWindow().getDecorView(), "Network error, please try again");
        assertFalse(priced.findViewById(R.id.progressBar).isShown());
        PriceProductDetailsActivity couponed = launch(new Intent(RuntimeEnvironment.getApplication(), PriceProductDetailsActivity.class)
                .putExtra("extra_product_id", "1").putExtra("extra_coupon_id", "8").putExtra("extra_coupon_discount", "10"));
        // With a coupon and an empty price, the product is still shown.
        couponed.onSuccess(reply(ProductDetailResponse.class, "product_detail", "price", "", "product_detail", "product_id", "1", "user_id", "1"));
        assertEquals("Organic Apples", couponed.tvProductName.getText().toString()); // shown, with no coupon price from no price
    }

    @Test
    public void addToCartKeepsTheCartAndBadgeThenRefusesWhatIsNotInStock() {
        ProductDetailsActivity p = product("Fresh Bread", new Intent().putExtra("extra_product_id", "2"));
        p.btnAddToCart.performClick();
        waitTexts(p.getWindow().getDecorView(), "Added to cart"); // the last loaf in stock
        // The add stores the cart id it used in preferences.
        String cart = prefs().getPrefrences("cart_id", "");
        assertEquals(1, prefs().getPrefrences("cart_number_of_products", 0));
        // The badge text has a leading space.
        assertEquals(" 1", ((TextView) p.findViewById(R.id.tvCartCount)).getText().toString());

        p = product("Fresh Bread", new Intent().putExtra("extra_product_id", "2"));
        // A second add would exceed the stock.
        p.btnAddToCart.performClick();
        waitTexts(p.getWindow().getDecorView(), "You can not add more quantity in this product");
        // Only the first add reached the backend, so the refusal is made in the app.
        assertEquals(1, calls("addProductToCart"));
        // The server's cart still holds one loaf.
        assertTrue(post("user_cart", "user_id", "1", "cart_id", cart).contains("\"quantity\":1,"));
    }

    @Test
    public void wishlistToggleAddsAndRemovesTheProduct() {
        // Opened from wishlist position 4.
        ProductDetailsActivity p = product("USB Cable", new Intent().putExtra("extra_product_id", "3").putExtra("extra_position", 4));
        assertFalse(p.btnFavt.isChecked());
        p.btnFavt.performClick();
        waitTexts(p.getWindow().getDecorView(), "Added to Wishlist");
        assertTrue(post("view_fav_product", "user_id", "1").contains("USB Cable"));
        p.btnFavt.performClick();
        waitTexts(p.getWindow().getDecorView(), "Removed from Wishlist");
        assertFalse(post("view_fav_product", "user_id", "1").contains("USB Cable"));
        assertEquals(1, shadowOf(p).getResultCode()); // the wishlist drops the row at the position
        // The position comes back in the result, alongside result code 1.
        assertEquals(4, shadowOf(p).getResultIntent().getIntExtra("extra_position", -1));
    }
}
