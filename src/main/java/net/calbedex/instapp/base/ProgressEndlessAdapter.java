/*
 * Wraps any RecyclerView adapter with the endless-adapter library, showing the
 * progress_item_endless row and asking the listener to load more.
 */
package net.calbedex.instapp.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import net.calbedex.instapp.R;

public class ProgressEndlessAdapter extends EndlessRecyclerViewAdapter{
    public ProgressEndlessAdapter(Context context,final  RecyclerView.Adapter wrapped, RequestToLoadMoreListener requestToLoadMoreListener){
        super(context,wrapped,requestToLoadMoreListener,R.layout.progress_item_endless,true);
    }
}
