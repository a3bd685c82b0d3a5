package net.calbedex.instapp.d_main;

import android.content.Context;

/**
 * Main screen presenter: keeps the view it drives and the context it works in.
 */
public class MainPresenterImpl implements MainPresenter {

    private final MainView view;
    private final Context context;

    public MainPresenterImpl(MainView view, Context context) {
        this.view = view;
        this.context = context;
    }
}
