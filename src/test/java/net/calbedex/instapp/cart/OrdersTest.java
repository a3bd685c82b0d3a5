/*
 * Drives checkout from an open cart through the delivery screen, then reads the orders screen,
 * checking both what the screens show and what the backend stores. Each test seeds its own user
 * and backend state through the support and Shop helpers. It then builds the screens under
 * Robolectric and waits for their asynchronous loads before asserting. The first test carries one
 * cart from its product rows to a placed order. The others check the two orders pages, their empty
 * view when the server sends no order list, and a single product row.
 */
package net.calbedex.instapp.cart;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.database.DBCountries;
import net.calbedex.instapp.base.web.order_history.ProductDataObj;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.my_cart.MyCartActivity;
import net.calbedex.instapp.d_main.my_cart.delievery.DelieveryActivity;
import net.calbedex.instapp.d_main.myorders.MyOrdersFragment;
import net.calbedex.instapp.d_main.myorders.OrderProductArrayAdapter;
import net.calbedex.instapp.d_main.myorders.current_orders.CurrentOrdersFragment;
import net.calbedex.instapp.d_main.myorders.order_history.OrderHistoryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static net.calbedex.instapp.cart.Shop.add;
import static net.calbedex.instapp.cart.Shop.field;
import static net.calbedex.instapp.cart.Shop.prefs;
import static net.calbedex.instapp.cart.Shop.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery details and placing the order; the orders screen. */
public class OrdersTest extends AppTestSupport {

    /**
     * Inserts one row into the countries content provider under the given id and name, so the
     * delivery screen can offer it; every row gets the same country code.
     */
    static void country(String id, String name) {
        ContentValues row = new ContentValues();
        row.put(DBCountries.Columns._ID, id);
        row.put(DBCountries.Columns.NAME, name);
        row.put(DBCountries.Columns.COUNTRY_CODE, "1");
        RuntimeEnvironment.getApplication().getContentResolver().insert(DBCountries.CONTENT_URI, row);
    }

