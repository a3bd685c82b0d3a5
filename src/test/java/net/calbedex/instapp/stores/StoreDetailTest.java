package net.calbedex.instapp.stores;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StoreDetailTest extends AppTestSupport {

    @Before
    public void signIn() {
        startBackend();
        RuntimeEnvironment.getApplication().getSharedPreferences("CapxiPrefs", Context.MODE_PRIVATE).edit()
                .putString("user_id", "1").putString("user_name", "Ann Baker").putString("device_id", "seed-device-1").commit();
    }

    static MainStoreDetailsActivity open(String storeId, String name, String tabName) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainStoreDetailsActivity.class);
        i.putExtra("tag_store_id", storeId);
        i.putExtra("extra_store_name", name);
        if (tabName != null) i.putExtra("extra_tab_name", tabName);
        return Robolectric.buildActivity(MainStoreDetailsActivity.class, i).setup().get();
    }

    @Test
    public void infoShowsStoreAndTabs() {
        final MainStoreDetailsActivity a = open("1", "Green Grocer", "web");
        final ViewPager pager = (ViewPager) a.findViewById(net.calbedex.instapp.R.id.store_details_pager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter().getCount() > 1;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return visibleTexts(a).contains("1 Reviews");
            }
        });
        System.out.println("TEXTS " + visibleTexts(a));
        System.out.println("TAB " + pager.getCurrentItem() + " of " + pager.getAdapter().getCount());
    }
}
