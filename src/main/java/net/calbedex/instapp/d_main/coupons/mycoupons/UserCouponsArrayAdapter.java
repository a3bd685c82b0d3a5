/*
 * Shows the user's coupons as list rows with a name, an image, a share button and a redeem button,
 * and reuses row views through a holder kept in each view's tag. Share opens ShareCouponsActivity
 * with the coupon id. Redeem branches on the coupon's price. A non-empty price opens
 * StoreProductsPriceBasedActivity and saves the coupon in shared preferences. If the saved cart
 * product count is above zero, a confirmation dialog comes first, and confirming asks the
 * WebInteractor to empty the cart. A null or empty price instead opens ProductDetailsActivity with
 * the product id and discount.
 */
package net.calbedex.instapp.d_main.coupons.mycoupons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.empty_cart.EmptyCartFinishedListener;
import net.calbedex.instapp.base.web.empty_cart.EmptyCartResponse;
import net.calbedex.instapp.base.web.user_coupon.UserCouponObj;
import net.calbedex.instapp.d_main.coupons.ShareCouponsActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.StoreProductsPriceBasedActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.ProductDetailsActivity;

/**
 * Passes itself to its WebInteractor as the error listener and as the empty-cart listener, so
 * replies to emptyCart calls arrive at onSuccess and onError here.
 */
public class UserCouponsArrayAdapter extends ArrayAdapter<UserCouponObj> implements OnErrorListener, EmptyCartFinishedListener {

    private static final String TAG = UserCouponsArrayAdapter.class.getSimpleName();
    /**
     * Used for inflating rows, building Intents, dialogs, shared preferences and Picasso requests.
     */
    Context context;
    WebInteractor webInteractor;

    public UserCouponsArrayAdapter(Context context, List<UserCouponObj> users) {
        // Resource id 0 is given because getView inflates its own layout and never uses the
        // default text-view binding.
        super(context, 0, users);
        this.context = context;
        // One WebInteractor per adapter, created with this adapter as its OnErrorListener.
        webInteractor = new WebInteractorImpl(context, this);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final UserCouponObj coupon = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_my_coupons, parent, false);
            viewHolder.tvCouponName = (TextView) convertView.findViewById(R.id.tvCouponName);
            viewHolder.btnShare = (Button) convertView.findViewById(R.id.btnShare);
            viewHolder.btnRedeem = (Button) convertView.findViewById(R.id.btnRedeem);
            viewHolder.ivCouponImage = (ImageView) convertView.findViewById(R.id.img_frame);

            // Storing the holder in the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Text, image and listeners are set on every call because a recycled row still carries the
        // previous coupon's data and click handlers.
        viewHolder.tvCouponName.setText(coupon.name);
        viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ShareCouponsActivity.class);
                i.putExtra("extra_coupon_id", coupon.id);
                context.startActivity(i);
            }
        });
        Log.v(TAG, "Coupon Image: " + coupon.image);
        // An empty image string is mapped to null because Picasso throws on an empty path, while a
        // null path just clears any pending load for the recycled ImageView.
        Picasso.with(context).load(TextUtils.isEmpty(coupon.image) ? null : coupon.image).into(viewHolder.ivCouponImage);

        viewHolder.btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A price that is neither null nor empty marks a price-based coupon; price "" or
                // null both fall through to redeemProductCoupon.
                if (coupon.price != null) {
                    if (coupon.price.length() > 0) {
                        final SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(context);
                        // Reads 0 when no cart count has been saved, which takes the direct path
                        // below.
                        int cart_products = sharedPrefs.getPrefrences("cart_number_of_products", 0);
                        if (cart_products > 0) { //if there are other products in the cart
                            //ask the user about how to proceed
                            new AlertDialog.Builder(context)
                                    .setTitle("")
                                    .setMessage("You are redeeming a price based coupon, you can either checkout or empty cart to go back and redeem any other coupon!")
                                    .setPositiveButton("Do it anyway", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Falls back to "" when no cart id is stored.
                                            String cart_id = sharedPrefs.getPrefrences("cart_id", "");
                                            // The cart reply is delivered later to this adapter's
                                            // onSuccess or onError, while the activity below
                                            // starts right away.
                                            webInteractor.emptyCart(cart_id, UserCouponsArrayAdapter.this);
                                            Intent i = new Intent(context, StoreProductsPriceBasedActivity.class);
                                            i.putExtra("tag_store_id", coupon.store_id);
                                            i.putExtra("extra_coupon_price", coupon.price);
                                            i.putExtra("extra_coupon_id", coupon.id);
                                            context.startActivity(i);
                                            // The coupon is saved after the activity is started,
                                            // in both this path and the no-cart path.
                                            sharedPrefs.saveCoupon(coupon);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            //2. go to the activity and save coupon for later use
                            Intent i = new Intent(context, StoreProductsPriceBasedActivity.class);
                            // Same extras as the dialog path, but no cart emptying because the
                            // cart holds nothing.
                            i.putExtra("tag_store_id", coupon.store_id);
                            i.putExtra("extra_coupon_price", coupon.price);
                            i.putExtra("extra_coupon_id", coupon.id);
                            context.startActivity(i);
                            sharedPrefs.saveCoupon(coupon);
                        }
                    }else{
                        redeemProductCoupon(coupon);
                    }
                }else{
                    redeemProductCoupon(coupon);
                }
            }
        });

        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Opens the product screen with only the product id and discount; store id and price are not
     * passed on this path.
     */
    void redeemProductCoupon(UserCouponObj coupon){
        Intent i = new Intent(context, ProductDetailsActivity.class);
        i.putExtra("extra_product_id", coupon.product_id);
        i.putExtra("extra_coupon_discount", coupon.discount);
        context.startActivity(i);
    }

    @Override
    public void onSuccess(EmptyCartResponse response) {

    }

    @Override
    public void onError(VolleyError error) {

    }

    /**
     * Caches the row's child views so getView looks them up once per inflated row.
     */
    private class ViewHolder {
        TextView tvCouponName;
        ImageView ivCouponImage;
        Button btnShare;
        Button btnRedeem;
    }

    /**
     * Replaces the contents: clear first, then add each item; null data leaves the adapter empty.
     * Each ArrayAdapter add notifies by default, so a list of n items causes n refreshes.
     */
    public void setData(List<UserCouponObj> data) {
        clear();
        if(data != null) {
            for (UserCouponObj aData : data) {
                add(aData);
            }
        }
    }
}
