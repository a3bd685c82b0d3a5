package net.calbedex.instapp.d_main.chat.single_chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.web.sync_contacts.SyncContact;
import net.calbedex.instapp.d_main.chat.NameFilteredAdapter;

/**
 * Rows of app-user contacts to start a chat with: picture, name and number, filtered by the name.
 */
public class ChatContactsRecyclerViewAdapter
        extends NameFilteredAdapter<SyncContact, ChatContactsRecyclerViewAdapter.ListItemViewHolder> {

    private RecyclerViewClickListener itemListener;

    public interface RecyclerViewClickListener {
        void onItemClick(View v, int position);
    }

    public ChatContactsRecyclerViewAdapter(Context context, List<SyncContact> modelData, RecyclerViewClickListener itemListener) {
        super(context, modelData);
        this.itemListener = itemListener;
    }

    @Override
    protected String nameOf(SyncContact contact) {
        return contact.name;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_chat_contact_row, viewGroup, false);
        return new ListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int position) {
        SyncContact contact = getItem(position);
        viewHolder.tvName.setText(contact.name);
        viewHolder.tvNumber.setText(contact.mobile);
        showPicture(viewHolder.ivProfile, contact.image);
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
