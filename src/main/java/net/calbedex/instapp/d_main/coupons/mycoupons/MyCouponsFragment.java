/*
 * Shows the signed-in user's coupons in a vertical list that loads page by page. onCreateView puts
 * a UserCouponsRecyclerViewAdapter inside a ProgressEndlessAdapter. Each load-more request reads
 * user_id from shared preferences and asks the web interactor for coupons starting at the current
 * row count. onSuccess then appends only the enabled coupons. onResume empties the list and turns
 * loading back on, so each return to the screen starts again from offset zero. Both replies and
 * errors stop the loading row and show the empty view when size is 0. An upward swipe with the
 * last row fully visible asks for another page.
 */
package net.calbedex.instapp.d_main.coupons.mycoupons;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import net.calbedex.instapp.base.web.user_coupon.OnUserCouponFinishedListener;
import net.calbedex.instapp.base.web.user_coupon.UserCouponResponse;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.home.deal_book.HomeDealBookActivity;
import net.calbedex.instapp.d_main.my_cart.MyCartActivity;

public class MyCouponsFragment extends BaseFragment implements
        OnUserCouponFinishedListener, OnErrorListener, UserCouponsRecyclerViewAdapter.RecyclerViewClickListener, SwipeGestureDetector.GestureListener {

    private static final String TAG = MyCouponsFragment.class.getSimpleName();
    /**
     * Read from shared preferences with an empty default; an empty id means the load-more callback
     * sends no coupon request.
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
     * Number of rows held after the last successful reply. onError uses it to decide whether the
     * empty view shows, so it stays 0 until a reply arrives.
     */
    int size=0;

    public MyCouponsFragment() {
        // Required empty public constructor
    }

    private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_coupons, container, false);

        // Must run before recyclerView and empty are touched below, since inject is what fills
        // both fields.
        ButterKnife.inject(this, rootView);

        layoutManager= new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);

        // Starts with an empty list; rows arrive only through onSuccess, and item clicks come back
        // to this fragment.
        adapter = new UserCouponsRecyclerViewAdapter(getActivity(), new ArrayList<>(), MyCouponsFragment.this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Wraps the coupon adapter. When the endless adapter is told more data may remain, it
        // calls onLoadMoreRequested to fetch the next page.
        endlessRecyclerViewAdapter = new ProgressEndlessAdapter(getActivity(), adapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.v(TAG, "onLoadMoreRequested()");

                Log.v(TAG, "Last Position: "+adapter.getItemCount());

                SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(getActivity());
                user_id = sharedPrefs.getPrefrences("user_id", "");

                if(user_id.length()>0) {

                    webInteractor = new WebInteractorImpl(getActivity(), MyCouponsFragment.this);
                    // The offset sent is the count of rows already held, e.g. 20 rows sends "20".
                    // A new interactor is built for each request, with this fragment as both the
                    // error and the result listener.
                    webInteractor.userCoupon(String.valueOf(adapter.getItemCount()), user_id, MyCouponsFragment.this);
                }

            }
        });

        size = 0;

        recyclerView.setAdapter(endlessRecyclerViewAdapter);

        // Hidden until a reply or an error decides whether the list is empty.
        empty.setVisibility(View.GONE);

        gestureDetector = new GestureDetector(getActivity(), new SwipeGestureDetector(MyCouponsFragment.this));
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A null event is not consumed. Otherwise the swipe detector decides, calling
                // onSwipeUp or onSwipeDown on this fragment.
                return event != null ? gestureDetector.onTouchEvent(event) : false;
            }
        };
        recyclerView.setOnTouchListener(gestureListener);

        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(getActivity());
        user_id = sharedPrefs.getPrefrences("user_id", "");

        Log.v(TAG, "user_id: "+user_id);

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "onResume()");

        // Each resume empties the list and reports that more data is available, so the endless
        // adapter asks for the first page again at offset "0".
        adapter.clearData();
        endlessRecyclerViewAdapter.onDataReady(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_coupons, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {

            case R.id.search: {
                // The search view belongs to the host activity, so the call depends on its type.
                // Under any other host nothing happens, but true is still returned.
                if(getActivity() instanceof MainActivity) {
                    String title = ((MainActivity) getActivity()).getToolbarTitle();

                    ((MainActivity) getActivity()).displaySearchView(title, true, item, "tag_search_user_coupons", "Dealbook");
                }
                else if(getActivity() instanceof HomeDealBookActivity){

                    ((HomeDealBookActivity) getActivity()).displaySearchView(true, item, "tag_search_user_coupons");

                }
                break;
            }

            // No break: after starting the cart screen, control falls into default, so the return
            // value is whatever the base class gives.
            case R.id.action_cart:
                Intent i = new Intent(getActivity(), MyCartActivity.class);
                startActivity(i);

            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    @Override
    public void onSuccess(UserCouponResponse response) {

        int lastPosition = adapter.getItemCount();
        // x counts only the enabled coupons added, so they fill consecutive slots after the old
        // rows. With 10 rows held and 4 coupons where the second is disabled, they go to 10, 11
        // and 12.
        int x=0;

        Log.v(TAG, "size: "+response.listUserCouponObj.size());

        for(int i=0; i<response.listUserCouponObj.size(); i++) {

            if(response.listUserCouponObj.get(i).is_enabled==1) {
                adapter.addData(response.listUserCouponObj.get(i), lastPosition + x);

                Log.v(TAG, "added "+response.listUserCouponObj.get(i).name+" at: "+(lastPosition + x));

                x++;
            }
        }
        adapter.notifyDataSetChanged();
        // Stops the loading row; another page is asked for only after a swipe up at the list end
        // or a resume.
        endlessRecyclerViewAdapter.onDataReady(false);

        // Recomputed from the adapter, so a reply whose coupons are all disabled shows the empty
        // view only if no rows were held before it.
        size = adapter.getItemCount();

        if(size>0)
            empty.setVisibility(View.GONE);
        else
            empty.setVisibility(View.VISIBLE);

        hideMainProgress();
    }

    @Override
    public void onError(VolleyError error) {
        hideMainProgress();

        // size keeps the last successful count, so a failed later page leaves the existing rows
        // visible; only an empty list shows the empty view.
        endlessRecyclerViewAdapter.onDataReady(false);

        Log.v(TAG, "size: "+size);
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
        // Progress is shown by the host: HomeDealBookActivity uses its own indicator and
        // MainActivity uses the base fragment's; other hosts get none.
        if(getActivity() instanceof HomeDealBookActivity){
            ((HomeDealBookActivity) getActivity()).showProgress();
        }
        else if(getActivity() instanceof MainActivity){
            super.showMainProgress();
        }

    }

    @Override
    public void hideMainProgress() {
        // Uses the same host checks as showMainProgress, so it hides whichever indicator that
        // method would have shown.
        if(getActivity() instanceof HomeDealBookActivity){
            ((HomeDealBookActivity) getActivity()).hideProgress();
        }
        else if(getActivity() instanceof MainActivity){
            super.hideMainProgress();
        }
    }

    @Override
    public void onSwipeUp() {
        Log.v(TAG, "onSwipeUp(): "+layoutManager.findLastCompletelyVisibleItemPosition());

        // Loading is turned back on only when the last fully visible position is the last coupon,
        // e.g. index 11 of 12 rows; that in turn triggers onLoadMoreRequested.
        if(layoutManager.findLastCompletelyVisibleItemPosition()==adapter.getItemCount()-1) {

            endlessRecyclerViewAdapter.onDataReady(true);
        }
    }

    @Override
    public void onSwipeDown() {

    }
}
