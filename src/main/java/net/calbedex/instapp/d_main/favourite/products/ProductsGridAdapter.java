/*
 * Adapts a caller-owned list of favourite products to a RecyclerView grid. getItemViewType picks
 * one of two cell layouts by position parity, onCreateViewHolder inflates that layout, and
 * onBindViewHolder fills the cell's image, name and price from the product at that position.
 * addData, removeData and clearData change that same list and then send the matching notify call,
 * so the grid stays in step with it. Each cell's holder turns a tap into an onItemClick call
 * carrying the holder's position.
 */
package net.calbedex.instapp.d_main.favourite.products;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.view_favt_product.FavtProductObj;

/**
 * Two-column staggered grid of favourite products (image, name, price), the favourites
 * counterpart of store_products.ProductsGridAdapter: even positions use the left cell layout, odd
 * ones the right, and each image keeps its first image's height/width ratio from the service.
 */
public class ProductsGridAdapter extends RecyclerView.Adapter<ProductsGridAdapter.ListItemViewHolder> {
    /**
     * View types returned by getItemViewType and read back by onCreateViewHolder to choose the
     * cell layout.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private final ImageLoader imageLoader;
    /** This adapter's own listener, reached by its (inner) view holders. */
    private RecyclerViewClickListener itemListener;
    private List<FavtProductObj> items;

    public ProductsGridAdapter(Context context, List<FavtProductObj> modelData, RecyclerViewClickListener itemListener) {
        // Changed in place by addData, removeData and clearData.
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = modelData;
        imageLoader = MyVolley.getInstance(context).getImageLoader();
        this.itemListener = itemListener;
    }

    public void addData(FavtProductObj newModelData, int position) {
        // position may range from 0 to the list size; the item goes there and the items after it
        // move up by one.
        items.add(position, newModelData);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clearData() {
        // The size is read before clear so that the removal notice covers every row that was
        // shown; an empty list sends no notice.
        int size = items.size();
        if (size > 0) {
            items.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    public FavtProductObj getItem(int position) {
        return items.get(position);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int layout = viewType == LEFT ? R.layout.product_grid_item1 : R.layout.product_grid_item2;
        return new ListItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 4 gives LEFT and position 5 gives RIGHT.
        return position % 2 == 0 ? LEFT : RIGHT;
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int position) {
        FavtProductObj product = items.get(position);
        viewHolder.ivImagePic.setImageUrl(product.image1, imageLoader);
        viewHolder.tvProductName.setText(product.name);
        // The price is shown as it comes, after a dollar sign and a space, e.g. a price of 12.5
        // shows as "$ 12.5".
        viewHolder.tvPrice.setText("$ " + product.price);
        // Set on every bind so a recycled cell takes the height of its current product.
        viewHolder.ivImagePic.setRatio((float) product.image1_height / (float) product.image1_width);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        DynamicHeightImageView ivImagePic;
        TextView tvProductName, tvPrice;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ivImagePic = (DynamicHeightImageView) itemView.findViewById(R.id.grid_item_image);
            tvPrice = (TextView) itemView.findViewById(R.id.grid_item_price);
            tvProductName = (TextView) itemView.findViewById(R.id.grid_item_label);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Hands on the holder's position, which the listener can pass to getItem to find the
            // tapped product.
            itemListener.onItemClick(v, getPosition());
        }
    }

    public interface RecyclerViewClickListener {
        void onItemClick(View v, int position);
    }
}
