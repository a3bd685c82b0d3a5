/*
 * Keeps featured-deals responses in a string-keyed LRU memory cache, shared through one lazily
 * created static instance.
 */
package net.calbedex.instapp.base.volley;

import android.util.LruCache;

import net.calbedex.instapp.base.web.featured_deals.FeaturedDealsResponse;

/**
 * Memory cache for featured deals
 * @see android.util.LruCache
 */
public class FeaturedDealsCache extends LruCache<String, FeaturedDealsResponse> {

    public static FeaturedDealsCache featuredDealsCache;
    public static final String FEATURED_DEALS = "featured_deals";

    public static int getDefaultLruCacheSize() {
        // Heap limit in kilobytes: a 64 MB heap gives 65536, so the default is 8192, which
        // LruCache counts as entries because sizeOf is not overridden.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        return maxMemory/8;
    }
    
    public static FeaturedDealsCache getInstance() {
        if(featuredDealsCache == null)
            featuredDealsCache = new FeaturedDealsCache(getDefaultLruCacheSize());
        return featuredDealsCache;
    }

    public FeaturedDealsCache(int maxSize) {
        super(maxSize);
    }
}
