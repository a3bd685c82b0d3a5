/*
 * Binds a list of store records to RecyclerView rows with name, description, a scaled picture and
 * a follow button, and keeps a set of selected positions that marks rows as activated. The follow
 * state lives on each store as listFavt: null means not followed and any list means followed,
 * which setFollowButtonLabel reads on bind and toggleFollowButtonLabel flips. Unfollowing asks for
 * confirmation in a dialog before the request is sent, while following toggles at once. Row taps
 * go through the static click listener with the row position, and a successful fav request flags
 * feature deals for a network reload.
 */
package net.calbedex.instapp.d_main.mystores.allstores;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.calbedex.instapp.Globals;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.MyApplication;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.all_store.FavtObj;
import net.calbedex.instapp.base.web.all_store.StoreDataObj;
import net.calbedex.instapp.base.web.store_fav.OnStoreFavStateListener;
import net.calbedex.instapp.base.web.store_fav.StoreFavStateResponse;

/**
 * RecyclerView.Adapter listing stores with a follow/unfollow button.
 */
public class AllStoresRecyclerViewAdapter extends RecyclerView.Adapter<AllStoresRecyclerViewAdapter.ListItemViewHolder> implements OnErrorListener, OnStoreFavStateListener {

    /**
     * The caller's list, edited in place; addData, removeData and clearData each send the matching
     * notify call.
     */
    private List<StoreDataObj> items;
    /**
     * Static so the static ListItemViewHolder can reach it; each new adapter replaces it for every
     * holder.
     */
    private static RecyclerViewClickListener itemListener;
    /**
     * Maps selected positions to true; keys are positions, so they do not follow items when rows
     * are inserted or removed.
     */
    private SparseBooleanArray selectedItems;
    private final ImageLoader imageLoader;
    WebInteractor webInteractor;
    Context context;

    public AllStoresRecyclerViewAdapter(Context context, final List<StoreDataObj> modelData, RecyclerViewClickListener itemListener) {
        // Rejects a null list so the size and get calls below can rely on it.
        if (null == modelData)
            throw new IllegalArgumentException("modelData must not be null");

        this.items = modelData;
        selectedItems = new SparseBooleanArray();
        imageLoader = MyVolley.getInstance(context).getImageLoader();
        // This adapter is the error and fav-state listener for each request it sends.
        webInteractor = new WebInteractorImpl(context, this);
        this.itemListener = itemListener;
        this.context = context;
    }

    // Insert an item at the given position
    public void addData(StoreDataObj item, int position){
        // Position must lie within 0 to size; anything else makes List.add throw
        // IndexOutOfBoundsException.
        items.add(position, item);
        notifyItemInserted(position);
    }

