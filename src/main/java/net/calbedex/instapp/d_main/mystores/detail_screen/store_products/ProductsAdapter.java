/*
 * Backs a grid of store products fetched from the web. Each cell is inflated from the product grid
 * item layout and shows the product's name, its dollar price and its first image, loaded by URL
 * through the shared Volley image loader. Tapping a cell opens the product details screen. Cells
 * are recycled through a holder kept in the view's tag, so getView inflates only when no view is
 * passed back.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_products;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.store_products.StoreProductObj;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.ProductDetailsActivity;

public class ProductsAdapter extends BaseAdapter {

    public Integer[] mThumbIds = {
            R.drawable.product_1, R.drawable.product_1,
            R.drawable.product_1, R.drawable.product_1,
    };
    List<StoreProductObj> products;
    private Activity context;

    /**
     * Taken once from the MyVolley instance for the activity and handed to every NetworkImageView.
     */
    ImageLoader imageLoader;
    public ProductsAdapter(Activity context, List<StoreProductObj> selfies) {
        this.context = context;
        products = selfies;

        imageLoader = MyVolley.getInstance(context).getImageLoader();
    }


    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public StoreProductObj getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StoreProductObj product = getItem(position);
        View gridView;

        ViewHolder viewHolder;
        // There is no view to recycle, so inflate a cell, look up its three child views once and
        // store them as the tag; reuse then skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            gridView = LayoutInflater.from(context).inflate(R.layout.product_grid_item, parent, false);

            viewHolder.ivProductImage = (NetworkImageView) gridView.findViewById(R.id.grid_item_image);
            viewHolder.tvProductName = (TextView) gridView.findViewById(R.id.grid_item_label);
            viewHolder.tvProductPrice = (TextView) gridView.findViewById(R.id.grid_item_price);
            gridView.setTag(viewHolder);

        } else {
            gridView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled cells alike, so a recycled cell drops the previous
        // product's text and image URL. A price of 12 shows as "$ 12".
        viewHolder.tvProductName.setText(product.name);
        viewHolder.tvProductPrice.setText("$ "+product.price);
        viewHolder.ivProductImage.setImageUrl(product.image1, imageLoader);

        // The listener is replaced on every bind so it captures the product now at this position.
        // Request code 125 goes through the activity, which receives the result.
        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open the product details screen for this product

                Intent i = new Intent(context, ProductDetailsActivity.class);
                i.putExtra("extra_product_id", product.id);
                context.startActivityForResult(i, 125);

            }
        });

        return gridView;
    }

    private class ViewHolder {
        NetworkImageView ivProductImage;
        TextView tvProductName;
        TextView tvProductPrice;
    }


}
