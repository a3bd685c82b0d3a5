package net.calbedex.instapp.yalantis.util;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.yalantis.interfaces.Resourceble;
import net.calbedex.instapp.yalantis.interfaces.ScreenShotable;

/**
 * Builds the side-menu views of the drawer. showMenuContent() adds one image view per item (in
 * list order) through the listener; picking an item hands it to the listener's onSwitch, keeps the
 * screen it returns, and closes the menu.
 */
public class ViewAnimator<T extends Resourceble> {

    private final AppCompatActivity activity;
    private final List<T> items;
    /**
     * Replaced on every switch: onSwitch gets the current screen and returns the next one.
     */
    private ScreenShotable screenShotable;
    private final DrawerLayout drawerLayout;
    private final ViewAnimatorListener animatorListener;

    public ViewAnimator(AppCompatActivity activity, List<T> items, ScreenShotable screenShotable,
                        DrawerLayout drawerLayout, ViewAnimatorListener animatorListener) {
        this.activity = activity;
        this.items = items;
        this.screenShotable = screenShotable;
        this.drawerLayout = drawerLayout;
        this.animatorListener = animatorListener;
    }

    /**
     * Shows the menu items in the drawer. The home button stays disabled while the menu is shown;
     * it is enabled again when an item is picked and the menu closes.
     */
    public void showMenuContent() {
        animatorListener.disableHomeButton();
        // Views are only added here, never removed, so clearing the container between calls is up
        // to the listener.
        for (int i = 0; i < items.size(); i++) {
            final T item = items.get(i);
            // Final copies so the click listener can capture the item and its index.
            final int position = i;
            // Inflated with no parent, so the root's layout params are dropped and the container
            // decides the size.
            View view = activity.getLayoutInflater().inflate(R.layout.menu_list_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.menu_item_image);
            image.setImageResource(item.getImageRes());
            image.setContentDescription(item.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchItem(item, position);
                }
            });
            animatorListener.addViewToContainer(view);
        }
    }

    private void switchItem(T item, int position) {
        // The returned screen is the one handed to the next onSwitch.
        screenShotable = animatorListener.onSwitch(item, screenShotable, position);
        hideMenuContent();
    }

    private void hideMenuContent() {
        // Undoes disableHomeButton() from showMenuContent().
        animatorListener.enableHomeButton();
        drawerLayout.closeDrawers();
    }

    public interface ViewAnimatorListener {

        ScreenShotable onSwitch(Resourceble slideMenuItem, ScreenShotable screenShotable, int position);

        void disableHomeButton();

        void enableHomeButton();

        void addViewToContainer(View view);
    }
}
