/*
 * Fills a list with coupon rows, each showing a name, a discount, an add button and a share
 * button. getView inflates a row once, keeps its child views in a ViewHolder stored as the view's
 * tag, and refills them when the row is reused. The add button sends an add-to-coupons request
 * through a WebInteractorImpl built in the constructor with this adapter as its listener, passing
 * the user_id read from shared preferences. onSuccess shows a toast when the status is "1". The
 * share button starts ShareCouponsActivity with the coupon id as an extra.
 */
package net.calbedex.instapp.d_main.coupons.promotion_details;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.addtocoupons.AddToCouponsResponse;
import net.calbedex.instapp.base.web.addtocoupons.OnAddtoCouponsListener;
import net.calbedex.instapp.base.web.promotion_details.CouponDataObj;
import net.calbedex.instapp.d_main.coupons.ShareCouponsActivity;

public class PromotionCouponsArrayAdapter extends ArrayAdapter<CouponDataObj> implements OnErrorListener, OnAddtoCouponsListener{

    private static final String TAG = PromotionCouponsArrayAdapter.class.getSimpleName();

    Context context;
    WebInteractor webInteractor;
    /**
     * Read once at construction; if the preference is missing this is the empty string, and that
     * value is what add requests then carry.
     */
    String user_id;

    public PromotionCouponsArrayAdapter(Context context, List<CouponDataObj> objects) {

        // Resource id 0 is passed because getView inflates rows itself and never relies on the
        // base class's default row view.
        super(context, 0, objects);
        this.context = context;

        // Setting up Web Interactions
        webInteractor = new WebInteractorImpl(context, this);
        user_id = new SharedPrefsHandler(context).getPrefrences("user_id", "");
    }

    @Override
    public void onError(VolleyError volleyError) {
    }

    @Override
    public void onSuccess(AddToCouponsResponse response) {
        Log.v(TAG, "AddToCouponsResponse: " + response.status);

        // Only status "1" counts as success; any other value is logged above and nothing else
        // happens.
        if (response.status.equals("1")) {

            Toast.makeText(context, "Added to deal book", Toast.LENGTH_SHORT).show();

        }
    }

    private class ViewHolder {

        TextView tvCouponName;
        TextView tvCouponDiscount;
        Button btnAddToCoupons;
        Button btnShare;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        View viewToUse;

        final CouponDataObj coupon = getItem(position);

        // A null view means there is no row to recycle, so inflate and look up children once and
        // keep them in the tag so reuse skips findViewById.
        if (view == null) {

            holder = new ViewHolder();

            LayoutInflater mInflater = LayoutInflater.from(context);
            viewToUse = mInflater.inflate(R.layout.list_item_promotion_detail_coupons, parent, false);

            holder.tvCouponName = (TextView) viewToUse.findViewById(R.id.txtPromotionName);
            holder.tvCouponDiscount = (TextView) viewToUse.findViewById(R.id.txtCouponDiscount);
            holder.btnAddToCoupons = (Button) viewToUse.findViewById(R.id.btnAddtoCoupons);
            holder.btnShare = (Button) viewToUse.findViewById(R.id.btnShare);

            viewToUse.setTag(holder);
        } else {

            viewToUse = view;
            holder = (ViewHolder) viewToUse.getTag();
        }

        holder.tvCouponName.setText(coupon.name);
        // The discount is shown as a percentage, e.g. a discount of 15 is shown as "15% off".
        holder.tvCouponDiscount.setText(coupon.discount + "% off");

        // "1" marks a coupon the user already holds and gets the minus icon; any other value gets
        // the plus icon.
        if (coupon.is_user_coupon.equals("1")) {
            holder.btnAddToCoupons.setBackground(context.getResources().getDrawable(R.drawable.ic_minus));
            holder.btnAddToCoupons.setClickable(false);
        } else {
            holder.btnAddToCoupons.setBackground(context.getResources().getDrawable(R.drawable.ic_plus));
            holder.btnAddToCoupons.setClickable(true);
        }

        // A new listener is attached on every call so it captures this position's coupon, not the
        // coupon a recycled row showed before.
        holder.btnAddToCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The request goes out only when the flag is exactly "0". The local flag is not
                // changed here, so the icon stays as it is until the data is replaced.
                if (coupon.is_user_coupon.equals("0")) {

                    webInteractor.addtoCoupons(user_id, coupon.id, PromotionCouponsArrayAdapter.this);
                }

            }
        });

        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, ShareCouponsActivity.class);
                i.putExtra("extra_coupon_id", coupon.id);
                context.startActivity(i);
            }
        });

        return viewToUse;
    }

    /**
     * Set whole new data and refresh the Adapter
     */
    public void setData(List<CouponDataObj> newData) {
        // clear and add each update the list, so a null newData just leaves the adapter empty.
        this.clear();
        if (newData != null) {
            for (CouponDataObj aData : newData) {
                this.add(aData);
            }
        }
    }
}
