/*
 * Binds store records into list rows showing name, description, picture and a follow button, and
 * opens the store's detail screen when a row is tapped. Pressing the button flips its label,
 * stores the new state as a single fav entry on the store, and sends it to the server through the
 * web interactor, with this adapter as listener. When the server confirms, the shared myPosition
 * and strFollowText fields carry the clicked row and its label into updateView, which rewrites
 * that row's button if it is still on screen. The all-stores callback replaces the whole list
 * through setData.
 */
package net.calbedex.instapp.d_main.mystores.allstores;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.all_store.AllStoresResponse;
import net.calbedex.instapp.base.web.all_store.FavtObj;
import net.calbedex.instapp.base.web.all_store.OnAllStoreFinishedListener;
import net.calbedex.instapp.base.web.all_store.StoreDataObj;
import net.calbedex.instapp.base.web.store_fav.OnStoreFavStateListener;
import net.calbedex.instapp.base.web.store_fav.StoreFavStateResponse;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;

/**
 * ArrayAdapter listing stores with a follow/unfollow button.
 */
public class AllStoresArrayAdapter extends ArrayAdapter<StoreDataObj> implements OnStoreFavStateListener, OnAllStoreFinishedListener, OnErrorListener {
    /**
     * Created in the constructor with this adapter as error listener, and used for each follow
     * state request.
     */
    WebInteractor webInteractor;
    Context context;
    /**
     * Needed by updateView to find the on-screen row for a list position.
     */
    ListView listView;
    private static final String TAG = AllStoresArrayAdapter.class.getSimpleName();
    /**
     * Label set by the most recent follow click on any row; updateView applies it once the server
     * answers.
     */
    String strFollowText = "Follow";
    // Constructor
    public AllStoresArrayAdapter(ListView lstView, Context context, List<StoreDataObj> stores) {
        // Resource id 0 because getView inflates its own layout; the given list becomes the
        // adapter's backing data.
        super(context, 0, stores);
        this.context = context;
        listView = lstView;
        webInteractor = new WebInteractorImpl(context, this);
    }

    // View lookup cache
    private class ViewHolder {
        ImageView ivProfilePic;
        TextView tvStoreName;
        TextView tvStoreDetail;
        Button btnFollow;
    }

    /**
     * Position of the row whose follow button was pressed last, read when the fav state request
     * succeeds.
     */
    int myPosition;
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder; // view lookup cache stored in tag
        // Get the data item for this position
        final StoreDataObj store = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (view == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.all_stores_list_item, parent, false);

            viewHolder.ivProfilePic = (ImageView) view.findViewById(R.id.img_frame);
            viewHolder.tvStoreName = (TextView) view.findViewById(R.id.txtStoreName);
            viewHolder.tvStoreDetail = (TextView) view.findViewById(R.id.txtStoreDetail);
            viewHolder.btnFollow = (Button) view.findViewById(R.id.btnFollow);
            // The holder is kept as the view's tag so a recycled view skips the findViewById
            // lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Populate the data into the template view using the data object
        viewHolder.tvStoreName.setText(store.name);
        viewHolder.tvStoreDetail.setText(store.description);
        // Empty image strings are passed as null, which Picasso accepts without starting a
        // request, whereas an empty path would be rejected.
        Picasso.with(context).load(TextUtils.isEmpty(store.image) ? null : store.image).into(viewHolder.ivProfilePic);
        if (store.listFavt != null && !store.listFavt.isEmpty()) {
                // The label follows only the first entry's fav flag, where "0" means not followed;
                // a store without entries is not followed.
                if (store.listFavt.get(0).fav.equals("0"))
                    viewHolder.btnFollow.setText("Follow");
                else
                    viewHolder.btnFollow.setText("UnFollow");

        } else
            viewHolder.btnFollow.setText("Follow");
        // Set again on every bind so a recycled row opens the store it now shows, passing that
        // store's id and name as extras.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, MainStoreDetailsActivity.class);
                mIntent.putExtra("tag_store_id", store.id);
                mIntent.putExtra("extra_store_name", store.name);
                context.startActivity(mIntent);
            }
        });

        // Final copy of the holder so the click listener can reach this row's button.
        final ViewHolder holder1 = viewHolder;
        viewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String state;
                // The visible label decides the request: "Follow" sends state "1" and switches to
                // "UnFollow"; any other label sends "0".
                if (holder1.btnFollow.getText().toString().equals("Follow")){
                    state = "1";
                    holder1.btnFollow.setText("UnFollow");
                    strFollowText = "UnFollow";
                }else
                {
                    state = "0";
                    holder1.btnFollow.setText("Follow");
                    strFollowText = "Follow";
                }

                // The store keeps the new state, so the row shows it when it is bound again.
                FavtObj favt = new FavtObj();
                favt.fav = state;
                store.listFavt = Collections.singletonList(favt);

                // Remembered so onSuccess knows which row to refresh; a later click replaces it.
                myPosition = position;
                webInteractor.setStoreFavState(store.id,state,AllStoresArrayAdapter.this);
            }
        });

        return view;
    }

    @Override
    public void onSuccess(StoreFavStateResponse res) {
        // Refreshes the remembered row with the remembered label.
        updateView(myPosition);
    }

    @Override
    public void onSuccess(AllStoresResponse res) {
        // Replaces the rows with the fetched stores.
        setData(res.listStoreDataObj);
    }

    @Override
    public void onError(VolleyError error) {
        // Failures are only logged; the button keeps the label set on click and the store keeps
        // its new fav entry.
        Log.v(TAG, "onError");
    }

    // Replace all items with the given list
    public void setData(List<StoreDataObj> list) {
        // Clears first so repeated calls do not append; with a null list the adapter ends up
        // empty.
        clear();
        if (list != null) {
            for (StoreDataObj store : list) {
                add(store);
            }
        }
    }

    private void updateView(int index) {
        // ListView keeps child views only for visible rows, so the position is shifted by the
        // first visible one; e.g. with rows 5 to 12 on screen, index 7 maps to child 2.
        View v = listView.getChildAt(index -
                listView.getFirstVisiblePosition());

        // Null when the row is off screen; the label then comes from the store's fav entry on its
        // next bind.
        if (v == null) {
            return;
        }

        Button btnFollow = (Button) v.findViewById(R.id.btnFollow);
        btnFollow.setText(strFollowText);
    }
}
