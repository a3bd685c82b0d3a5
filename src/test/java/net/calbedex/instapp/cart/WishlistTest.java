/*
 * Seeds a user's wishlist on the backend, opens it from the side menu and checks the grid against
 * it. One test opens a product from the grid, removes it from the wishlist on the product screen,
 * and checks that the grid drops it once the result comes back. The other swaps in the search page
 * and filters by typed text. The grid is looked up afresh on each read, so it follows whichever
 * fragment currently holds the content frame.
 */
package net.calbedex.instapp.cart;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.favourite.products.FavProductsSearchFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.ProductDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

import static net.calbedex.instapp.cart.Shop.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wishlist: its grid, a product opened from it and dropped on return, its search. */
public class WishlistTest extends AppTestSupport {

    static MainActivity wishlistOf(String user, String name, String... products) {
        signIn(user, name);
        // Each product is favourited on the backend before any screen is built, so the wishlist
        // holds them on its first load.
        for (String product : products) post("action_product_fav", "user_id", user, "product_id", product, "action", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.pick(main, "Wishlist");
        return main;
    }

    static RecyclerView grid(MainActivity main) {
        Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Reads whichever fragment holds the content frame now, so after the search page replaces
        // the wishlist the same call returns the search page's grid.
        return (RecyclerView) content.getView().findViewById(R.id.grid_view);
    }

    static void waitGrid(final MainActivity main, final boolean with, final String... names) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = texts(grid(main));
                // With true every name must be shown, with false none may be; the wait ends only
                // when each name agrees.
                for (String name : names) if (shown.contains(name) != with) return false;
                return true;
            }
        });
    }

    @Test
    public void wishlistOpensAProductAndDropsItWhenRemovedThere() {
        final MainActivity main = wishlistOf("1", "Ann Baker", "1", "3", "5");
        waitGrid(main, true, "Organic Apples", "USB Cable", "City Map Book");
        Shop.row(grid(main), "USB Cable").performClick();
        Intent opened = nextStarted(main);
        assertEquals(ProductDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The extras carry the product id and its grid position; position 1 is the second of the
        // three items.
        assertEquals("3", opened.getStringExtra("extra_product_id"));
        assertEquals(1, opened.getIntExtra("extra_position", -1));

        final ProductDetailsActivity product = launch(opened);
        // The wait ends once the favourite button shows checked. Clicking it then takes the
        // product off the wishlist, which is confirmed on the backend before the screen is closed.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return product.btnFavt.isChecked();
            }
        });
        product.btnFavt.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !post("view_fav_product", "user_id", "1", "offset", "0", "limit", "15").contains("USB Cable");
            }
        });
        product.finish();
        // The result is handed back by hand, so the wishlist sees what the product screen
        // returned; it then drops that item while the other two stay.
        shadowOf(main).receiveResult(opened, shadowOf(product).getResultCode(), shadowOf(product).getResultIntent());
        waitGrid(main, false, "USB Cable");
        waitGrid(main, true, "Organic Apples", "City Map Book");
    }

    @Test
    public void wishlistSearchFindsByName() {
        final MainActivity main = wishlistOf("2", "Bob Chen", "1", "5");
        waitGrid(main, true, "Organic Apples", "City Map Book");
        shadowOf(main).clickMenuItem(R.id.search);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FavProductsSearchFragment;
            }
        });
        waitGrid(main, true, "Organic Apples", "City Map Book");
        ((EditText) main.findViewById(R.id.search_view)).setText("map");
        // The lower-case query must keep City Map Book and drop the other item, so this holds only
        // if matching ignores case.
        waitGrid(main, false, "Organic Apples");
        waitGrid(main, true, "City Map Book");
        assertTrue(texts(grid(main)).contains("$ 12.00"));
    }
}
