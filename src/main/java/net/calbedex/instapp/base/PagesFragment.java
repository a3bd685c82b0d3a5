package net.calbedex.instapp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen of two pages under a title strip (Stores, Dealbook, Orders); each page is a child
 * fragment that loads its own list. Where the pages bring their own menus, only the selected
 * page's menu is shown: the adapter hides the other one's.
 */
public abstract class PagesFragment extends BaseFragment {

    private final int layout;
    private final int pagerId;

    protected PagesFragment(int layout, int pagerId) {
        this.layout = layout;
        this.pagerId = pagerId;
    }

    protected abstract Fragment page(int position);

    /** The string resource of the page's title. */
    protected abstract int pageTitle(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(layout, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(pagerId);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return page(position);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(pageTitle(position));
            }
        });
        return rootView;
    }
}
