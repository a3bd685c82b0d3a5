/*
 * Binds selected-store records to list rows inflated from my_selected_stores_list_item, showing
 * name, description and a Picasso-loaded image. Tapping a row starts MainStoreDetailsActivity with
 * the store id and name as extras. The row's button sends a follow state for that store through
 * the adapter's single WebInteractor. A SelectedStoresResponse replaces the whole list through
 * setData, while fav-state responses and errors reach handlers that do nothing.
 */
package net.calbedex.instapp.d_main.mystores.selectedstores;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.selected_stores.OnSelectedStoreListener;
import net.calbedex.instapp.base.web.selected_stores.SelectedStoresObj;
import net.calbedex.instapp.base.web.selected_stores.SelectedStoresResponse;
import net.calbedex.instapp.base.web.store_fav.OnStoreFavStateListener;
import net.calbedex.instapp.base.web.store_fav.StoreFavStateResponse;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;

public class MySelectedStoresArrayAdapter extends ArrayAdapter<SelectedStoresObj> implements
        OnStoreFavStateListener, OnSelectedStoreListener, OnErrorListener {

    Context context;
    WebInteractor webInteractor;

    public MySelectedStoresArrayAdapter(Context context, List<SelectedStoresObj> stores) {
        super(context, 0, stores);
        this.context = context;
        // Built once per adapter and shared by every row's button listener; the adapter itself is
        // handed to it, so replies come back to the handlers below.
        webInteractor = new WebInteractorImpl(context, this);

    }

    @Override
    public void onError(VolleyError error) {

    }

    /**
     * Fav-state replies end here with no effect, so this class never changes the button label
     * after a request.
     */
    @Override
    public void onSuccess(StoreFavStateResponse response) {

    }

    @Override
    public void onSuccess(SelectedStoresResponse response) {
        clear();
        // setData clears again and then adds each store, so the list ends up holding only this
        // response's stores.
        setData(response.listSelectedStoresObj);
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    private class ViewHolder {
        TextView tvStoreName;
        TextView tvStoreDetail;
        ImageView ivProfilePic;
        Button btnUnFollow;
    }

    /**
     * Rows are reused: a new row is inflated and its child views cached in a ViewHolder tag only
     * when convertView is null; otherwise the cached holder is read back. Every bind below
     * overwrites text, image and listeners, so nothing from the row's previous store survives.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final SelectedStoresObj store = getItem(position);
        final ViewHolder holder;
        // Check if an existing view is being reused, otherwise inflate the view
        View rowView;
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.my_selected_stores_list_item, parent, false);

            holder.ivProfilePic = (ImageView) rowView.findViewById(R.id.img_frame);
            holder.tvStoreName = (TextView) rowView.findViewById(R.id.txtStoreName);
            holder.tvStoreDetail = (TextView) rowView.findViewById(R.id.txtStoreDetail);
            holder.btnUnFollow = (Button) rowView.findViewById(R.id.btnUnFollow);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvStoreName.setText(store.name);
        holder.tvStoreDetail.setText(store.description);
        // An empty image string is turned into null, so Picasso is given no URL to fetch for that
        // row.
        Picasso.with(context).load(TextUtils.isEmpty(store.image) ? null : store.image).into(holder.ivProfilePic);

        // Listeners are set on every bind, so a reused row opens the store now at this position,
        // not the one it showed before.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainStoreDetailsActivity.class);
                intent.putExtra("tag_store_id", store.id);
                intent.putExtra("extra_store_name", store.name);
                context.startActivity(intent);
            }
        });

        holder.btnUnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String state = "";
                // The label decides the value sent: a button reading exactly "Follow" sends "1",
                // and any other text, such as "Unfollow", sends "0".
                if (holder.btnUnFollow.getText().toString().equals("Follow"))
                    state = "1";
                else
                    state = "0";
                webInteractor.setStoreFavState(store.id, state, MySelectedStoresArrayAdapter.this);
            }
        });

        // Return the completed view to render on screen
        return rowView;
    }

    /**
     * Replaces the contents by clearing and then adding each item in order; a null list leaves the
     * adapter empty.
     */
    public void setData(List<SelectedStoresObj> data) {
        clear();
        if (data != null) {
            for (SelectedStoresObj aData : data) {
                add(aData);
            }
        }
    }

}