    // Remove the item at the given position
    public void removeData(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    // Remove all items
    public void clearData() {
        // Size is read first because each remove(0) shrinks the list; one range notification then
        // covers all removed rows, and an empty list sends none.
        int size = this.items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.items.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }


    /**
     * Any non-null listFavt, even an empty one, counts as followed.
     */
    public void setFollowButtonLabel(Button btnFollow, int position){
        List<FavtObj> listfav= items.get(position).listFavt;
        if (listfav == null) {
            btnFollow.setText("Follow");
            btnFollow.setBackgroundResource(R.drawable.ic_btn_follow);
        }else {
            btnFollow.setText("UnFollow");
            btnFollow.setBackgroundResource(R.drawable.following);
        }
        Log.e("allStore", "setFollowButtonLabel");
    }

    /**
     * The visible label, not the stored state, decides the direction; listFavt is set to match so
     * a later rebind shows the same label.
     */
    public void toggleFollowButtonLabel(Button btnFollow, int position) {
        if(btnFollow.getText().toString().equals("Follow")){
            btnFollow.setText("UnFollow");
            btnFollow.setBackgroundResource(R.drawable.following);
            items.get(position).listFavt  = new ArrayList<>();
        }else {
            btnFollow.setText("Follow");
            btnFollow.setBackgroundResource(R.drawable.ic_btn_follow);
            items.get(position).listFavt = null;
        }
        Log.e("allStore", "toggleFollowButtonLabel");
    }

    /**
     * Position must be within the list; no bounds check is made here.
     */
    public StoreDataObj getItem(int position){
        return items.get(position);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_stores_list_item, parent, false);

        // create ViewHolder
        ListItemViewHolder viewHolder = new ListItemViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder viewHolder, final int position) {
        final StoreDataObj store = items.get(position);

        setFollowButtonLabel(viewHolder.btnFollow, position);
        viewHolder.tvStoreName.setText(store.name);
        viewHolder.tvStoreDetail.setText(store.description);


        // Density converts the Globals container size to pixels; e.g. a width of 100 at density
        // 2.0 resizes to 200 pixels.
        final float scale = context.getResources().getDisplayMetrics().density;

        // Image strings of 10 characters or fewer are taken as no image, which clears a reused
        // holder's picture.
        if (store.image != null && store.image.length() > 10){
            // Resize goes with centerCrop because Picasso's centerCrop needs a target size.
            Picasso.with(context)
                    .load(store.image)
                    .resize((int)(Globals.IMAGE_CONTAINER_WIDTH * scale), (int)(Globals.IMAGE_CONTAINER_HEIGHT * scale))
                    .centerCrop()
                    .into(viewHolder.ivProfilePic);
        } else {
            // Cancelling keeps a pending load from an earlier bind from landing in this reused
            // view.
            Picasso.with(context).cancelRequest(viewHolder.ivProfilePic);
            viewHolder.ivProfilePic.setImageDrawable(null);
        }
        // Looks up the selection by position, defaulting to not selected.
        viewHolder.itemView.setActivated(selectedItems.get(position, false));

        // Set on every bind so the listener acts on the store the row now shows.
        viewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String state;
                // "UnFollow" takes the confirmation path; any other label follows at once.
                if (viewHolder.btnFollow.getText().equals("UnFollow")) {
                    state = "0";
                    new AlertDialog.Builder(context)
                            .setTitle("")
                            .setMessage(store.name)
                            .setPositiveButton("UnFollow", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Request and toggle run only on the positive button, with the
                                    // holder's position read at that moment; Cancel leaves label
                                    // and store unchanged.
                                    webInteractor.setStoreFavState(store.id,state,AllStoresRecyclerViewAdapter.this);
                                    toggleFollowButtonLabel(viewHolder.btnFollow, viewHolder.getAdapterPosition());
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            }).show();



                }else {
                    state = "1";
                    // The label flips before the request, so the row shows the followed state at
                    // once and listFavt becomes an empty list.
                    toggleFollowButtonLabel(viewHolder.btnFollow, viewHolder.getAdapterPosition());
                    webInteractor.setStoreFavState(store.id, state, AllStoresRecyclerViewAdapter.this);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Errors are ignored; the label and listFavt keep the toggled state.
     */
    @Override
    public void onError(VolleyError error) {

    }

    /**
     * The cast needs the adapter to be built with an Activity context; any other Context throws
     * ClassCastException.
     */
    @Override
    public void onSuccess(StoreFavStateResponse res) {
        // mark feature deals to be fetched again from the network
        ((MyApplication) ((Activity) context).getApplication()).setFeatureDealsGetFromNetwork(true);
    }

    // inner class to hold a reference to each item of RecyclerView
    public static final class ListItemViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        ImageView ivProfilePic;
        TextView tvStoreName;
        TextView tvStoreDetail;
        Button btnFollow;
        ImageView ivProfileParent;

        /**
         * Looks up the row's views once and makes the holder the row's click handler.
         */
        public ListItemViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            ivProfilePic = (ImageView) itemLayoutView.findViewById(R.id.img_frame);
            tvStoreName = (TextView) itemLayoutView.findViewById(R.id.txtStoreName);
            tvStoreDetail = (TextView) itemLayoutView.findViewById(R.id.txtStoreDetail);
            btnFollow = (Button) itemLayoutView.findViewById(R.id.btnFollow);
            ivProfileParent = (ImageView) itemLayoutView.findViewById(R.id.bgImage);
            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Forwards the tap and the holder's position to the listener of the most recently
            // built adapter.
            itemListener.onItemClick(v, getPosition());
        }
    }

    /**
     * Receives row taps with the tapped position.
     */
    public interface RecyclerViewClickListener {
        public void onItemClick(View v, int position);
    }

    /**
     * Flips the selection at pos and rebinds that row so onBindViewHolder updates its activated
     * state.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        }
        else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Rebinds every row because any of them may have been activated.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Positions come out in ascending order, since SparseBooleanArray keeps its keys sorted.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); ++i) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
}
