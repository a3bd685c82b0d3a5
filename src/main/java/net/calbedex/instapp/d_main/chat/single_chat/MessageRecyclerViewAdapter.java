/*
 * Shows chat messages as speech bubbles and, when the user reaches the top, turns row 0 into a
 * progress row while older messages are requested. The constructor adds a scroll listener when the
 * RecyclerView uses a LinearLayoutManager. That listener and onSwipeDown set the loading flag and
 * call the OnLoadMoreListener, and setLoaded clears the flag so row 0 binds as a message again.
 * getItemViewType reads the flag, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder styles message rows by whether a message is a status message or the user's own.
 * The caller's list is kept by reference, so addData and removeData edit it directly.
 */
package net.calbedex.instapp.d_main.chat.single_chat;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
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

public class MessageRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = MessageRecyclerViewAdapter.class.getSimpleName();
    /**
     * The caller's list, not a copy, and row positions are its indices, including row 0 while it
     * shows progress.
     */
    private ArrayList<Message> messages;
    /**
     * Keys are row positions mapped to true, toggled by toggleSelection and emptied by
     * clearSelections.
     */
    private SparseBooleanArray selectedItems;
    Context context;
    RecyclerView recyclerView;
    /**
     * Returned by getItemViewType; onCreateViewHolder gives any type other than VIEW_ITEM the
     * progress layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a load starts until setLoaded; while true, row 0 reports VIEW_PROG and
     * no further load starts.
     */
    private boolean loading;
    private int visibleThreshold = 2;
    boolean isScrollCalled;
    private int totalItemCount;
    /**
     * findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible, and the <= 0
     * checks treat that as the top.
     */
    private int firstVisibleItem;


    /**
     * The scroll listener is only added if the layout manager is already set and is a
     * LinearLayoutManager; otherwise scrolling never starts a load.
     */
    public MessageRecyclerViewAdapter(Context context, RecyclerView recyclerView, final ArrayList<Message> messages) {
        if (messages == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }

        this.messages = messages;
        this.selectedItems = new SparseBooleanArray();
        this.context = context;
        loading = false;
        this.recyclerView = recyclerView;
        isScrollCalled = false;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            totalItemCount = linearLayoutManager.getItemCount();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    isScrollCalled = true;
                    totalItemCount = linearLayoutManager.getItemCount();
                    firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    Log.v(TAG, "onScrolled(): firstItem: " + firstVisibleItem + "loading: " + loading);
                    // Example: scrolling up until row 0 is fully visible gives firstVisibleItem 0
                    // and starts a load. Later scroll events during that load skip this block
                    // because loading is already true.
                    if (!loading && firstVisibleItem <= 0) {
                        // Set before notifying, so the rebind of row 0 sees VIEW_PROG.
                        loading = true;
                        // Row 0 turns into the progress row.
                        notifyItemChanged(0);
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }
    }

    /**
     * Without a listener, a load still sets the flag and shows the progress row until setLoaded
     * runs.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }


    /**
     * Must follow every load, including a failed one; until then loading stays true and neither
     * the scroll listener nor onSwipeDown starts another load.
     */
    public void setLoaded() {
        loading = false;
        // Row 0 turns back into a message row.
        notifyItemChanged(0);
    }

    /**
     * Runs the same top-of-list check as the scroll listener. It casts the layout manager, so it
     * needs a LinearLayoutManager. It sends no change notification for row 0, and it sets the flag
     * only after the listener has run.
     */
    public void onSwipeDown() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        totalItemCount = linearLayoutManager.getItemCount();
        firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        Log.v(TAG, "SwipeDown(): firstItem: " + firstVisibleItem + "loading: " + loading);
        if (!loading && firstVisibleItem <= 0) {
            getItemViewType(0);
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
            loading = true;
        }
    }


    // While loading, the first row shows the progress indicator.
    @Override
    public int getItemViewType(int position) {
        // The progress type depends only on the flag. Position 0 still maps to messages.get(0) in
        // onBindViewHolder if it binds as a message, so flipping the flag needs a change
        // notification for row 0, which onScrolled and setLoaded send.
        if (position == 0) {
            if (loading) {
                return VIEW_PROG;
            }
        }
        return VIEW_ITEM;
    }


    /**
     * position must be 0..size, or ArrayList throws; only the inserted row is animated.
     */
    public void addData(Message newModelData, int position) {
        messages.add(position, newModelData);
        notifyItemInserted(position);
    }


    public void removeData(int position) {
        messages.remove(position);
        notifyItemRemoved(position);
    }


    public Message getItem(int position) {
        return messages.get(position);
    }

    /**
     * A viewType other than VIEW_ITEM gets the progress layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        Log.v(TAG, "onCreateViewHolder(): " + viewType);
        if (viewType == VIEW_ITEM) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_chat_sms_row, viewGroup, false);
            vh = new TextViewHolder(v1);
        } else {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_item, viewGroup, false);
            vh = new ProgressViewHolder(v1);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.v(TAG, "onBindViewHolder()");
        // While loading, row 0 binds as progress without reading messages, so the message at index
        // 0 is hidden until setLoaded.
        if (holder instanceof TextViewHolder) {
            final Message message = messages.get(position);
            TextViewHolder textViewHolder = (TextViewHolder) holder;

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textViewHolder.message.getLayoutParams();
            // Each branch sets background, text colour and gravity, because recycled holders would
            // otherwise keep the previous message's look.
            if (message.isStatusMessage()) {
                textViewHolder.message.setBackgroundDrawable(null);
                lp.gravity = Gravity.LEFT;
                textViewHolder.message.setTextColor(context.getResources().getColor(R.color.textFieldColor));
            } else {
                if (message.isMine()) {
                    textViewHolder.message.setBackgroundResource(R.drawable.speech_bubble_pink);
                    textViewHolder.message.setTextColor(Color.BLACK);
                    lp.gravity = Gravity.RIGHT;
                } else {
                    textViewHolder.message.setBackgroundResource(R.drawable.speech_bubble_white2);
                    textViewHolder.message.setTextColor(Color.BLACK);
                    lp.gravity = Gravity.LEFT;
                }

                // The params object is changed in place; only this non-status branch reassigns it
                // with setLayoutParams.
                textViewHolder.message.setLayoutParams(lp);
            }
            textViewHolder.message.setText(message.getMessage());

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemCount() {
        // The progress row replaces row 0 rather than adding a row, so the count is unchanged
        // while loading.
        return messages.size();
    }


    public void toggleSelection(int pos) {

        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }


    /**
     * Called once per load started by the scroll listener or onSwipeDown; setLoaded ends that
     * load.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView message;

        public TextViewHolder(View itemView) {
            super(itemView);

            message = (TextView) itemView.findViewById(R.id.message_text);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

}
