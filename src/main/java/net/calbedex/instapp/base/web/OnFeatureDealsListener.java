package net.calbedex.instapp.base.web;

import net.calbedex.instapp.base.web.featured_deals.FeaturedDealsResponse;

/**
 * To receive backend feature deals response
 * */
public interface OnFeatureDealsListener {

    /**
     * Will be triggered after get response
     * @param response Backend Feature deals response
     * */
    void onSuccess(FeaturedDealsResponse response);
}
