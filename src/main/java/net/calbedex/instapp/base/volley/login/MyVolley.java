package net.calbedex.instapp.base.volley.login;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import net.calbedex.instapp.base.volley.BitmapLruCache;

/**
 * Holds the app's single Volley request queue and the image loader built on it (images cached in
 * BitmapLruCache). Created on first use from the application context, so no activity is kept.
 */
public class MyVolley {

    private static MyVolley instance;

    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private MyVolley(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, BitmapLruCache.getInstance());
    }

    public static synchronized MyVolley getInstance(Context context) {
        if (instance == null) {
            instance = new MyVolley(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
