/*
 * Backs a product grid on the price-based coupon screen: each cell shows one product's name, price
 * and network image, and tapping a cell opens PriceProductDetailsActivity for that product.
 * getView inflates a cell or reuses a recycled one through a ViewHolder kept in the view's tag,
 * then binds the product at that position. The store id given to the constructor is passed along
 * with the product id, so the detail screen knows both.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon;

import android.content.Context;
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

public class PriceBasedProductsAdapter extends BaseAdapter{

    private Context context;
    /**
     * Backing list, held by reference; getCount and getItem read it directly, so an index from the
     * grid must stay below its size.
     */
    List<StoreProductObj> products;
    ImageLoader imageLoader;
    String store_id;

    public PriceBasedProductsAdapter(String storeid,Context context, List<StoreProductObj> products) {
        this.context = context;
        this.products = products;
        // One shared image loader, fetched once here and handed to every NetworkImageView so image
        // requests go through the same Volley instance.
        imageLoader = MyVolley.getInstance(context).getImageLoader();
        store_id=storeid;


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

    public Integer[] mThumbIds =

            {R.drawable.product_1, R.drawable.product_1,
                    R.drawable.product_1, R.drawable.product_1
            };
    private class ViewHolder {
        TextView tvProductName,tvProductPrice;
        NetworkImageView ivProductImage;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StoreProductObj product=getItem(position);
        ViewHolder holder;

        final View gridView;
        // A null convertView means the grid has no recycled cell, so a new one is inflated and its
        // child views are looked up once and cached.
        if (convertView == null) {

            holder = new ViewHolder();

            gridView = LayoutInflater.from(context).inflate(R.layout.product_grid_item, parent, false);

            holder.ivProductImage = (NetworkImageView) gridView.findViewById(R.id.grid_item_image);
            holder.tvProductName = (TextView) gridView.findViewById(R.id.grid_item_label);
            holder.tvProductPrice = (TextView) gridView.findViewById(R.id.grid_item_price);

            // The holder stored in the tag is what the else branch reads back when this cell is
            // recycled.
            gridView.setTag(holder);

        } else {
            // we've just avoided calling findViewById() on resource everytime
            // just use the viewHolder
             gridView = convertView;
            holder = (ViewHolder) gridView.getTag();
        }

        holder.tvProductName.setText(product.name);
        // The price string is shown as given, e.g. a price of 4.5 displays as "$ 4.5".
        holder.tvProductPrice.setText("$ "+product.price);
        holder.ivProductImage.setImageUrl(product.image1,imageLoader);



        // The listener is set again on every bind because a recycled cell would otherwise still
        // open the product it showed before.
        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, PriceProductDetailsActivity.class);
                i.putExtra(PriceProductDetailsActivity.EXTRA_PRODUCT_ID,product.id);
                i.putExtra(PriceProductDetailsActivity.EXTRA_STORE_ID,store_id);

                context.startActivity(i);
            }
        });

        return gridView;
    }
}
