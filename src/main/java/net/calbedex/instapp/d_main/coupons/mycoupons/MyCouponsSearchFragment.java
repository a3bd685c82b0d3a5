/*
 * Lists the user's coupons and narrows them by typed search text, using the same layout as the
 * plain coupon list. onCreateView requests the first unfiltered page at offset "0" directly.
 * onSearchTextChange clears the list and requests offset "0" of the search results. The load-more
 * callback asks for the next page from the current row count, using the search request when
 * searchText is set, and sets isLoadMore so that a search reply is appended rather than replacing
 * the list. Both onSuccess overloads add every returned coupon, stop the loading row and show the
 * empty view when size is 0; onError decides the same from the last size.
 */
package net.calbedex.instapp.d_main.coupons.mycoupons;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.ArrayList;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.ProgressEndlessAdapter;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.SwipeGestureDetector;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.search_user_coupon.SearchUserCouponFinishedListener;
import net.calbedex.instapp.base.web.search_user_coupon.SearchUserCouponResponse;
import net.calbedex.instapp.base.web.user_coupon.OnUserCouponFinishedListener;
import net.calbedex.instapp.base.web.user_coupon.UserCouponResponse;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.home.deal_book.HomeDealBookActivity;

public class MyCouponsSearchFragment extends BaseFragment implements
        OnUserCouponFinishedListener, OnErrorListener, UserCouponsRecyclerViewAdapter.RecyclerViewClickListener,
        SearchUserCouponFinishedListener, SwipeGestureDetector.GestureListener {

    private static final String TAG = MyCouponsSearchFragment.class.getSimpleName();
    /**
     * Re-read from shared preferences before each request, with an empty default.
     */
    String user_id;
    LinearLayoutManager layoutManager;

    /**
     * Reference to RecyclerView
     */
    @InjectView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @InjectView(R.id.empty)
    View empty;

    private UserCouponsRecyclerViewAdapter adapter;

    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;

    WebInteractor webInteractor;

    /**
     * Expected row count after the latest reply. onError relies on it, and onSearchTextChange
     * resets it to 0.
     */
    int size=0;

    /**
     * Empty until onSearchTextChange sets it; while it is empty, further pages come from the
     * unfiltered coupon request.
     */
    String searchText = "";

    /** Set when a further page is asked for; a new search clears it, so its reply replaces the list. */
    boolean isLoadMore;

    public MyCouponsSearchFragment() {
        // Required empty public constructor
    }

    private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_coupons, container, false);

        ButterKnife.inject(this, rootView);

        layoutManager= new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);

        adapter = new UserCouponsRecyclerViewAdapter(getActivity(), new ArrayList<>(), MyCouponsSearchFragment.this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        endlessRecyclerViewAdapter = new ProgressEndlessAdapter(getActivity(), adapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.v(TAG, "onLoadMoreRequested()");

                Log.v(TAG, "Last Position: "+adapter.getItemCount());

                SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(getActivity());
                user_id = sharedPrefs.getPrefrences("user_id", "");

                if(user_id.length()>0) {

                    webInteractor = new WebInteractorImpl(getActivity(), MyCouponsSearchFragment.this);

                    // The offset is the number of rows held, e.g. 15 rows sends "15", so pages of
                    // search results follow on from those already shown.
                    if (searchText.length() > 0) {

                        webInteractor.searchUserCoupon(String.valueOf(adapter.getItemCount()), user_id, searchText, MyCouponsSearchFragment.this);
                    } else
                        webInteractor.userCoupon(String.valueOf(adapter.getItemCount()), user_id, MyCouponsSearchFragment.this);
                    // Marks the pending reply as a further page; onSuccess for a search checks
                    // this flag before deciding whether to clear.
                    isLoadMore = true;

                }
            }
        });

        recyclerView.setAdapter(endlessRecyclerViewAdapter);
        // Loading starts off here; the first page comes from the direct request below, not from
        // the load-more callback.
        endlessRecyclerViewAdapter.onDataReady(false);

        gestureDetector = new GestureDetector(getActivity(), new SwipeGestureDetector(MyCouponsSearchFragment.this));
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event != null ? gestureDetector.onTouchEvent(event) : false;
            }
        };
        recyclerView.setOnTouchListener(gestureListener);

        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(getActivity());
        user_id = sharedPrefs.getPrefrences("user_id", "");

        webInteractor = new WebInteractorImpl(getActivity(), MyCouponsSearchFragment.this);
        // Unlike the load-more callback, this first request does not check that user_id is
        // non-empty.
        webInteractor.userCoupon("0", user_id, MyCouponsSearchFragment.this);

        empty.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onSuccess(UserCouponResponse response) {

        // Old rows plus new ones, e.g. 5 held and 10 returned gives 15; the empty view then
        // depends only on this sum.
        size=adapter.getItemCount()+response.listUserCouponObj.size();

        int lastPosition = adapter.getItemCount();

        for(int i=0; i<response.listUserCouponObj.size(); i++) {
            // Every returned coupon is appended in order after the held rows, with no check on
            // whether it is enabled.
            adapter.addData(response.listUserCouponObj.get(i), lastPosition + i);
        }
        adapter.notifyDataSetChanged();
        endlessRecyclerViewAdapter.onDataReady(false);

        if(size>0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);

        hideMainProgress();
    }

    @Override
    public void onError(VolleyError error) {
        hideMainProgress();

        endlessRecyclerViewAdapter.onDataReady(false);

        if(size>0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public void showMainProgress() {
        if(getActivity() instanceof HomeDealBookActivity){
            ((HomeDealBookActivity) getActivity()).showProgress();
        }
        else if(getActivity() instanceof MainActivity){
            super.showMainProgress();
        }

    }

    @Override
    public void hideMainProgress() {
        if(getActivity() instanceof HomeDealBookActivity){
            ((HomeDealBookActivity) getActivity()).hideProgress();
        }
        else if(getActivity() instanceof MainActivity){
            super.hideMainProgress();
        }
    }

    @Override
    public void onSearchTextChange(String text) {
        super.onSearchTextChange(text);

        // Stays shown until onSuccess or onError hides it.
        showMainProgress();

        // Clearing before the request lets the new results start at position 0.
        adapter.clearData();

        searchText = text;

        endlessRecyclerViewAdapter.onDataReady(false);

        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(getActivity());
        user_id = sharedPrefs.getPrefrences("user_id", "");
        // Reuses the interactor built in onCreateView or in the last load-more call, so the view
        // must already have been created.
        webInteractor.searchUserCoupon("0", user_id, searchText, this);
        // Cleared so the reply is treated as a fresh search; size is reset so that an error before
        // any reply shows the empty view.
        isLoadMore = false;
        size = 0;
    }

    @Override
    public void onSuccess(SearchUserCouponResponse response) {

        // Taken before the clear below. After onSearchTextChange the adapter is already empty, so
        // a fresh search with 7 results gives 0 + 7 = 7.
        size = adapter.getItemCount()+response.listUserCouponObj.size();

        // A fresh search's result replaces the list; a further page is appended after the rows
        // already held.
        if (!isLoadMore)
            adapter.clearData();

        int lastPosition = adapter.getItemCount();

        for(int i=0; i<response.listUserCouponObj.size(); i++) {
            adapter.addData(response.listUserCouponObj.get(i), lastPosition + i);
        }
        adapter.notifyDataSetChanged();

        hideMainProgress();

        // Loading stays off until a swipe up at the list end turns it on again.
        endlessRecyclerViewAdapter.onDataReady(false);

        if(size>0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);

    }

    @Override
    public void onSwipeUp() {
        Log.v(TAG, "onSwipeUp(): "+layoutManager.findLastCompletelyVisibleItemPosition());

        // Same rule as the plain coupon list: only a swipe with the last coupon fully visible asks
        // for another page, from the search or the plain request depending on searchText.
        if(layoutManager.findLastCompletelyVisibleItemPosition()==adapter.getItemCount()-1) {

            endlessRecyclerViewAdapter.onDataReady(true);
        }
    }

    @Override
    public void onSwipeDown() {

    }

}
