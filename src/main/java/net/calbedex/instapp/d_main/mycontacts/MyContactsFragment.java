/*
 * Builds a two-page pager and keeps the toolbar menu in step with the page shown. A page change
 * calls supportInvalidateOptionsMenu, which makes onCreateOptionsMenu run again; it inflates
 * menu_my_contacts only for the all-contacts page, and onOptionsItemSelected handles search and
 * sync only there. A sync goes through SyncContactsService: its static isRunning flag blocks a
 * second start, and a confirmation dialog comes first when app-user rows already exist in the
 * table.
 */
package net.calbedex.instapp.d_main.mycontacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.mycontacts.all_contacts.AllContactsSearchFragment;
import net.calbedex.instapp.d_main.mycontacts.instapp_contacts.InstAppContactsFragment;

/**
 * The Contacts screen: page "All contacts" (every phone-book row of the contacts table, shown by
 * AllContactsSearchFragment with no search text) and page "App contacts" (InstAppContactsFragment).
 * The app-contacts page brings its own menu_my_contacts; while the all-contacts page is shown
 * this fragment shows that menu instead, so search opens AllContactsSearchFragment there and
 * InstAppContactsSearchFragment on the other page.
 */
public class MyContactsFragment extends BaseFragment {

    /**
     * Index of the all-contacts page. getItem, getPageTitle and isAllContactsPageShown all compare
     * against it, so the one other position is the app-contacts page.
     */
    private static final int PAGE_ALL_CONTACTS = 0;

    /**
     * Set in onCreateView and null before that. isAllContactsPageShown treats null as not being on
     * the all-contacts page.
     */
    ViewPager viewPager;

    /**
     * A static factory instead of constructor arguments, so resId is kept in the arguments Bundle
     * and survives when the system re-creates the fragment.
     */
    public static MyContactsFragment newInstance(int resId) {
        MyContactsFragment contentFragment = new MyContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Integer.class.getName(), resId);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_contacts_pages, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.contacts_pager);
        // Uses the child fragment manager, so the two page fragments belong to this fragment and
        // are saved and restored with it rather than with the activity.
        viewPager.setAdapter(new ContactsPagesAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swaps this fragment's menu in or out (see onCreateOptionsMenu).
                getActivity().supportInvalidateOptionsMenu();
            }
        });
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Returns false until onCreateView has run, so a menu built that early gets no items from this
     * fragment.
     */
    private boolean isAllContactsPageShown() {
        return viewPager != null && viewPager.getCurrentItem() == PAGE_ALL_CONTACTS;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isAllContactsPageShown()) {
            inflater.inflate(R.menu.menu_my_contacts, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The app-contacts page has items with the same ids; they are left to that page.
        if (!isAllContactsPageShown()) {
            return super.onOptionsItemSelected(item);
        }
        boolean result;
        switch (item.getItemId()) {
            case R.id.search:
                // Both casts assume the host is MainActivity; any other host throws
                // ClassCastException here.
                String title = ((MainActivity) getActivity()).getToolbarTitle();
                ((MainActivity) getActivity()).displaySearchView(title, true, item,
                        MainActivity.TAG_SEARCH_ALL_CONTACTS, MainActivity.MY_CONTACTS);
                result = true;
                break;
            case R.id.action_sync:
                syncContacts();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Same rule as the app-contacts page: one sync at a time, and a confirmation when app
     * contacts already exist.
     */
    private void syncContacts() {
        // This flag is true from the start to the end of a running sync. The service would ignore
        // a second start anyway, but here the user is told about it through a Snackbar instead.
        if (!SyncContactsService.isRunning) {
            // Only existence matters: moveToNext is true when at least one row has isInstAppUser
            // stored as '1', and the cursor is closed right away.
            Cursor cursor = getActivity().getContentResolver().query(DBContacts.CONTENT_URI, null,
                    "isInstAppUser='1'", null, null);
            boolean hasAppContacts = cursor.moveToNext();
            cursor.close();
            if (hasAppContacts) {
                // Yes starts the service and No only dismisses the dialog, so no sync runs on No.
                new AlertDialog.Builder(getActivity())
                        .setTitle("")
                        .setMessage(R.string.contacts_sync_confirm)
                        .setPositiveButton(R.string.contacts_sync_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().startService(new Intent(getActivity(), SyncContactsService.class));
                            }
                        })
                        .setNegativeButton(R.string.contacts_sync_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                // With no app-user rows yet, the sync starts without asking.
                getActivity().startService(new Intent(getActivity(), SyncContactsService.class));
            }
        } else {
            SnackbarManager.show(Snackbar.with(getActivity()).text(getString(R.string.contacts_sync_running)));
        }
    }

    /**
     * FragmentPagerAdapter keeps the page fragments it creates in the child fragment manager, so
     * getItem runs only for a page that has no fragment there yet.
     */
    class ContactsPagesAdapter extends FragmentPagerAdapter {

        ContactsPagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == PAGE_ALL_CONTACTS) {
                return new AllContactsSearchFragment();
            }
            return new InstAppContactsFragment();
        }

        @Override
        public int getCount() {
            // Two pages: position 0 for all contacts and position 1 for app contacts.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == PAGE_ALL_CONTACTS ? R.string.contacts_page_all : R.string.contacts_page_app);
        }
    }
}
