/*
 * Drives the cart screen under Robolectric against the backend, checking its lines, its five bill
 * amounts and the line count kept in preferences. Each test signs a user in and fills carts
 * through Shop. It then opens MyCartActivity for a cart id with openCart and acts on it through
 * row buttons or onBtnCheckOutClick. After every action it waits for the rebuilt list before it
 * reads the bill, because totals only change once the list has been reloaded. The checkout tests
 * also make other users buy stock first, so that the stock check finds sold-out lines, and they
 * read the totals passed on to the delivery screen.
 */
package net.calbedex.instapp.cart;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.activities.Checkout;
import net.calbedex.instapp.base.web.user_cart.UserCartResponse;
import net.calbedex.instapp.base.web.user_coupon.UserCouponObj;
import net.calbedex.instapp.d_main.my_cart.MyCartActivity;
import net.calbedex.instapp.d_main.my_cart.delievery.DelieveryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static net.calbedex.instapp.cart.Shop.add;
import static net.calbedex.instapp.cart.Shop.prefs;
import static net.calbedex.instapp.cart.Shop.row;
import static net.calbedex.instapp.cart.Shop.text;
import static net.calbedex.instapp.cart.Shop.texts;
import static net.calbedex.instapp.cart.Shop.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The cart: lines, totals, plus / minus / remove, and the stock check before checkout. */
public class CartTest extends AppTestSupport {

