/*
 * Fills a list with one row per store promotion, showing its name, discount and a thumbnail, and
 * opens either a share screen or a detail screen for it. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag. It then rebinds every field and both click listeners for the
 * promotion at that position. setData replaces the adapter's items with a new list.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_promotions;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.web.store_promotion.StorePromotionObj;
import net.calbedex.instapp.d_main.coupons.SharePromotionActivity;
import net.calbedex.instapp.d_main.coupons.promotion_details.PromotionDetailActivity;

public class StorePromotionsArrayAdapter extends ArrayAdapter<StorePromotionObj> {
    Context context;

    public StorePromotionsArrayAdapter(Context context, List<StorePromotionObj> stores) {
        // Resource id 0 works here because getView inflates its own layout instead of using
        // ArrayAdapter's default one.
        super(context, 0, stores);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StorePromotionObj promotion = getItem(position);
        ViewHolder viewHolder;

        // Views are looked up only when a row is first inflated; recycled rows carry their holder
        // in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_store_promotions, parent, false);
            viewHolder.tvPromotionName = (TextView) convertView.findViewById(R.id.txtStoreName);
            viewHolder.tvDiscount = (TextView) convertView.findViewById(R.id.txtDiscount);
            viewHolder.btnShare = (Button) convertView.findViewById(R.id.img_share);
            viewHolder.ivPromotion = (ImageView) convertView.findViewById(R.id.img_frame);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvPromotionName.setText(promotion.name);
        // A discount of 15 displays as "15% off".
        viewHolder.tvDiscount.setText(promotion.discount + "% off");

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        // The thumbnail is requested at 51 by 60 density-independent pixels; at density 2.0,
        // Picasso resizes it to 102 by 120 pixels before center-cropping.
        float imgW = 51;
        float imgH = 60;
        Picasso.with(context)
                .load(promotion.image)
                .resize((int) (imgW * density),
                        (int) (imgH * density))
                .centerCrop()
                .into(viewHolder.ivPromotion);

        // Listeners are set on every bind, not only at inflation, so a recycled row opens the
        // promotion that is now at its position.
        viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SharePromotionActivity.class);
                i.putExtra("extra_promotion_id", promotion.id);
                context.startActivity(i);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, PromotionDetailActivity.class);
                i.putExtra("extra_promotion_id", promotion.id);
                context.startActivity(i);
            }
        });

        return convertView;
    }

    /**
     * The adapter is cleared first, so a null list leaves it empty rather than keeping the old
     * items.
     */
    public void setData(List<StorePromotionObj> data) {
        clear();
        if (data != null) {
            for (StorePromotionObj item : data) {
                add(item);
            }
        }
    }

    private class ViewHolder {
        TextView tvPromotionName;
        TextView tvDiscount;
        ImageView ivPromotion;
        Button btnShare;
    }
}
