/*
 * An ArrayAdapter that shows ordered products in a ListView, one product_list_item row each.
 * getView reuses recycled rows through a ViewHolder kept in the view tag, then sets the name,
 * loads image1 with Picasso and shows a total price. setData replaces the adapter's contents with
 * a new list.
 */
package net.calbedex.instapp.d_main.myorders;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.order_history.ProductDataObj;

public class OrderProductArrayAdapter extends ArrayAdapter<ProductDataObj> {

    private static final String TAG = OrderProductArrayAdapter.class.getSimpleName();

    WebInteractor webInteractor;
    String strFollowText = "Follow";
    int myPosition;
    Context context;
    ProductDataObj product;

    public OrderProductArrayAdapter(Context context, List<ProductDataObj> stores) {
        super(context, 0, stores);
        this.context = context;
    }

    private class ViewHolder {
        ImageView ivProduct;
        TextView tvProductName;
        TextView tvProductQuantity;
        TextView tvProductPrice;
        TextView tvProductDetail;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;


        // This field is overwritten on every getView call, so it holds whichever row was bound
        // last.
        product = getItem(position);
        // reuse views
        if (rowView == null) {
            holder = new ViewHolder();

            rowView = LayoutInflater.from(context).inflate(R.layout.product_list_item, parent, false);

            holder.ivProduct = (ImageView) rowView.findViewById(R.id.dp_product);
            holder.tvProductName = (TextView) rowView.findViewById(R.id.tvProductName);
            holder.tvProductQuantity = (TextView) rowView.findViewById(R.id.tvProductQuantity);
            holder.tvProductPrice = (TextView) rowView.findViewById(R.id.tvProductPrice);
            holder.tvProductDetail = (TextView) rowView.findViewById(R.id.tvProductDetail);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.tvProductName.setText(product.name);
        // Picasso rejects an empty path string but accepts null, so an empty image1 is turned into
        // null and the row loads no image.
        Picasso.with(context).load(TextUtils.isEmpty(product.image1) ? null : product.image1).into(holder.ivProduct);

        // Total is price plus tax plus delivery minus discount, each parsed from text; "10" +
        // "1.5" + "2" - "0.5" gives 13.0. Float.valueOf throws NumberFormatException on
        // non-numeric text and NullPointerException on null.
        float price = Float.valueOf(product.price)
                + Float.valueOf(product.ammount_tax)
                + Float.valueOf(product.delivery_cost)
                - Float.valueOf(product.ammount_discount);
        // Float's default string form is used, so 13.0 prints as "$ 13.0", not with two fixed
        // decimals.
        holder.tvProductPrice.setText("$ " + price);

        // Cleared on every bind so a recycled row never keeps detail text from another product.
        holder.tvProductDetail.setText("");

        return rowView;
    }

    public void setData(List<ProductDataObj> data) {
        // clear and add each notify the ListView while notify-on-change is on, its default; null
        // data leaves the adapter empty.
        clear();
        if (data != null) {
            for (ProductDataObj aData : data) {
                add(aData);
            }
        }
    }
}
