/*
 * Shows the user's past orders as a sectioned list that detects swipes. onCreateView binds the
 * views and installs an empty sectioned adapter so the list has one before any data arrives. It
 * then requests order history with "0" and sends touches on the list through a gesture detector.
 * onSuccess flattens every order's products, places one header per order at the index where its
 * products begin, and swaps in a new sectioned adapter. Both callbacks use the shared size field
 * to choose between the list and the empty view, and header dates come from formattoLocalDate.
 */
package net.calbedex.instapp.d_main.myorders.order_history;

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
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.SwipeGestureDetector;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.order_history.OnOrderSuccessListener;
import net.calbedex.instapp.base.web.order_history.OrderObj;
import net.calbedex.instapp.base.web.order_history.OrderResponse;
import net.calbedex.instapp.base.web.order_history.ProductDataObj;
import net.calbedex.instapp.d_main.myorders.OrderRecyclerViewAdapter;
import net.calbedex.instapp.d_main.myorders.SimpleSectionedRecyclerViewAdapter;

public class OrderHistoryFragment extends BaseFragment implements OnErrorListener, OnOrderSuccessListener, OrderRecyclerViewAdapter.RecyclerViewClickListener, SwipeGestureDetector.GestureListener {

    private static final String TAG = OrderHistoryFragment.class.getSimpleName();

    @InjectView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @InjectView(R.id.empty)
    View empty;

    WebInteractor webInteractor;

    OrderRecyclerViewAdapter adapter;
    SimpleSectionedRecyclerViewAdapter sectionedAdapter;

    @InjectView(R.id.progressBar)
    ProgressBar progressBar;

    private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;

    /**
     * Rows from the last successful load, counting products plus headers. It stays zero until a
     * load succeeds, so a failure before then shows the empty view.
     */
    int size =0;

    public OrderHistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_order_history, container, false);

        ButterKnife.inject(this, rootView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // A placeholder with no products, replaced in onSuccess; setting it here gives the list an
        // adapter before the response arrives.
        adapter = new OrderRecyclerViewAdapter(getActivity(), new ArrayList<>(), this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        sectionedAdapter = new SimpleSectionedRecyclerViewAdapter(getActivity(),  adapter);

        webInteractor = new WebInteractorImpl(getActivity(), this);

        webInteractor.orderHistory("0", this);

        recyclerView.setAdapter(sectionedAdapter);

        // This fragment is passed in as SwipeGestureDetector's GestureListener.
        gestureDetector = new GestureDetector(getActivity(), new SwipeGestureDetector(this));

        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns whatever the detector returns; a true result marks the touch as
                // consumed, so the list does not handle that event itself.
                if (event != null)
                    return gestureDetector.onTouchEvent(event);
                else return false;
            }
        };
        recyclerView.setOnTouchListener(gestureListener);
        // Only the empty view is hidden here; the progress bar keeps whatever visibility the
        // layout gives it until a callback hides it.
        empty.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onError(VolleyError error) {
        // Also called from onSuccess with a null error when the response has no order list; error
        // is not read.
        hideMainProgress();
        progressBar.setVisibility(View.GONE);
        if(size >0) empty.setVisibility(View.GONE);
        else{
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(OrderResponse response) {

        if(response.listOrdeObj!=null){

            ArrayList<ProductDataObj> allProducts = new ArrayList<>();

            for(int i=0; i< response.listOrdeObj.size(); i++){
                OrderObj obj = response.listOrdeObj.get(i);

                if(obj.listProductDataObj != null) {
                    for (int j = 0; j < obj.listProductDataObj.size(); j++) {
                        allProducts.add(obj.listProductDataObj.get(j));
                    }
                }
            }

            // Each response builds a fresh adapter, so its rows replace earlier rows instead of
            // extending them.
            adapter = new OrderRecyclerViewAdapter(getActivity(), allProducts, this);

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // Products plus one header per order: orders with 1 and 4 products give 5 + 2 = 7
            // rows.
            size = adapter.getItemCount()+response.listOrdeObj.size();

            List<SimpleSectionedRecyclerViewAdapter.Section> sections =
                    new ArrayList<>();

            int order=0;

            // order is the running start index into the flattened products, so orders with 1 and 4
            // products get headers at 0 and 1. A null product list adds a header without advancing
            // the index, so the next header shares it.
            for(int i=0; i< response.listOrdeObj.size(); i++){

                OrderObj obj = response.listOrdeObj.get(i);
                Log.v(TAG, "order : "+i+"add to section at position: "+order);

                Log.v(TAG, "order id: "+obj.id);

                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(order, obj.id, obj.is_delivered, obj.amount, obj.dis_ammount, formattoLocalDate(obj.created_on)));

                if(obj.listProductDataObj != null) {
                    order = order + obj.listProductDataObj.size();
                }
            }

            SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
            // A new sectioned adapter is built here because the one from onCreateView wraps the
            // empty placeholder adapter.
            sectionedAdapter = new SimpleSectionedRecyclerViewAdapter(getActivity(),  adapter);
            sectionedAdapter.setSections(sections.toArray(dummy));

            recyclerView.setAdapter(sectionedAdapter);

            progressBar.setVisibility(View.GONE);
            if(size >0) empty.setVisibility(View.GONE);
            else{
                empty.setVisibility(View.VISIBLE);
            }
        } else onError(null);
        hideMainProgress();
    }

    @Override
    public void onItemClick(View v, int position) {

    }

    //inter convert date
    String formattoLocalDate(String serverDate){

        Log.v(TAG, "server date: "+serverDate);
        long nowT = System.currentTimeMillis();
        java.util.Date macDate = new java.util.Date(nowT);
        Log.v(TAG, "Device TimeZone: "+TimeZone.getDefault().getDisplayName());
        Log.v(TAG, "Device TimeZone Offset: "+TimeZone.getDefault().getOffset(macDate.getTime()));


        // Parsing uses the default time zone. On a ParseException, convertedDate keeps the current
        // time, so the returned date comes from the current time.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date convertedDate = Calendar.getInstance().getTime();
        try {
            convertedDate = formatter.parse(serverDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(convertedDate);
        // Six hours are added first, so a parsed time of 20:00 already becomes 02:00 on the next
        // day.
        cal.add(Calendar.HOUR, 6);
        SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.v(TAG, "date in gmt: "+gmtFormat.format(cal.getTime()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Adds the device zone's offset in milliseconds at the current moment, then keeps only the
        // date; a zone at +2 hours adds 7,200,000.
        cal.add(Calendar.MILLISECOND,TimeZone.getDefault().getOffset(macDate.getTime()));
        String newDate = sdf.format(cal.getTime());
        Log.v(TAG, "updated date: "+newDate);

        return newDate;
    }


    @Override
    public void onSwipeUp() {

    }

    @Override
    public void onSwipeDown() {

    }
}
