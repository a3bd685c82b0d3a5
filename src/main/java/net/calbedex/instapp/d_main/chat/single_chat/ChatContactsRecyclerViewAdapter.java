package net.calbedex.instapp.d_main.chat.single_chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.calbedex.instapp.Globals;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.web.sync_contacts.SyncContact;

/**
 * Rows of app-user contacts to start a chat with: picture, name and number. The filter matches
 * the name (case-insensitive substring); rows added while a filter is active are filtered too.
 */
public class ChatContactsRecyclerViewAdapter extends RecyclerView.Adapter<ChatContactsRecyclerViewAdapter.ListItemViewHolder>
        implements Filterable {

    private List<SyncContact> items;
    private List<SyncContact> shown;
    private String constraint = "";
    private RecyclerViewClickListener itemListener;
    Context context;

    public interface RecyclerViewClickListener {
        void onItemClick(View v, int position);
    }

    public ChatContactsRecyclerViewAdapter(Context context, List<SyncContact> modelData, RecyclerViewClickListener itemListener) {
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = modelData;
        this.shown = modelData;
        this.itemListener = itemListener;
        this.context = context;
    }

    public void addData(SyncContact newModelData, int position) {
        items.add(position, newModelData);
        if (shown == items) {
            notifyItemInserted(position);
        } else {
            shown = filterItems(constraint);
            notifyDataSetChanged();
        }
    }

    public SyncContact getItem(int position) {
        return shown.get(position);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    private List<SyncContact> filterItems(String text) {
        if (text.length() == 0) {
            return items;
        }
        List<SyncContact> result = new ArrayList<>();
        for (SyncContact contact : items) {
            if (contact.name != null && contact.name.toLowerCase().contains(text)) {
                result.add(contact);
            }
        }
        return result;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                FilterResults results = new FilterResults();
                results.values = text == null ? "" : text.toString().toLowerCase();
                return results;
            }

            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                constraint = (String) results.values;
                shown = filterItems(constraint);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_chat_contact_row, viewGroup, false);
        return new ListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int position) {
        SyncContact contact = shown.get(position);
        viewHolder.tvName.setText(contact.name);
        viewHolder.tvNumber.setText(contact.mobile);
        if (contact.image != null && contact.image.length() > 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float density = metrics.density;
            Picasso.with(context).load(contact.image).placeholder(R.drawable.person_place_holder)
                    .resize((int) (Globals.IMAGE_CONTAINER_WIDTH * density), (int) (Globals.IMAGE_CONTAINER_HEIGHT * density))
                    .centerCrop().into(viewHolder.ivProfile);
        } else {
            Picasso.with(context).cancelRequest(viewHolder.ivProfile);
            viewHolder.ivProfile.setImageResource(R.drawable.person_place_holder);
        }
    }

    public final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivProfile;
        TextView tvName;
        TextView tvNumber;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ivProfile = (ImageView) itemView.findViewById(R.id.chat_contact_image);
            tvName = (TextView) itemView.findViewById(R.id.chat_contact_name);
            tvNumber = (TextView) itemView.findViewById(R.id.chat_contact_number);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            itemListener.onItemClick(view, getAdapterPosition());
        }
    }
}
