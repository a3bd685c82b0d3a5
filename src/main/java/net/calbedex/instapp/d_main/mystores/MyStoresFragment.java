package net.calbedex.instapp.d_main.mystores;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.d_main.mystores.allstores.AllStoresFragment;
import net.calbedex.instapp.d_main.mystores.selectedstores.MySelectedStoresFragment;

/**
 * The Stores screen (drawer "Stores" in MainActivity, and HomeStoreActivity): tabs All stores and
 * Followed stores. Each tab brings its own search menu item, which asks the host activity for the
 * matching search screen.
 */
public class MyStoresFragment extends BaseFragment {

    public static MyStoresFragment newInstance(int res) {
        MyStoresFragment fragment = new MyStoresFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Integer.class.getName(), res);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stores_tabs_pager, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.stores_tabs_pager);
        // Only the selected tab's menu (search) is shown; the adapter hides the other one's.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new AllStoresFragment() : new MySelectedStoresFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.stores_tab_all_stores : R.string.stores_tab_followed_stores);
            }
        });
        return rootView;
    }
}