    /**
     * Stores the cart id in preferences before the activity is built, so that its setup loads that
     * cart. It returns only once the progress view is gone, so callers see loaded lines and bill.
     * Opening the same id twice gives two separate screens, which the first test uses to see the
     * emptied cart.
     */
    static MyCartActivity openCart(String cartId) {
        prefs().setPrefrences("cart_id", cartId);
        final MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cart.findViewById(R.id.progress).getVisibility() == View.GONE;
            }
        });
        return cart;
    }

    /** Subtotal, discount, tax, shipping and total as the bill slider shows them. */
    static void assertBill(MyCartActivity cart, String... amounts) {
        // The five bill views, in the same order as the amounts argument: subtotal, discount, tax,
        // shipping, total. amounts[4] is therefore the total, which is checked again on the closed
        // slider.
        int[] ids = {R.id.tvSliderSubtotal, R.id.tvSliderDiscount, R.id.tvSliderTax, R.id.tvSliderShipping, R.id.tvSliderTotal};
        String[] shown = new String[ids.length];
        // The open slider's amounts are compared without their " USD" suffix. The closed slider's
        // total keeps the suffix, so the last assertion adds it back.
        for (int i = 0; i < ids.length; i++) shown[i] = text(cart, ids[i]).replace(" USD", "");
        assertEquals(Arrays.asList(amounts), Arrays.asList(shown));
        assertEquals(amounts[4] + " USD", text(cart, R.id.tvSliderClosedTotal));
    }

    /**
     * Clicks a button in the product's row, then waits until the whole list reads exactly as
     * expected. With no expected texts it waits for an empty list, which is how removing the last
     * line is awaited. The wait, not the click, makes the bill assertions that follow see the
     * server's updated cart.
     */
    static void tap(final MyCartActivity cart, String product, int button, final String... expected) {
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.recyclerView);
        row(list, product).findViewById(button).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(cart.findViewById(R.id.recyclerView)).equals(Arrays.asList(expected));
            }
        });
    }

    @Test
    public void cartShowsLinesAndTotalsAndFollowsPlusMinusRemove() {
        signIn("1", "Ann Baker");
        String cartId = add("1", "1", "1", "0", 2);  // Organic Apples 3.50 with its 10 % coupon
        add("1", "3", "0", cartId, 1);                // USB Cable 9.99
        MyCartActivity cart = openCart(cartId);
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Organic Apples", "3.50 USD", "-", "2", "+", "Remove",
                "USB Cable", "9.99 USD", "-", "1", "+", "Remove"), texts(list));
        // Worked bill: the subtotal is 2 × 3.50 + 9.99 = 16.99, and the discount is 10 % of the
        // apples' 7.00, which is 0.70. The total is 16.99 − 0.70 + 1.16 tax + 4.00 shipping =
        // 21.45.
        assertBill(cart, "16.99", "0.70", "1.16", "4.00", "21.45");
        // The count is of lines (two), not units (three).
        assertEquals(2, prefs().getPrefrences("cart_number_of_products", 0));
        // Minus is enabled only above quantity one: the apples at two can go down, the cable at
        // one cannot.
        assertTrue(row(list, "Organic Apples").findViewById(R.id.btnCartMinus).isEnabled());
        assertTrue(!row(list, "USB Cable").findViewById(R.id.btnCartMinus).isEnabled());

        tap(cart, "USB Cable", R.id.btnCartPlus, "Organic Apples", "3.50 USD", "-", "2", "+", "Remove",
                "USB Cable", "9.99 USD", "-", "2", "+", "Remove");
        // A second cable: 16.99 + 9.99 = 26.98, with the discount still 0.70, and 26.98 − 0.70 +
        // 1.96 + 6.00 = 34.24. The shipping in these figures grows by 1.00 per apple and 2.00 per
        // cable.
        assertBill(cart, "26.98", "0.70", "1.96", "6.00", "34.24");
        tap(cart, "Organic Apples", R.id.btnCartMinus, "Organic Apples", "3.50 USD", "-", "1", "+", "Remove",
                "USB Cable", "9.99 USD", "-", "2", "+", "Remove");
        // One apple: 3.50 + 19.98 = 23.48, and the 10 % discount follows the line down to 0.35.
        // The line count stays 2 because only a quantity changed.
        assertBill(cart, "23.48", "0.35", "1.78", "5.00", "29.91");
        assertEquals(2, prefs().getPrefrences("cart_number_of_products", 0));
        tap(cart, "USB Cable", R.id.btnCartRemove, "Organic Apples", "3.50 USD", "-", "1", "+", "Remove");
        // Only the single apple left: 3.50 − 0.35 + 0.18 + 1.00 = 4.33.
        assertBill(cart, "3.50", "0.35", "0.18", "1.00", "4.33");
        assertEquals(1, prefs().getPrefrences("cart_number_of_products", 0));
        // No expected texts, so this waits for the list to be empty.
        tap(cart, "Organic Apples", R.id.btnCartRemove);
        assertEquals(0, prefs().getPrefrences("cart_number_of_products", 0));

        // the emptied cart, opened again, shows its empty view
        MyCartActivity again = openCart(cartId);
        // The reload of a cart with no lines shows the empty view instead of an empty list.
        assertEquals(View.VISIBLE, again.findViewById(R.id.empty).getVisibility());
        assertTrue(visibleTexts(again).contains("Your cart is empty"));
    }

    @Test
    public void checkoutOffersSoldOutLinesForRemovalThenOpensDeliveryWithTheTotals() {
        signIn("2", "Bob Chen");
        String cartId = add("2", "2", "0", "0", 1);  // Fresh Bread, the last one in stock
        add("2", "5", "0", cartId, 5);                // City Map Book, 8 in stock
        add("2", "3", "0", cartId, 1);                // USB Cable
        // meanwhile Ann buys the bread and four map books
        String other = add("1", "2", "0", "0", 1);
        add("1", "5", "0", other, 4);
        // Ann's checkout succeeds first (status "1"). It leaves no bread and 4 of the 8 map books,
        // fewer than Bob's 5, which is why both are named in the next dialog and the cable is not.
        assertEquals("1", Shop.field(Shop.checkout("1", other, "57.75"), "status"));

        final MyCartActivity cart = openCart(cartId);
        // Checkout checks the stock first, and the dialog lists each sold-out line by name.
        cart.onBtnCheckOutClick(null);
        waitShows(cart, "These products are no longer available!\n\nFresh Bread\nCity Map Book");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming removes the sold-out lines and reloads the list. The wait needs both the
        // cable present and the bread gone, so it does not pass on the list from before.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(cart.findViewById(R.id.recyclerView)).contains("USB Cable")
                        && !texts(cart.findViewById(R.id.recyclerView)).contains("Fresh Bread");
            }
        });
        assertEquals(Arrays.asList("USB Cable", "9.99 USD", "-", "1", "+", "Remove"), texts(cart.findViewById(R.id.recyclerView)));
        // The cable alone has no coupon line, so 9.99 − 0.00 + 0.80 + 2.00 = 12.79.
        assertBill(cart, "9.99", "0.00", "0.80", "2.00", "12.79");
        assertEquals(1, prefs().getPrefrences("cart_number_of_products", 0));

        // With every line in stock, this second checkout goes straight to delivery.
        cart.onBtnCheckOutClick(null);
        Intent delivery = nextStarted(cart);
        assertEquals(DelieveryActivity.class.getName(), delivery.getComponent().getClassName());
        assertEquals(12.79, delivery.getDoubleExtra("extra_total_bil", 0), 1e-9);
        assertEquals(cartId, delivery.getStringExtra("extra_cart_id"));
        // Tax and discount are passed as strings in Double.toString form ("0.8", "0.0"), while the
        // total is a double extra.
        assertEquals("0.8", delivery.getStringExtra("extra_tax_ammount"));
        assertEquals("0.0", delivery.getStringExtra("extra_discount_ammount"));

        // the older checkout entry leads to the same place: the cart
        Checkout old = Robolectric.buildActivity(Checkout.class).setup().get();
        // The Checkout screen only forwards to the cart and finishes itself.
        assertEquals(MyCartActivity.class.getName(), nextStarted(old).getComponent().getClassName());
        assertTrue(old.isFinishing());
    }

    @Test
    public void withAPriceCouponTheReloadAfterRemovalAndTheCheckoutKeepTheSubtotalDiscount() {
        signIn("3", "Cara Diaz");
        String cartId = add("3", "1", "0", "0", 18);  // Organic Apples, all 18 left in stock
        add("3", "3", "0", cartId, 3);                 // USB Cable
        // Another user buys one apple first, so Cara's 18 now exceed what is left.
        assertEquals("1", Shop.field(Shop.checkout("4", add("4", "1", "0", "0", 1), "4.68"), "status"));
        UserCouponObj coupon = new UserCouponObj();   // "Spend 20, save 5%"
        coupon.id = "2";
        coupon.price = "20";
        coupon.discount = "5";
        // The coupon is saved before the cart opens. With 29.97 at or above its price of 20, its 5
        // % gives 1.4985.
        prefs().saveCoupon(coupon);

        final MyCartActivity cart = openCart(cartId);
        cart.onBtnCheckOutClick(null);
        waitShows(cart, "These products are no longer available!\n\nOrganic Apples");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(cart.findViewById(R.id.recyclerView)).equals(Arrays.asList("USB Cable", "9.99 USD", "-", "3", "+", "Remove"));
            }
        });
        // Shown rounded: 29.97 − 1.50 + 2.40 + 6.00 = 36.87.
        assertBill(cart, "29.97", "1.50", "2.40", "6.00", "36.87");
        cart.onBtnCheckOutClick(null);
        Intent delivery = nextStarted(cart);
        // The extras carry the unrounded figures: 29.97 − 1.4985 + 2.40 + 6.00 = 36.8715. The
        // delivery screen therefore gets the exact discount, not the 1.50 that is shown.
        assertEquals(36.8715, delivery.getDoubleExtra("extra_total_bil", 0), 1e-9);
        assertEquals(1.4985, Double.parseDouble(delivery.getStringExtra("extra_discount_ammount")), 1e-9);

        // one unit fewer keeps the coupon, and removing the last line of the reloaded cart lets it go
        tap(cart, "USB Cable", R.id.btnCartMinus, "USB Cable", "9.99 USD", "-", "2", "+", "Remove");
        // The coupon is still saved at quantity two.
        assertNotNull(prefs().getCoupon());
        tap(cart, "USB Cable", R.id.btnCartRemove);
        // Removing the last line clears the saved coupon.
        assertNull(prefs().getCoupon());
    }

    @Test
    public void aCartReplyWithAnEmptyListShowsTheEmptyCart() {
        signIn("1", "Ann Baker");
        // Cart id "0" opens a cart with no lines, and a reply is then handed straight to
        // onSuccess.
        MyCartActivity cart = openCart("0");
        UserCartResponse reply = new UserCartResponse();
        reply.listUserCartObj = new ArrayList<>();
        // A reply whose list is empty but not null must still switch to the empty view.
        cart.onSuccess(reply);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty).getVisibility());
    }
}
