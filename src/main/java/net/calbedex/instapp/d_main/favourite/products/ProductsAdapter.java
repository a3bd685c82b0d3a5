/*
 * Supplies a list of favourite product objects to a grid as cards showing price, name and a
 * network image. getView inflates product_grid_item only when no view is passed in, finds its
 * children once and keeps them in a ViewHolder stored as the view's tag. A passed-in view reuses
 * that holder and only has its text and image set again. Images load through the Volley
 * ImageLoader fetched once in the constructor and shared by every row.
 */
package net.calbedex.instapp.d_main.favourite.products;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.staggered.ScaleImageView;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.view_favt_product.FavtProductObj;

public class ProductsAdapter extends BaseAdapter {

    public Integer[] mThumbIds = { R.drawable.product_1,R.drawable.product_1,
            R.drawable.product_1,R.drawable.product_1 };
    ImageLoader imageLoader;
    private List<FavtProductObj> listProducts;

    private Context context;

    public ProductsAdapter(Context context, List<FavtProductObj> products) {
        this.context = context;
        this.listProducts = products;
        // One ImageLoader serves every row this adapter binds.
        imageLoader = MyVolley.getInstance(context).getImageLoader();
    }

    @Override
    public int getCount() {
        return listProducts.size();
    }

    @Override
    public FavtProductObj getItem(int position) {
        return listProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FavtProductObj product = listProducts.get(position);
        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View gridView;

        // Without a view to reuse, a new card is inflated and its children are looked up once and
        // cached in the holder.
        if (convertView == null) {
            gridView = inflater.inflate(R.layout.product_grid_item, null);
            holder = new ViewHolder();
            holder.ivImagePic = (ScaleImageView) gridView
                    .findViewById(R.id.grid_item_image);
            holder.tvPrice = (TextView) gridView
                    .findViewById(R.id.grid_item_price);
            holder.tvProductName = (TextView) gridView
                    .findViewById(R.id.grid_item_label);
            holder.ratingBar = (RatingBar) gridView.findViewById(R.id.starRatings);

            gridView.setTag(holder);
        } else {
            gridView = convertView;
            // Assumes every view passed back was made by this adapter, so its tag is a ViewHolder.
            holder = (ViewHolder) gridView.getTag();
        }
        // Text and image are set on every call because a reused card still shows the previous
        // row's values.
        holder.tvPrice.setText(product.price);
        holder.tvProductName.setText(product.name);
        //get image
        holder.ivImagePic.setImageUrl(product.image1, imageLoader);

        return gridView;
    }
    /**
     * Caches a card's child views so a reused card skips the findViewById lookups.
     */
    private class ViewHolder {

        ScaleImageView ivImagePic;
        TextView tvPrice;
        TextView tvProductName;
        RatingBar ratingBar;
    }
}
