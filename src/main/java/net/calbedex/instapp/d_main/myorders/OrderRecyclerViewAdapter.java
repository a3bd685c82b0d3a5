/*
 * A RecyclerView adapter that lists ordered products and tracks which rows are selected. Rows are
 * bound from a caller-supplied list that addData, removeData and clearData edit in place, each
 * followed by the matching fine-grained notify call. Row clicks are forwarded with the holder's
 * position to a listener held in a static field, so the most recently constructed adapter decides
 * where clicks from any instance go. Selection lives in a SparseBooleanArray keyed by position,
 * apart from the data list. formattoLocalDate turns a server timestamp string into a shifted local
 * time string.
 */
package net.calbedex.instapp.d_main.myorders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.calbedex.instapp.Globals;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.order_history.ProductDataObj;
import net.calbedex.instapp.base.web.store_fav.OnStoreFavStateListener;
import net.calbedex.instapp.base.web.store_fav.StoreFavStateResponse;

public class OrderRecyclerViewAdapter extends RecyclerView.Adapter<OrderRecyclerViewAdapter.ListItemViewHolder> implements OnErrorListener, OnStoreFavStateListener {

    private static final String TAG = OrderRecyclerViewAdapter.class.getSimpleName();

    WebInteractor webInteractor;
    Context context;
    private final ImageLoader imageLoader;

    // data for the recycler view
    private List<ProductDataObj> items;
    /**
     * Static because ListItemViewHolder is a static nested class and cannot reach instance fields;
     * every instance shares this one listener.
     */
    private static RecyclerViewClickListener itemListener;

    /**
     * Only selected positions are stored; deselecting deletes the key, so size() equals the number
     * of selected rows.
     */
    private SparseBooleanArray selectedItems;

    public OrderRecyclerViewAdapter(Context context,
                                    List<ProductDataObj> modelData,
                                    RecyclerViewClickListener itemListener) {
        // Rejected up front because every other method dereferences items.
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        // Kept by reference, so the adapter's edits change the caller's list, and outside changes
        // show only after a notify call.
        this.items = modelData;
        selectedItems = new SparseBooleanArray();
        imageLoader = MyVolley.getInstance(context).getImageLoader();
        // The adapter registers itself as both error and fav-state listener for this interactor.
        webInteractor = new WebInteractorImpl(context, this);
        OrderRecyclerViewAdapter.itemListener = itemListener;
        this.context = context;
    }

    public void addData(ProductDataObj newModelData, int position) {
        // position must be in 0..size, or the list throws IndexOutOfBoundsException.
        items.add(position, newModelData);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clearData() {
        int size = this.items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Removing index 0 size times empties the list; one range notification then covers
                // all the removed rows. An empty list skips the notification.
                this.items.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public ProductDataObj getItem(int position) {
        return items.get(position);
    }

    @Override
    public OrderRecyclerViewAdapter.ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                                          int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.product_list_item, viewGroup, false);

        return new ListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder holder, int position) {
        ProductDataObj product = items.get(position);

        holder.tvProductName.setText(product.name);
        holder.tvProductQuantity.setText("X " + product.quantity);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;

        // The target box is the container size in dp times density, e.g. a 100 dp width at density
        // 2.0 gives 200 px; centerCrop fills that box and trims the overflow.
        Picasso.with(context)
                .load(product.image1)
                .resize((int)(Globals.IMAGE_CONTAINER_WIDTH * density),
                        (int)(Globals.IMAGE_CONTAINER_HEIGHT * density))
                .centerCrop()
                .into(holder.ivProduct);

        // Same total as elsewhere: 10 + 1.5 + 2 - 0.5 gives 13.
        float price = Float.valueOf(product.price)
                + Float.valueOf(product.ammount_tax)
                + Float.valueOf(product.delivery_cost)
                - Float.valueOf(product.ammount_discount);
        // Locale.US keeps a dot as the decimal separator whatever the device locale; 13 prints as
        // "$ 13.00".
        holder.tvProductPrice.setText(String.format(java.util.Locale.US, "$ %.2f", price));

        String detail = "";
        holder.tvProductDetail.setText(detail);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void toggleSelection(int pos) {
        // The default of false makes positions never touched count as unselected.
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        // Only the toggled row is rebound, not the whole list.
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        // keyAt walks keys in ascending order, so the returned positions are sorted.
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    @Override
    public void onSuccess(StoreFavStateResponse response) {

    }

    @Override
    public void onError(VolleyError error) {

    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivProduct;
        TextView tvProductName;
        TextView tvProductQuantity;
        TextView tvProductPrice;
        TextView tvProductDetail;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ivProduct = (ImageView) itemView.findViewById(R.id.dp_product);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            tvProductQuantity = (TextView) itemView.findViewById(R.id.tvProductQuantity);
            tvProductPrice = (TextView) itemView.findViewById(R.id.tvProductPrice);
            tvProductDetail = (TextView) itemView.findViewById(R.id.tvProductDetail);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the holder's current position, which can differ from the one it was bound at
            // after inserts or removals.
            itemListener.onItemClick(view, getPosition());
        }
    }

    public interface RecyclerViewClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default zone, adds six hours, then adds the
     * device zone's current offset in milliseconds and formats with the same pattern. On a device
     * at UTC+2 (offset 7,200,000 ms), a server time of 10:00:00 becomes 18:00:00.
     */
    String formattoLocalDate(String date) {

        Log.v(TAG, "server date: " + date);
        // The offset is taken for the current instant, not the parsed server time, so across a
        // daylight-saving change it can differ by an hour from the offset at that time.
        long ts = System.currentTimeMillis();
        Date localTime = new Date(ts);
        // print local time zone
        Log.v(TAG, "Device TimeZone: " + TimeZone.getDefault().getDisplayName());
        // print offset from GMT
        Log.v(TAG, "Device TimeZone Offset: " + TimeZone.getDefault().getOffset(localTime.getTime()));

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // If parsing fails, the stack trace is printed and the current time is used in place of
        // the server date.
        Date result = Calendar.getInstance().getTime();

        try
        {
            result =  df.parse(date);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        Calendar calServer = Calendar.getInstance();
        calServer.setTime(result);

        // add 6 hours to get GMT
        calServer.add(Calendar.HOUR, 6);
        // Without an explicit locale this formatter uses the device default, unlike the parser
        // above.
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String gmtDate = sourceFormat.format(calServer.getTime());
        Log.v(TAG, "date in gmt: " + gmtDate);

        SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Adds the same offset that is logged above.
        calServer.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(localTime.getTime()));
        String updatedDate = destFormat.format(calServer.getTime());

        return updatedDate;
    }
}
