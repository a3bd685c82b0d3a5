/*
 * Binds the user's coupons to RecyclerView rows showing store name, coupon name, a discount like
 * "20% off", a coupon image scaled to the image container and a barcode image in an expandable
 * area. Tapping a row reports its position to a click listener and toggles the row through
 * keepOne, which each bind registers with the row's position. Share opens ShareCouponsActivity
 * after setting MainStoreDetailsActivity.STORE_NAME. Redeem shows a store-only snackbar for
 * price-based coupons and otherwise opens MainStoreDetailsActivity for a result. The item list is
 * held by reference and mutated by addData, removeData and clearData, while a separate
 * SparseBooleanArray tracks selected positions.
 */
package net.calbedex.instapp.d_main.coupons.mycoupons;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.calbedex.instapp.Globals;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.empty_cart.EmptyCartFinishedListener;
import net.calbedex.instapp.base.web.empty_cart.EmptyCartResponse;
import net.calbedex.instapp.base.web.user_coupon.UserCouponObj;
import net.calbedex.instapp.d_main.coupons.ShareCouponsActivity;
import net.calbedex.instapp.d_main.coupons.promotion_details.ExpandableViewHoldersUtil;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;

public class UserCouponsRecyclerViewAdapter extends
        RecyclerView.Adapter<UserCouponsRecyclerViewAdapter.ListItemViewHolder> implements OnErrorListener, EmptyCartFinishedListener {

    private static final String TAG = UserCouponsRecyclerViewAdapter.class.getSimpleName();
    /**
     * Static and overwritten by each constructor, so every holder of every instance reports clicks
     * to the listener given to the most recent adapter.
     */
    private static RecyclerViewClickListener itemListener;

    /**
     * The caller's list is kept as is, so changes made here through addData, removeData or
     * clearData are visible to the caller.
     */
    private List<UserCouponObj> items;
    /**
     * Holds only positions mapped to true; positions are stored exactly as passed to
     * toggleSelection.
     */
    private SparseBooleanArray selectedItems;
    ExpandableViewHoldersUtil.KeepOneH<ListItemViewHolder> keepOne;
    Activity context;
    WebInteractor webInteractor;
    String user_id;

    public interface RecyclerViewClickListener {
        void onItemClick(View v, int position);
    }

    public UserCouponsRecyclerViewAdapter(Activity context, List<UserCouponObj> modelData,
                                          RecyclerViewClickListener itemListener) {
        keepOne = new ExpandableViewHoldersUtil.KeepOneH<>();
        this.context = context;
        // Rejecting null here keeps items.get and items.size in the other methods from hitting a
        // null list.
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = modelData;
        selectedItems = new SparseBooleanArray();
        this.itemListener = itemListener;
        this.context = context;
        webInteractor = new WebInteractorImpl(context, this);
    }

    /**
     * Add the given model to the model list and notify the change.
     *
     * @param newModelData the item model that is added
     */
    public void addData(UserCouponObj newModelData, int position) {
        // Position must be within 0..size, or List.add throws IndexOutOfBoundsException before any
        // notification is sent.
        items.add(position, newModelData);
        notifyItemInserted(position);
    }

    /**
     * Remove the model at the given position from the model list and notify the change.
     */
    public void removeData(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Clear the whole list of current models
     */
    public void clearData() {
        // Size is captured first because each removal shrinks the list; with size 3, index 0 is
        // removed three times, then one range notification covers positions 0 to 2.
        final int size = items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                items.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * RecyclerView AdapterItem getter.
     */
    public UserCouponObj getItem(int position) {
        // Throws IndexOutOfBoundsException for positions outside the list.
        return items.get(position);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Log.v(TAG, "onCreateViewHolder()");
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_my_coupons, viewGroup, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder holder, int position) {
        Log.v(TAG, "onBindViewHolder()");
        final UserCouponObj coupon = items.get(position);
        // Loads the barcode through the shared Volley image loader into the NetworkImageView that
        // getExpandView returns.
        holder.infos.setImageUrl(coupon.barcode_image, MyVolley.getInstance(context).getImageLoader());
        // Registers this holder and its position with keepOne, which handles the row's expanded
        // state.
        holder.bind(position);
        holder.tvStoreName.setText(coupon.store_name);
        holder.tvCouponName.setText(coupon.name);
        // Discount is appended as is, so a discount of 15 shows "15% off".
        holder.tvCouponDiscount.setText(coupon.discount + "% off");
        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ShareCouponsActivity.class);
                i.putExtra("extra_coupon_id", coupon.id);
                // STORE_NAME is set on the static field before the share screen starts.
                MainStoreDetailsActivity.STORE_NAME = coupon.store_name;
                context.startActivity(i);
            }
        });

        //scale image to the image container
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Container sizes are multiplied by density to get pixels; a width of 100 at density 2.0
        // resizes to 200 px, and the int cast drops any fraction.
        float density = metrics.density;
        Picasso.with(context).load(coupon.image)
                .resize((int) (Globals.IMAGE_CONTAINER_WIDTH * density),
                        (int) (Globals.IMAGE_CONTAINER_HEIGHT * density))
                .centerCrop()
                .into(holder.ivCoupon);

        holder.btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty price marks a price-based coupon, which this list does not redeem; a
                // null or empty price opens the store screen instead.
                if (coupon.price != null) {
                    if (coupon.price.length() > 0) {
                        Snackbar snackbar = Snackbar.with(context)
                           .text("This coupon is available only in stores!");

                        SnackbarManager.show(snackbar);
                    } else {
                        redeemProductCoupon(coupon);
                    }
                } else {
                    redeemProductCoupon(coupon);
                }
            }
        });
    }

    /**
     * Passes product, discount, coupon id, store id and store name, and uses request code 125 so
     * the hosting Activity's onActivityResult can tell this reply apart.
     */
    void redeemProductCoupon(UserCouponObj coupon) {
        Intent i = new Intent(context, MainStoreDetailsActivity.class);
        i.putExtra("extra_product_id", coupon.product_id);
        i.putExtra("extra_coupon_discount", coupon.discount);
        i.putExtra("extra_coupon_id", coupon.id);
        i.putExtra("tag_store_id", coupon.store_id);
        i.putExtra("extra_store_name", coupon.store_name);
        context.startActivityForResult(i, 125);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onSuccess(EmptyCartResponse response) {

    }

    @Override
    public void onError(VolleyError error) {

    }

    public final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ExpandableViewHoldersUtil.Expandable {
        TextView tvStoreName, tvCouponName, tvCouponDiscount;
        NetworkImageView infos;
        ImageView ivCoupon;
        Button btnShare, btnRedeem;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            tvStoreName = (TextView) itemView.findViewById(R.id.tvStoreName);
            tvCouponName = (TextView) itemView.findViewById(R.id.tvCouponName);
            btnShare = (Button) itemView.findViewById(R.id.btnShare);
            btnRedeem = (Button) itemView.findViewById(R.id.btnRedeem);
            infos = (NetworkImageView) itemView.findViewById(R.id.infos);
            ivCoupon = (ImageView) itemView.findViewById(R.id.img_frame);
            tvCouponDiscount = (TextView) itemView.findViewById(R.id.tvCouponDiscount);
            // The whole row is clickable, separate from the share and redeem buttons.
            itemView.setOnClickListener(this);
        }

        public void bind(int pos) {
            keepOne.bind(this, pos);
        }

        @Override
        public void onClick(View v) {
            // Needs the static itemListener to be set by a constructor; the position is read at
            // click time, not captured at bind.
            UserCouponsRecyclerViewAdapter.itemListener.onItemClick(v, getPosition());
            keepOne.toggle(this);
        }

        @Override
        public View getExpandView() {
            return infos;
        }
    }

    /**
     * Toggle the selection state of an item.
     *
     * @param pos Position of the item to toggle the selection state
     */
    public void toggleSelection(int pos) {
        // Deletes instead of storing false, so the array holds only selected positions and its
        // size equals the selection count.
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        // Rebinds just that row so its selection display can update.
        notifyItemChanged(pos);
    }

    /**
     * Clear the selection status for all items
     */
    public void clearSelections() {
        selectedItems.clear();
        // All rows may have changed, so the whole data set is refreshed.
        notifyDataSetChanged();
    }

    /**
     * Count the selected items
     *
     * @return Selected items count
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Return all selected items
     *
     * @return Positions of the selected items
     */
    public List<Integer> getSelectedItems() {
        // This local list shadows the items field; SparseBooleanArray keys come back in ascending
        // order, so positions are returned sorted.
        List<Integer> items =
                new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
}
