/*
 * Binds coupon records to RecyclerView rows and turns taps into web requests, share screens or a
 * detail dialog. onCreateViewHolder inflates the row layout, and ListItemViewHolder looks up its
 * children once. onBindViewHolder fills them from items and routes the add button and its
 * surrounding layout to addCouponToWishlist, which sends an add or delete request for the stored
 * user_id and flips the coupon's is_user_coupon flag at once through changeStatus. A tap on the
 * row body opens popUpDialog for the holder's position, while a SparseBooleanArray keeps a
 * separate set of selected positions.
 */
package net.calbedex.instapp.d_main.coupons.promotion_details;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.calbedex.instapp.Globals;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.CouponResponse;
import net.calbedex.instapp.base.web.OnCouponFinishedListener;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.addtocoupons.AddToCouponsResponse;
import net.calbedex.instapp.base.web.addtocoupons.OnAddtoCouponsListener;
import net.calbedex.instapp.base.web.promotion_details.CouponDataObj;
import net.calbedex.instapp.d_main.coupons.ShareCouponsActivity;

public class PromotionCouponsRecyclerViewAdapter extends RecyclerView.Adapter<PromotionCouponsRecyclerViewAdapter.ListItemViewHolder>
        implements OnErrorListener, OnAddtoCouponsListener, OnCouponFinishedListener {

    //Local variables

    private final ImageLoader imageLoader;
    /**
     * This is the caller's list itself, not a copy, so addData, removeData and changeStatus also
     * change the list that was passed in.
     */
    private List<CouponDataObj> items;

    /**
     * Keys are adapter positions, and only true entries are stored, so the size of this array is
     * the number of selected items.
     */
    private SparseBooleanArray selectedItems;
    private static final String TAG = PromotionCouponsRecyclerViewAdapter.class.getSimpleName();
    WebInteractor webInteractor;
    String user_id;
    Context context;

    /**
     * Each holder passes itself and its position to this one shared object in bind.
     */
    ExpandableViewHoldersUtil.KeepOneH<ListItemViewHolder> keepOne = new ExpandableViewHoldersUtil.KeepOneH<>();
    /**
     * Static, so every instance shares it, and the most recently constructed adapter's listener
     * replaces any earlier one.
     */
    private static RecyclerViewClickListener itemListener;

    @Override
    public void onSuccess(AddToCouponsResponse response) {
        Log.v(TAG, "AddToCouponsResponse: " + response.status);
        // Status "1" is the only outcome that gives the user feedback; other statuses are only
        // logged.
        if (response.status.equals("1")) {
            SnackbarManager.show(Snackbar.with(context).text("Added to dealbook"));
        }
    }

    @Override
    public void onSuccess(CouponResponse response) {
        // With status "1" the user is told the coupon was removed; any other status shows nothing.
        if (response.status.equals("1")) {
            SnackbarManager.show(Snackbar.with(context).text("Deleted from dealbook"));
        }
    }

    // Constructor - passing in the Data-objects
    public PromotionCouponsRecyclerViewAdapter(Context context, List<CouponDataObj> modelData, RecyclerViewClickListener itemListener) {
        //Important to save context
        this.context = context;
        // Rejecting null here lets getItemCount and the other methods use items without null
        // checks.
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = modelData;
        this.selectedItems = new SparseBooleanArray();
        imageLoader = MyVolley.getInstance(context).getImageLoader();
        webInteractor = new WebInteractorImpl(context, this);
        PromotionCouponsRecyclerViewAdapter.itemListener = itemListener;
        user_id = new SharedPrefsHandler(context).getPrefrences("user_id", "");
    }

    // Used to add an modelData to the dataset at the specified position
    public void addData(CouponDataObj newModelData, int position) {
        // position may be anywhere from 0 to size inclusive, and List.add throws outside that
        // range. notifyItemInserted shifts the later rows without rebinding the whole list.
        items.add(position, newModelData);
        notifyItemInserted(position);
    }

    // Used to remove an modelData from the dataset at the specified position
    public void removeData(int position) {
        // Removing shifts every later item down by one, e.g. removing index 2 from five items
        // turns the old 3 and 4 into 2 and 3; notifyItemRemoved passes the same shift to the view.
        items.remove(position);
        notifyItemRemoved(position);
    }

    // Used to set the user-coupon status of the modelData at the specified position
    public void changeStatus(int position, String status) {

        // The object is changed in place, so set stores the same reference back. notifyItemChanged
        // makes onBindViewHolder redraw the add icon from the new flag.
        CouponDataObj coupon = items.get(position);
        coupon.is_user_coupon = status;
        items.set(position, coupon);
        notifyItemChanged(position);

    }

    // Return modelData at a specified position
    public CouponDataObj getItem(int position) {
        return items.get(position);
    }

    // onCreateViewHolder(ViewGroup, int) - Called when RecyclerView need a new RecyclerView.ViewHolder of the given type to represent
    // an item. This new ViewHolder should be contructed with a new View that can represent the items of the given type. You can either
    // create a new View manually or inflate it from xml layout file
    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v(TAG, "onCreateViewHolder()");

        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_promotion_detail_coupons, parent, false);

        ListItemViewHolder mViewHolder = new ListItemViewHolder(itemView);

        return mViewHolder;
    }

    // onBindViewHolder(ViewHolder, int) - Called by RecyclerView to display the modelData at the specified position. This method shoud
    // update the contents of the itemView to reflect the item at the given position.
    @Override
    public void onBindViewHolder(final ListItemViewHolder viewHolder, final int position) {
        Log.v(TAG, "onBindViewHolder()");
        // The click handlers read the holder's current position, which stays right after
        // insertions or removals without a full rebind.
        final CouponDataObj coupon = items.get(position);
        viewHolder.tvCouponName.setText(coupon.name);
        viewHolder.tvCouponDiscount.setText(coupon.discount+"% off");
        viewHolder.infos.setImageUrl(coupon.barcode_image, MyVolley.getInstance(context).getImageLoader());
        // Hands this holder and its bound position to keepOne.
        viewHolder.bind(position);
        if (coupon.is_user_coupon.equals("1")) {
            viewHolder.btnAddToCoupons.setBackground(context.getResources().getDrawable(R.drawable.ic_minus));
            viewHolder.btnAddToCoupons.setClickable(false);
        } else {
            viewHolder.btnAddToCoupons.setBackground(context.getResources().getDrawable(R.drawable.ic_plus));
            viewHolder.btnAddToCoupons.setClickable(true);
        }

        viewHolder.btnAddToCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               addCouponToWishlist(coupon, viewHolder.getAdapterPosition());
            }
        });

        // The surrounding layout is a larger touch target and takes the same path as the button.
        viewHolder.addCouponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addCouponToWishlist(coupon, viewHolder.getAdapterPosition());
            }
        });

        viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareCouponActivity(coupon.id);
            }
        });

        viewHolder.shareCouponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openShareCouponActivity(coupon.id);
            }
        });

        // Setting image
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // dpWidth holds the display density, which turns the container sizes in dp into pixels.
        // For example, at density 2.0 a width constant of 100 becomes 200 px. The int cast
        // truncates, so 1.5 × 101 = 151.5 becomes 151.
        float dpWidth = metrics.density;
        Picasso.with(context).load(coupon.image)
                .resize((int) ((Globals.IMAGE_CONTAINER_WIDTH) * dpWidth), (int) ((Globals.IMAGE_CONTAINER_HEIGHT) * dpWidth))
                .centerCrop().into(viewHolder.ivPromotionImage);
    }

    private void openShareCouponActivity(String id){

        Intent i = new Intent(context, ShareCouponsActivity.class);
        i.putExtra("extra_coupon_id", id);
        context.startActivity(i);
    }

    private void addCouponToWishlist(final CouponDataObj coupon, int position){
        // The choice depends on the flag at click time: "0" sends an add request and any other
        // value sends a delete. changeStatus runs right after the request is sent, without waiting
        // for onSuccess, so the icon flips at once.
        if (coupon.is_user_coupon.equals("0")) {
            webInteractor.addtoCoupons(user_id, coupon.id, PromotionCouponsRecyclerViewAdapter.this);
            changeStatus(position, "1");

        }else {
            webInteractor.deleteUserCoupon(user_id, coupon.id, PromotionCouponsRecyclerViewAdapter.this);
            changeStatus(position, "0");
        }
    }

    // getItemCount() - Called by the RecyclerView to get the size of the dataset
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner class to hold References of View-Items so it must not call findViewById(int)
     * every time a view is reused.
     */
    public final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ExpandableViewHoldersUtil.Expandable {

        TextView tvCouponName;
        TextView tvCouponDiscount;
        Button btnAddToCoupons;
        RelativeLayout addCouponView;
        Button btnShare;
        RelativeLayout shareCouponView;
        NetworkImageView infos;

        ImageView ivPromotionImage;

        public ListItemViewHolder(View v) {
            super(v);

            tvCouponName = (TextView) v.findViewById(R.id.txtPromotionName);
            tvCouponDiscount = (TextView) v.findViewById(R.id.txtCouponDiscount);
            btnAddToCoupons = (Button) v.findViewById(R.id.btnAddtoCoupons);
            addCouponView = (RelativeLayout) v.findViewById(R.id.btnAddtoCouponsView);
            btnShare = (Button) v.findViewById(R.id.btnShare);
            shareCouponView =(RelativeLayout) v.findViewById(R.id.btnShareView);
            infos = (NetworkImageView) v.findViewById(R.id.infos);

            ivPromotionImage = (ImageView) v.findViewById(R.id.img_frame);

            // The whole row opens the detail dialog, while each button's own listener handles taps
            // on that button.
            v.setOnClickListener(this);
        }

        public void bind(int pos) {
            keepOne.bind(this, pos);
        }

        @Override
        public void onClick(View view) {
            // Name and discount are read back from the displayed text, so the dialog gets the
            // already formatted "N% off" string. The images are looked up in items by position.
            popUpDialog(tvCouponName.getText().toString(), tvCouponDiscount.getText().toString(), getPosition());
        }

        @Override
        public View getExpandView() {
            // Supplies the barcode view as this row's part of the Expandable contract.
            return infos;
        }
    }

    /**
     * Will toggle the selection state of the item at the given position.
     */
    public void toggleSelection(int pos) {
        // Selecting stores true, and deselecting deletes the key instead of storing false, e.g.
        // toggling position 4 twice leaves the array empty.
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Clear the selection states of all items
     */
    public void clearSelections() {
        selectedItems.clear();
        // Every row is rebound because any of them may have been selected.
        notifyDataSetChanged();
    }

    /**
     * Count the selected modelData
     *
     * @return Selected modelData count
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Collects the positions of the selected items
     *
     * @return Positions of the selected items
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<Integer>(selectedItems.size());
        // SparseBooleanArray keeps its keys sorted, so positions come out in ascending order, e.g.
        // toggling 5 and then 2 returns [2, 5].
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    @Override
    public void onError(VolleyError volleyError) {
    }

    private void popUpDialog(String couponName, String couponDiscount, int itemPosition){

        // The dialog reuses the row layout, hides its add and share buttons and shows the close
        // button, giving a view-only larger copy of one coupon.
        final Dialog promotion = new Dialog(context);
        promotion.setContentView(R.layout.list_item_promotion_detail_coupons);
        Button close = (Button) promotion .findViewById(R.id.closeDialog);

        TextView txtName = (TextView) promotion.findViewById(R.id.txtPromotionName);
        txtName.setText(couponName);
        TextView txtDiscount = (TextView) promotion.findViewById(R.id.txtCouponDiscount);
        txtDiscount.setText(couponDiscount);
        Button btnAddToCoupon = (Button) promotion .findViewById(R.id.btnAddtoCoupons);
        btnAddToCoupon.setVisibility(View.GONE);
        Button btnShare = (Button) promotion .findViewById(R.id.btnShare);
        btnShare.setVisibility(View.GONE);

        NetworkImageView img_infos = (NetworkImageView) promotion.findViewById(R.id.infos);
        // itemPosition must be a valid index into items, or get throws.
        img_infos.setImageUrl(items.get(itemPosition).barcode_image, MyVolley.getInstance(context).getImageLoader());
        ImageView img_frame = (ImageView)promotion.findViewById(R.id.img_frame);



        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dpWidth = metrics.density;
        // Uses the same dp-to-pixel sizing as onBindViewHolder.
        Picasso.with(context).load(items.get(itemPosition).image)
                .resize((int) ((Globals.IMAGE_CONTAINER_WIDTH) * dpWidth), (int) ((Globals.IMAGE_CONTAINER_HEIGHT) * dpWidth))
                .centerCrop().into(img_frame);

        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promotion.dismiss();
            }
        });

        promotion.show();

    }

    /**
     * The callback type the constructor takes; it is given the clicked view and its position.
     */
    public interface RecyclerViewClickListener {
        public void onItemClick(View caller, int position);
    }

}
