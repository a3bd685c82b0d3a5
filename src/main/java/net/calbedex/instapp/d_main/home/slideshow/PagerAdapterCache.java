/*
 * Process-wide LRU cache of SlidesFragmentAdapter objects keyed by string. getInstance creates it
 * lazily, with a limit derived from the heap size.
 */
package net.calbedex.instapp.d_main.home.slideshow;

import android.util.LruCache;

public class PagerAdapterCache extends LruCache<String, SlidesFragmentAdapter> {
    public static final String PAGER_ADAPTER = "pager_adapter";
    public static PagerAdapterCache pagerAdapterCache;

    /**
     * One eighth of the maximum heap in KB: a 256 MB heap gives 262144 / 8 = 32768. sizeOf is not
     * overridden, so LruCache counts each entry as 1 against this limit.
     */
    public static int getDefaultLruCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        return cacheSize;
    }

    public static PagerAdapterCache getInstance() {
        if (pagerAdapterCache == null) {
            pagerAdapterCache = new PagerAdapterCache(getDefaultLruCacheSize());
        }

        return pagerAdapterCache;
    }

    public PagerAdapterCache(int maxSize) {
        super(maxSize);
    }
}
