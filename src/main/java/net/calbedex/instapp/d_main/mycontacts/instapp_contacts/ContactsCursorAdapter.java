/*
 * Binds rows of the local contacts table to list_item_instapp_contact views. newView inflates a
 * row and stores a ViewHolder as its tag. bindView reads that holder back and fills in the name,
 * number and picture for whatever row the cursor is on.
 */
package net.calbedex.instapp.d_main.mycontacts.instapp_contacts;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.calbedex.instapp.Globals;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.database.DBContacts;

/**
 * List rows for rows of the local contacts table: name, phone number and the contact's picture
 * (user_image, loaded with Picasso; the placeholder when there is none).
 */
public class ContactsCursorAdapter extends CursorAdapter {

    public ContactsCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_instapp_contact, parent, false);
        // bindView casts this tag back to a ViewHolder, so every bound view must come from
        // newView.
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.tvContactName.setText(cursor.getString(cursor.getColumnIndex(DBContacts.Columns.NAME)));
        holder.tvContactNumber.setText(cursor.getString(cursor.getColumnIndex(DBContacts.Columns.PHONE_NUMBER)));

        String image = cursor.getString(cursor.getColumnIndex(DBContacts.Columns.USER_IMAGE));
        // The container size constants are scaled by screen density to pixels before Picasso
        // resizes the image. For example, a value of 48 at density 2.0 gives 96 pixels, and
        // centerCrop then fills that box.
        if (!TextUtils.isEmpty(image)) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float density = metrics.density;
            Picasso.with(context).load(image)
                    .resize((int) (Globals.IMAGE_CONTAINER_WIDTH * density), (int) (Globals.IMAGE_CONTAINER_HEIGHT * density))
                    .centerCrop().into(holder.ivProfile);
        } else {
            // A recycled row may still have a Picasso load pending for the contact it showed
            // before. Cancelling it stops that image from replacing the placeholder later.
            Picasso.with(context).cancelRequest(holder.ivProfile);
            holder.ivProfile.setImageResource(R.drawable.person_place_holder);
        }
    }

    static class ViewHolder {
        final TextView tvContactName;
        final TextView tvContactNumber;
        final ImageView ivProfile;

        ViewHolder(View view) {
            tvContactName = (TextView) view.findViewById(R.id.tvContactName);
            tvContactNumber = (TextView) view.findViewById(R.id.tvContactNumber);
            ivProfile = (ImageView) view.findViewById(R.id.img_frame);
        }
    }
}
