/*
 * Shows one slideshow slide: an image loaded from a URL, an optional discount label, and a tap
 * target that opens the store's details. newInstance packs the image URL, promotion id, discount,
 * store id and store name into the arguments bundle. onCreateView binds the views, reads those
 * values back and fills the views. The fragment must therefore be created through newInstance,
 * since otherwise getArguments returns null.
 */
package net.calbedex.instapp.d_main.home.slideshow;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.toolbox.ImageLoader;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.d_main.favourite.products.DynamicHeightImageView;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;

public final class SlideFragment extends BaseFragment {
    private static final String IMAGE_URL = "image_res_id";

    private static final String TAG = SlideFragment.class.getSimpleName();
    String imageUrl;
    String promotion_id;
    String discount;
    String store_id, store_name;

    @InjectView(R.id.tvDiscount)
    TextView tvDiscount;
    /**
     * Bundle keys shared by newInstance and onCreateView; the two store keys are written inline in
     * both places instead.
     */
    private static final String ARG_PROMOTION_ID = "arg_promotion_id";
    private static final String ARG_PROMOTION_DISCOUNT = "arg_promotion_discount";

    ImageLoader imageLoader;

    /**
     * All values travel in the arguments bundle so the fragment can be recreated.
     */
    public static SlideFragment newInstance(String imageUrl, String id, String discount, String store_id, String store_name) {
        final SlideFragment f = new SlideFragment();

        final Bundle args = new Bundle();
        args.putString(IMAGE_URL, imageUrl);
        args.putString(ARG_PROMOTION_ID, id);
        args.putString(ARG_PROMOTION_DISCOUNT, discount);
        args.putString("store_id", store_id);
        args.putString("store_name", store_name);

        f.setArguments(args);

        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_slideshow_imageview, container, false);
        ButterKnife.inject(this, rootView);

        // Read here rather than in onCreate, so the fields are set again each time the view is
        // recreated.
        imageUrl = getArguments().getString(IMAGE_URL);
        promotion_id = getArguments().getString(ARG_PROMOTION_ID);
        discount = getArguments().getString(ARG_PROMOTION_DISCOUNT);
        store_id = getArguments().getString("store_id");
        store_name = getArguments().getString("store_name");

        DynamicHeightImageView imageView = (DynamicHeightImageView) rootView.findViewById(R.id.imageView);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;

        float ratio = 0.6f;

        // Fixed ratio of 0.6 for every slide.
        imageView.setRatio(ratio);

        // The image is fetched through the shared Volley ImageLoader held by MyVolley.
        imageView.setImageUrl(imageUrl, MyVolley.getInstance(getActivity()).getImageLoader());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v(TAG, "onClick");

                // A tap opens the slide's store on its "web" tab, passing the store id and name as
                // extras.
                Intent intent = new Intent(getActivity(), MainStoreDetailsActivity.class);

                intent.putExtra("tag_store_id", store_id);
                intent.putExtra("extra_store_name", store_name);
                intent.putExtra("extra_tab_name", "web");

                getContext().startActivity(intent);
            }
        });

        // Label rules: null or exactly "0" hide it, and any other value is shown as given, so "25"
        // becomes "25 % off" and "0.0" becomes "0.0 % off".
        if (discount == null) {
            tvDiscount.setVisibility(View.GONE);
            Log.e("Slider", discount + "");
        } else if (discount.equalsIgnoreCase("0")) {
            tvDiscount.setVisibility(View.GONE);
        } else {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(discount + " % off");
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
