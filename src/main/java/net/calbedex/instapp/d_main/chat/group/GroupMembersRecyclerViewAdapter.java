/*
 * Shows the members of one chat group in a RecyclerView, one row per member with name, mobile
 * number, profile picture, an admin label and, where allowed, a remove button. The adapter keeps
 * the caller's member list and mutates it in place through its add, remove and clear helpers, each
 * followed by the matching RecyclerView notification so the rows stay in step with the data.
 * Pressing remove sends a request for the group id given at construction; success drops the row,
 * while failures arrive in onError and only show a toast. Row taps are handed to the listener as
 * view and position.
 */
package net.calbedex.instapp.d_main.chat.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.calbedex.instapp.Globals;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.chat.group_chat.GroupResponse;
import net.calbedex.instapp.base.web.chat.group_chat.MemberDataObj;
import net.calbedex.instapp.base.web.chat.group_chat.OnGroupListener;

public class GroupMembersRecyclerViewAdapter extends RecyclerView.Adapter<GroupMembersRecyclerViewAdapter.ListItemViewHolder> implements OnErrorListener {
    private static final String TAG = GroupMembersRecyclerViewAdapter.class.getSimpleName();
    private final ImageLoader imageLoader;
    private List<MemberDataObj> items;
    /**
     * Selection state read by getSelectedItemCount and emptied by clearSelections.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Static, so it holds the listener of the most recently constructed adapter; the static view
     * holder reads it on every tap.
     */
    private static RecyclerViewClickListener itemListener;
    /**
     * Group the shown members belong to; sent with each remove request.
     */
    String group_id;

    Context context;

    public GroupMembersRecyclerViewAdapter(Context context, List<MemberDataObj> modelData, RecyclerViewClickListener itemListener,String id) {
        // The list is kept by reference, so a null would only fail later on the first size or get
        // call; rejecting it here surfaces the mistake at construction.
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = modelData;
        this.selectedItems = new SparseBooleanArray();
        imageLoader = MyVolley.getInstance(context).getImageLoader();
        this.itemListener = itemListener;
        this.context = context;
        this.group_id=id;
    }

    public void addData(MemberDataObj newModelData, int position) {
        // Position must lie between 0 and size inclusive, otherwise List.add throws before any
        // notification is sent.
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
            // Removes index 0 once per original element, so a list of 3 is empty after three
            // removals; one range notification then reports all 3 rows gone.
            for (int i = 0; i < size; i++) {
                this.items.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }

    public MemberDataObj getItem(int position) {
        return this.items.get(position);
    }

    public MemberDataObj[] getItemsArray() {

        // A new array sized to the current list, so later list changes don't alter it.
        MemberDataObj itemes[] = this.items.toArray(new MemberDataObj[0]);
        return itemes;
    }

    public String[] getItemsIds() {
        String[] itemsIds = new String[this.items.size()];
        for (int i = 0; i < this.items.size(); i++) {
            itemsIds[i] = this.items.get(i).id;
        }
        return itemsIds;
    }

    // Builds an SQL list of the quoted member ids, e.g. ( 'a' , 'b' )
    public String getItemsIdsSQLString() {
        // Expects at least one member: the loop stops one short of the end and the last id is
        // appended after it with no trailing comma. With ids a and b the loop adds 'a' , and the
        // tail adds 'b' before the closing bracket. Single quotes inside an id are doubled, so
        // O'Neil becomes 'O''Neil'.
        String sqlString = "( ";
        for (int i = 0; i < this.items.size() - 1; i++) {
            sqlString += "'" + String.valueOf(this.items.get(i).id).replace("'", "''") + "' , ";
        }
        sqlString += "'" + String.valueOf(this.items.get(this.items.size() - 1).id).replace("'", "''") + "'";
        sqlString += " )";
        return sqlString;
    }

    @Override
    public GroupMembersRecyclerViewAdapter.ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_group_members, viewGroup, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder viewHolder, final int position) {
        final MemberDataObj member = items.get(position);
        // An admin gets the label and never the remove button, even when can_delete is 1.
        if (member.is_admin==1){
            viewHolder.tvAdmin.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvAdmin.setVisibility(View.GONE);
        }
        if (member.can_delete==1&&member.is_admin!=1){
            viewHolder.btnRemoveMember.setVisibility(View.VISIBLE);
        }else {
            viewHolder.btnRemoveMember.setVisibility(View.GONE);
        }
        viewHolder.tvContactName.setText(member.name);
        viewHolder.tvContactNumber.setText(member.mobile);
        // Replaced on every bind, so a recycled holder acts on the member bound to it now,
        // captured as final above.
        viewHolder.btnRemoveMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new interactor per click with this adapter as error listener, so a failed
                // removal reaches onError below.
                WebInteractor webInteractor = new WebInteractorImpl(context, GroupMembersRecyclerViewAdapter.this);
                webInteractor.removeMember(group_id, member.id, new OnGroupListener() {
                    @Override
                    public void onSuccess(GroupResponse response) {
                        Toast.makeText(context, "Group member removed successfully from this group", Toast.LENGTH_SHORT).show();
                        // The row is dropped once the server has removed the member; it is looked
                        // up again, as rows may have moved or been reloaded meanwhile.
                        if (items.contains(member)) {
                            removeData(items.indexOf(member));
                        }
                        // Redraws all rows, even when the member was already gone from the list.
                        notifyDataSetChanged();
                    }
                });
            }
        });
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dpDensity = metrics.density;
        // The Globals container size is treated as dp and multiplied by screen density, so 50 at
        // density 2.0 gives 100 pixels; centerCrop fills that box, trimming the longer side.
        Picasso.with(context).load(member.image).resize((int) (Globals.IMAGE_CONTAINER_WIDTH * dpDensity), (int) (Globals.IMAGE_CONTAINER_HEIGHT * dpDensity)).centerCrop().into(viewHolder.ivProfile);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void clearSelections() {
        this.selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return this.selectedItems.size();
    }

    @Override
    public void onError(VolleyError error) {
        // The only request made here is removal, so the message speaks of removing a member.
        Toast.makeText(context, "The member could not be removed, please try again", Toast.LENGTH_SHORT).show();
    }

    public interface RecyclerViewClickListener {
        void onItemClick(View view, int position);
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvContactName;
        TextView tvContactNumber;
        View parent;
        ImageView ivProfile;
        Button btnRemoveMember;
        TextView tvAdmin;

        public ListItemViewHolder(View view) {
            super(view);
            tvContactName = (TextView) view.findViewById(R.id.tvContactName);
            tvContactNumber = (TextView) view.findViewById(R.id.tvContactNumber);
            ivProfile = (ImageView) view.findViewById(R.id.user_img);
            parent = view.findViewById(R.id.parent);
            btnRemoveMember=(Button)view.findViewById(R.id.btnRemoveMember);
            tvAdmin=(TextView)view.findViewById(R.id.tvAdmin);
            // The whole row reports taps through onClick below; the remove button gets its own
            // listener during binding.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's adapter position at tap time to the shared static listener.
            itemListener.onItemClick(v, getPosition());
        }
    }
}
