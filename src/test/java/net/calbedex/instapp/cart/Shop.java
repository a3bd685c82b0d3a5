/*
 * Backend and screen helpers shared by the cart, order and wishlist tests. They seed the backend
 * with the same calls the app's screens send, and they read single fields of a JSON reply with a
 * regex. Other helpers collect shown texts in depth-first order or drive the side-menu drawer as a
 * user does.
 */
package net.calbedex.instapp.cart;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.d_main.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers of the cart, order and wishlist tests: a signed-in seeded user, backend set-up calls, rows, the menu. */
final class Shop {

    private Shop() {
    }

    /**
     * Builds a fresh handler on the application context on every call.
     */
    static SharedPrefsHandler prefs() {
        return new SharedPrefsHandler(RuntimeEnvironment.getApplication());
    }

    /** add_to_cart as the product screen sends it; returns the cart id. */
    static String add(String user, String product, String coupon, String cart, int quantity) {
        String reply = AppTestSupport.post("add_to_cart", "user_id", user, "product_id", product, "coupon_id", coupon,
                "coupon_type", "product", "quantity", String.valueOf(quantity), "cart_id", cart);
        // Returns null when the reply holds no cart_id key. Callers pass cart "0" to get a fresh
        // cart id, then pass that id back to add more rows to the same cart.
        return field(reply, "cart_id");
    }

    /** checkout as the delivery screen sends it. */
    static String checkout(String user, String cart, String amount) {
        // Only user, cart and amount vary; the delivery details are fixed, and discount and tax
        // are sent as 0.
        return AppTestSupport.post("checkout", "user_id", user, "first_name", "Ann", "last_name", "Baker", "cart_id", cart,
                "country_id", "236", "state_id", "Texas", "city", "Austin", "address", "1 Main St",
                "contact", "5550100", "amount", amount, "dis_ammount", "0", "tax_ammount", "0", "paypall_status", "0");
    }

    static String field(String json, String key) {
        // Finds the first "key": in the text, skips an optional opening quote and captures up to
        // the next quote, comma or closing brace. So "amount":21.45, and "amount":"21.45" both
        // give 21.45. A JSON null comes back as the text "null", and only a missing key gives
        // null.
        Matcher m = Pattern.compile("\"" + key + "\":\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitShows(final Activity a, final String... texts) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // All the given texts must be visible at the same time for the wait to end.
                return AppTestSupport.visibleTexts(a).containsAll(java.util.Arrays.asList(texts));
            }
        });
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden parts
        // never add texts.
        if (view.getVisibility() != View.VISIBLE) return;
        // A view's own text is added before its children's, which gives the depth-first order the
        // orders test compares against.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The row of a list that shows the text. */
    static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, not every adapter item, so a row scrolled off
        // screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Picks a side-menu item as a user does: open the drawer, tap the item, wait for it to close. */
    static void pick(MainActivity main, String name) {
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        final ViewGroup menu = (ViewGroup) main.findViewById(R.id.left_drawer);
        // Calling computeScroll inside each wait steps the drawer's slide forward. The first wait
        // ends once the menu has items, the second once the drawer is closed.
        drawer.openDrawer(GravityCompat.START);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                drawer.computeScroll();
                return menu.getChildCount() > 0;
            }
        });
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            // Every item whose image description equals the name is clicked, not just the first; a
            // null description never matches.
            if (name.equals(item.findViewById(R.id.menu_item_image).getContentDescription())) item.performClick();
        }
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                drawer.computeScroll();
                return !drawer.isDrawerOpen(GravityCompat.START);
            }
        });
    }
}
