package net.calbedex.instapp.d_main.coupons;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.PagesFragment;
import net.calbedex.instapp.d_main.coupons.allpromotions.AllPromotionsSearchFragment;
import net.calbedex.instapp.d_main.coupons.mycoupons.MyCouponsFragment;

/**
 * The Dealbook (drawer "Dealbook" in MainActivity, and HomeDealBookActivity): tabs Promotions (the
 * list of all promotions) and My coupons. Each tab brings its own search menu item, which asks the
 * host activity for the matching search screen.
 */
public class CouponsFragment extends PagesFragment {

    public CouponsFragment() {
        // PagesFragment gets the pager layout and the id of its ViewPager.
        super(R.layout.stores_tabs_pager, R.id.stores_tabs_pager);
    }

    public static CouponsFragment newInstance(int res) {
        CouponsFragment fragment = new CouponsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Integer.class.getName(), res);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Fragment page(int position) {
        // Position 0 is Promotions; every other position is My coupons. pageTitle must follow the
        // same order.
        return position == 0 ? new AllPromotionsSearchFragment() : new MyCouponsFragment();
    }

    @Override
    protected int pageTitle(int position) {
        return position == 0 ? R.string.stores_tab_promotions : R.string.stores_tab_my_coupons;
    }
}
