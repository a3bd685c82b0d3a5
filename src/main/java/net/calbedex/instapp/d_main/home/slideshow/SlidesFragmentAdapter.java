package net.calbedex.instapp.d_main.home.slideshow;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import net.calbedex.instapp.base.web.featured_deals.FeaturedDealsObj;

/**
 * Pager adapter of the home slideshow: one SlideFragment page per featured deal (banner image,
 * discount badge, tap opens the deal's store).
 */
public class SlidesFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<FeaturedDealsObj> deals;

    /**
     * The list is held as given; getCount reads its size on every call.
     */
    public SlidesFragmentAdapter(FragmentManager fm, List<FeaturedDealsObj> deals) {
        // FragmentStatePagerAdapter saves the state of pages away from the current one and drops
        // their fragments, so a long slideshow keeps few fragments alive.
        super(fm);
        this.deals = deals;
    }

    @Override
    public Fragment getItem(int position) {
        FeaturedDealsObj deal = deals.get(position);
        // A deal carries no store name; its own name stands in for the store screen's title.
        return SlideFragment.newInstance(deal.image, deal.id, deal.discount, deal.store_id, deal.name);
    }

    @Override
    public int getCount() {
        return deals.size();
    }
}
