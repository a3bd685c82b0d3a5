package net.calbedex.instapp.stores;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.calbedex.instapp.R;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.ProductDetailsActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.product_slideshow_popup.ProductSlideShowPopup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static net.calbedex.instapp.stores.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailsTest extends net.calbedex.instapp.AppTestSupport {

    /** The product screen as the store's products tab starts it, once the product is shown. */
    static ProductDetailsActivity product(final String name, Intent extras) {
        signIn("1", "Ann Baker");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtras(extras);
        final ProductDetailsActivity p = Robolectric.buildActivity(ProductDetailsActivity.class, i).setup().get();
        waitTexts(p.getWindow().getDecorView(), name);
        return p;
    }

    static void waitShown(final ProductDetailsActivity p, final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return visibleTexts(p).contains(text);
            }
        });
    }

    @Test
    public void showsImagesCouponPriceAndWhatIsOnlyInStores() {
        ProductDetailsActivity p = product("Organic Apples", new Intent().putExtra("extra_product_id", "1")
                .putExtra("extra_coupon_discount", "10").putExtra("extra_coupon_id", "1"));
        assertTrue(visibleTexts(p).contains("1 kg bag of organic apples."));
        assertEquals("$ 3.50", p.tvPrice.getText().toString());
        assertTrue((p.tvPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(" $ 3.15", p.tvDisPrice.getText().toString());
        assertEquals(View.VISIBLE, p.btnAddToCart.getVisibility());
        ViewPager images = (ViewPager) p.findViewById(R.id.pager);
        assertEquals(2, images.getAdapter().getCount()); // image1 and image2

        images.getChildAt(0).performClick();
        Intent popup = nextStarted(p);
        assertEquals(ProductSlideShowPopup.class.getName(), popup.getComponent().getClassName());
        assertEquals(2, ((ViewPager) launch(popup).findViewById(R.id.popup_pager)).getAdapter().getCount());

        p = product("Headphones", new Intent().putExtra("extra_product_id", "4"));
        waitShown(p, "This product is only available in stores!");
        assertEquals(View.GONE, p.btnAddToCart.getVisibility());
    }

    @Test
    public void addToCartKeepsTheCartAndBadgeThenRefusesWhatIsNotInStock() {
        ProductDetailsActivity p = product("Fresh Bread", new Intent().putExtra("extra_product_id", "2"));
        p.btnAddToCart.performClick();
        waitShown(p, "Added to cart"); // the last loaf in stock
        String cart = prefs().getPrefrences("cart_id", "");
        assertFalse(cart.isEmpty());
        assertEquals(1, prefs().getPrefrences("cart_number_of_products", 0));
        assertEquals(" 1", ((android.widget.TextView) p.findViewById(R.id.tvCartCount)).getText().toString());

        p = product("Fresh Bread", new Intent().putExtra("extra_product_id", "2"));
        p.btnAddToCart.performClick();
        waitShown(p, "You can not add more quantity in this product");
        assertEquals(1, calls("addProductToCart"));
        assertTrue(post("user_cart", "user_id", "1", "cart_id", cart).contains("\"quantity\":1,"));
    }

    @Test
    public void wishlistToggleAddsAndRemovesTheProduct() {
        ProductDetailsActivity p = product("USB Cable", new Intent().putExtra("extra_product_id", "3").putExtra("extra_position", 4));
        assertFalse(p.btnFavt.isChecked());
        p.btnFavt.performClick();
        waitShown(p, "Added to Wishlist");
        assertTrue(post("view_fav_product", "user_id", "1").contains("USB Cable"));
        p.btnFavt.performClick();
        waitShown(p, "Removed from Wishlist");
        assertFalse(post("view_fav_product", "user_id", "1").contains("USB Cable"));
        assertEquals(1, shadowOf(p).getResultCode());
        assertEquals(4, shadowOf(p).getResultIntent().getIntExtra("extra_position", -1));
    }
}
