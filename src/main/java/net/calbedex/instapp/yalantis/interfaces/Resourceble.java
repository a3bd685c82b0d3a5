package net.calbedex.instapp.yalantis.interfaces;

/**
 * A side-menu entry: its name (what MainActivity.onSwitch switches on) and the drawable shown for
 * it in the menu.
 */
public interface Resourceble {
    /**
     * A drawable resource id, set as the menu entry's image.
     */
    int getImageRes();

    /**
     * Also set as the entry image's content description.
     */
    String getName();
}
