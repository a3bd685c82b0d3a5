package net.calbedex.instapp.d_main.mystores.selectedstores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.web.all_store.StoreDataObj;

/**
 * Plain list adapter for store data, showing only the name and the description.
 */
public class SelectedStoresArrayAdapter extends ArrayAdapter<StoreDataObj> {

    Context context;

    public SelectedStoresArrayAdapter(Context context, List<StoreDataObj> stores)
    {
        super(context, 0, stores);
        this.context = context;
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    private class ViewHolder {
        ImageView ivProfilePic;
        TextView tvStoreName;
        TextView tvStoreDetail;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        StoreDataObj store = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag
        View rowView;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // It shares the row layout with the selected-stores adapter, so both need the same
            // view ids.
            rowView = LayoutInflater.from(context).inflate(R.layout.my_selected_stores_list_item, parent, false);

            // The image view is looked up but never filled, so a reused row keeps whatever it last
            // showed.
            viewHolder.ivProfilePic = (ImageView) rowView.findViewById(R.id.img_frame);
            viewHolder.tvStoreName = (TextView) rowView.findViewById(R.id.txtStoreName);
            viewHolder.tvStoreDetail = (TextView) rowView.findViewById(R.id.txtStoreDetail);
            // Cache the viewHolder object inside the fresh view
            rowView.setTag(viewHolder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            rowView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Text is set on every bind so a recycled row does not show the previous store.
        viewHolder.tvStoreName.setText(store.name);
        viewHolder.tvStoreDetail.setText(store.description);
        // Return the completed view to render on screen
        return rowView;
    }

    /**
     * Replaces the contents; a null list leaves the adapter empty.
     */
    public void setData(List<StoreDataObj> data) {
        clear();
        if (data != null) {
            for (StoreDataObj aData : data) {
                add(aData);
            }
        }

    }

}
