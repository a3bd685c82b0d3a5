package net.calbedex.instapp.d_main.coupons.promotion_details;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Expandable RecyclerView rows: a row's holder names the view that expands (getExpandView), and
 * KeepOneH keeps at most one row of an adapter expanded.
 */
public class ExpandableViewHoldersUtil {

    /**
     * A row holder with a part that can be shown (expanded) or hidden (collapsed).
     */
    public interface Expandable {
        View getExpandView();
    }

    /**
     * Remembers the one expanded position of an adapter. bind() gives a (re)bound row the state of
     * its position; toggle() expands a collapsed row (collapsing the row that was open) or
     * collapses the open row.
     */
    public static class KeepOneH<VH extends RecyclerView.ViewHolder & Expandable> {

        /**
         * -1 means no row is expanded; any other value is the adapter position of the one expanded
         * row.
         */
        private int opened = -1;

        /**
         * Call from onBindViewHolder so a recycled holder drops the expanded state of the row it
         * showed before.
         */
        public void bind(VH holder, int position) {
            holder.getExpandView().setVisibility(position == opened ? View.VISIBLE : View.GONE);
        }

        public void toggle(VH holder) {
            int position = holder.getPosition();
            if (position == opened) {
                opened = -1;
                holder.getExpandView().setVisibility(View.GONE);
                return;
            }

            // Kept before overwriting so the row that was open can still be found and collapsed.
            int previous = opened;
            opened = position;
            holder.getExpandView().setVisibility(View.VISIBLE);

            if (previous != -1) {
                // The cast needs the item view to be a direct child of the RecyclerView; the
                // previous holder is an Expandable because all holders are VH.
                RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                RecyclerView.ViewHolder previousHolder = recyclerView.findViewHolderForPosition(previous);
                // An open row that is off screen has no holder; bind() collapses it when it comes
                // back.
                if (previousHolder != null) {
                    ((Expandable) previousHolder).getExpandView().setVisibility(View.GONE);
                }
            }
        }
    }
}
