/*
 * Feeds flyer items into a RecyclerView as grid cells, each showing the item's image, its title
 * and its saving text; images load through the shared Volley ImageLoader. The list given to the
 * constructor is kept as the same object and changed in place by addData, removeData and
 * clearData, each followed by the matching RecyclerView notification so the view stays in step. A
 * click on a cell goes to the RecyclerViewClickListener with the holder's position. A set of
 * selected positions is kept next to the items and can be cleared, counted or read back.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_flyer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.store_flyer.StoreFlyerObj;
import net.calbedex.instapp.d_main.favourite.products.DynamicHeightImageView;

/**
 * Adapter for the staggered grid layout. It displays the list items.
 */
public class FlyerGridAdapter extends RecyclerView.Adapter<FlyerGridAdapter.ListItemViewHolder> {

    private static final String TAG = FlyerGridAdapter.class.getSimpleName();

    private static final SparseArray<Float> sPositionHeightRatios = new SparseArray<>();
    /**
     * Comes from the MyVolley instance for the given context, so cells share its loader.
     */
    private final ImageLoader imageLoader;
    /**
     * This adapter's own listener, reached by its (inner) view holders.
     */
    private RecyclerViewClickListener itemListener;
    private final Random mRandom;

    private List<StoreFlyerObj> items;
    /**
     * Keys are item positions; it is emptied by clearSelections and read by the two getters below.
     */
    private SparseBooleanArray selectedItems;

    /**
     * View types follow position parity, as getItemViewType assigns them.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    Context context;
    WebInteractor webInteractor;

    public FlyerGridAdapter(Context context, List<StoreFlyerObj> modelData, RecyclerViewClickListener itemListener) {
        // Rejecting null here lets every later method use items without a null check.
        if (null == modelData) {
            throw new IllegalArgumentException("modelData must not be null");
        }

        this.items = modelData;
        selectedItems = new SparseBooleanArray();
        this.imageLoader = MyVolley.getInstance(context).getImageLoader();
        this.itemListener = itemListener;
        this.context = context;
        mRandom = new Random();

    }

    /**
     * Position must lie between 0 and the current size inclusive, or List.add throws before the
     * view is notified.
     */
    public void addData(StoreFlyerObj newModelData, int position) {
        items.add(position, newModelData);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The count is fixed before the loop, so removing index 0 that many times empties the list;
     * one range notification then covers every removed row, and an empty list sends none.
     */
    public void clearData() {
        int size = this.items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.items.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }

    public StoreFlyerObj getItem(int position) {
        return items.get(position);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        final View itemView;
        // Both view types inflate the same layout, so left and right cells differ only in the type
        // RecyclerView uses to pool their holders.
        if (viewType == LEFT) {
            itemView = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.flyer_grid_item_left, viewGroup, false);
        } else {
            itemView = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.flyer_grid_item_left, viewGroup, false);
        }
        return new ListItemViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions are LEFT and odd ones RIGHT; for position 3, 3 % 2 is 1, so the type
        // stays RIGHT.
        int viewType = RIGHT;
        if (position % 2 == 0) {
            viewType = LEFT;
            Log.v(TAG, "position: " + position + " type: left");
        } else {
            Log.v(TAG, "position: " + position + " type: right");
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder viewHolder, final int position) {

        final StoreFlyerObj favtProduct = items.get(position);
        Log.e("FlyerImage", "http:" + favtProduct.image);
        viewHolder.ivImagePic.setImageUrl("http:" + favtProduct.image, imageLoader);

        // Strips the HTML entity for an apostrophe rather than decoding it, so "Joe&#039;s" is
        // shown as "Joes".
        viewHolder.tvProductName.setText(favtProduct.title.replace("&#039;", ""));
        // Shows the saving field under a fixed label; the price field appears only in the
        // fragment's detail dialog.
        viewHolder.tvPrice.setText("Discount/Discounted Price: " + favtProduct.saving);
        // The ratio is set on every bind so a recycled view never keeps the previous item's
        // height.
        final float positionHeight = getRandomHeightRatio(position);
        viewHolder.ivImagePic.setRatio(positionHeight);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clear the selected items and notify the data change.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Count the selected items.
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Indicates the items that are selected.
     */
    public List<Integer> getSelectedItems() {
        // SparseBooleanArray keeps its keys sorted, so the positions come back in ascending order.
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Returns the aspect ratio for the image at the provided position
     *
     * @param position
     * @return aspect ratio for the image at the position
     */
    private float getRandomHeightRatio(int position) {
        // Returns 1f for every position: the fixed 540 by 540 values only feed the log lines, and
        // the item fetched here does not change the result.
        StoreFlyerObj obj = items.get(position);
        int height = 540;
        int width = 540;
        float ratio = 1f;
        Log.v(TAG, "service width:" + width);
        Log.v(TAG, "service height:" + height);
        return ratio;
    }

    /**
     * Receives the clicked cell view and that holder's position at the moment of the click.
     */
    public interface RecyclerViewClickListener {
        void onItemClick(View caller, int position);
    }

    /**
     * This ViewHolder is this adapter's implementation of the classic
     * ViewHolder pattern as used in ListView.Adapter implementations.
     */
    public final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        DynamicHeightImageView ivImagePic;
        TextView tvProductName;
        TextView tvPrice;

        /**
         * Finds the views once per holder and makes the holder the click listener for the whole
         * cell.
         */
        public ListItemViewHolder(View itemView) {
            super(itemView);
            ivImagePic = (DynamicHeightImageView) itemView.findViewById(R.id.grid_item_image);
            // FIT_CENTER keeps the whole image visible inside the view whose height follows the
            // ratio.
            ivImagePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tvPrice = (TextView) itemView.findViewById(R.id.grid_item_price);
            tvProductName = (TextView) itemView.findViewById(R.id.grid_item_label);
            itemView.setOnClickListener(this);
        }

        //bind listeners
        @Override
        public void onClick(View view) {
            //Click event for all items
            itemListener.onItemClick(view, getPosition());

        }
    }
}
