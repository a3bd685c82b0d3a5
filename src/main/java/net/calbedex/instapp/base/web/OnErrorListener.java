package net.calbedex.instapp.base.web;

import com.android.volley.VolleyError;

/**
 * To catch all errors in request
 * */
public interface OnErrorListener {

    /**
     * Will be triggered if any error with the request
     * */
    void onError(VolleyError error);
}
