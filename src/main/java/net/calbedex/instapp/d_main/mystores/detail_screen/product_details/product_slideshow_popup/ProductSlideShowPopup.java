package net.calbedex.instapp.d_main.mystores.detail_screen.product_details.product_slideshow_popup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.ProductDetailsActivity;

/**
 * Full-screen image slideshow opened (without extras) by tapping a product image on the product
 * screen. It pages through the images of the product loaded last, which ProductDetailsActivity
 * keeps in its static myImageUrls; each page is this package's ProductSlideFragment.
 */
public class ProductSlideShowPopup extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_slideshow_popup);

        // A copy, so a later product load that refills the static list cannot change the pages
        // under the pager.
        final List<String> imageUrls = new ArrayList<>(ProductDetailsActivity.myImageUrls);
        ViewPager pager = (ViewPager) findViewById(R.id.popup_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ProductSlideFragment.newInstance(imageUrls.get(position));
            }

            @Override
            public int getCount() {
                return imageUrls.size();
            }
        });
    }
}
