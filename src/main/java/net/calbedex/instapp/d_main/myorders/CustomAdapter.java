/*
 * A ListView adapter that mixes two kinds of rows: product rows and order header rows. Products
 * and orders are kept in separate lists. Each header is recorded as the index of the most recently
 * added product, so calling addItem and then addSectionHeaderItem marks that product's position as
 * a header row. getItemViewType checks that set of indexes, and getView inflates one of two
 * layouts by the result, caching the looked-up TextViews in a ViewHolder stored as the view's tag.
 * The row count comes from the product list alone.
 */
package net.calbedex.instapp.d_main.myorders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.web.order_history.OrderObj;
import net.calbedex.instapp.base.web.order_history.ProductDataObj;

class CustomAdapter extends BaseAdapter {

    private ArrayList<ProductDataObj> mProducts = new ArrayList<>();
    private ArrayList<OrderObj> mOrders = new ArrayList<>();

    /**
     * Product positions that render as order headers; the TreeSet keeps them unique, so a second
     * header at the same index adds nothing.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<>();

    private LayoutInflater mInflater;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    List<ProductDataObj> products;

    public CustomAdapter(Context context) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(final ProductDataObj item) {
        mProducts.add(item);
        notifyDataSetChanged();
}

    public void addSectionHeaderItem(final OrderObj item) {
        mOrders.add(item);
        // The header index is the product count minus one: with three products added, position 2
        // becomes a header. If no product was added yet, the index is -1, which no row position
        // matches.
        sectionHeader.add(mProducts.size()-1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), so ListView
        // keeps separate recycling pools per type.
        return 2;
    }

    @Override
    public int getCount() {
        return mProducts.size();
    }

    @Override
    public OrderObj getItem(int position) {
        return mOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int rowType = getItemViewType(position);

        // ListView only hands back a convertView from the same type's pool, so a recycled view
        // already has the matching layout and its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (rowType) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.product_list_item, null);
                    holder.tvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
                    holder.tvProductQuantity = (TextView) convertView.findViewById(R.id.tvProductQuantity);
                    holder.tvProductPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
                    break;
                case TYPE_SEPARATOR:
                    convertView = mInflater.inflate(R.layout.order_section_item, null);
                    holder.tvOrderId = (TextView) convertView.findViewById(R.id.tvOrderId);
                    holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    public static class ViewHolder {
        NetworkImageView ivProduct;
        TextView tvProductName;
        TextView tvProductQuantity;
        TextView tvProductPrice;
        TextView tvOrderId;
        TextView tvStatus;
    }
}
