/*
 * Shows one image from a URL inside the popup slideshow. newInstance stores the URL in the
 * arguments bundle, and onCreateView reads it back, inflates the same slideshow_imageview layout
 * and lets the DynamicHeightImageView fetch it through MyVolley's shared ImageLoader. Unlike the
 * inline slideshow fragment, it sets no ratio and no click listener, so tapping here opens nothing
 * further.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.product_details.product_slideshow_popup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.d_main.favourite.products.DynamicHeightImageView;

public final class ProductSlideFragment extends Fragment {

    private static final String IMAGE_URL = "image_res_id";
    private static final String TAG  = ProductSlideFragment.class.getSimpleName();

    String imageURL;

    DynamicHeightImageView imageView;

    ImageLoader imageLoader;

    /**
     * Android recreates fragments through this no-argument constructor, so the URL must come from
     * the arguments bundle.
     */
    public ProductSlideFragment() {
    }

    public static ProductSlideFragment newInstance(String imageUrl) {
        ProductSlideFragment f = new ProductSlideFragment();

        Bundle args = new Bundle();

        args.putString(IMAGE_URL, imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        imageURL = getArguments().getString(IMAGE_URL);
        View rootView = inflater.inflate(R.layout.slideshow_imageview, container, false);
        imageView = (DynamicHeightImageView) rootView.findViewById(R.id.imageview);
        Log.v(TAG,"image_url: "+imageURL);
        // CENTER_INSIDE keeps the aspect ratio and only scales down, so the whole image stays
        // visible; adjustViewBounds asks the view to match those proportions.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);

        imageView.setImageUrl(imageURL,MyVolley.getInstance(getActivity()).getImageLoader());

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
