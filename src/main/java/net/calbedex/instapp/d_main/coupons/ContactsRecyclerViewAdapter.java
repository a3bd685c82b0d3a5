/*
 * Shows a checkable list of synced contacts with profile images, name filtering and selection
 * tracking. The constructor drops contacts that lack a usable id or have the signed-in user's id.
 * It keeps two lists: items, the rows now shown, and backUp, the full list. They start as one list
 * object, and a filter pass replaces items with a new list. Selections are keyed by a contact's
 * index in backUp, so toggleSelection, removeData and the selection getters all translate through
 * backUp. Row taps go to the RecyclerViewClickListener passed in, and the web callbacks it
 * implements are empty.
 */
package net.calbedex.instapp.d_main.coupons;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.calbedex.instapp.Globals;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.store_fav.OnStoreFavStateListener;
import net.calbedex.instapp.base.web.store_fav.StoreFavStateResponse;
import net.calbedex.instapp.base.web.sync_contacts.SyncContact;
import net.calbedex.instapp.config.L;
import net.calbedex.instapp.d_main.MainActivity;

public class ContactsRecyclerViewAdapter extends RecyclerView.Adapter<ContactsRecyclerViewAdapter.ListItemViewHolder>
        implements OnErrorListener, OnStoreFavStateListener, Filterable {

    /**
     * The rows shown; the same object as backUp until a filter result replaces it.
     */
    private List<SyncContact> items;
    /**
     * The full list of valid contacts; its indices are the selection keys.
     */
    private List<SyncContact> backUp;
    private final ImageLoader imageLoader;
    private SparseBooleanArray selectedItems;
    WebInteractor webInteractor;
    Context context;
    /**
     * Static, so the static nested holder class can reach it; each construction overwrites it.
     */
    private static RecyclerViewClickListener itemListener;

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                items = (List<SyncContact>) results.values;
                if (items == null)
                    items = (List<SyncContact>) performFiltering(constraint).values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<SyncContact> FilteredArrayNames = new ArrayList<SyncContact>();
                List<SyncContact> array;
                // The query runs over the full list, so widening a query brings hidden contacts
                // back; items is only used when backUp is empty.
                if (backUp.size() == 0)
                    array = items;
                else
                    array = backUp;
                constraint = constraint.toString().toLowerCase();

                // Matching is a case-insensitive substring test, and null names count as empty.
                // Example: the query "An" over "Anna", "Dan" and a null name keeps "Anna" and
                // "Dan"; an empty query keeps all three.
                boolean addAll = constraint.equals("");

                for (int i = 0; i < array.size(); i++) {
                    String dataNames = array.get(i).name;
                    if (dataNames == null)
                        dataNames = "";
                    if (dataNames.toLowerCase().contains(constraint.toString()) || addAll) {
                        FilteredArrayNames.add(array.get(i));
                    }

                }
                results.count = FilteredArrayNames.size();
                results.values = FilteredArrayNames;
                return results;
            }
        };
        return filter;
    }

    public interface RecyclerViewClickListener {

        public void onItemClick(View view, int postion);
    }

    /**
     * Filters the caller's list in place and uses that same list as both items and backUp, so
     * until a filter runs, adapter edits change the caller's list.
     */
    public ContactsRecyclerViewAdapter(Context context, List<SyncContact> modelData, RecyclerViewClickListener itemListener) {
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = filterInvalidUsers(modelData);
        this.backUp = this.items;
        this.selectedItems = new SparseBooleanArray();
        this.imageLoader = MyVolley.getInstance(context).getImageLoader();
        this.webInteractor = new WebInteractorImpl(context, this);
        this.itemListener = itemListener;
        this.context = context;
    }

    /**
     * Removes entries through the iterator, which edits the passed list itself, and returns that
     * same list.
     */
    private List<SyncContact> filterInvalidUsers(List<SyncContact> modelDatas) {
        Iterator<SyncContact> iterator = modelDatas.iterator();
        while (iterator.hasNext()) {
            SyncContact modelData = iterator.next();
            if (!isValidModel(modelData)) {
                iterator.remove();
            }
        }
        return modelDatas;
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvContactName;
        CheckBox checkBox;
        ImageView ivProfile;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            tvContactName = (TextView) itemView.findViewById(R.id.tvContactName);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            ivProfile = (ImageView) itemView.findViewById(R.id.img_frame);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the position in the shown list, which matches getItem(position) but not the
            // backUp-based selection keys.
            itemListener.onItemClick(view, this.getPosition());
        }

    }

    /**
     * Invalid contacts are silently ignored, but a full refresh is sent either way. An addition
     * also goes into the full list (backUp), which the filter and the selection use.
     */
    public void addData(SyncContact newModelData) {
        if (this.isValidModel(newModelData)) {
            this.items.add(newModelData);
            // Before any filter runs, items and backUp are one list, so a second add would add the
            // contact twice.
            if (this.backUp != this.items) this.backUp.add(newModelData);
        }
        notifyDataSetChanged();
    }

    /**
     * Valid means a non-null id that differs from MainActivity.userId and from the text "null"; an
     * empty id still passes.
     */
    private boolean isValidModel(SyncContact modelData) {
        String userId = MainActivity.userId;
        L.debug("UserId: " + userId + " :: " + modelData.id + " :modelData");
        if (modelData.id != null && !modelData.id.equals(userId) && !modelData.id.equals("null")) {
            return true;
        }
        return false;
    }

    /**
     * Removes the contact from the full list too, and moves the selections after it down by one,
     * so they stay with their contacts.
     */
    public void removeData(int position) {
        // Looked up before removing, because the removed contact's backUp index is the selection
        // key to drop. Example: with selections {1, 3, 5} and key 3, kept becomes {1, 4}.
        int key = backUp.indexOf(this.items.get(position));
        this.items.remove(position);
        // Skipped when both fields hold one list, because the first remove has already taken the
        // contact out.
        if (this.backUp != this.items) this.backUp.remove(key);
        SparseBooleanArray kept = new SparseBooleanArray();
        for (int i = 0; i < selectedItems.size(); i++) {
            int k = selectedItems.keyAt(i);
            if (k != key) kept.put(k > key ? k - 1 : k, true);
        }
        selectedItems = kept;
        notifyItemRemoved(position);
    }

    public SyncContact getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_share_screen, viewGroup, false);
        return new ListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder viewHolder, final int position) {
        final SyncContact contact = items.get(position);
        viewHolder.tvContactName.setText(contact.name);
        // Image sizes are dp values multiplied by the screen density and truncated to whole
        // pixels.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        if (contact.image != null) {
            Picasso.with(context).load(contact.image).resize((int) (Globals.IMAGE_CONTAINER_WIDTH * density), (int) (Globals.IMAGE_CONTAINER_HEIGHT * density))
                    .centerCrop().into(viewHolder.ivProfile);
        } else {
            // Recycled holders would otherwise keep the previous contact's picture.
            viewHolder.ivProfile.setImageResource(R.drawable.person_place_holder);
        }
        // The checkbox state comes from selectedItems, not from SyncContact.isChecked, so the two
        // can drift apart after clearSelections.
        viewHolder.checkBox.setChecked(selectedItems.get(backUp.indexOf(contact), false));
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current position, which stays right after an insert or removal
                // without rebinding.
                items.get(viewHolder.getAdapterPosition()).isChecked = viewHolder.checkBox.isChecked();
                toggleSelection(viewHolder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Sends no change notification, because the clicked checkbox already shows its new state.
     */
    public void toggleSelection(int pos) {
        // Selections are kept by the contact's place in the full list (backUp), so they stay with
        // the contact whatever the filter shows.
        int key = backUp.indexOf(items.get(pos));
        if (selectedItems.get(key, false)) {
            selectedItems.delete(key);
        } else {
            selectedItems.put(key, true);
        }
        Log.e("JDOE", "LEFT Contact Clicked: " + items.get(pos).toISOString());

    }

    /**
     * Rebinds every row so each checkbox reads its now-empty selection.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts selections across the full list, including contacts the filter hides.
     */
    public int getSelectedItemCount() {

        return selectedItems.size();
    }

    /**
     * Selected keys are positions in the full list (backUp), whatever the filter shows.
     */
    public ArrayList<SyncContact> getSelectedItems() {
        // SparseBooleanArray keeps keys sorted, so the result is in ascending backUp order.
        ArrayList<SyncContact> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(this.backUp.get(selectedItems.keyAt(i)));
        }
        return items;
    }

    /**
     * Returns ids in backUp order, and removes the selections of contacts whose id is empty or the
     * text "null" as it goes.
     */
    public ArrayList<String> getSelectedItemsIds() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            String userId = this.backUp.get(selectedItems.keyAt(i)).id;
            L.debug("UserID: " + userId);
            if (userId.equals("null") || userId.isEmpty()) {
                // Drop the selection entry at this index and re-check the shifted one.
                selectedItems.delete(selectedItems.keyAt(i));
                i--;
            } else {
                items.add(userId);
            }
        }
        return items;
    }

    /**
     * Empty bodies for the callbacks of the WebInteractorImpl built in the constructor.
     */
    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onSuccess(StoreFavStateResponse response) {
    }

}
