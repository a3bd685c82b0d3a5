/*
 * A single slideshow page that shows one product image fetched from a URL. A caller builds the
 * page with newInstance, which stores the URL in the fragment's arguments. When the view is
 * created, the page reads the URL back and hands it, with a shared Volley image loader, to a
 * NetworkImageView that fetches and shows the picture.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.product_slideshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.volley.login.MyVolley;

/**
 * Shows a single product image, loaded from a URL, in the slideshow.
 */
public final class ProductSlideFragment extends Fragment {
    /**
     * Bundle key under which the image URL is stored; newInstance and onCreateView must use the
     * same key.
     */
    private static final String IMAGE_URL = "image_res_id";
    NetworkImageView imageView;
    String imageURL;
    ImageLoader imageLoader;

    /**
     * Putting the URL in the arguments rather than a field lets it survive the framework
     * recreating the fragment.
     */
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        imageLoader = MyVolley.getInstance(getActivity()).getImageLoader();

        // Arguments are non-null only when the fragment was built through newInstance.
        imageURL = getArguments().getString(IMAGE_URL);
        View rootView = inflater.inflate(R.layout.slideshow_imageview, container, false);
         imageView = (NetworkImageView) rootView.findViewById(R.id.imageview);


        // The view fetches the image asynchronously through the loader, so the page can be
        // returned before the picture arrives.
        imageView.setImageUrl(imageURL, imageLoader);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
