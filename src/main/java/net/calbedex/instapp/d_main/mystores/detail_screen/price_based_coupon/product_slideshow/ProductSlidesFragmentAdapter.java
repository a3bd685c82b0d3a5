package net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.product_slideshow;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager adapter of the product image slideshow: one ProductSlideFragment page per image URL, in
 * the order of the list.
 */
public class ProductSlidesFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<String> imageUrls;

    public ProductSlidesFragmentAdapter(FragmentManager fm, List<String> imageUrls) {
        super(fm);
        this.imageUrls = imageUrls;
    }

    @Override
    public Fragment getItem(int position) {
        return ProductSlideFragment.newInstance(imageUrls.get(position));
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }
}
