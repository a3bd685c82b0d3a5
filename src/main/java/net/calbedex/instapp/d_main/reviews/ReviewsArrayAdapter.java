/*
 * Turns each store review into a list row with the reviewer's name, review text, star rating and
 * picture. Rows are recycled: a row is inflated only when no old view is passed in, and its child
 * views are cached in a holder kept as the view's tag. Pictures load through Picasso at the image
 * container's size in pixels, and reviews without one show the launcher icon as a background.
 */
package net.calbedex.instapp.d_main.reviews;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.calbedex.instapp.Globals;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.web.store_review.StoreReviewObj;

public class ReviewsArrayAdapter extends ArrayAdapter<StoreReviewObj> {

    Context context;

    public ReviewsArrayAdapter(Context context, List<StoreReviewObj> stores) {
        super(context, 0, stores);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final StoreReviewObj review = getItem(position);

        ViewHolder holder;

        // Only a fresh row does the costly inflation and lookups; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_reviews, parent, false);

            holder.tvPersonName = (TextView) convertView.findViewById(R.id.tvPersonName);
            holder.tvReviewText = (TextView) convertView.findViewById(R.id.tvReviewText);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.starRatings);
            holder.ivProfile = (ImageView) convertView.findViewById(R.id.img_frame);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        holder.tvPersonName.setText(review.name);
        holder.tvReviewText.setText(review.review);
        // The rating arrives as text and is parsed here, e.g. "4.5" fills four and a half stars;
        // text that isn't a number throws NumberFormatException.
        holder.ratingBar.setRating(Float.parseFloat(review.rating));

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;

        if (review.image != null) {
            // The container size is in dp and is scaled by density, e.g. 60 dp at density 2 loads
            // 120 pixels; centerCrop fills that box without stretching.
            Picasso.with(context)
                    .load(review.image)
                    .resize((int) (Globals.IMAGE_CONTAINER_WIDTH * density), (int) (Globals.IMAGE_CONTAINER_HEIGHT * density))
                    .centerCrop()
                    .into(holder.ivProfile);
        } else {
            // The fallback sets the background; a recycled row's earlier Picasso image (or its
            // pending load) is dropped so that the background shows.
            Picasso.with(context).cancelRequest(holder.ivProfile);
            holder.ivProfile.setImageDrawable(null);
            holder.ivProfile.setBackground(context.getResources().getDrawable(R.drawable.ic_launcher));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tvPersonName, tvReviewText;
        RatingBar ratingBar;
        ImageView ivProfile;
    }

    //clear existing and replace
    public void setData(List<StoreReviewObj> data) {
        // Null data just leaves the adapter empty.
        clear();
        if (data != null) {
            for (StoreReviewObj aData : data) {
                add(aData);
            }
        }
    }
}
