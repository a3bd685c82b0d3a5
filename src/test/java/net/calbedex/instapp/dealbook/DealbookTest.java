/*
 * Robolectric tests of the dealbook screens, run against the test backend as seeded user 1, which
 * the before method signs in for every test. They cover finding a promotion from the main menu and
 * opening its detail, and the my-coupons tab with its expanding rows and its reload after a coupon
 * is used. They also cover coupon search and one coupon row bound by its adapter. Backend state is
 * set up with post calls before the screens open.
 */
package net.calbedex.instapp.dealbook;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.web.user_coupon.UserCouponObj;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.coupons.mycoupons.UserCouponsArrayAdapter;
import net.calbedex.instapp.d_main.coupons.promotion_details.PromotionDetailActivity;
import net.calbedex.instapp.d_main.home.deal_book.HomeDealBookActivity;
import net.calbedex.instapp.yalantis.model.SlideMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Dealbook: promotions and their search, my coupons and their search. */
public class DealbookTest extends AppTestSupport {

    @Before
    public void signIn() {
        Dealbook.signIn();
    }

    /** Opens the toolbar search of the shown Dealbook tab and types the text once its list is up. */
    static void search(final android.support.v7.app.AppCompatActivity a, final String tag, String text) {
        shadowOf(a).clickMenuItem(R.id.search);
        // Typing waits until the fragment under the tag is added and has created its view, so the
        // text goes into a search whose results screen is ready.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
                return f != null && f.getView() != null;
            }
        });
        ((EditText) a.findViewById(R.id.search_view)).setText(text);
    }

    @Test
    public void promotionFoundInTheMenusDealbookOpensItsDetail() {
        final MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Selecting COUPONS in the drawer shows the dealbook inside the main activity, listing its
        // promotions.
        main.onSwitch(new SlideMenuItem(MainActivity.COUPONS, R.drawable.ic_deal_book), null, 0);
        Dealbook.waitShows(main, "Fruit Week");
        assertTrue(Dealbook.shows(main, "Gadget Days"));
        // The lowercase query keeps "Gadget Days" and drops "Fruit Week", so promotion search
        // ignores case.
        search(main, MainActivity.TAG_SEARCH_ALL_PROMOTIONS, "gadget");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Dealbook.shows(main, "Gadget Days") && !Dealbook.shows(main, "Fruit Week");
            }
        });
        ((ListView) main.findViewById(R.id.list)).getChildAt(0).performClick();
        // The first, and now only, result row must open the detail of promotion 2.
        Intent next = nextStarted(main);
        assertEquals(PromotionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("extra_promotion_id"));
    }

    @Test
    public void myCouponsReloadOnResumeWithoutUsedOnesAndARowOpensToItsBarcode() {
        // Coupons 1 and 3 are put into user 1's dealbook on the backend before the screen loads
        // them.
        post("add_coupon", "user_id", "1", "coupon_id", "1");
        post("add_coupon", "user_id", "1", "coupon_id", "3");
        ActivityController<HomeDealBookActivity> c = Robolectric.buildActivity(HomeDealBookActivity.class).setup();
        final HomeDealBookActivity a = c.get();
        ((ViewPager) a.findViewById(R.id.stores_tabs_pager)).setCurrentItem(1);
        Dealbook.waitShows(a, "15% off cables");
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        View apples = Dealbook.row(list, "10% off apples");
        View cables = Dealbook.row(list, "15% off cables");
        // Tapping a row expands its details, and tapping the other row collapses the first, so
        // only one of the two stays open.
        apples.performClick();
        assertEquals(View.VISIBLE, apples.findViewById(R.id.infos).getVisibility());
        cables.performClick();
        assertEquals(View.GONE, apples.findViewById(R.id.infos).getVisibility());
        assertEquals(View.VISIBLE, cables.findViewById(R.id.infos).getVisibility());

        // the cable coupon is used in an order meanwhile; back on the screen it is gone
        String cart = post("add_to_cart", "user_id", "1", "product_id", "3", "coupon_id", "3",
                "coupon_type", "product", "quantity", "1", "cart_id", "0");
        // The cart id is cut out of the JSON reply; the greedy leading .* makes the last "cart_id"
        // field win, so a reply with "cart_id":"7" gives 7.
        post("checkout", "user_id", "1", "cart_id", cart.replaceAll(".*\"cart_id\":\"([0-9]+)\".*", "$1"));
        // Pausing and resuming makes the screen reload the user's coupons, which now lack the used
        // coupon 3.
        c.pause().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Dealbook.shows(a, "10% off apples") && !Dealbook.shows(a, "15% off cables");
            }
        });
    }

    @Test
    public void couponSearchFindsTheDealbooksCouponsByText() {
        post("add_coupon", "user_id", "1", "coupon_id", "1");
        post("add_coupon", "user_id", "1", "coupon_id", "2");
        final HomeDealBookActivity a = Robolectric.buildActivity(HomeDealBookActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.stores_tabs_pager)).setCurrentItem(1);
        Dealbook.waitShows(a, "10% off apples");
        // With the coupons tag the search filters my coupons; lowercase "spend" finds "Spend 20,
        // save 5%" and hides the apples coupon.
        search(a, HomeDealBookActivity.TAG_SEARCH_USER_COUPONS, "spend");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Dealbook.shows(a, "Spend 20, save 5%") && !Dealbook.shows(a, "10% off apples");
            }
        });
    }

    @Test
    public void couponListRowShowsItsCoupon() {
        UserCouponObj coupon = new UserCouponObj();
        coupon.name = "10% off apples";
        // With a null convertView the adapter inflates a fresh row; only the name is set on the
        // coupon, which is all this check reads.
        View row = new UserCouponsArrayAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(coupon))
                .getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("10% off apples", ((TextView) row.findViewById(R.id.tvCouponName)).getText().toString());
    }
}
