package net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.product_slideshow;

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
 * Loads the list of drawable resource ids shown in the product slideshow; the result is kept in
 * mSales and redelivered on restart.
 */
public class ImagesListLoader extends AsyncTaskLoader<List<Integer>> {
    private final static boolean DEBUG = false;
    private static final String TAG = "AppointmentListLoader";
    private List<Integer> mSales;
    String url;
    Context context;

    Uri uri;
    String[] projection;
    String SortOrder;
    String select;

    public ImagesListLoader(Context ctx, String urls) {
        super(ctx);
        url = urls;
        context = ctx;

    }

    /**
     * This is where the bulk of loading work is done.
     *
     */
    @Override public List<Integer> loadInBackground() {

        // Always returns the same three local drawables; the url passed to the constructor is not
        // used here, and a fresh list is built on every load.
        List<Integer> data = new ArrayList<Integer>();
        data.add(R.drawable.deal_1);
        data.add(R.drawable.deal_2);
        data.add(R.drawable.deal_3);

        return data;
    }

    /** Called when there is new data to deliver to the client. */
    @Override public void deliverResult(List<Integer> sales) {
        // A result arriving after reset is dropped, so mSales stays null until the next start.
        if (isReset() && sales != null) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            releaseResources(sales);
            return;
        }
        List<Integer> oldApps = mSales;
        mSales = sales;

        if (isStarted()) {
            // If the Loader is currently started, we can immediately
            // deliver its results.
            super.deliverResult(sales);
        }

        // At this point we can release the resources associated with
        // 'oldApps' if needed; now that the new result is delivered we
        // know that it is no longer in use.
        if (oldApps != null) {

            // Only a replaced list is released; redelivering the same list must not release it
            // while the client still holds it.
            if (oldApps != sales) {
                releaseResources(oldApps);
            }
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override protected void onStartLoading() {
        // A cached result is handed back at once, so a restarted loader shows data without waiting
        // for a new load.
        if (mSales != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(mSales);
        }

        // takeContentChanged also clears the changed flag, so each change triggers at most one
        // reload.
        if (takeContentChanged()) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();

        } else if (mSales == null) {
            // If the current data is null... then we should make it
            // non-null!
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override public void onCanceled(List<Integer> apps) {
        super.onCanceled(apps);

        // At this point we can release the resources associated with 'apps'
        // if needed.
        releaseResources(apps);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated with 'apps'
        // if needed.
        if (mSales != null) {
            // Clearing mSales makes the next onStartLoading run a fresh load.
            releaseResources(mSales);
            mSales = null;
        }
    }

    /**
     * Made public so callers outside the loader can trigger a reload.
     */
    public void forceLoad() {
        super.forceLoad();
    }

    /**
     * Helper function to take care of releasing resources associated
     * with an actively loaded data set.
     */
    private void releaseResources(List<Integer> data) {
        // For a simple List<> there is nothing to do.  For something
        // like a Cursor, we would close it here.
    }
    /**
     * Writes one row per country into the given content uri, then marks "countries_saved" in
     * shared preferences; an empty list writes no rows but still sets the flag.
     */
    private void insertItems(Uri uri, ListOfCountries countrieslist)
    {
        SharedPrefsHandler shp = new SharedPrefsHandler(getContext());

        Log.d(TAG, " Item Sizes: "+countrieslist.countries.size());
        for(int i = 0; i<countrieslist.countries.size(); i++)
        {
            ContentValues values = new ContentValues();

            values.put("_id", countrieslist.countries.get(i).id);
            values.put("name", countrieslist.countries.get(i).short_name);
            values.put("country_code", countrieslist.countries.get(i).country_code);

            getContext().getContentResolver().insert(uri, values );

        }
        shp.setPrefrences("countries_saved", "Saved");
    }
    /**
     * Returns false when there is no active network as well as when it is present but not
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Returns the response body stream on HTTP 200, or null on any other status or an I/O error;
     * the caller must close a non-null stream.
     */
    private InputStream retrieveStream(String url) {

        DefaultHttpClient client = new DefaultHttpClient();

        HttpGet getRequest = new HttpGet(url);

        try {

            HttpResponse getResponse = client.execute(getRequest);
            final int statusCode = getResponse.getStatusLine().getStatusCode();

            if (statusCode != HttpStatus.SC_OK) {
                Log.w(getClass().getSimpleName(),
                        "Error " + statusCode + " for URL " + url);
                return null;
            }

            HttpEntity getResponseEntity = getResponse.getEntity();
            return getResponseEntity.getContent();

        }
        catch (IOException e) {
            // Aborting releases the connection so the failed request does not hold it open.
            getRequest.abort();
            Log.w(getClass().getSimpleName(), "Error for URL " + url, e);
        }

        return null;

    }


}
