package net.calbedex.instapp.d_main.home.slideshow;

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
 * Loader for the slideshow image list. The list is built from three bundled drawables, so url and
 * the network helpers are not used by loadInBackground.
 */
public class ImagesListLoader extends AsyncTaskLoader<List<Integer>> {

    private List<Integer> mSales;
    private static final String TAG = "AppointmentListLoader";
    private static final boolean DEBUG = false;
    Uri uri;
    String[] projection;
    String select;
    String SortOrder;
    String url;

    Context context;

    public ImagesListLoader(Context ctx, String url) {
        super(ctx);
        this.url = url;
        this.context = ctx;
    }

    @Override
    public List<Integer> loadInBackground() {
        List<Integer> list = new ArrayList<Integer>();

        list.add(R.drawable.deal_1);
        list.add(R.drawable.deal_2);
        list.add(R.drawable.deal_3);

        return list;

    }

    /**
     * Called when there is new data to deliver to the client. The superclass
     * will deliver it to the registered listener (i.e. the LoaderManager),
     * which will forward the results to the client through a call to
     * onLoadFinished
     */
    @Override
    public void deliverResult(List<Integer> Sales) {
        // A result arriving after reset is dropped rather than cached.
        if (isReset() && Sales != null) {
            // An async query came in while the loader is stopped. We
            // don't need the result.
            releaseResources(Sales);
        } else {
            List<Integer> oldApps = mSales;
            mSales = Sales;

            // While stopped the result is only cached; onStartLoading delivers it later.
            if (isStarted()) {
                // If the Loader is in a started state, have the superclass deliver the
                // results to the client.
                super.deliverResult(Sales);
            }

            // Invalidate the old data as we don't need it any more.
            if (oldApps != null && oldApps != Sales) {
                releaseResources(oldApps);
            }
        }
    }

    /**
     * Handles a request to start the Loader. You must call forceLoad() to load
     * the data
     */
    @Override
    protected void onStartLoading() {

        if (mSales != null) {
            // If we currently have a result available, deliver it
            // immediately.

            deliverResult(mSales);
        }

        // Reloads when content changed, or when nothing is cached yet on the first start.
        if (takeContentChanged()) {
            forceLoad();
        } else if (mSales == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // The Loader is in a stopped state, so we should attempt to cancel the
        // current load (if there is one).
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Ensure the loader has been stopped.
        onStopLoading();

        if (mSales != null) {
            releaseResources(mSales);
            mSales = null;
        }
    }

    @Override
    public void onCanceled(List<Integer> apps) {
        super.onCanceled(apps);
        // At this point we can release the resources associated with 'apps'
        // if needed.
        releaseResources(apps);
    }

    @Override
    public void forceLoad() {
        super.forceLoad();
    }

    private void releaseResources(List<Integer> apps) {
        // This resource doesn't need cleanup.
    }

    /**
     * Inserts one row per country into uri, then records in preferences that the countries were
     * saved, even when the list is empty.
     */
    private void insertItems(Uri uri, ListOfCountries countrieslist) {
        SharedPrefsHandler sharedPrefsHandler = new SharedPrefsHandler(getContext());

        ContentValues values;

        Log.d("AppointmentListLoader", " Item Sizes: " + countrieslist.countries.size());
        for (int i = 0; i < countrieslist.countries.size(); i++) {
            values = new ContentValues();
            values.put("_id", countrieslist.countries.get(i).id);
            values.put("name", countrieslist.countries.get(i).short_name);
            values.put("country_code", countrieslist.countries.get(i).country_code);

            getContext().getContentResolver().insert(uri, values);

        }
        sharedPrefsHandler.setPrefrences("countries_saved", "Saved");

    }

    /*****
     * Checks if we have an Internet connection.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /*****
     * Retrieves a particular URL as a stream from the web.
     *
     * @param url The URL (location) of the Web resource. This must be HTTP.
     * @return The stream that the server sends when the URL is requested or null if there's an error.
     */
    private InputStream retrieveStream(String url) {

        InputStream stream = null;     // The response from the server containing the document.
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet getRequest = new HttpGet(url);

        try {
            HttpResponse getResponse = client.execute(getRequest);
            final int statusCode = getResponse.getStatusLine().getStatusCode();

            if (statusCode != HttpStatus.SC_OK) {
                Log.w(getClass().getSimpleName(), "Error " + statusCode + " for URL " + url);
                return null;
            }

            HttpEntity getResponseEntity = getResponse.getEntity();
            stream = getResponseEntity.getContent();

        } catch (IOException e) {
            // Aborting frees the connection after a failed request.
            getRequest.abort();
            Log.w(getClass().getSimpleName(), "Error for URL " + url, e);
        }

        return stream;
    }
}
