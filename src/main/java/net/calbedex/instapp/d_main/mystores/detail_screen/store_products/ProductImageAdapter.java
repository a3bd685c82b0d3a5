/*
 * Feeds a list of Product objects to an AdapterView and draws each one as a square, center-cropped
 * picture of its bitmap. Positions map straight onto list indexes.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_products;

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

    public ProductImageAdapter(Context c, List<Product> selfies) {
        mContext = c;
        this.selfies = selfies;
    }

    @Override
    public int getCount() {
        return selfies.size();
    }

    @Override
    public Product getItem(int i) {
        return selfies.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new ImageView is built on every call and the passed-in view is ignored; the 200 by 200
        // size is in pixels.
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap((selfies.get(i)).image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new AbsListView.LayoutParams(200, 200));
        return imageView;
    }

}
