package net.calbedex.instapp.d_main.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.calbedex.instapp.Globals;
import net.calbedex.instapp.R;

/**
 * Rows of people or groups with a picture, filtered by the shown name (case-insensitive
 * substring); rows added while a filter is active are filtered too. Shared by the chat lists and
 * the contacts to start a chat with.
 */
public abstract class NameFilteredAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements Filterable {

    /**
     * Every row received so far; shown holds the rows passing the current filter (the same list
     * when no filter is set).
     */
    private List<T> items;
    private List<T> shown;
    private String constraint = "";
    protected Context context;

    protected NameFilteredAdapter(Context context, List<T> modelData) {
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = modelData;
        this.shown = modelData;
        this.context = context;
    }

    /** The name the row shows, which the filter matches. */
    protected abstract String nameOf(T item);

    public void addData(T newModelData, int position) {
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
        shown = filterItems(constraint);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return shown.get(position);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    private List<T> filterItems(String text) {
        if (text.length() == 0) {
            return items;
        }
        List<T> result = new ArrayList<>();
        for (T item : items) {
            String name = nameOf(item);
            if (name != null && name.toLowerCase().contains(text)) {
                result.add(item);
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

    /** The row's picture, or the placeholder when there is none. */
    protected void showPicture(ImageView view, String image) {
        if (image != null && image.length() > 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float density = metrics.density;
            Picasso.with(context).load(image).placeholder(R.drawable.person_place_holder)
                    .resize((int) (Globals.IMAGE_CONTAINER_WIDTH * density), (int) (Globals.IMAGE_CONTAINER_HEIGHT * density))
                    .centerCrop().into(view);
        } else {
            Picasso.with(context).cancelRequest(view);
            view.setImageResource(R.drawable.person_place_holder);
        }
    }
}
