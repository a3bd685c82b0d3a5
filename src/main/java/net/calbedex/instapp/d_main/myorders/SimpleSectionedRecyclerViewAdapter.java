/*
 * Maps between two kinds of position: positions in the wrapped adapter, and the positions this
 * adapter reports, which also count the header rows. setSections works out each header's
 * sectionedPosition and keys the SparseArray by it; every later lookup goes through
 * isSectionHeaderPosition and sectionedPositionToPosition. Wrapped view types are shifted up by
 * one so type 0 is free for headers. When the wrapped rows change, setSections must be called
 * again, because header positions are computed only there.
 */
package net.calbedex.instapp.d_main.myorders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

import net.calbedex.instapp.R;

/**
 * Wraps an adapter and puts an order header row in front of given positions of it. Each Section
 * says before which row of the wrapped adapter its header goes (firstPosition) and what the header
 * shows: order id, delivered or pending, amount, discount and date. All other rows, their view
 * types and their changes come from the wrapped adapter.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The header view type. Wrapped types are reported plus one, so a wrapped type 0 becomes 1 and
     * cannot collide with it.
     */
    private static final int SECTION_TYPE = 0;

    private final Context context;
    private final RecyclerView.Adapter baseAdapter;
    /** Headers keyed by their position in this (sectioned) adapter. */
    private final SparseArray<Section> sections = new SparseArray<>();

    public SimpleSectionedRecyclerViewAdapter(Context context, RecyclerView.Adapter baseAdapter) {
        this.context = context;
        this.baseAdapter = baseAdapter;
        // Every change, including ranged ones, becomes a full refresh, because the wrapped
        // adapter's positions are not translated into sectioned positions.
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * firstPosition is set by the caller; sectionedPosition is filled in by setSections.
     */
    public static class Section {
        int firstPosition;
        int sectionedPosition;
        String orderId;
        String isDelivered;
        String amount;
        String discountAmount;
        String date;

        public Section(int firstPosition, String orderId, String isDelivered, String amount,
                       String discountAmount, String date) {
            this.firstPosition = firstPosition;
            this.orderId = orderId;
            this.isDelivered = isDelivered;
            this.amount = amount;
            this.discountAmount = discountAmount;
            this.date = date;
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderId, tvStatus, tvAmount, tvDiscount, tvDate;

        SectionViewHolder(View view) {
            super(view);
            tvOrderId = (TextView) view.findViewById(R.id.tvOrderId);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            tvAmount = (TextView) view.findViewById(R.id.tvSectionAmount);
            tvDiscount = (TextView) view.findViewById(R.id.tvSectionDiscount);
            tvDate = (TextView) view.findViewById(R.id.tvSectionDate);
        }
    }

    /**
     * Replaces the headers. Headers are ordered by firstPosition; each one shifts the rows after it
     * down by one, so sections at wrapped rows 0 and 3 sit at positions 0 and 4 here.
     */
    public void setSections(Section[] newSections) {
        sections.clear();
        // Sorting a clone leaves the caller's array order untouched. The Section objects
        // themselves are shared, and setSections writes sectionedPosition into them.
        Section[] sorted = newSections.clone();
        Arrays.sort(sorted, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                // Arrays.sort on objects is stable, so two sections with the same firstPosition
                // keep their given order and end up on consecutive positions.
                return a.firstPosition == b.firstPosition ? 0 : (a.firstPosition < b.firstPosition ? -1 : 1);
            }
        });
        int offset = 0;
        for (Section section : sorted) {
            section.sectionedPosition = section.firstPosition + offset;
            // Keys rise in sorted order, which is what SparseArray.append handles cheaply.
            sections.append(section.sectionedPosition, section);
            offset++;
        }
        notifyDataSetChanged();
    }

    private boolean isSectionHeaderPosition(int position) {
        return sections.get(position) != null;
    }

    /** Position in the wrapped adapter of the row shown at the given position here. */
    private int sectionedPositionToPosition(int sectionedPosition) {
        int offset = 0;
        // valueAt walks the headers in key order, and the loop counts those at or before the
        // position. With headers at 0 and 4, position 5 counts both and maps to wrapped row 3,
        // while position 2 counts one and maps to row 1.
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            offset++;
        }
        return sectionedPosition - offset;
    }

    @Override
    public int getItemViewType(int position) {
        // A header position never reaches the wrapped adapter; every other position is mapped to
        // its wrapped row first.
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_section_header, parent, false);
            return new SectionViewHolder(view);
        }
        // Subtracts the one added in getItemViewType to get back the wrapped type.
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below holds because this position reported type 0, so onCreateViewHolder built
        // a SectionViewHolder for it.
        if (isSectionHeaderPosition(position)) {
            Section section = sections.get(position);
            SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            sectionHolder.tvOrderId.setText(context.getString(R.string.base_order_id, section.orderId));
            // Only the exact string "1" counts as delivered; any other value, including null,
            // shows pending.
            sectionHolder.tvStatus.setText("1".equals(section.isDelivered)
                    ? R.string.base_order_delivered : R.string.base_order_pending);
            sectionHolder.tvAmount.setText(context.getString(R.string.base_order_amount, section.amount));
            sectionHolder.tvDiscount.setText(context.getString(R.string.base_order_discount, section.discountAmount));
            sectionHolder.tvDate.setText(section.date);
        } else {
            baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 wrapped rows with 2 headers give 7 positions.
        return baseAdapter.getItemCount() + sections.size();
    }
}
