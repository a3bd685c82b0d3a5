package net.calbedex.instapp.d_main.myorders;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.PagesFragment;
import net.calbedex.instapp.d_main.myorders.current_orders.CurrentOrdersFragment;
import net.calbedex.instapp.d_main.myorders.order_history.OrderHistoryFragment;

/**
 * Orders screen of the drawer: two pages with a title strip, current orders and order history,
 * each a child fragment that loads its own list.
 */
public class MyOrdersFragment extends PagesFragment {

    public MyOrdersFragment() {
        super(R.layout.fragment_my_orders, R.id.ordersPager);
    }

    /**
     * res is the drawable id MainActivity hands to every menu fragment; it is kept in the
     * arguments like the other menu fragments do.
     */
    public static MyOrdersFragment newInstance(int res) {
        MyOrdersFragment fragment = new MyOrdersFragment();
        Bundle bundle = new Bundle();
        // MainActivity gives every menu fragment its value under the Integer class name key.
        bundle.putInt(Integer.class.getName(), res);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Fragment page(int position) {
        // Position 0 is current orders; every other position is order history.
        return position == 0 ? new CurrentOrdersFragment() : new OrderHistoryFragment();
    }

    @Override
    protected int pageTitle(int position) {
        // This must pair with page(): position 0 is current, all others history.
        return position == 0 ? R.string.orders_tab_current : R.string.orders_tab_history;
    }
}
