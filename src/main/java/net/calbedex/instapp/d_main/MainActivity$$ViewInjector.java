/*
 * Binds MainActivity's seven @InjectView fields to views in its layout by resource id and clears
 * them again. ButterKnife.inject(activity) runs inject after the layout has been set.
 */
package net.calbedex.instapp.d_main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

/**
 * Finds and injects the views annotated with {@link butterknife.InjectView @InjectView}.
 */
public class MainActivity$$ViewInjector<T extends net.calbedex.instapp.d_main.MainActivity>
        implements ButterKnife.Injector<T> {

    /**
     * Each pair of calls looks a view up by id in source and casts it to the target field's type.
     * The quoted field name is used only in error messages. findRequiredView throws when an id is
     * absent, so the layout must contain all seven ids.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
        target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
        view = finder.findRequiredView(source, R.id.btnSearchBack, "field 'btnSearchBack'");
        target.btnSearchBack = finder.castView(view, R.id.btnSearchBack, "field 'btnSearchBack'");
        // The rlCart and rlChat containers are bound to btnCart and btnChat, which are declared as
        // RelativeLayout fields.
        view = finder.findRequiredView(source, R.id.rlCart, "field 'btnCart'");
        target.btnCart = finder.castView(view, R.id.rlCart, "field 'btnCart'");
        view = finder.findRequiredView(source, R.id.rlChat, "field 'btnChat'");
        target.btnChat = finder.castView(view, R.id.rlChat, "field 'btnChat'");
        view = finder.findRequiredView(source, R.id.tvChatCount, "field 'tvChatCount'");
        target.tvChatCount = finder.castView(view, R.id.tvChatCount, "field 'tvChatCount'");
        view = finder.findRequiredView(source, R.id.tvCartCount, "field 'tvCartCount'");
        target.tvCartCount = finder.castView(view, R.id.tvCartCount, "field 'tvCartCount'");
    }

    /**
     * Nulls every field that inject set, so the activity stops holding those views after reset.
     */
    public void reset(T target) {
        target.progressBar = null;
        target.mDrawerLayout = null;
        target.btnSearchBack = null;
        target.btnCart = null;
        target.btnChat = null;
        target.tvChatCount = null;
        target.tvCartCount = null;
    }
}
