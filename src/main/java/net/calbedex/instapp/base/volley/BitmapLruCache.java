package net.calbedex.instapp.base.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Process-wide in-memory image cache, keyed by URL, used by Volley's ImageLoader (see MyVolley).
 * It holds up to an eighth of the VM's maximum memory, counted in kilobytes.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    private static BitmapLruCache instance;

    public static synchronized BitmapLruCache getInstance() {
        if (instance == null) {
            instance = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }
        return instance;
    }

    private BitmapLruCache(int maxSizeInKb) {
        super(maxSizeInKb);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
