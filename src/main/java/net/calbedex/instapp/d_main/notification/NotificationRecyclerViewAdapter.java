/*
 * Binds a list of NotificationDataObj entries to RecyclerView rows. Each row shows a sender name,
 * a message, a sender picture and an optional share button. The list given to the constructor is
 * the adapter's backing list: addData, removeData and clearData change it in place and then send
 * the matching change notice, so callers should edit it only through them. Taps on the name,
 * picture, message or share button start activities chosen from the entry's fields, while a tap
 * elsewhere on the row goes to the listener passed in. A separate set of selected positions, kept
 * apart from the items, drives each row's activated state.
 */
package net.calbedex.instapp.d_main.notification;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.notification.NotificationDataObj;
import net.calbedex.instapp.base.web.store_fav.OnStoreFavStateListener;
import net.calbedex.instapp.base.web.store_fav.StoreFavStateResponse;
import net.calbedex.instapp.d_main.chat.single_chat.MessageActivity;
import net.calbedex.instapp.d_main.coupons.promotion_details.PromotionDetailActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;

public class NotificationRecyclerViewAdapter extends RecyclerView.Adapter<NotificationRecyclerViewAdapter.ListItemViewHolder> implements OnErrorListener, OnStoreFavStateListener {

    private static final String TAG = NotificationRecyclerViewAdapter.class.getSimpleName();
    /**
     * Static so the static nested ListItemViewHolder can reach it; it is shared by every instance
     * of this adapter, so constructing another adapter replaces the listener that all existing
     * rows call.
     */
    private static RecyclerViewClickListener itemListener;
    private final ImageLoader imageLoader;
    private List<NotificationDataObj> items;
    /**
     * Positions marked as selected. Only true values are ever stored, because toggleSelection
     * deletes a key instead of writing false, so size() equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems;
    WebInteractor webInteractor;
    Context context;
    public NotificationRecyclerViewAdapter(Context context, List<NotificationDataObj> modelData, RecyclerViewClickListener itemListener) {
        // Fails at once, because every method below reads and writes this list directly.
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        // Held by reference, so the caller's list and this one are the same object, and changes
        // made from outside send no change notices.
        items = modelData;
        selectedItems = new SparseBooleanArray();
        imageLoader = MyVolley.getInstance(context).getImageLoader();
        webInteractor = new WebInteractorImpl(context,this);
        this.itemListener = itemListener;
        this.context = context;
    }
    /**
     * position must lie in 0..size or List.add throws IndexOutOfBoundsException; with 3 items,
     * position 3 appends and notifies an insert at 3.
     */
    public void addData(NotificationDataObj newModelData, int position) {
        items.add(position, newModelData);
        notifyItemInserted(position);
    }
    /**
     * position must lie in 0..size-1.
     */
    public void removeData(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * Removes the front item size times, then sends one range notice instead of a full refresh;
     * e.g. 5 items give five remove(0) calls and then notifyItemRangeRemoved(0, 5). An empty list
     * sends nothing.
     */
    public void clearData() {
        int size = this.items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.items.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public NotificationDataObj getItem(int position) {
        return items.get(position);
    }
    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same layout whatever viewType is; attachToRoot is false so the
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_notification_type2, viewGroup, false);
        return new ListItemViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final ListItemViewHolder viewHolder, int position) {
        // Each view state below is set in both branches, because a holder may be recycled from
        // another entry and would otherwise keep its old values.
        final NotificationDataObj notification = items.get(position);
        if(notification.share_message != null){
            viewHolder.btnShare.setVisibility(View.VISIBLE);
        }else {
            viewHolder.btnShare.setVisibility(View.GONE);
        }
        viewHolder.tvDetail.setText(notification.message);
        // Mirrors the selection set, so the notifyItemChanged in toggleSelection re-runs this line
        // to redraw the row.
        viewHolder.itemView.setActivated(selectedItems.get(position, false));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The picture is resized from the container constants to pixels: with a width constant of
        // 50 and density 2.0 the bitmap is 100 px wide.
        float density = metrics.density;
        if(notification.sender_img != null) {
            Picasso.with(context).
                    load(notification.sender_img).
                    resize((int) (Globals.IMAGE_CONTAINER_WIDTH * density), (int) (Globals.IMAGE_CONTAINER_HEIGHT * density)).
                    centerCrop().
                    into(viewHolder.imageView);
            // Removes the placeholder background that the else branch may have left on this holder
            // from an earlier binding.
            viewHolder.imageView.setBackground(null);
        }else {
            // A recycled row may still load or show the previous sender's picture.
            Picasso.with(context).cancelRequest(viewHolder.imageView);
            viewHolder.imageView.setImageDrawable(null);
            viewHolder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_launcher));
        }
        // A null sender name overrides the picture handling above: the launcher icon becomes both
        // image and background, and a fixed app name is shown.
        if (notification.sender_name == null){
            viewHolder.tvName.setText("InstApp");
            viewHolder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_launcher));
            viewHolder.imageView.setImageResource(R.drawable.ic_launcher);
        }else {
            viewHolder.tvName.setText(notification.sender_name);

        }
        // Listeners are replaced on every bind and capture this entry, so a recycled row never
        // keeps the handler of the entry it showed before.
        viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v(TAG,notification.message);
                Intent i = new Intent(context, ShareNotificationActivity.class);
                // The sender's id and name are passed as the store id and store name.
                i.putExtra("extra_share_message",notification.share_message);
                i.putExtra("extra_store_id",notification.sender_id);
                i.putExtra("extra_store_name",notification.sender_name);
                context.startActivity(i);
            }
        });
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("NotificationItem","NameClicked");
                // A sender with is_store "1" opens its store details on tab 1; otherwise a named
                // sender opens a chat with sender_id as the contact id; if neither holds, the tap
                // does nothing.
                if (notification.is_store.equals("1")){
                    Intent i = new Intent(context, MainStoreDetailsActivity.class);
                    i.putExtra("extra_store_name",notification.sender_name);
                    i.putExtra("tag_store_id",notification.sender_id);
                    i.putExtra("extra_tab_number",1);
                    context.startActivity(i);
                }else if(notification.sender_name != null){
                    Intent i = new Intent(context,MessageActivity.class);
                    i.putExtra("extra_name",notification.sender_name);
                    i.putExtra("extra_contact_id",notification.sender_id);
                    context.startActivity(i);
                }
            }
        });
        Log.v(TAG,"sn_store_id: "+notification.sn_store_id);
        Log.v(TAG,"sn_store_name: "+notification.sn_store_name);
        viewHolder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first match wins: a store sender opens its details;
                // then a named entry with a promotion id opens that promotion; then a named entry
                // carrying sn_store_id and sn_store_name opens that other store rather than the
                // sender.
                if (notification.is_store.equals("1")){
                    Intent i = new Intent(context, MainStoreDetailsActivity.class);
                    i.putExtra("extra_store_name",notification.sender_name);
                    i.putExtra("tag_store_id",notification.sender_id);
                    i.putExtra("extra_tab_number",1);
                    context.startActivity(i);
                }else if(notification.sender_name != null && notification.promotion_id != null){
                    Intent intent = new Intent(context, PromotionDetailActivity.class);
                    intent.putExtra("extra_promotion_id", notification.promotion_id);
                    context.startActivity(intent);
                }else if (notification.sender_name != null && notification.sender_id != null&& notification.sn_store_id != null&& notification.sn_store_name != null){
                    Intent i = new Intent(context, MainStoreDetailsActivity.class);
                    i.putExtra("extra_store_name",notification.sn_store_name);
                    i.putExtra("tag_store_id",notification.sn_store_id);
                    i.putExtra("extra_tab_number",1);
                    Log.e("here","here");
                    // The tab is picked from phrases in the message text on screen: text
                    // containing "recommends you check out the Twitter feed at " gives "twitter",
                    // and text matching none of the phrases sends an empty name.
                    if (viewHolder.tvDetail.getText().toString().contains("recommends you check out the flyer at ")){
                        i.putExtra("extra_tab_name","flyer");
                    }else if (viewHolder.tvDetail.getText().toString().contains("recommends you check out the Twitter feed at ")){
                        i.putExtra("extra_tab_name","twitter");
                    }else if (viewHolder.tvDetail.getText().toString().contains("recommends you check out the promotion at ")){
                        i.putExtra("extra_tab_name","web");
                    }else {
                        i.putExtra("extra_tab_name","");
                    }
                    context.startActivity(i);
                }
            }
        });
        // Routes the same way as a tap on the name.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("NotificationItem","PictureClicked");
                if (notification.is_store.equals("1")){
                    Intent i = new Intent(context, MainStoreDetailsActivity.class);
                    i.putExtra("extra_store_name",notification.sender_name);
                    i.putExtra("tag_store_id",notification.sender_id);
                    i.putExtra("extra_tab_number",1);
                    context.startActivity(i);
                }
                else if(notification.sender_name != null){
                    Intent i = new Intent(context,MessageActivity.class);
                    i.putExtra("extra_name",notification.sender_name);
                    i.putExtra("extra_contact_id",notification.sender_id);
                    context.startActivity(i);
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
    public void onSuccess(StoreFavStateResponse response) {

    }

    /*
   * View Holder Class Implementation
   */
    public static final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName;
        TextView tvDetail;
        Button btnShare;
        ImageView imageView;

        /**
         * Views are looked up once per holder, so onBindViewHolder does not search the row again.
         */
        public ListItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvNoteText);
            tvDetail = (TextView) itemView.findViewById(R.id.tvNoteDetail);
            btnShare = (Button)itemView.findViewById(R.id.btnShare);
            imageView= (ImageView) itemView.findViewById(R.id.img_frame);

            // Child views given their own listeners in onBindViewHolder take their taps, so only
            // the rest of the row reaches this handler.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens rather than stored at bind time.
            itemListener.onItemClick(view, getPosition());
        }

    }
    /**
     * Toggling position 4 twice leaves no key 4 and a count of 0. Only this row is re-bound, which
     * updates its activated state.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Full refresh, because any row may have been activated.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * SparseBooleanArray keeps its keys in ascending order, so the positions come back sorted:
     * toggling 7 and then 2 returns [2, 7]. The local list hides the items field.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
    public interface RecyclerViewClickListener {
        void onItemClick(View v, int position);
    }

}
