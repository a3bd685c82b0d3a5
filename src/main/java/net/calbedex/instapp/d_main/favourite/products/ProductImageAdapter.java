/*
 * Supplies a list of Product objects to an adapter view as image tiles. Each position yields an
 * ImageView showing that product's bitmap, centre-cropped to 200 by 200 pixels. The list is kept
 * by reference, so the count follows whatever the list holds when asked.
 */
package net.calbedex.instapp.d_main.favourite.products;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class ProductImageAdapter extends BaseAdapter {
    private Context mContext;
    List<Product> selfies;

    // Constructor
    public ProductImageAdapter(Context c, List<Product> selfies){
        mContext = c;
        this.selfies = selfies;
    }

    @Override
    public int getCount() {
        return selfies.size();
    }
 
    @Override
    public Product getItem(int position) {
        return selfies.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh ImageView is built on each call and convertView is never reused.
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(selfies.get(position).image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new AbsListView.LayoutParams(200, 200));
        return imageView;
    }
}
