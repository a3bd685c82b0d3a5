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

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers of the cart, order and wishlist tests: a signed-in seeded user, backend set-up calls, rows, the menu. */
final class Shop {

    private Shop() {
    }

    static SharedPrefsHandler prefs() {
        return new SharedPrefsHandler(RuntimeEnvironment.getApplication());
    }

    /** The prefs Activation writes for a seeded active user (1 Ann Baker, 2 Bob Chen). */
    static void signIn(String id, String name) {
        AppTestSupport.startBackend();
        prefs().setPrefrences("user_id", id);
        prefs().setPrefrences("user_name", name);
        prefs().setPrefrences("device_id", "seed-device-" + id);
    }

    /** Posts a form to the backend as the app's interactor does; returns the JSON text. */
    static String post(String endpoint, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/demo/instapp/web_service/" + endpoint).openConnection();
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = c.getInputStream();
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            return body;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** add_to_cart as the product screen sends it; returns the cart id. */
    static String add(String user, String product, String coupon, String cart, int quantity) {
        String reply = post("add_to_cart", "user_id", user, "product_id", product, "coupon_id", coupon,
                "coupon_type", "product", "quantity", String.valueOf(quantity), "cart_id", cart);
        return field(reply, "cart_id");
    }

    /** checkout as the delivery screen sends it. */
    static String checkout(String user, String cart, String amount) {
        return post("checkout", "user_id", user, "first_name", "Ann", "last_name", "Baker", "cart_id", cart,
                "country_id", "236", "state_id", "Texas", "city", "Austin", "address", "1 Main St",
                "contact", "5550100", "amount", amount, "dis_ammount", "0", "tax_ammount", "0", "paypall_status", "0");
    }

    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\":\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitShows(final Activity a, final String... texts) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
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
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The row of a list that shows the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Picks a side-menu item as a user does: open the drawer, tap the item, wait for it to close. */
    static void pick(MainActivity main, String name) {
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        final ViewGroup menu = (ViewGroup) main.findViewById(R.id.left_drawer);
        drawer.openDrawer(GravityCompat.START);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                drawer.computeScroll();
                return menu.getChildCount() > 0;
            }
        });
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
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
