package net.calbedex.instapp.a_signup;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.database.DBCountries;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A custom Loader that downloads the list of countries, stores it in the database
 * and returns the country names.
 */
public class CountriesListLoader extends AsyncTaskLoader<List<String>> {
    private static final boolean DEBUG = false;
    private static final String TAG = "AppointmentListLoader";
    private List<String> mSales;
    String url;
    Context context;

    Uri uri;
    String[] projection;
    String select;
    String SortOrder;

    public CountriesListLoader(Context ctx, String url) {
        super(ctx);
        this.url = url;
        this.context = ctx;
    }

    /**
     * This is where the bulk of our work is done. This function is called in a background thread and should generate a
     * new set of data to be published by the loader.
     */
    @Override
    public List<String> loadInBackground() {
        // Stays null when there is no network, so callers get null both offline and on a failed
        // download.
        ArrayList<String> listCountryNames = null;

        if (isNetworkAvailable()) {
            InputStream source = retrieveStream(url);
            Gson gson = new Gson();

            if (source == null) {
                // A non-200 status or an IO error yields a null stream, and the load then delivers
                // null rather than an empty list.
                return null;
            }

            Reader reader = new InputStreamReader(source);

            // If the JSON has no "country_data" key, countries is null and the loop below throws.
            ListOfCountries countrieslist = gson.fromJson(reader,
                    new TypeToken<ListOfCountries>() {
                    }.getType());

            listCountryNames = new ArrayList<String>();

            // Names are kept in server order; the list may hold null entries where short_name is
            // missing.
            for (int i = 0; i < countrieslist.countries.size(); i++) {
                listCountryNames.add(countrieslist.countries.get(i).short_name);
            }



            // Rows are written only after a successful parse, so a failed download leaves the
            // table untouched.
            insertItems(DBCountries.CONTENT_URI, countrieslist);

        }

        return listCountryNames;
    }

    private void insertItems(Uri contentUri, ListOfCountries countrieslist) {
        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(getContext());
        // The log tag reads "AppointmentListLoader", so this loader's messages appear under that
        // name.
        Log.d(TAG, " Item Sizes: " + countrieslist.countries.size());

        for (int i = 0; i < countrieslist.countries.size(); i++) {
            ContentValues values = new ContentValues();
            // The server id is used as "_id"; how a repeated download treats existing ids depends
            // on the provider's insert.
            values.put("_id", countrieslist.countries.get(i).id);
            values.put("name", countrieslist.countries.get(i).short_name);
            values.put("country_code", countrieslist.countries.get(i).calling_code);
            getContext().getContentResolver().insert(contentUri, values);
        }
        // The flag is set once the loop ends, even if single inserts returned no row.
        sharedPrefs.setPrefrences("countries_saved", "Saved");

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private InputStream retrieveStream(String url) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet getRequest = new HttpGet(url);

        try {
            HttpResponse getResponse = client.execute(getRequest);
            final int statusCode = getResponse.getStatusLine().getStatusCode();

            if (statusCode != HttpStatus.SC_OK) {
                // Only 200 counts as success; any other code, including other 2xx codes, is
                // treated as a failure.
                Log.w(getClass().getSimpleName(), "Error " + statusCode + " for URL " + url);
                return null;
            }

            HttpEntity getResponseEntity = getResponse.getEntity();
            // The caller owns the returned stream; it is read by Gson and not closed here.
            return getResponseEntity.getContent();

        } catch (IOException e) {
            // Aborting frees the connection held by the failed request.
            getRequest.abort();
            Log.w(getClass().getSimpleName(), "Error for URL " + url, e);
        }

        return null;
    }

    /**
     * Called when there is new data to deliver to the client. The super class will take care of delivering it; the
     * implementation here just adds a little more logic.
     */
    @Override
    public void deliverResult(List<String> sales) {
        // After reset the result is dropped, but a null result still falls through and is stored
        // in mSales.
        if (isReset()) {
            // An async query came in while the loader is stopped
            if (sales != null) {
                releaseResources(sales);
                return;
            }
        }

        // The previous list is kept until the new one is delivered, then released if it is a
        // different object.
        List<String> oldApps = mSales;
        mSales = sales;

        if (isStarted()) {
            // If the Loader is in a started state, deliver the results to
            // the
            // client. The superclass method does this for us.
            super.deliverResult(sales);
        }

        // Invalidate the old data as we don't need it any more.
        if (oldApps != null && oldApps != sales) {
            releaseResources(oldApps);
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        // A cached list is handed back at once; a new load runs only if content changed or nothing
        // is cached.
        if (mSales != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(mSales);
        }

        // If the data has changed since the last time it was loaded
        // or is not currently available, start a load.
        if (takeContentChanged()) {
            forceLoad();

        } else if (mSales == null) {
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(List<String> apps) {
        super.onCanceled(apps);

        // At this point we can release the resources associated with
        // 'apps' if needed.
        releaseResources(apps);
    }

    @Override
    public void forceLoad() {
        super.forceLoad();
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        // Stop the Loader if it is currently running.
        onStopLoading();

        // Release all previously saved query results.
        if (mSales != null) {
            // mSales is cleared so the next start triggers a fresh load.
            releaseResources(mSales);
            mSales = null;
        }
    }

    /**
     * Helper function to take care of releasing resources associated with an actively loaded data set.
     */
    private void releaseResources(List<String> sales) {
        // For a simple List, there is nothing to do. For something
        // like a Cursor, we would close it here.
    }

}
