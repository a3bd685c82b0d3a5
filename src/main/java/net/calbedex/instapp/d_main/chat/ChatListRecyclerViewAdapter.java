package net.calbedex.instapp.d_main.chat;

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
import net.calbedex.instapp.base.web.chat.ChatObj;

/**
 * Rows of the chat lists (people and groups): picture, name, last message, time and an unread
 * mark. The filter matches the shown name; rows added while a filter is active are filtered too.
 */
public class ChatListRecyclerViewAdapter extends RecyclerView.Adapter<ChatListRecyclerViewAdapter.ListItemViewHolder>
        implements Filterable {

    /**
     * Every row received so far; shown holds the rows passing the current filter (the same list
     * when no filter is set).
     */
    private List<ChatObj> items;
    private List<ChatObj> shown;
    private String constraint = "";
    private RecyclerViewClickListener itemListener;
    Context context;

    public interface RecyclerViewClickListener {
        void onItemClick(View v, int position);
    }

    public ChatListRecyclerViewAdapter(Context context, List<ChatObj> modelData, RecyclerViewClickListener itemListener) {
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = modelData;
        this.shown = modelData;
        this.itemListener = itemListener;
        this.context = context;
    }

    public void addData(ChatObj newModelData, int position) {
        items.add(position, newModelData);
        if (shown == items) {
            notifyItemInserted(position);
        } else {
            shown = filterItems(constraint);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        items.clear();
        shown = items;
        notifyDataSetChanged();
    }

    public ChatObj getItem(int position) {
        return shown.get(position);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    /**
     * Group rows show the group's name and picture, other rows the person's.
     */
    private static boolean isGroup(ChatObj chatObj) {
        return "1".equals(chatObj.is_group);
    }

    private static String nameOf(ChatObj chatObj) {
        return isGroup(chatObj) ? chatObj.group_name : chatObj.name;
    }

    private List<ChatObj> filterItems(String text) {
        if (text.length() == 0) {
            return items;
        }
        List<ChatObj> result = new ArrayList<>();
        for (ChatObj chatObj : items) {
            String name = nameOf(chatObj);
            if (name != null && name.toLowerCase().contains(text)) {
                result.add(chatObj);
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
                // The list is rebuilt here, on the main thread, because addData changes it there.
                constraint = (String) results.values;
                shown = filterItems(constraint);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_chat_row, viewGroup, false);
        return new ListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int position) {
        ChatObj chatObj = shown.get(position);
        viewHolder.tvName.setText(nameOf(chatObj));
        // The group list fills groupformatedMessage ("name: text"); the people list only text.
        if (chatObj.groupformatedMessage != null && chatObj.groupformatedMessage.length() > 0) {
            viewHolder.tvMessage.setText(chatObj.groupformatedMessage);
        } else {
            viewHolder.tvMessage.setText(chatObj.text);
        }
        viewHolder.tvTime.setText(chatObj.naturalDayTime);
        viewHolder.tvUnread.setVisibility(chatObj.isUnRead ? View.VISIBLE : View.GONE);

        String image = isGroup(chatObj) ? chatObj.group_image : chatObj.image;
        if (image != null && image.length() > 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float density = metrics.density;
            Picasso.with(context).load(image).placeholder(R.drawable.person_place_holder)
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
