package net.calbedex.instapp.d_main.mystores;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.PagesFragment;
import net.calbedex.instapp.d_main.mystores.allstores.AllStoresFragment;
import net.calbedex.instapp.d_main.mystores.selectedstores.MySelectedStoresFragment;

/**
 * The Stores screen (drawer "Stores" in MainActivity, and HomeStoreActivity): tabs All stores and
 * Followed stores. Each tab brings its own search menu item, which asks the host activity for the
 * matching search screen.
 */
public class MyStoresFragment extends PagesFragment {

    public MyStoresFragment() {
        // The tab layout and its pager id are handed to PagesFragment.
        super(R.layout.stores_tabs_pager, R.id.stores_tabs_pager);
    }

    public static MyStoresFragment newInstance(int res) {
        MyStoresFragment fragment = new MyStoresFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Integer.class.getName(), res);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Fragment page(int position) {
        // Every position other than 0 is Followed stores; pageTitle splits the same way, so the
        // two must change together.
        return position == 0 ? new AllStoresFragment() : new MySelectedStoresFragment();
    }

    @Override
    protected int pageTitle(int position) {
        return position == 0 ? R.string.stores_tab_all_stores : R.string.stores_tab_followed_stores;
    }
}
