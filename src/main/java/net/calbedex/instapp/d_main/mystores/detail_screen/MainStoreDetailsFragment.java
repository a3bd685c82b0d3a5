package net.calbedex.instapp.d_main.mystores.detail_screen;

import java.util.ArrayList;
import java.util.List;

/**
 * Store-detail state shared by MainStoreDetailsActivity and its tab fragments. It is not a
 * Fragment: the tab pager lives in the activity itself, so that startActivityForResult from the
 * tabs (reviews, products) reaches them (support 23.1.1 misroutes results of nested fragments).
 * StoreDetailsFragment fills these fields from the store_detail reply and calls manageTab once per
 * opened store (tabSet).
 */
public class MainStoreDetailsFragment {

    public static final String TAB_INFO = "Info";
    public static final String TAB_PROMOTIONS = "Promotions";
    public static final String TAB_PRODUCTS = "Products";
    public static final String TAB_TWITTER = "Twitter";
    public static final String TAB_FLYER = "Flyer";
    public static final String TAB_WEB = "Web";

    public static String STORE_NAME;
    public static String STORE_TWITTER_NAME;
    public static String STORE_WEB_FLYER;
    /** False until the tabs of the open store are decided; MainStoreDetailsActivity resets it. */
    public static boolean tabSet;

    /** The store screen now showing, set and cleared by MainStoreDetailsActivity. */
    static MainStoreDetailsActivity activity;

    /**
     * Decides the tabs of the open store: Info always, then each other tab only when the store has
     * that content, in this order.
     */
    public static void manageTab(boolean hasPromotions, boolean hasProducts, boolean hasTwitterName,
                                 boolean hasFlyer, boolean hasWebFlyer) {
        List<String> tabs = new ArrayList<>();
        tabs.add(TAB_INFO);
        if (hasPromotions) tabs.add(TAB_PROMOTIONS);
        if (hasProducts) tabs.add(TAB_PRODUCTS);
        if (hasTwitterName) tabs.add(TAB_TWITTER);
        if (hasFlyer) tabs.add(TAB_FLYER);
        if (hasWebFlyer) tabs.add(TAB_WEB);
        if (activity != null) {
            activity.showTabs(tabs);
        }
    }
}
