package net.calbedex.instapp.d_main.myorders;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.d_main.myorders.current_orders.CurrentOrdersFragment;
import net.calbedex.instapp.d_main.myorders.order_history.OrderHistoryFragment;

/**
 * Orders screen of the drawer: two pages with a title strip, current orders and order history,
 * each a child fragment that loads its own list.
 */
public class MyOrdersFragment extends BaseFragment {

    /**
     * res is the drawable id MainActivity hands to every menu fragment; it is kept in the
     * arguments like the other menu fragments do.
     */
    public static MyOrdersFragment newInstance(int res) {
        MyOrdersFragment fragment = new MyOrdersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Integer.class.getName(), res);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_orders, container, false);

        final String[] titles = {getString(R.string.orders_tab_current), getString(R.string.orders_tab_history)};
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.ordersPager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new CurrentOrdersFragment() : new OrderHistoryFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        return rootView;
    }
}
