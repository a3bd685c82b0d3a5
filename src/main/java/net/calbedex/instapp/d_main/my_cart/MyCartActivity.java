/*
 * Shows the user's cart as a list with a price summary in two swappable panels, keeps the running
 * totals in step as quantities change, and checks stock before checkout. onCreate loads the cart
 * when a cart id is saved. onSuccess then fills the adapter and computes the total, subtotal,
 * discount, tax and shipping in one of two ways. With a saved coupon, the discount is a percentage
 * of the subtotal once the subtotal reaches the coupon's price; without one, per-item discounts
 * are summed and the total comes from the server. The plus, minus and remove callbacks adjust
 * those shared fields step by step and rebuild both panel fragments from them. Checkout fetches
 * the cart again, offers to delete rows that exceed stock, and otherwise opens the delivery screen
 * with request code 125.
 */
package net.calbedex.instapp.d_main.my_cart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.util.ArrayList;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.delete_cart.DeleteCartFinishedListener;
import net.calbedex.instapp.base.web.delete_cart.DeleteCartResponse;
import net.calbedex.instapp.base.web.user_cart.OnUserCartFinishedListener;
import net.calbedex.instapp.base.web.user_cart.UserCartObj;
import net.calbedex.instapp.base.web.user_cart.UserCartResponse;
import net.calbedex.instapp.base.web.user_coupon.UserCouponObj;
import net.calbedex.instapp.d_main.my_cart.delievery.DelieveryActivity;

/**
 * Acts as the error and cart-load listener for its own WebInteractor and as the adapter's click
 * and change listener, so every callback reads and writes the same total fields.
 */
