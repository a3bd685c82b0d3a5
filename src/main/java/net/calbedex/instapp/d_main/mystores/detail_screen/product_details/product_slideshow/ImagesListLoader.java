package net.calbedex.instapp.d_main.mystores.detail_screen.product_details.product_slideshow;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.a_signup.ListOfCountries;
import net.calbedex.instapp.base.SharedPrefsHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Loader that yields a fixed list of three drawable resource ids; the url passed in is stored but
 * loadInBackground never reads it.
 */
public class ImagesListLoader extends AsyncTaskLoader<List<Integer>> {
    private static final String TAG = "AppointmentListLoader";
    private static final boolean DEBUG = false;

    String url, SortOrder, select, projection[];
    Uri uri;
    private List<Integer> mSales;
    Context context;

    public ImagesListLoader(Context context,String url) {
        super(context);
        this.url = url;
        this.context = context;
    }

    @Override
    public List<Integer> loadInBackground() {


        // The result does not depend on the network or the url: it is always the same three
        // drawables, in this order.
        List<Integer> pictures = new ArrayList<Integer>();
        pictures.add(R.drawable.deal_1);
        pictures.add(R.drawable.deal_2);
        pictures.add(R.drawable.deal_3);

        return pictures;
    }

	/* Runs on the UI thread */

    @Override
    public void deliverResult(List<Integer> sales) {
        // A null result delivered after reset falls through and still replaces mSales; only a
        // non-null one is released and dropped.
        if (isReset()) {
            if (sales != null) {
                releaseResources(sales);
                return;
            }
        }
        // The previous list is released only after the new one has been handed on, and never when
        // the same list is delivered again.
        List<Integer> oldApps = mSales;
        mSales = sales;

        // When stopped, the new list is kept in mSales for the next onStartLoading but not
        // delivered.
        if (isStarted()) {
            super.deliverResult(sales);
        }

        if (oldApps != null) {
            if (oldApps != sales) {
                releaseResources(oldApps);
            }
        }
    }

    /**
     * Starts an asynchronous load of the image list data. When the result is ready the callbacks
     * will be called on the UI thread. If a previous load has been completed and is still valid
     * the result may be passed to the callbacks immediately.
     *
     * Must be called from the UI thread
     */
    @Override
    protected void onStartLoading() {
        // A cached list is handed over at once, then a reload runs only if content changed or
        // nothing is cached yet.
        if (mSales != null) {
            deliverResult(mSales);
        }
        if (takeContentChanged()) {
            forceLoad();
        } else if (mSales == null) {
            forceLoad();
        }
    }

    /**
     * Must be called from the UI thread
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // Clearing mSales makes the next start run a fresh load.
        if (mSales != null) {
            releaseResources(mSales);
            mSales = null;
        }
    }

    @Override
    public void onCanceled(List<Integer> apps) {
        super.onCanceled(apps);

        // At this point we can release the resources associated with 'apps' if needed.
        releaseResources(apps);
    }

    @Override
    public void forceLoad() {
        super.forceLoad();
    }

    /**
     * Helper function to take care of releasing resources associated with an actively loaded data set.
     */
    private void releaseResources(List<Integer> sales) {

    }

    /**
     * Each country becomes one row keyed by its id; the "countries_saved" flag is written after
     * the loop even when the list is empty.
     */
    private void insertItems(Uri uri, ListOfCountries countryObj) {
        SharedPrefsHandler spObj = new SharedPrefsHandler(getContext());
        Log.d(TAG, " Item Sizes: " + countryObj.countries.size());
        for (int i = 0; i < countryObj.countries.size(); i++) {

            ContentValues values = new ContentValues();
            values.put("_id", countryObj.countries.get(i).id);
            values.put("name", countryObj.countries.get(i).short_name);
            values.put("country_code", countryObj.countries.get(i).country_code);
            getContext().getContentResolver().insert(uri, values);

        }
        spObj.setPrefrences("countries_saved", "Saved");
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A missing active network counts as not connected, so this never dereferences null.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }


    /*
     * A simple wrapper around a GET HTTP request that returns the response InputStream
     */
    private InputStream retrieveStream(String url) {
        // Returns the body stream only for status 200; any other status gives null, and an
        // IOException aborts the request and also gives null.
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet getRequest = new HttpGet(url);
        InputStream inputStream = null;
        try {
            HttpResponse getResponse = client.execute(getRequest);
            final int statusCode = getResponse.getStatusLine().getStatusCode();

            if (statusCode != HttpStatus.SC_OK) {
                Log.w(getClass().getSimpleName(), "Error " + statusCode + " for URL " + url);
                return null;
            }
            HttpEntity getResponseEntity = getResponse.getEntity();
            inputStream = getResponseEntity.getContent();

        } catch (IOException e) {
            getRequest.abort();
            Log.w(getClass().getSimpleName(), "Error for URL " + url, e);
        }

        return inputStream;
    }

}
