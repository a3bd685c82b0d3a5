/*
 * Holds one side-menu entry's name and drawable id; both are fixed at construction and returned
 * unchanged.
 */
package net.calbedex.instapp.yalantis.model;

import net.calbedex.instapp.yalantis.interfaces.Resourceble;

/**
 * Side-menu entry with a name and a drawable resource id.
 */
public class SlideMenuItem implements Resourceble {
    private final String name;
    private final int imageRes;

    public SlideMenuItem(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getImageRes() {
        return imageRes;
    }
}
