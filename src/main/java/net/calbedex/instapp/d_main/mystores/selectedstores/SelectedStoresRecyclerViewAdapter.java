package net.calbedex.instapp.d_main.mystores.selectedstores;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.calbedex.instapp.Globals;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.MyApplication;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.selected_stores.SelectedStoresObj;
import net.calbedex.instapp.base.web.store_fav.OnStoreFavStateListener;
import net.calbedex.instapp.base.web.store_fav.StoreFavStateResponse;

/**
 * RecyclerView.Adapter listing the stores the user follows, each with an UnFollow button (the
 * followed-stores counterpart of AllStoresRecyclerViewAdapter). Unfollowing asks first; an
 * unfollowed row stays, its button turning to Follow, so it can be followed again at once.
 */
public class SelectedStoresRecyclerViewAdapter extends RecyclerView.Adapter<SelectedStoresRecyclerViewAdapter.ListItemViewHolder>
        implements OnErrorListener, OnStoreFavStateListener {

    private List<SelectedStoresObj> items;
    /** Static so the static view holder can reach it; the adapter built last serves all holders. */
    private static RecyclerViewClickListener itemListener;
    /** Ids of the listed stores the user has unfollowed here. */
    private final Set<String> unfollowedIds = new HashSet<>();
    WebInteractor webInteractor;
    Context context;

    public SelectedStoresRecyclerViewAdapter(Context context, final List<SelectedStoresObj> modelData, RecyclerViewClickListener itemListener) {
        // Items are edited in place, so the list must not be null.
        if (null == modelData)
            throw new IllegalArgumentException("modelData must not be null");

        this.items = modelData;
        webInteractor = new WebInteractorImpl(context, this);
        SelectedStoresRecyclerViewAdapter.itemListener = itemListener;
        this.context = context;
    }

    public void addData(SelectedStoresObj item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void clearData() {
        int size = items.size();
        if (size > 0) {
            items.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    public SelectedStoresObj getItem(int position) {
        return items.get(position);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_selected_stores_list_item, parent, false);
        return new ListItemViewHolder(itemLayoutView);
    }

    void setFollowButtonLabel(Button btnFollow, boolean followed) {
        // The label is also the state the click handler reads.
        if (followed) {
            btnFollow.setText("UnFollow");
            btnFollow.setBackgroundResource(R.drawable.following);
        } else {
            btnFollow.setText("Follow");
            btnFollow.setBackgroundResource(R.drawable.ic_btn_follow);
        }
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder viewHolder, int position) {
        final SelectedStoresObj store = items.get(position);

        setFollowButtonLabel(viewHolder.btnUnFollow, !unfollowedIds.contains(store.id));
        viewHolder.tvStoreName.setText(store.name);
        viewHolder.tvStoreDetail.setText(store.description);

        final float scale = context.getResources().getDisplayMetrics().density;
        // Image strings of 10 characters or fewer are taken as no image, which clears a reused
        // holder's picture.
        if (store.image != null && store.image.length() > 10) {
            Picasso.with(context)
                    .load(store.image)
                    .resize((int) (Globals.IMAGE_CONTAINER_WIDTH * scale), (int) (Globals.IMAGE_CONTAINER_HEIGHT * scale))
                    .centerCrop()
                    .into(viewHolder.ivProfilePic);
        } else {
            Picasso.with(context).cancelRequest(viewHolder.ivProfilePic);
            viewHolder.ivProfilePic.setImageDrawable(null);
        }

        viewHolder.btnUnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.btnUnFollow.getText().toString().equals("UnFollow")) {
                    new AlertDialog.Builder(context)
                            .setTitle("")
                            .setMessage(store.name)
                            .setPositiveButton("UnFollow", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    webInteractor.setStoreFavState(store.id, "0", SelectedStoresRecyclerViewAdapter.this);
                                    unfollowedIds.add(store.id);
                                    setFollowButtonLabel(viewHolder.btnUnFollow, false);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    // Following again needs no confirmation.
                    unfollowedIds.remove(store.id);
                    setFollowButtonLabel(viewHolder.btnUnFollow, true);
                    webInteractor.setStoreFavState(store.id, "1", SelectedStoresRecyclerViewAdapter.this);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onSuccess(StoreFavStateResponse res) {
        // The followed stores changed, so the home featured deals must be fetched again.
        ((MyApplication) ((Activity) context).getApplication()).setFeatureDealsGetFromNetwork(true);
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivProfilePic;
        TextView tvStoreName;
        TextView tvStoreDetail;
        Button btnUnFollow;

        public ListItemViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            ivProfilePic = (ImageView) itemLayoutView.findViewById(R.id.img_frame);
            tvStoreName = (TextView) itemLayoutView.findViewById(R.id.txtStoreName);
            tvStoreDetail = (TextView) itemLayoutView.findViewById(R.id.txtStoreDetail);
            btnUnFollow = (Button) itemLayoutView.findViewById(R.id.btnUnFollow);
            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            itemListener.onItemClick(v, getPosition());
        }
    }

    public interface RecyclerViewClickListener {
        void onItemClick(View v, int position);
    }
}
