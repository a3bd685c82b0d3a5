package net.calbedex.instapp.dealbook;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.d_main.coupons.promotion_details.PromotionDetailActivity;
import net.calbedex.instapp.d_main.home.deal_book.HomeDealBookActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DealbookTest extends AppTestSupport {

    @Before
    public void signIn() {
        Dealbook.signIn("1", "Ann Baker");
    }

    @Test
    public void promotionsAndTheirSearchOpenThePromotion() {
        final HomeDealBookActivity a = Robolectric.buildActivity(HomeDealBookActivity.class).setup().get();
        Dealbook.waitShows(a, "Fruit Week");
        assertTrue(Dealbook.shows(a, "Gadget Days"));

        shadowOf(a).clickMenuItem(R.id.search);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.getSupportFragmentManager().findFragmentByTag("tag_search_all_promotions") != null
                        && a.getSupportFragmentManager().findFragmentByTag("tag_search_all_promotions").getView() != null;
            }
        });
        ((EditText) a.findViewById(R.id.search_view)).setText("gadget");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                System.out.println(visibleTexts(a));
                return Dealbook.shows(a, "Gadget Days") && !Dealbook.shows(a, "Fruit Week");
            }
        });
        View search = a.getSupportFragmentManager().findFragmentByTag("tag_search_all_promotions").getView();
        ListView list = (ListView) search.findViewById(R.id.list);
        list.getChildAt(0).performClick();
        Intent next = nextStarted(a);
        assertEquals(PromotionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("extra_promotion_id"));
    }

    @Test
    public void myCouponsReloadOnResumeWithoutRedeemedOnesAndExpandToTheBarcode() {
        Dealbook.post("add_coupon", "user_id", "1", "coupon_id", "1");
        Dealbook.post("add_coupon", "user_id", "1", "coupon_id", "3");
        ActivityController<HomeDealBookActivity> c = Robolectric.buildActivity(HomeDealBookActivity.class).setup();
        final HomeDealBookActivity a = c.get();
        ((ViewPager) a.findViewById(R.id.stores_tabs_pager)).setCurrentItem(1);
        Dealbook.waitShows(a, "15% off cables");
        assertTrue(Dealbook.shows(a, "10% off apples"));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        View apples = Dealbook.row(list, "10% off apples");
        View cables = Dealbook.row(list, "15% off cables");
        apples.performClick();
        assertEquals(View.VISIBLE, apples.findViewById(R.id.infos).getVisibility());
        cables.performClick();
        assertEquals(View.GONE, apples.findViewById(R.id.infos).getVisibility());
        assertEquals(View.VISIBLE, cables.findViewById(R.id.infos).getVisibility());

        // the cable coupon is used in an order: the dealbook drops it when the user comes back
        String cart = Dealbook.post("add_to_cart", "user_id", "1", "product_id", "3", "coupon_id", "3",
                "coupon_type", "product", "quantity", "1", "cart_id", "0");
        String cartId = cart.replaceAll(".*\"cart_id\":\"([0-9]+)\".*", "$1");
        System.out.println(cart + " " + cartId);
        System.out.println(Dealbook.post("checkout", "user_id", "1", "cart_id", cartId));
        c.pause().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Dealbook.shows(a, "10% off apples");
            }
        });
        System.out.println(visibleTexts(a));
        assertFalse(Dealbook.shows(a, "15% off cables"));
    }

    @Test
    public void couponSearchFindsByText() {
        Dealbook.post("add_coupon", "user_id", "1", "coupon_id", "1");
        Dealbook.post("add_coupon", "user_id", "1", "coupon_id", "2");
        final HomeDealBookActivity a = Robolectric.buildActivity(HomeDealBookActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.stores_tabs_pager)).setCurrentItem(1);
        Dealbook.waitShows(a, "10% off apples");
        shadowOf(a).clickMenuItem(R.id.search);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.getSupportFragmentManager().findFragmentByTag("tag_search_user_coupons") != null
                        && a.getSupportFragmentManager().findFragmentByTag("tag_search_user_coupons").getView() != null;
            }
        });
        ((EditText) a.findViewById(R.id.search_view)).setText("spend");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                System.out.println(visibleTexts(a));
                return Dealbook.shows(a, "Spend 20, save 5%") && !Dealbook.shows(a, "10% off apples");
            }
        });
    }
}
