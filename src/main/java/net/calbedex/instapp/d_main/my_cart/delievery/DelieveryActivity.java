package net.calbedex.instapp.d_main.my_cart.delievery;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.Validation;
import net.calbedex.instapp.base.database.DBCountries;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.all_cities.AllCitiesResponse;
import net.calbedex.instapp.base.web.all_cities.CitiesDataObj;
import net.calbedex.instapp.base.web.all_cities.OnAllCitiesFinishedListener;
import net.calbedex.instapp.base.web.checkout.CheckoutResponse;
import net.calbedex.instapp.base.web.checkout.OnCheckoutListener;

/**
 * Delivery step of the checkout, started by MyCartActivity for result 125 with the cart id and
 * the totals it worked out. Takes the delivery details the checkout call sends (first and last
 * name, country, state, city, address, contact), places the order and, on success, forgets the
 * cart as the app stores it and returns RESULT_OK, which closes the cart screen too. No payment is
 * taken here: the order is sent with paypall_status "0".
 * The country is picked from the local countries table (the sign-up country first); the city is
 * typed, with the country's cities (the cities call) offered as it is typed. The state is typed:
 * the web interface has no states call.
 */
public class DelieveryActivity extends BaseActivity implements OnErrorListener, OnCheckoutListener,
        LoaderManager.LoaderCallbacks<Cursor>, OnAllCitiesFinishedListener {

    /**
     * The total comes as a double; cart id, tax and discount come as Strings and go to checkout
     * unchanged.
     */
    public static final String EXTRA_TOTAL_BIL = "extra_total_bil";
    public static final String EXTRA_CART_ID = "extra_cart_id";
    public static final String EXTRA_TAX_AMMOUNT = "extra_tax_ammount";
    /**
     * A missing String extra reads as null and is sent that way.
     */
    public static final String EXTRA_DISCOUNT_AMMOUNT = "extra_discount_ammount";

    /** Sent as paypall_status: no payment was made. */
    private static final String PAYMENT_STATUS_UNPAID = "0";

    double total_bil;
    String cart_id, tax_ammount, discount_ammount;
    String country_id;

    EditText txtFirstName, txtLastName, txtState, txtAddress, txtContact;
    AutoCompleteTextView txtCity;
    Spinner spinCountry;
    SimpleCursorAdapter countryAdapter;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delievery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.delivery_title);

        // A missing total reads as 0.
        total_bil = getIntent().getDoubleExtra(EXTRA_TOTAL_BIL, 0d);
        cart_id = getIntent().getStringExtra(EXTRA_CART_ID);
        tax_ammount = getIntent().getStringExtra(EXTRA_TAX_AMMOUNT);
        discount_ammount = getIntent().getStringExtra(EXTRA_DISCOUNT_AMMOUNT);

        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(this);
        // The sign-up country, preselected once the countries load; "" when none is stored, which
        // matches no row. The total is then shown with two decimals and a dot.
        country_id = sharedPrefs.getPrefrences("user_country_id", "");

        ((TextView) findViewById(R.id.tvDeliveryTotal))
                .setText(String.format(Locale.US, "%.2f USD", total_bil));

        txtFirstName = (EditText) findViewById(R.id.txtDeliveryFirstName);
        txtLastName = (EditText) findViewById(R.id.txtDeliveryLastName);
        txtState = (EditText) findViewById(R.id.txtDeliveryState);
        txtCity = (AutoCompleteTextView) findViewById(R.id.txtDeliveryCity);
        txtAddress = (EditText) findViewById(R.id.txtDeliveryAddress);
        txtContact = (EditText) findViewById(R.id.txtDeliveryContact);

        spinCountry = (Spinner) findViewById(R.id.spinDeliveryCountry);
        // The cursor starts null; the loader swaps in the countries table when it finishes.
        countryAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, null,
                new String[]{DBCountries.Columns.NAME}, new int[]{android.R.id.text1}, 0);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCountry.setAdapter(countryAdapter);
        // Fires for the first selection after loading and for each pick, so country_id always
        // follows the shown row and the city suggestions follow it.
        spinCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the adapter's item id is the row's _id, the server's country id
                country_id = String.valueOf(id);
                loadCities();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Loader 0 is this activity's only loader: the countries table.
        getSupportLoaderManager().initLoader(0, null, this);

        Button btnPlaceOrder = (Button) findViewById(R.id.btnPlaceOrder);
        btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });
    }

    void placeOrder() {
        // Every field is checked (no short cut), so each empty one shows its error at once.
        boolean valid = Validation.isTextnotEmpty(txtFirstName);
        valid &= Validation.isTextnotEmpty(txtLastName);
        valid &= Validation.isTextnotEmpty(txtState);
        valid &= Validation.isTextnotEmpty(txtCity);
        valid &= Validation.isTextnotEmpty(txtAddress);
        valid &= Validation.isTextnotEmpty(txtContact);
        // Nothing is sent while any field is empty.
        if (!valid) return;

        // Not cancellable, so the user cannot leave it or tap Place order again while the call
        // runs; onSuccess or onError dismisses it.
        progress = new ProgressDialog(this);
        progress.setIndeterminate(true);
        progress.setMessage("Processing...");
        progress.setCancelable(false);
        progress.show();

        WebInteractor webInteractor = new WebInteractorImpl(this, this);
        // The total goes as String.valueOf of the double, e.g. 39.5 is sent as "39.5", not in the
        // two-decimal form shown on screen.
        webInteractor.checkout(
                text(txtFirstName), text(txtLastName), cart_id, country_id,
                text(txtState), text(txtCity), text(txtAddress), text(txtContact),
                String.valueOf(total_bil), discount_ammount, tax_ammount,
                PAYMENT_STATUS_UNPAID, this);
    }

    /** Offers the chosen country's cities for the city field; a failed call leaves it plain typing. */
    void loadCities() {
        // The old country's suggestions go at once, before the new call returns.
        txtCity.setAdapter(null);
        WebInteractor webInteractor = new WebInteractorImpl(this, new OnErrorListener() {
            @Override
            public void onError(VolleyError error) {
            }
        });
        webInteractor.allCities(country_id, this);
    }

    @Override
    public void onSuccess(AllCitiesResponse response) {
        List<String> names = new ArrayList<String>();
        // A null list gives an empty suggestion list, and the city field stays free text.
        if (response.CitiesDataObj != null) {
            for (CitiesDataObj city : response.CitiesDataObj) names.add(city.city_name);
        }
        txtCity.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, names));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // SimpleCursorAdapter needs the _id column, and its value serves as the country id; rows
        // are sorted by name.
        return new CursorLoader(this, DBCountries.CONTENT_URI,
                new String[]{DBCountries.Columns._ID, DBCountries.Columns.NAME}, null, null, "name asc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor rather than changeCursor: the loader owns the old cursor and closes it
        // itself.
        countryAdapter.swapCursor(data);
        // the sign-up country is chosen first
        for (int i = 0; i < countryAdapter.getCount(); i++) {
            // With no match the first row stays selected, and its id becomes country_id.
            if (String.valueOf(countryAdapter.getItemId(i)).equals(country_id)) spinCountry.setSelection(i);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The reference is dropped before the loader closes the cursor.
        countryAdapter.swapCursor(null);
    }

    static String text(EditText editText) {
        // Values are sent trimmed, so surrounding spaces never reach the server.
        return editText.getText().toString().trim();
    }

    @Override
    public void onSuccess(CheckoutResponse response) {
        // progress was created in placeOrder before the call, so it is set here.
        progress.dismiss();
        // Only status "1" counts as placed; any other status keeps the cart and this screen, so
        // the order can be sent again.
        if ("1".equals(response.status)) {
            // The ordered cart is gone: same keys the empty-cart call clears.
            SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(this);
            // Same keys the empty-cart call clears, so the app starts a new cart next time.
            sharedPrefs.setPrefrences("cart_id", "");
            sharedPrefs.setPrefrences("cart_number_of_products", 0);

            Toast.makeText(this, "Your order has been placed", Toast.LENGTH_LONG).show();
            // RESULT_OK for request 125 tells MyCartActivity to close as well.
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, "The order could not be placed, please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // The cart and the entered fields are kept; Place order sends the whole checkout again.
        progress.dismiss();
        Toast.makeText(this, "Network error, please try again", Toast.LENGTH_LONG).show();
    }
}