public class MyCartActivity extends BaseActivity implements
OnErrorListener,
OnUserCartFinishedListener,
CartRecyclerViewAdapter.RecyclerViewClickListener,
CartRecyclerViewAdapter.RecyclerViewOnChangeListener{


    /**
     * The open and closed summary fragments are placed into their containers under these tags each
     * time the totals are refreshed.
     */
    static private final String TAG_SLIDER_OPEN_FRAGMENT = "slider_open_fragment_tag";
    static private final String TAG_SLIDER_CLOSED_FRAGMENT = "slider_closed_fragment_tag";
    private static final String TAG = MyCartActivity.class.getSimpleName();
    @InjectView(R.id.recyclerView)  public RecyclerView recyclerView;
    @InjectView(R.id.progress) ProgressBar progressBar;
    @InjectView(R.id.empty) View viewEmpty;
    /**
     * Tapping either container hides it and shows the other one, as set up in onCreate.
     */
    FrameLayout sliderOpen, sliderClosed;
    CartRecyclerViewAdapter adapter;
    /**
     * Created only when a cart id is saved at startup; the checkout flow builds its own local
     * interactor.
     */
    WebInteractor webInteractor;

    /**
     * Shared by the checkout flow and its delete callbacks; the removal step replaces it, so the
     * callbacks dismiss the newest dialog.
     */
    ProgressDialog progress;
    /**
     * Set only from the first row of a loaded cart in onSuccess; onCreate reads the saved id into
     * a local, so this stays null until a load returns rows, and checkout then shows the
     * empty-cart message.
     */
    String cart_id;

    /**
     * Counts the delete requests issued in the removal loop. Each delete callback counts it down,
     * so it must be a field rather than a loop local.
     */
    int indexDelete = 0;

    /**
     * Running price summary shared by the load, plus, minus and remove paths and handed to both
     * slider fragments; onError and an empty load without a coupon reset all five to zero.
     */
    double total_bil = 0d;
    double discount = 0;
    double tax_ammount = 0;
    double shipping_charges = 0;
    /**
     * In coupon mode this is the sum of price times quantity; without a coupon it is derived as
     * total plus discount minus tax minus shipping, e.g. 110 + 5 - 8 - 7 gives 100.
     */
    double subtotal = 0d;
    /**
     * Counts the units in the cart in coupon mode. Dropping below one clears the saved coupon in
     * subtractItem and removeItem.
     */
    int cartProducts = 0;

    /**
     * Builds the views and starts the first cart load; the list becomes visible only once
     * onSuccess sees rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        ButterKnife.inject(this);

        // Starts in the empty state, so a screen with no saved cart id shows the empty view and no
        // list.
        viewEmpty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // Tints the indeterminate spinner white with SRC_IN, which keeps the drawable's shape but
        // replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The default title and home icon are turned off so the custom action bar view inflated
        // below takes their place.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        sliderOpen = (FrameLayout) findViewById(R.id.sliderOpen);
        sliderClosed = (FrameLayout) findViewById(R.id.sliderClosed);

        sliderClosed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sliderOpen.setVisibility(View.VISIBLE);
                sliderClosed.setVisibility(View.GONE);
            }
        });
        sliderOpen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sliderOpen.setVisibility(View.GONE);
                sliderClosed.setVisibility(View.VISIBLE);
            }
        });


        // An empty saved id means there is no cart, so no request is made and the progress bar is
        // never shown.
        final String cart_id = new SharedPrefsHandler(MyCartActivity.this).getPrefrences("cart_id","");
        Log.v(TAG,"cart_id: "+cart_id);

        if (cart_id.length()>0) {
            webInteractor = new WebInteractorImpl(MyCartActivity.this, this);
            webInteractor.userCart(cart_id, MyCartActivity.this);
            // The spinner is shown after the request is queued and hidden again by onSuccess or
            // onError.
            showProgress();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(MyCartActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter starts with no rows, and onSuccess adds them; this activity is passed as
        // both its click listener and its change listener.
        adapter = new CartRecyclerViewAdapter(this, new ArrayList<UserCartObj>(), this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Leaves without setting a result, unlike the back path, which sets RESULT_OK when no coupon
     * is saved.
     */
    public void onBtnContShoppingClick(View view){
        finish();
    }


    /**
     * Re-fetches the cart to compare each ordered quantity with current stock before going to
     * delivery, so stock is judged on fresh numbers rather than on the rows already in the
     * adapter.
     */
    public void onBtnCheckOutClick(View view) {


        // Relies on the field cart_id, which is filled only by a successful load.
        if (cart_id!=null&&cart_id.length()>0) {
            // The saved product count is read here only to be logged next to the in-memory unit
            // count.
            int carNumProducts = new SharedPrefsHandler(MyCartActivity.this).getPrefrences("cart_number_of_products",0);
            Log.v(TAG,"cartProducts: "+cartProducts);
            Log.v(TAG,"cartProducts: (SharedPrefs ) "+carNumProducts);
            Log.v(TAG,"cart_id"+cart_id);

            // Cannot be cancelled by the user; it is dismissed on a request error, after the stock
            // check, or when the cart comes back empty.
            progress = new ProgressDialog(this);
            progress.setIndeterminate(true);
            progress.setMessage("Processing...");
            progress.setCancelable(false);
            progress.show();

            final ArrayList<UserCartObj> listSoldProducts = new ArrayList<UserCartObj>();

            // A separate interactor whose error listener only closes the dialog, so a failed
            // checkout fetch does not zero the totals the way onError does.
            final WebInteractor webInteractor = new WebInteractorImpl(this, new OnErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    progress.dismiss();
                }
            });
            webInteractor.userCart(cart_id,new OnUserCartFinishedListener() {
                @Override
                public void onSuccess(UserCartResponse response) {

                    if (response.listUserCartObj!=null) {
                        if (response.listUserCartObj.size() > 0) {

                            // collect products whose ordered quantity exceeds the remaining stock
                            for (int i = 0; i < response.listUserCartObj.size(); i++) {

                                UserCartObj cartObj = response.listUserCartObj.get(i);
                                int quantity = cartObj.quantity;
                                // Both stock counts arrive as strings and are parsed here; a
                                // non-numeric value throws NumberFormatException inside the
                                // callback.
                                int numProduct = Integer.valueOf(cartObj.no_of_product);
                                int numSold = Integer.valueOf(cartObj.no_sold);

                                Log.v(TAG, "quantity: " + quantity);
                                Log.v(TAG, "numProduct: " + numProduct);
                                Log.v(TAG, "numSold: " + numSold);

                                // Remaining stock is the number made minus the number sold. With
                                // 10 made and 8 sold, an order of 3 is flagged because 3 > 2,
                                // while an order of 2 passes.
                                if (quantity > numProduct - numSold) {
                                    listSoldProducts.add(cartObj);
                                }
                            }
                            progress.dismiss();

                            Log.v(TAG, "listProducts Size: " + listSoldProducts.size());
                            if (listSoldProducts.size() > 0) {
                                // The dialog text lists the names of the flagged products, one per
                                // line, under the heading.
                                String message = "These products are no longer available!\n";
                                for (int i = 0; i < listSoldProducts.size(); i++) {
                                    message += "\n" + listSoldProducts.get(i).name;
                                }

                                new AlertDialog.Builder(MyCartActivity.this)
                                        .setMessage(message)
                                        .setTitle("")
                                        .setPositiveButton("Remove these products", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                                // A fresh dialog is stored in the shared field so
                                                // that the last delete callback closes this one, not
                                                // the dialog already dismissed above.
                                                progress = new ProgressDialog(MyCartActivity.this);
                                                progress.setIndeterminate(true);
                                                progress.setMessage("Removing Products...");
                                                progress.setCancelable(false);
                                                progress.show();

                                                // All deletes are sent at once without waiting. By
                                                // the time any callback runs, the loop has finished
                                                // and indexDelete equals the list size. Each reply
                                                // counts it down; the last one closes the dialog,
                                                // clears the adapter and reloads the cart.
                                                indexDelete = 0;

                                                while (indexDelete < listSoldProducts.size()) {

                                                    final UserCartObj cartObj = listSoldProducts.get(indexDelete);

                                                    // Sends the whole ordered quantity of the row as a
                                                    // string, so the product is removed from the cart
                                                    // entirely.
                                                    webInteractor.deleteProductFromCart(cart_id, cartObj.product_id, String.valueOf(cartObj.quantity), new DeleteCartFinishedListener() {
                                                        @Override
                                                        public void onSuccess(DeleteCartResponse response) {
                                                            // With three flagged products, the loop leaves
                                                            // indexDelete at 3, and the replies count it to 2, 1
                                                            // and then 0. The third reply clears the adapter
                                                            // first so the reload's addData does not stack rows
                                                            // on top of the old ones, then reloads through this
                                                            // activity's onSuccess.
                                                            if (--indexDelete == 0) {

                                                                progress.dismiss();
                                                                adapter.clearData();
                                                                Log.v(TAG, "refreshing view");
                                                                webInteractor.userCart(cart_id, MyCartActivity.this);
                                                            }
                                                        }
                                                    });

                                                    indexDelete++;
                                                }

                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int i) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();

                            } else {
                                // Nothing is short of stock, so checkOut proceeds with the totals
                                // kept from the last load and edits, not with this fresh response.
                                checkOut();
                            }


                        } else {
                            // The isShowing guard only skips dismissing a dialog that is already
                            // closed.
                            if (progress.isShowing())
                                progress.dismiss();
                            SnackbarManager.show(
                                    Snackbar.with(MyCartActivity.this)
                                            .text("Cart is Empty, Please add some products!"));
                        }

                    }else {
                        if (progress.isShowing())
                            progress.dismiss();
                        SnackbarManager.show(
                                Snackbar.with(MyCartActivity.this)
                                        .text("Cart is Empty, Please add some products!"));
                    }
                }
            });


        }else {
            // No cart id has been loaded yet, so no request is made.
            SnackbarManager.show(
                    Snackbar.with(MyCartActivity.this)
                            .text("Cart is Empty, Please add some products!"));
        }



    }

    /**
     * Decides whether checkout may proceed and, if so, opens the delivery screen with the bill,
     * cart id, tax and discount. An empty subtotal shows a toast instead. With a coupon whose
     * threshold is not met, a snackbar shows the shortfall instead. For example, with a coupon
     * price of 50 at 10 percent and a subtotal of 40, it reads "Add 10.0 USD to get 5.0 USD
     * discount".
     */
    void checkOut() {
        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(MyCartActivity.this);
        if (subtotal > 0) {
            UserCouponObj coupon = sharedPrefs.getCoupon();
            if (coupon != null) {
                if (subtotal >= getCouponTargetPrice(coupon)) {

                    // The same subtotal-based discount that the shown total has deducted. For
                    // example, a subtotal of 60 with 10 percent gives 6.0.
                    double pricediscount = subtotal * (Double.valueOf(coupon.discount) / 100);
                    Log.v(TAG, "pricediscount: " + pricediscount);
                    Log.v(TAG, "coupon.discount: " + coupon.discount);

                    Intent i = new Intent(MyCartActivity.this, DelieveryActivity.class);
                    // total_bil already has the discount subtracted, by onSuccess or by the last
                    // item edit.
                    i.putExtra("extra_total_bil", total_bil);
                    i.putExtra("extra_cart_id", cart_id);
                    i.putExtra("extra_tax_ammount", String.valueOf(tax_ammount));
                    i.putExtra("extra_discount_ammount", String.valueOf(pricediscount));
                    // Request code 125 is matched in onActivityResult, which closes this screen
                    // when delivery succeeds.
                    startActivityForResult(i, 125);
                } else {
                    Log.v(TAG, "targetPrice: " + getCouponTargetPrice(coupon));
                    Log.v(TAG, "value of products: " + getCouponTargetPrice(coupon));
                    double pricediscount = getCouponTargetPrice(coupon) * (Double.valueOf(coupon.discount) / 100);
                    Log.v(TAG, "pricediscount: " + pricediscount);
                    SnackbarManager.show(
                            Snackbar.with(MyCartActivity.this)
                                    .text("Add " + (getCouponTargetPrice(coupon) - subtotal) + " USD to get " + pricediscount + " USD discount"));
                }
            } else {

                Intent i = new Intent(MyCartActivity.this, DelieveryActivity.class);
                i.putExtra("extra_total_bil", total_bil);
                i.putExtra("extra_cart_id", cart_id);
                i.putExtra("extra_tax_ammount", String.valueOf(tax_ammount));
                // Without a coupon, the discount passed on is the sum of the per-item discounts
                // times their quantities.
                i.putExtra("extra_discount_ammount", String.valueOf(discount));
                startActivityForResult(i, 125);
            }
        } else {
            Toast.makeText(MyCartActivity.this, "Cart is Empty, Please add some products to cart", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The coupon's price string is the subtotal the cart must reach before the percentage discount
     * applies; a non-numeric value throws NumberFormatException.
     */
    double getCouponTargetPrice(UserCouponObj couponObj) {
        return Double.valueOf(couponObj.price);
    }


    public void onBtnBackClick(View view){
        onBackKeyPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown()");
        // Only the back key is diverted; all other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? onBackKeyPressed() : super.onKeyDown(keyCode, event);
    }

    /**
     * Sets RESULT_OK for the caller only when no coupon is saved; with a coupon, the caller gets
     * the activity's default result, RESULT_CANCELED. The screen is finished in both cases.
     */
    private boolean onBackKeyPressed() {

        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(MyCartActivity.this);
        UserCouponObj coupon = sharedPrefs.getCoupon();

        if (coupon == null)
            setResult(RESULT_OK);

        finish();

        return false;
    }

    /**
     * On a failed cart load, this shows the empty view and zeroes the five totals. The adapter's
     * rows and the slider fragments are left as they were.
     */
    @Override
    public void onError(VolleyError error) {
        hideProgress();

        viewEmpty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        total_bil = 0d;
        discount = 0;
        tax_ammount = 0;
        shipping_charges = 0;
        subtotal = 0d;
    }


    /**
     * Rebuilds the list and all totals from a cart response. The coupon branch sums the row prices
     * itself and applies the percentage discount. The other branch sums the per-item discounts and
     * takes the total from the server.
     */
    @Override
    public void onSuccess(UserCartResponse response) {

        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(MyCartActivity.this);
        UserCouponObj coupon = sharedPrefs.getCoupon();
        // The sums and the row counter below start from zero, so a reload on the same screen does
        // not count twice.
        discount = 0; tax_ammount = 0; shipping_charges = 0; cartProducts = 0;

        if (coupon != null) {

            Log.v(TAG, "price based coupon..");

            if (response.listUserCartObj != null && response.listUserCartObj.size() > 0) {

                // Every row is assumed to carry the same cart id, so it is taken from the first
                // row.
                UserCartObj cart = response.listUserCartObj.get(0);

                // Reset only when rows exist, so an empty response in coupon mode keeps the
                // previous total and subtotal.
                subtotal = 0d;
                total_bil = 0d;

                for (int i = 0; i < response.listUserCartObj.size(); i++) {

                    UserCartObj cartObj = response.listUserCartObj.get(i);
                    // Per-item discounts are blanked because the coupon's percentage replaces
                    // them; the rows added to the adapter carry this empty value.
                    cartObj.ammount_discount = "";

                    subtotal += Double.valueOf(cartObj.price) * (cartObj.quantity);

                    // Each row adds (price + tax + delivery) times quantity; for example, a price
                    // of 20, tax of 2 and delivery of 3 at quantity 2 adds 50.
                    total_bil += (((Double.valueOf(cartObj.price) * (cartObj.quantity)) + (Double.valueOf(cartObj.ammount_tax) * (cartObj.quantity)) + (Double.valueOf(cartObj.delivery_cost) * (cartObj.quantity))));

                    adapter.addData(cartObj, i);
                    discount = 0;
                    tax_ammount += (Double.valueOf(response.listUserCartObj.get(i).ammount_tax) * (cartObj.quantity));
                    shipping_charges += (Double.valueOf(response.listUserCartObj.get(i).delivery_cost) * (cartObj.quantity));

                    // Counts units, not rows, so two rows at quantities 2 and 3 give 5.
                    cartProducts += cartObj.quantity;
                }
                adapter.notifyDataSetChanged();

                Log.v(TAG, "total bil: " + total_bil);
                double pricediscount = subtotal * (Double.valueOf(coupon.discount) / 100);
                Log.v(TAG, "priceDiscount: " + pricediscount);

                cart_id = cart.cart_id;
                Log.v(TAG, "Total Bil: " + total_bil);

                // With a coupon price of 50 at 10 percent, a subtotal of 60 gives a discount of 6,
                // while a subtotal of 49 gives no discount at all.
                if (subtotal >= getCouponTargetPrice(coupon)) {
                    discount = pricediscount;
                } else
                    discount = 0;

                total_bil -= discount;

                // Both panels are rebuilt from the freshly computed fields, and the same rebuild
                // follows every item edit.
                replaceFragmentNoHistory(
                        TAG_SLIDER_OPEN_FRAGMENT,
                        SliderOpenFragment.newInstance(total_bil, subtotal, discount, tax_ammount, shipping_charges),
                        R.id.sliderOpen);

                replaceFragmentNoHistory(
                        TAG_SLIDER_CLOSED_FRAGMENT,
                        SliderClosedFragment.newInstance(String.valueOf(total_bil)),
                        R.id.sliderClosed);

                viewEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }else {
            Log.v(TAG,"product based coupon..");
            if (response.listUserCartObj!=null && response.listUserCartObj.size() > 0) {

                UserCartObj cart = response.listUserCartObj.get(0);

                for (int i = 0; i < response.listUserCartObj.size(); i++){
                    adapter.addData(response.listUserCartObj.get(i),i);

                    // Each row's per-unit discount, tax and delivery are multiplied by its
                    // quantity; a non-numeric string throws NumberFormatException.
                    discount    += (Double.valueOf(response.listUserCartObj.get(i).ammount_discount) * response.listUserCartObj.get(i).quantity);
                    tax_ammount += (Double.valueOf(response.listUserCartObj.get(i).ammount_tax) * response.listUserCartObj.get(i).quantity);
                    shipping_charges += (Double.valueOf(response.listUserCartObj.get(i).delivery_cost) * response.listUserCartObj.get(i).quantity);
                }
                adapter.notifyDataSetChanged();

                // The total is the server's figure for the whole cart, read from the first row,
                // rather than a sum computed here.
                total_bil = Double.valueOf(cart.total_cart_price);
                cart_id = cart.cart_id;
                Log.v(TAG, "Total Bil: " + total_bil);

                // Backs the item prices out of the server total, e.g. 110 + 5 - 8 - 7 gives a
                // subtotal of 100.
                subtotal = (total_bil+ discount -tax_ammount- shipping_charges);


                replaceFragmentNoHistory(
                        TAG_SLIDER_OPEN_FRAGMENT,
                        SliderOpenFragment.newInstance(total_bil, subtotal, discount , tax_ammount, shipping_charges),
                        R.id.sliderOpen);

                replaceFragmentNoHistory(
                        TAG_SLIDER_CLOSED_FRAGMENT,
                        SliderClosedFragment.newInstance(String.valueOf(total_bil)),
                        R.id.sliderClosed);

                Log.v(TAG,"onResponse: Set here cart products in prefs as "+response.listUserCartObj.size());
                // Saves the number of rows, not units, under this key; checkout reads it only for
                // logging.
                sharedPrefs.setPrefrences("cart_number_of_products",response.listUserCartObj.size());

                viewEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

            }else {
                // An empty cart without a coupon zeroes the totals and redraws both panels with
                // zeros.
                total_bil = 0d;
                discount = 0;
                tax_ammount = 0;
                shipping_charges = 0;
                subtotal = 0d;

                replaceFragmentNoHistory(
                        TAG_SLIDER_OPEN_FRAGMENT,
                        SliderOpenFragment.newInstance(total_bil, subtotal, discount, tax_ammount, shipping_charges),
                        R.id.sliderOpen);

                replaceFragmentNoHistory(
                        TAG_SLIDER_CLOSED_FRAGMENT,
                        SliderClosedFragment.newInstance(String.valueOf(total_bil)),
                        R.id.sliderClosed);
            }
        }


        // Visibility is settled here for both branches by whether the response has rows.
        hideProgress();

        if (response.listUserCartObj!=null && response.listUserCartObj.size() > 0){

            viewEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            viewEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View v, int position) {

    }



    /**
     * addItem adjusts the totals for one more unit of the row at this position, then both panels
     * are redrawn from the updated fields.
     */
    @Override
    public void onPlusClick(int quantity, int position) {

        addItem(position);


        replaceFragmentNoHistory(
                TAG_SLIDER_OPEN_FRAGMENT,
                SliderOpenFragment.newInstance(total_bil, subtotal, discount , tax_ammount, shipping_charges),
                R.id.sliderOpen);

        replaceFragmentNoHistory(
                TAG_SLIDER_CLOSED_FRAGMENT,
                SliderClosedFragment.newInstance(String.valueOf(total_bil)),
                R.id.sliderClosed);

    }

    /**
     * subtractItem takes one unit of the row at this position off the totals before the panels are
     * redrawn.
     */
    @Override
    public void onMinusClick(int quantity, int position) {

        subtractItem(position);

        Log.v(TAG,"quantity: "+quantity);


        replaceFragmentNoHistory(
                TAG_SLIDER_OPEN_FRAGMENT,
                SliderOpenFragment.newInstance(total_bil, subtotal, discount, tax_ammount, shipping_charges),
                R.id.sliderOpen);

        replaceFragmentNoHistory(
                TAG_SLIDER_CLOSED_FRAGMENT,
                SliderClosedFragment.newInstance(String.valueOf(total_bil)),
                R.id.sliderClosed);


    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);

    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * quantity is the number of units of the removed row; removeItem takes them all off the totals
     * before the panels are redrawn.
     */
    @Override
    public void onItemRemoved(int quantity, int position) {

        Log.v(TAG, "Quantity: " + quantity);

        removeItem(quantity,position);

        replaceFragmentNoHistory(
                TAG_SLIDER_OPEN_FRAGMENT,
                SliderOpenFragment.newInstance(total_bil, subtotal, discount, tax_ammount, shipping_charges),
                R.id.sliderOpen);

        replaceFragmentNoHistory(
                TAG_SLIDER_CLOSED_FRAGMENT,
                SliderClosedFragment.newInstance(String.valueOf(total_bil)),
                R.id.sliderClosed);

    }

    /**
     * Takes quantity units of the row at position off the totals and drops that row from the
     * adapter. The row is read before adapter.removeItem, because afterwards the same position
     * would point at a different row.
     */
    void removeItem(int quantity,int position) {
        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(MyCartActivity.this);
        UserCouponObj coupon = sharedPrefs.getCoupon();

        if (coupon != null) {


            Log.v(TAG, "subtotal: " + subtotal);

            UserCartObj obj = adapter.getItem(position);

            double price = (Double.valueOf(obj.price) * (quantity) + Double.valueOf(obj.ammount_tax) * quantity + Double.valueOf(obj.delivery_cost) * quantity);
            Log.v(TAG, "price + discount : " + (discount + price));
            tax_ammount -= (Double.valueOf(obj.ammount_tax) * quantity);
            shipping_charges -= (Double.valueOf(obj.delivery_cost) * quantity);

            // In coupon mode the subtotal goes down by the unit price times the units removed, and
            // the threshold is then checked against the new subtotal.
            subtotal -= Double.valueOf(obj.price) * quantity;

            if (subtotal >= getCouponTargetPrice(coupon)) {
                double pricediscount = subtotal * (Double.valueOf(coupon.discount) / 100);
                Log.v(TAG, "priceDiscount: " + pricediscount);
                discount = pricediscount;
            } else
                discount = 0;

            Log.v(TAG, "discount: " + discount);
            Log.v(TAG, "price: " + price);
            Log.v(TAG, "total_bil: " + total_bil);

            // The total is rebuilt from its parts rather than adjusted, so a discount is applied
            // whole or dropped whole. For example, removing 20 from a subtotal of 60 with a coupon
            // price of 50 leaves 40, and the discount falls to zero.
            total_bil = subtotal + shipping_charges + tax_ammount - discount;

            adapter.removeItem(position);
            adapter.notifyDataSetChanged();

            Log.v(TAG,"cartProducts: "+cartProducts);
            // This is checked before the decrement, so removing the last counted units clears the
            // coupon and the price_based flag.
            if (cartProducts <= quantity){
                sharedPrefs.saveCoupon(null);
                sharedPrefs.setPrefrences("price_based","");
            }

            cartProducts -= quantity;

        } else {

            // Without a coupon, each unit's net price is price + tax + delivery - discount. With
            // 20, 2, 3 and 5 that is 20, so removing 2 units lowers the total by 40.
            Log.v(TAG,"productbasedcoupon()");

            UserCartObj obj = adapter.getItem(position);

            Log.v(TAG,"price: "+obj.price);
            Log.v(TAG,"ammount_tax: "+obj.ammount_tax);
            Log.v(TAG,"delivery_cost: "+obj.delivery_cost);
            Log.v(TAG,"ammount_discount: "+obj.ammount_discount);

            double price = ((Double.valueOf(obj.price) + Double.valueOf(obj.ammount_tax) + Double.valueOf(obj.delivery_cost)) - Double.valueOf(obj.ammount_discount));

            total_bil -= (quantity * price);
            discount -= (Double.valueOf(obj.ammount_discount) * quantity);
            tax_ammount -= (Double.valueOf(obj.ammount_tax) * quantity);
            shipping_charges -= (Double.valueOf(obj.delivery_cost) * quantity);

            // Re-derives the subtotal with the same formula onSuccess uses, so the summary stays
            // consistent with the server-based total.
            subtotal = total_bil + discount - shipping_charges - tax_ammount;

            adapter.removeItem(position);
            adapter.notifyDataSetChanged();
        }






    }

    /**
     * Adds one unit of the row at position to the totals. In coupon mode the discount is
     * recomputed from the new subtotal and the total is rebuilt; otherwise the unit's net price is
     * added to the total and the subtotal is re-derived.
     */
    void addItem(int position) {
        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(MyCartActivity.this);
        UserCouponObj coupon = sharedPrefs.getCoupon();

        if (coupon != null) {


            Log.v(TAG,"price based coupon..");

            Log.v(TAG, "subtotal: " + subtotal);

            UserCartObj obj = adapter.getItem(position);
            double price = Double.valueOf(obj.price) + Double.valueOf(obj.ammount_tax) + Double.valueOf(obj.delivery_cost);

            Log.v(TAG, "price + discount : " + (discount + price));

            tax_ammount += (Double.valueOf(obj.ammount_tax));
            shipping_charges += Double.valueOf(obj.delivery_cost);

            // With a coupon price of 50 at 10 percent, adding a 15 unit to a subtotal of 40 makes
            // it 55, which switches on a discount of 5.5.
            subtotal += Double.valueOf(obj.price);

            if (subtotal >= getCouponTargetPrice(coupon)) {
                double pricediscount = subtotal * (Double.valueOf(coupon.discount) / 100);
                discount = pricediscount;
                Log.v(TAG, "pricediscount: " + pricediscount);
            } else
                discount = 0;

            Log.v(TAG, "discount: " + discount);
            Log.v(TAG, "price: " + price);
            Log.v(TAG, "total_bil: " + total_bil);

            total_bil = subtotal + tax_ammount + shipping_charges - discount;


            // Keeps the unit count in step so that subtracting or removing can tell when the cart
            // runs out of units.
            cartProducts++;

        } else {


            Log.v(TAG,"productbasedcoupon()");

            UserCartObj obj =adapter.getItem(position);

            Log.v(TAG,"price: "+obj.price);
            Log.v(TAG,"ammount_tax: "+obj.ammount_tax);
            Log.v(TAG,"delivery_cost: "+obj.delivery_cost);
            Log.v(TAG,"ammount_discount: "+obj.ammount_discount);

            // The per-item figures are applied only when all four strings are non-empty, so a row
            // with an empty per-item discount leaves the totals unchanged.
            if (obj.price.length()>0 && obj.ammount_tax.length()>0 && obj.delivery_cost.length()>0 && obj.ammount_discount.length()>0) {


                // One unit's net price, e.g. 20 + 2 + 3 - 5 = 20, is added to the server-based
                // total.
                double price = (Double.valueOf(obj.price) + Double.valueOf(obj.ammount_tax) + Double.valueOf(obj.delivery_cost) - Double.valueOf(obj.ammount_discount));

                total_bil += price;
                discount += Double.valueOf(obj.ammount_discount);
                tax_ammount += Double.valueOf(obj.ammount_tax);
                shipping_charges += Double.valueOf(obj.delivery_cost);

                subtotal = total_bil + discount - shipping_charges - tax_ammount;
            }
        }
    }

    /**
     * Mirror of addItem for one unit; in coupon mode it also lowers the unit count and clears the
     * saved coupon when it drops below one.
     */
    void subtractItem(int position) {
        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(MyCartActivity.this);
        UserCouponObj coupon = sharedPrefs.getCoupon();

        if (coupon != null) {

            Log.v(TAG, "subtotal: " + subtotal);

            UserCartObj obj = adapter.getItem(position);
            double price = Double.valueOf(obj.price) + Double.valueOf(obj.ammount_tax) + Double.valueOf(obj.delivery_cost);

            Log.v(TAG, "price + discount : " + (discount + price));

            tax_ammount -= (Double.valueOf(obj.ammount_tax));
            shipping_charges -= (Double.valueOf(obj.delivery_cost));

            subtotal -= Double.valueOf(obj.price);

            if (subtotal >= getCouponTargetPrice(coupon)) {
                double pricediscount = subtotal * (Double.valueOf(coupon.discount) / 100);
                Log.v(TAG, "priceDiscount: " + pricediscount);
                discount = pricediscount;
            } else
                discount = 0;

            Log.v(TAG, "discount: " + discount);
            Log.v(TAG, "price: " + price);
            Log.v(TAG, "total_bil: " + total_bil);

            // Rebuilt from its parts, so a subtotal that falls below the coupon price loses the
            // whole discount.
            total_bil = subtotal + tax_ammount + shipping_charges - discount;

            Log.v(TAG, "cart_products: " + sharedPrefs.getPrefrences("cart_number_of_products",0));

            cartProducts--;

            Log.v(TAG,"cartProducts: "+ cartProducts);
            if (cartProducts < 1){
                sharedPrefs.saveCoupon(null);
                sharedPrefs.setPrefrences("price_based","");
            }

        } else {

            Log.v(TAG,"productbasedcoupon()");

            UserCartObj obj =adapter.getItem(position);

            Log.v(TAG,"price: "+obj.price);
            Log.v(TAG,"ammount_tax: "+obj.ammount_tax);
            Log.v(TAG,"delivery_cost: "+obj.delivery_cost);
            Log.v(TAG,"ammount_discount: "+obj.ammount_discount);
            Log.v(TAG, "cart_products: " + sharedPrefs.getPrefrences("cart_number_of_products",0));
            // Same non-empty guard as addItem, so rows with an empty per-item discount do not
            // change the totals.
            if (obj.price.length()>0 && obj.ammount_tax.length()>0 && obj.delivery_cost.length()>0 && obj.ammount_discount.length()>0) {


                // The net price of one unit is taken off the total, and the subtotal is then
                // re-derived from the updated parts.
                double price = (Double.valueOf(obj.price) + Double.valueOf(obj.ammount_tax) + Double.valueOf(obj.delivery_cost) - Double.valueOf(obj.ammount_discount));

                total_bil -= price;
                discount -= Double.valueOf(obj.ammount_discount);
                tax_ammount-= Double.valueOf(obj.ammount_tax);
                shipping_charges -= Double.valueOf(obj.delivery_cost);

                subtotal = total_bil + discount - shipping_charges - tax_ammount;
            }
        }
    }

    /**
     * Request code 125 is the delivery screen; when it finishes with OK, this screen passes OK
     * back to its caller and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 125 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
