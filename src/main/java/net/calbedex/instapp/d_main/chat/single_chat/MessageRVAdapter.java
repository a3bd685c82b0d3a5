/*
 * Feeds a RecyclerView with chat messages in which the row after each one holds the earlier
 * message, as the date check in onBindViewHolder assumes. There are two row types, a message
 * bubble and a progress row, and getItemViewType chooses the progress row for position 0 only
 * while loading is true. onBindViewHolder styles status messages as plain left-aligned text, the
 * user's own messages as red right-aligned bubbles and others' as gray left-aligned bubbles. A set
 * of selected positions is kept beside the list and toggled by position.
 */
package net.calbedex.instapp.d_main.chat.single_chat;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.calbedex.instapp.R;

public class MessageRVAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = MessageRVAdapter.class.getSimpleName();
    /**
     * The caller's own list, not a copy, so edits made through addData or removeData are visible
     * to the caller.
     */
    private ArrayList<Message> messages;
    /**
     * Maps a position to true while that row is selected; unselected positions are removed, not
     * stored as false.
     */
    private SparseBooleanArray selectedItems;
    Context context;
    RecyclerView recyclerView;
    private int visibleThreshold = 2;
    private int firstVisibleItem, totalItemCount;
    /**
     * Only getItemViewType reads this flag.
     */
    private boolean loading;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    boolean isScrollCalled = false;

    public MessageRVAdapter(Context context, RecyclerView recyclerView, ArrayList<Message> messages) {

        // Rejects a null list here rather than letting getItemCount fail later.
        if (messages == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }

        this.messages = messages;
        selectedItems = new SparseBooleanArray();
        this.context = context;
        loading = false;
        this.recyclerView = recyclerView;
        isScrollCalled = false;

    }

    // Returns the view type of the item at position for the purposes of view recycling.
    @Override
    public int getItemViewType(int position) {
        // With loading true, position 0 gets VIEW_PROG and positions 1 onward get VIEW_ITEM; with
        // loading false, every position gets VIEW_ITEM.
        return position == 0 && loading ? VIEW_PROG : VIEW_ITEM;
    }

    /**
     * position must lie between 0 and the list size, or ArrayList throws
     * IndexOutOfBoundsException. Only the inserted row is animated.
     */
    public void addData(Message newModelData, int position) {
        messages.add(position, newModelData);
        notifyItemInserted(position);
    }

    /**
     * position must be an existing index; the rows below shift up by one.
     */
    public void removeData(int position) {
        messages.remove(position);
        notifyItemRemoved(position);
    }

    public Message getItem(int pos) {
        return messages.get(pos);
    }

    /**
     * The three text views are looked up once per inflated row and reused when the holder is
     * recycled.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {

        TextView message, tvDate, tvTime;

        public TextViewHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.message_text);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.v(TAG, "onCreateViewHolder(): " + viewType);
        RecyclerView.ViewHolder vh;
        // Any view type other than VIEW_ITEM gets the progress layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_chat_sms_row, viewGroup, false);
            vh = new TextViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_item, viewGroup, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextViewHolder) {
            Message model = messages.get(position);
            TextViewHolder message = (TextViewHolder) holder;

            // These casts require the row layout to place the message and time views in a
            // LinearLayout. The params are edited in place and written back further down.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) message.message.getLayoutParams();
            LinearLayout.LayoutParams lpTime = (LinearLayout.LayoutParams) message.tvTime.getLayoutParams();

            if (model.isStatusMessage()) {
                // Status messages carry no date or time; a recycled holder may still show some.
                message.tvDate.setText(null);
                message.tvTime.setText(null);
                message.message.setBackgroundDrawable(null);
                lp.gravity = Gravity.LEFT;
                message.message.setTextColor(context.getResources().getColor(R.color.textFieldColor));
            } else {
                Log.v(TAG, "Date: " + model.date + ", position: " + position);
                Log.v(TAG, "item Count: " + getItemCount());

                // A date header is hidden when the earlier message has the same date. The last row
                // (the oldest message) always shows it.
                if (position < getItemCount() - 1) {
                    Message oldMessage = messages.get(position + 1);
                    Log.v(TAG, "old Message at ( " + (position + 1) + ") : " + oldMessage.getMessage() + ", " + oldMessage.date);

                    // Status messages carry no date
                    if (oldMessage.date != null && oldMessage.date.equals(model.date)) {
                        message.tvDate.setVisibility(View.GONE);
                    } else {
                        message.tvDate.setVisibility(View.VISIBLE);
                    }
                } else {
                    message.tvDate.setVisibility(View.VISIBLE);
                }

                // The date text is set even when its view is hidden, so a recycled holder never
                // keeps a stale date.
                message.tvDate.setText(model.date);
                if (model.isMine()) {
                    message.message.setBackgroundResource(R.drawable.bubble_red_mdpi);
                    message.message.setTextColor(Color.WHITE);
                    lp.gravity = Gravity.RIGHT;
                    message.tvTime.setText(model.time);
                    lpTime.gravity = Gravity.RIGHT;
                    // Layout param margins are in pixels, so this is 20 px at any density.
                    lpTime.rightMargin = 20;


                } else {
                    message.message.setBackgroundResource(R.drawable.bubble_mdpi_gray);
                    message.message.setTextColor(Color.WHITE);
                    lp.gravity = Gravity.LEFT;
                    lpTime.gravity = Gravity.LEFT;
                    lpTime.leftMargin = 20;
                    message.tvTime.setGravity(Gravity.LEFT);
                    message.tvTime.setText(model.time);

                }
                // Writing the edited params back makes the views lay out again with the new
                // gravity and margins.
                message.message.setLayoutParams(lp);
                message.tvTime.setLayoutParams(lpTime);
            }
            message.message.setText(model.getMessage());
            // For a dimension of 16 px this gives 16 px left and right and 8 px top and bottom.
            int padd = (int) context.getResources().getDimension(R.dimen.chat_message_padding);
            message.message.setPadding(padd, padd / 2, padd, padd / 2);
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Toggling position 3 twice leaves it unselected; each call redraws only that row.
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
     * Redraws every row, since any number of rows may have been selected.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

}
