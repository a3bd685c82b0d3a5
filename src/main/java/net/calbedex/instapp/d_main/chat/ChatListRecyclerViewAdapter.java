package net.calbedex.instapp.d_main.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.web.chat.ChatObj;

/**
 * Rows of the chat lists (people and groups): picture, name, last message, time and an unread
 * mark, filtered by the shown name.
 */
public class ChatListRecyclerViewAdapter extends NameFilteredAdapter<ChatObj, ChatListRecyclerViewAdapter.ListItemViewHolder> {

    private RecyclerViewClickListener itemListener;

    public interface RecyclerViewClickListener {
        void onItemClick(View v, int position);
    }

    public ChatListRecyclerViewAdapter(Context context, List<ChatObj> modelData, RecyclerViewClickListener itemListener) {
        super(context, modelData);
        this.itemListener = itemListener;
    }

    /**
     * Group rows show the group's name and picture, other rows the person's.
     */
    private static boolean isGroup(ChatObj chatObj) {
        return "1".equals(chatObj.is_group);
    }

    @Override
    protected String nameOf(ChatObj chatObj) {
        return isGroup(chatObj) ? chatObj.group_name : chatObj.name;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_chat_row, viewGroup, false);
        return new ListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int position) {
        ChatObj chatObj = getItem(position);
        viewHolder.tvName.setText(nameOf(chatObj));
        // The group list fills groupformatedMessage ("name: text"); the people list only text.
        if (chatObj.groupformatedMessage != null && chatObj.groupformatedMessage.length() > 0) {
            viewHolder.tvMessage.setText(chatObj.groupformatedMessage);
        } else {
            viewHolder.tvMessage.setText(chatObj.text);
        }
        viewHolder.tvTime.setText(chatObj.naturalDayTime);
        viewHolder.tvUnread.setVisibility(chatObj.isUnRead ? View.VISIBLE : View.GONE);

        showPicture(viewHolder.ivProfile, isGroup(chatObj) ? chatObj.group_image : chatObj.image);
    }

    public final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivProfile;
        TextView tvName;
        TextView tvMessage;
        TextView tvTime;
        TextView tvUnread;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ivProfile = (ImageView) itemView.findViewById(R.id.chat_row_image);
            tvName = (TextView) itemView.findViewById(R.id.chat_row_name);
            tvMessage = (TextView) itemView.findViewById(R.id.chat_row_message);
            tvTime = (TextView) itemView.findViewById(R.id.chat_row_time);
            tvUnread = (TextView) itemView.findViewById(R.id.chat_row_unread);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            itemListener.onItemClick(view, getAdapterPosition());
        }
    }
}