    @Test
    public void deliveryRefusesEmptyFieldsThenPlacesTheOrderUnpaidAndClearsTheCart() {
        signIn("1", "Ann Baker");
        country("40", "Canada");      // the countries table as sign-up left it
        country("236", "United States");
        // The spinner check below expects the delivery screen to preselect the country whose id
        // matches this pref, and reads back 236.
        prefs().setPrefrences("user_country_id", "236");
        // A cart id of "0" makes this first add return a fresh cart id, and the second add passes
        // that id back, so one cart ends up holding both product rows.
        String cartId = add("1", "1", "1", "0", 2);
        add("1", "3", "0", cartId, 1);
        final MyCartActivity cart = CartTest.openCart(cartId);
        // Check-out starts the delivery screen; nextStarted takes that intent so it can be
        // launched here and later handed back with the result.
        cart.onBtnCheckOutClick(null);
        Intent started = nextStarted(cart);
        final DelieveryActivity delivery = launch(started);

        // the sign-up country is chosen and its cities are offered for the typed city
        final AutoCompleteTextView city = (AutoCompleteTextView) delivery.findViewById(R.id.txtDeliveryCity);
        // City suggestions arrive asynchronously, so the wait ends only once both cities of the
        // chosen country are in the adapter.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return city.getAdapter() != null && city.getAdapter().getCount() == 2;
            }
        });
        assertEquals(Arrays.asList("Austin", "Dallas"), Arrays.asList(city.getAdapter().getItem(0), city.getAdapter().getItem(1)));
        assertEquals(236, ((Spinner) delivery.findViewById(R.id.spinDeliveryCountry)).getSelectedItemId());
        assertTrue(visibleTexts(delivery).containsAll(Arrays.asList("21.45 USD", "United States")));

        int[] fields = {R.id.txtDeliveryFirstName, R.id.txtDeliveryLastName, R.id.txtDeliveryState,
                R.id.txtDeliveryCity, R.id.txtDeliveryAddress, R.id.txtDeliveryContact};
        // The address is left empty so the first click hits validation while every other field
        // holds a value.
        String[] values = {"Ann", "Baker", "Texas", "Dallas", "", "5550100"};
        for (int i = 0; i < fields.length; i++) ((EditText) delivery.findViewById(fields[i])).setText(values[i]);
        delivery.findViewById(R.id.btnPlaceOrder).performClick();
        // Only the empty field gets the error, and the screen stays open.
        assertEquals("required", ((EditText) delivery.findViewById(R.id.txtDeliveryAddress)).getError().toString());
        assertNull(((EditText) delivery.findViewById(R.id.txtDeliveryFirstName)).getError());
        assertTrue(!delivery.isFinishing());

        ((EditText) delivery.findViewById(R.id.txtDeliveryAddress)).setText("1 Main St");
        delivery.findViewById(R.id.btnPlaceOrder).performClick();
        // The second click passes validation, and the wait ends when the screen finishes itself.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return delivery.isFinishing();
            }
        });
        assertEquals(DelieveryActivity.RESULT_OK, shadowOf(delivery).getResultCode());
        // The defaults "x" and -1 differ from the expected values, so these pass only if the cart
        // id was written as empty and the count as 0, not if either is missing.
        assertEquals("", prefs().getPrefrences("cart_id", "x"));
        assertEquals(0, prefs().getPrefrences("cart_number_of_products", -1));
        // Handing RESULT_OK back to the cart as the system would makes the cart screen close too.
        shadowOf(cart).receiveResult(started, DelieveryActivity.RESULT_OK, null);
        assertTrue(cart.isFinishing());

        // the cart became an unpaid order and its stock is sold
        String orders = post("current_order", "user_id", "1");
        // Each entry is key:value. split(":") yields the key for field and the expected text, and
        // the whole entry serves as the failure message. For example, "amount:21.45" checks that
        // field(orders, "amount") gives 21.45, read from the first match in the reply.
        for (String kv : new String[]{"is_paid:0", "amount:21.45", "dis_ammount:0.70", "tax_ammount:1.16",
                "city:Dallas", "state_id:Texas", "address:1 Main St", "first_name:Ann", "contact:5550100"}) {
            String[] p = kv.split(":");
            assertEquals(kv, p[1], field(orders, p[0]));
        }
        assertEquals("United States", field(orders, "country_name"));
        // field returns null only when the key is absent, so this holds only when the cart reply
        // carries no data key at all.
        assertEquals(null, field(post("user_cart", "user_id", "1", "cart_id", cartId), "data"));
        assertEquals("4", field(post("product_detail", "user_id", "1", "product_id", "1"), "no_sold"));
    }

    @Test
    public void ordersScreenListsEachOrderUnderItsHeaderInBothPages() {
        signIn("2", "Bob Chen");
        // Each checkout gets its own new cart from add with cart "0", so the user ends with two
        // orders.
        assertEquals("1", field(Shop.checkout("2", add("2", "3", "0", "0", 2), "25.58"), "status"));
        assertEquals("1", field(Shop.checkout("2", add("2", "5", "0", "0", 1), "16.06"), "status"));
        // Order ids are read in reply order: the first is taken as the newer order and the second
        // as the older, which the expected list relies on. If fewer than two match, group throws
        // IllegalStateException.
        Matcher order = Pattern.compile("\"id\":\"(\\d+)\",\"first_name\"").matcher(post("current_order", "user_id", "2"));
        order.find();
        String newer = order.group(1);
        order.find();
        String older = order.group(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.pick(main, "Orders");
        final MyOrdersFragment orders = (MyOrdersFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Today's date in this pattern is expected among the newer order's texts.
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Both child pages load on their own, so the wait ends only when two pages exist and each
        // shows the product row.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<Fragment> pages = orders.getChildFragmentManager().getFragments();
                if (pages == null || pages.size() < 2) return false;
                for (Fragment page : pages) if (!texts(page.getView()).contains("City Map Book")) return false;
                return true;
            }
        });
        // Texts come in depth-first screen order: the newer order's header, its date and its
        // product row, then the older order's header. The sequence itself is therefore checked as
        // well.
        List<String> expected = Arrays.asList("Order #" + newer, "Pending", "Amount: $ 16.06", "Discount: $ 0.00", today,
                "City Map Book", "X 1", "$ 16.06", "Order #" + older, "Pending", "Amount: $ 25.58", "Discount: $ 0.00");
        List<Fragment> pages = orders.getChildFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof CurrentOrdersFragment);
        assertTrue(pages.get(1) instanceof OrderHistoryFragment);
        // Both pages must start with the same texts; only this leading part is compared, so
        // anything after the older order's header is ignored.
        for (Fragment page : pages) assertEquals(expected, texts(page.getView()).subList(0, expected.size()));
        ViewPager pager = (ViewPager) main.findViewById(R.id.ordersPager);
        assertEquals("Current Orders", pager.getAdapter().getPageTitle(0));
        assertEquals("Order History", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void ordersOfAnAccountDeletedElsewhereEndInTheEmptyViewOnBothPages() {
        signIn("3", "Cara Diaz");
        post("delete", "user_id", "3");  // the server now answers without an order list
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.pick(main, "Orders");
        final MyOrdersFragment orders = (MyOrdersFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // No assertion follows this wait. The test passes only if both pages reach this state,
        // with the progress bar gone and the empty view shown.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<Fragment> pages = orders.getChildFragmentManager().getFragments();
                if (pages == null || pages.size() < 2) return false;
                for (Fragment page : pages) {
                    if (page.getView().findViewById(R.id.progressBar).getVisibility() != View.GONE
                            || page.getView().findViewById(R.id.empty).getVisibility() != View.VISIBLE) return false;
                }
                return true;
            }
        });
    }

    @Test
    public void orderProductRowShowsItsProduct() {
        ProductDataObj product = new ProductDataObj();
        product.name = "USB Cable";
        product.price = "9.99";
        product.ammount_tax = "0.80";
        product.delivery_cost = "2.00";
        product.ammount_discount = "0.00";
        // A null convertView makes the adapter inflate a new row; the FrameLayout serves only as
        // the parent it is inflated against.
        View row = new OrderProductArrayAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(product))
                .getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("USB Cable", ((TextView) row.findViewById(R.id.tvProductName)).getText().toString());
    }
}
