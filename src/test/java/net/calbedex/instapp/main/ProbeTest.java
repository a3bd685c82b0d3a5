package net.calbedex.instapp.main;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.d_main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class ProbeTest extends AppTestSupport {
    @Test
    public void probe() {
        startBackend();
        Context c = RuntimeEnvironment.getApplication();
        new SharedPrefsHandler(c).setPrefrences("user_id", "1");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() { public Boolean call() { return main.findViewById(R.id.home_slides_empty).isShown(); }});
        System.out.println("TEXTS " + visibleTexts(main));
        final DrawerLayout d = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        d.openDrawer(Gravity.LEFT);
        final ViewGroup left = (ViewGroup) main.findViewById(R.id.left_drawer);
        waitFor(new Callable<Boolean>() { public Boolean call() { d.computeScroll(); return left.getChildCount() > 0; }});
        System.out.println("MENU " + left.getChildCount() + " open=" + d.isDrawerOpen(Gravity.LEFT));
        for (int i = 0; i < left.getChildCount(); i++) System.out.println(" item " + left.getChildAt(i).findViewById(R.id.menu_item_image).getContentDescription());
        left.getChildAt(2).performClick();
        waitFor(new Callable<Boolean>() { public Boolean call() { d.computeScroll(); return !d.isDrawerOpen(Gravity.LEFT); }});
        System.out.println("AFTER " + main.getSupportFragmentManager().findFragmentById(R.id.content_frame) + " " + visibleTexts(main));
    }
}
