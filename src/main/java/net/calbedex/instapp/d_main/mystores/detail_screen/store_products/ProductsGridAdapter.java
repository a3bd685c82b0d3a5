/*
 * Supplies store products to a RecyclerView laid out as a staggered grid. Even positions inflate
 * one item layout and odd positions another. Each cell loads the product's first image through the
 * shared Volley loader and gets the height-to-width ratio the service reported. Taps go from the
 * inner view holder to the RecyclerViewClickListener given to the constructor, along with the
 * cell's position. The list passed in is used directly; the add, remove and clear methods change
 * it in place and then notify the exact range.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_products;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.store_products.StoreProductObj;
import net.calbedex.instapp.d_main.favourite.products.DynamicHeightImageView;

public class ProductsGridAdapter extends RecyclerView.Adapter<ProductsGridAdapter.ListItemViewHolder>{
    private static final String TAG = ProductsGridAdapter.class.getSimpleName();
    private static final SparseArray<Float> sPositionHeightRatios = new SparseArray<>();
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private final ImageLoader imageLoader;
    private final Random mRandom;
    /**
     * This adapter's own listener, reached by its (inner) view holders.
     */
    private RecyclerViewClickListener itemListener;
    private List<StoreProductObj> items;
    private SparseBooleanArray selectedItems;
    Context context;

    WebInteractor webInteractor;

    /**
     * A null list is rejected up front because every count and bind reads it. The list is kept,
     * not copied, so the caller and this adapter share it.
     */
    public ProductsGridAdapter(Context context, List<StoreProductObj> modelData, RecyclerViewClickListener itemListener) {
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = modelData;
        selectedItems = new SparseBooleanArray();
        imageLoader = MyVolley.getInstance(context).getImageLoader();
        this.itemListener = itemListener;
        this.context = context;
        mRandom = new Random();
    }

    // Insert a new item to the RecyclerView on a predefined position
    public void addData(StoreProductObj newModelData, int position) {
        // The position must lie within 0..size, or the list's add throws before any notice is
        // sent.
        items.add(position, newModelData);
        notifyItemInserted(position);
    }

    // Remove the RecyclerView item at the given position
    public void removeData(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clearData()
    {
        // Removing index 0 size times empties the list from the front. With 3 items the loop runs
        // three times, then one range notice covers positions 0 through 2. An empty list sends no
        // notice.
        int size = this.items.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {
                this.items.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }

    }

    public StoreProductObj getItem(int position) {
        return items.get(position);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView;
        // The layout follows getItemViewType: LEFT for even positions, any other type for odd
        // ones.
        if (viewType == LEFT) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_grid_item1, viewGroup, false);
        }else{
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_grid_item2, viewGroup, false);
        }
        ListItemViewHolder listItemViewHolder = new ListItemViewHolder(itemView);
        return listItemViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Parity alternates the types: positions 0, 2 and 4 are LEFT, and 1, 3 and 5 are RIGHT.
        if (position % 2 == 0) {
            type = LEFT;
            Log.v(TAG, "" + "position: " + position + " type: left" );
        } else {
            type = RIGHT;
            Log.v(TAG, "" + "position: " + position + " type: right" );
        }
        return type;
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int position){
        final StoreProductObj favtProduct = items.get(position);
        viewHolder.ivImagePic.setImageUrl(favtProduct.image1, imageLoader);
        viewHolder.tvProductName.setText(favtProduct.name);
        viewHolder.tvPrice.setText("$ "+favtProduct.price);

        // The ratio is set on each bind, so a recycled holder takes the ratio of its new product.
        double positionHeight = getRandomHeightRatio(position);
        viewHolder.ivImagePic.setRatio((float) positionHeight);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Copies the positions held as keys in selectedItems, in ascending order, as
     * SparseBooleanArray keeps them.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    // Height-to-width ratio of the product's first image, as reported by the service
    private float getRandomHeightRatio(int position) {
        StoreProductObj productObj = items.get(position);
        // Both values are cast to float before dividing, so a height of 600 and a width of 400
        // give 1.5.
        float ratio = (float)productObj.image1_height / (float)productObj.image1_width;

        Log.v(TAG, "service width:" + productObj.image1_width);
        Log.v(TAG, "service height:"+productObj.image1_height);

        return ratio;
    }


    /**
     * The class for the individual items displayed in the RecyclerView.
     */
    public final class ListItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        DynamicHeightImageView ivImagePic;
        TextView tvProductName, tvPrice;

        public ListItemViewHolder(View itemView) {
            super(itemView);

            ivImagePic = (DynamicHeightImageView) itemView.findViewById(R.id.grid_item_image);
            tvPrice = (TextView) itemView.findViewById(R.id.grid_item_price);
            tvProductName = (TextView) itemView.findViewById(R.id.grid_item_label);

            // The holder is its own click listener, registered once when it is created.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, not stored, so it stays right after inserts or
            // removals shift the holder.
            itemListener.onItemClick(v, getPosition());

        }


    }

    /**
     * StoreProductsFragment implements this to open product details for the tapped position.
     */
    public interface RecyclerViewClickListener {
        public void onItemClick(View v, int position);
    }

}
