package net.calbedex.instapp.d_main.home.slideshow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.MyApplication;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.volley.FeaturedDealsCache;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.OnFeatureDealsListener;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.featured_deals.FeaturedDealsResponse;
import net.calbedex.instapp.d_main.notification.NotificationsFragment;
import net.calbedex.instapp.yalantis.interfaces.ScreenShotable;

/**
 * Home screen of MainActivity: a slideshow of the featured deals of the stores the user follows,
 * the Stores and Deal book buttons, and the latest notifications with "View all" (the buttons call
 * MainActivity's onClick handlers). The deals come from FeaturedDealsCache unless MyApplication's
 * feature-deals flag says the followed stores changed since (it starts set), then from the
 * featured_deal service, which also refills the cache.
 */
public class HomeSlideShowFragment extends BaseFragment implements ScreenShotable, OnFeatureDealsListener, OnErrorListener {

    protected int res;
    private View containerView;
    private Bitmap bitmap;

    DynamicHeightViewPager pager;
    View emptyDeals;
    MyApplication application;

    /**
     * res is the drawable MainActivity alternates between screens; it is kept under the Integer
     * class name key like the other menu screens.
     */
    public static HomeSlideShowFragment newInstance(int res) {
        HomeSlideShowFragment fragment = new HomeSlideShowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Integer.class.getName(), res);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created through newInstance, the arguments always hold res.
        res = getArguments().getInt(Integer.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_slideshow_fragment, container, false);
        pager = (DynamicHeightViewPager) rootView.findViewById(R.id.home_slides_pager);
        // Same height/width ratio as the slide images.
        pager.setRatio(0.6f);
        emptyDeals = rootView.findViewById(R.id.home_slides_empty);

        // Only on first creation: after a restore the child manager already holds the
        // notifications fragment, and replacing it would create a second one.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.home_notifications, NotificationsFragment.newInstance(res, View.GONE))
                    .commit();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerView = view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the request starts, so onSuccess can clear the flag through it.
        application = (MyApplication) getActivity().getApplication();

        FeaturedDealsResponse cached = FeaturedDealsCache.getInstance().get(FeaturedDealsCache.FEATURED_DEALS);
        // The cache is used only when present and the flag is clear; a set flag forces the service
        // call even with a cached reply.
        if (cached != null && !application.getFeatureDealsChanged()) {
            showDeals(cached);
        } else {
            showMainProgress();
            String countryId = new SharedPrefsHandler(getActivity())
                    .getPrefrences(SharedPrefsHandler.USER_COUNTRY_ID, "236");
            new WebInteractorImpl(getActivity(), this).featureDeals(countryId, this);
        }
    }

    @Override
    public void onSuccess(FeaturedDealsResponse response) {
        // The reply is now in FeaturedDealsCache (put by WebInteractorImpl).
        application.setFeatureDealsGetFromNetwork(false);
        // The reply can arrive after the fragment is detached; then only the flag is cleared and
        // the views are left alone.
        if (getActivity() != null) {
            hideMainProgress();
            showDeals(response);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // On failure only the empty view shows; the flag stays set, so the next start calls the
        // service again.
        if (getActivity() != null) {
            hideMainProgress();
            emptyDeals.setVisibility(View.VISIBLE);
        }
    }

    void showDeals(FeaturedDealsResponse response) {
        // A null or empty list counts as no deals and shows the empty view.
        boolean hasDeals = response.listFeaturedDeals != null && response.listFeaturedDeals.size() > 0;
        if (hasDeals) {
            // The child fragment manager, because the slides are fragments nested in this
            // fragment.
            pager.setAdapter(new SlidesFragmentAdapter(getChildFragmentManager(), response.listFeaturedDeals));
        }
        emptyDeals.setVisibility(hasDeals ? View.GONE : View.VISIBLE);
    }

    @Override
    public void takeScreenShot() {
        // Draws the screen into a bitmap on a background thread, as NotificationsFragment does;
        // getBitmap returns null until that thread finishes.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(containerView.getWidth(),
                        containerView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                containerView.draw(canvas);
                HomeSlideShowFragment.this.bitmap = bitmap;
            }
        };
        thread.start();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
