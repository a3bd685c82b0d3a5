/*
 * Robolectric tests of a promotion's detail screen and of redeeming dealbook coupons, run against
 * the test backend as seeded user 1 unless a test signs in as someone else. The detail tests
 * toggle coupons in and out of the dealbook and follow the store link. The redeem tests go from my
 * coupons through the store and product screens into the cart, or get refused for a coupon valid
 * only in stores. myCoupons opens the dealbook on its coupons tab and waits for a given coupon.
 */
package net.calbedex.instapp.dealbook;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.d_main.coupons.promotion_details.PromotionCouponsRecyclerViewAdapter;
import net.calbedex.instapp.d_main.coupons.promotion_details.PromotionDetailActivity;
import net.calbedex.instapp.d_main.home.deal_book.HomeDealBookActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.ProductDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A promotion's detail and its coupons; redeeming the coupons of the dealbook. */
public class PromotionTest extends AppTestSupport {

    @Before
    public void signIn() {
        Dealbook.signIn();
    }

    static HomeDealBookActivity myCoupons(String coupon) {
        HomeDealBookActivity a = Robolectric.buildActivity(HomeDealBookActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.stores_tabs_pager)).setCurrentItem(1);
        Dealbook.waitShows(a, coupon);
        return a;
    }

    @Test
    public void promotionShowsItsCouponsThatGoInAndOutOfTheDealbookAndLeadsToItsStore() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PromotionDetailActivity.class).putExtra("extra_promotion_id", "2");
        PromotionDetailActivity a = Robolectric.buildActivity(PromotionDetailActivity.class, i).setup().get();
        Dealbook.waitShows(a, "15% off cables");
        // Promotion 2 is "Gadget Days" and offers coupon 3, "15% off cables".
        assertTrue(Dealbook.shows(a, "Gadget Days"));
        RecyclerView coupons = (RecyclerView) a.findViewById(R.id.recyclerView);
        // The same button adds a coupon that is not yet in the dealbook and removes one that is;
        // each result is checked against the backend's list of user 1's coupons.
        Dealbook.row(coupons, "15% off cables").findViewById(R.id.btnAddtoCoupons).performClick();
        Dealbook.waitShows(a, "Added to dealbook");
        assertTrue(post("user_coupon", "user_id", "1").contains("\"coupon_id\":\"3\""));
        Dealbook.row(coupons, "15% off cables").findViewById(R.id.btnAddtoCoupons).performClick();
        Dealbook.waitShows(a, "Deleted from dealbook");
        assertFalse(post("user_coupon", "user_id", "1").contains("\"coupon_id\":\"3\""));

        // The store button opens store 2, Tech Corner, passing both its id and its name.
        a.findViewById(R.id.btnGoToStore).performClick();
        Intent store = nextStarted(a);
        assertEquals(MainStoreDetailsActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("2", store.getStringExtra("tag_store_id"));
        assertEquals("Tech Corner", store.getStringExtra("extra_store_name"));
    }

    @Test
    public void redeemedProductCouponLeadsToTheDiscountedProductAndGoesIntoTheCartWithIt() {
        post("add_coupon", "user_id", "1", "coupon_id", "1");
        HomeDealBookActivity a = myCoupons("10% off apples");
        // Redeeming a product coupon starts the store screen, which launch then brings up from the
        // started intent.
        Dealbook.row((RecyclerView) a.findViewById(R.id.recyclerView), "10% off apples").findViewById(R.id.btnRedeem).performClick();

        final MainStoreDetailsActivity store = launch(nextStarted(a));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The grid is checked for presence before its text is read.
                return store.findViewById(R.id.grid_view) != null && Dealbook.shows(store, "Organic Apples");
            }
        });
        // The store shows only the coupon's product, so "Fresh Bread" is absent.
        assertFalse(Dealbook.shows(store, "Fresh Bread"));
        Dealbook.row((RecyclerView) store.findViewById(R.id.grid_view), "Organic Apples").performClick();
        ProductDetailsActivity product = launch(nextStarted(store));
        // The price is shown after the discount; the figures agree with a 10% cut, since 0.35 is a
        // tenth of 3.15 + 0.35 = 3.50.
        Dealbook.waitShows(product, " $ 3.15");
        // The handler is called directly with a null view; the cart id reaches the prefs only
        // after the backend answers, hence the poll.
        product.onBtnAddToCartClick(null);
        final SharedPrefsHandler prefs = new SharedPrefsHandler(product);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs.getPrefrences("cart_id", "").length() > 0;
            }
        });
        String cart = post("user_cart", "cart_id", prefs.getPrefrences("cart_id", ""));
        // The reply is the assertion message, so a failure prints the whole cart.
        assertTrue(cart, cart.contains("\"coupon_id\":\"1\"") && cart.contains("\"ammount_discount\":\"0.35\""));
    }

    @Test
    public void redeemingAPriceCouponSaysItIsForStoresOnly() {
        post("add_coupon", "user_id", "1", "coupon_id", "2");
        HomeDealBookActivity a = myCoupons("Spend 20, save 5%");
        Dealbook.row((RecyclerView) a.findViewById(R.id.recyclerView), "Spend 20, save 5%").findViewById(R.id.btnRedeem).performClick();
        // Coupon 2 is a price coupon; redeeming it shows the stores-only message and starts no
        // screen.
        Dealbook.waitShows(a, "This coupon is available only in stores!");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void couponListFitsADenseScreenTakesTapsAfterARowGoesAndAnUnknownPromotionSaysSo() {
        // Bob, user 2, replaces the user signed in by the before method.
        AppTestSupport.signIn("2", "Bob Chen");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PromotionDetailActivity.class).putExtra("extra_promotion_id", "1");
        PromotionDetailActivity a = Robolectric.buildActivity(PromotionDetailActivity.class, i).setup().get();
        Dealbook.waitShows(a, "Spend 20, save 5%");
        RecyclerView coupons = (RecyclerView) a.findViewById(R.id.recyclerView);
        assertEquals(2 * 320 * 2, coupons.getLayoutParams().height);  // two rows of 320 dp at density 2
        ((PromotionCouponsRecyclerViewAdapter) coupons.getAdapter()).removeData(0);
        Dealbook.row(coupons, "Spend 20, save 5%").findViewById(R.id.btnAddtoCoupons).performClick();
        Dealbook.waitShows(a, "Added to dealbook");
        assertTrue(post("user_coupon", "user_id", "2").contains("\"coupon_id\":\"2\""));

        // The same intent is reused with an id no promotion has, and the new screen says it has no
        // coupons.
        i.putExtra("extra_promotion_id", "9");
        Dealbook.waitShows(Robolectric.buildActivity(PromotionDetailActivity.class, i).setup().get(), "No coupons");
    }
}
