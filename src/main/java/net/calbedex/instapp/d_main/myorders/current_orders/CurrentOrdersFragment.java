/*
 * Shows the user's current orders as a sectioned list. onCreateView binds the views, sets up a
 * vertical list and requests current orders with "0"; the web layer then calls onSuccess or
 * onError. onSuccess flattens every order's products into one list, adds one header section per
 * order at the index where that order's products start, and wraps both in a sectioned adapter. The
 * shared size field holds how many rows the last successful load produced, and both callbacks use
 * it to choose between the list and the empty view. Each header's date comes from
 * formattoLocalDate.
 */
package net.calbedex.instapp.d_main.myorders.current_orders;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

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
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.order_history.OnOrderSuccessListener;
import net.calbedex.instapp.base.web.order_history.OrderObj;
import net.calbedex.instapp.base.web.order_history.OrderResponse;
import net.calbedex.instapp.base.web.order_history.ProductDataObj;
import net.calbedex.instapp.d_main.myorders.OrderRecyclerViewAdapter;
import net.calbedex.instapp.d_main.myorders.SimpleSectionedRecyclerViewAdapter;

public class CurrentOrdersFragment extends BaseFragment implements OnErrorListener, OnOrderSuccessListener, OrderRecyclerViewAdapter.RecyclerViewClickListener {

    private static final String TAG = CurrentOrdersFragment.class.getSimpleName();

    @InjectView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @InjectView(R.id.empty)
    View empty;

    LinearLayoutManager layoutManager;

    WebInteractor webInteractor;

    OrderRecyclerViewAdapter adapter;
    SimpleSectionedRecyclerViewAdapter sectionedAdapter;
    EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;

    @InjectView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Products plus order headers from the last successful load; while it is zero, both callbacks
     * show the empty view.
     */
    int size = 0;

    private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;

    public CurrentOrdersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_current_orders, container, false);

        ButterKnife.inject(this, rootView);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Cleared for each new view so that a count left from an earlier view cannot hide the
        // empty view.
        size = 0;

        webInteractor = new WebInteractorImpl(getActivity(), this);
        // Either callback hides the progress bar that is made visible below.
        webInteractor.currentOrder("0", this);

        progressBar.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onError(VolleyError error) {
        // Reached from a failed request, and also from onSuccess with a null error when the order
        // list is null; error is not read here.
        hideMainProgress();
        progressBar.setVisibility(View.GONE);
        if(size>0) empty.setVisibility(View.GONE);
        else{
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(OrderResponse response) {

        Log.v(TAG, "onSuccess");
        // A null order list is shown as a failed load is: the progress bar goes and the empty
        // view shows unless an earlier load filled the list.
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

            // A new adapter is built for each response, so its rows replace any earlier rows
            // instead of being appended.
            adapter = new OrderRecyclerViewAdapter(getActivity(), allProducts, this);

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // Counts products plus one header per order: two orders with 2 and 3 products give 5 +
            // 2 = 7.
            size = adapter.getItemCount()+response.listOrdeObj.size();

            List<SimpleSectionedRecyclerViewAdapter.Section> sections =
                    new ArrayList<>();


            int position=0;

            // Section positions index into the flattened product list, so orders with 2 and 3
            // products get headers at 0 and 2. An order whose product list is null still gets a
            // header but does not advance the position, so the next header shares its position.
            for(int i=0; i< response.listOrdeObj.size(); i++){

                OrderObj obj = response.listOrdeObj.get(i);
                Log.v(TAG, "order : "+i+"add to section at position: "+position);

                Log.v(TAG, "order id: "+obj.id);

                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(position, obj.id, obj.is_delivered, obj.amount, obj.dis_ammount, formattoLocalDate(obj.created_on)));

                if(obj.listProductDataObj != null) {
                    position = position + obj.listProductDataObj.size();
                }
            }

            // This array only gives toArray the element type and length.
            SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
            sectionedAdapter = new SimpleSectionedRecyclerViewAdapter(getActivity(),  adapter);
            sectionedAdapter.setSections(sections.toArray(dummy));

            recyclerView.setAdapter(sectionedAdapter);

            progressBar.setVisibility(View.GONE);
            if(size>0) empty.setVisibility(View.GONE);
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


        // Parsing uses the device's default time zone. If the text does not match, convertedDate
        // keeps the current time, and the returned date comes from that.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date convertedDate = Calendar.getInstance().getTime();
        try {
            convertedDate = formatter.parse(serverDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(convertedDate);
        // Six hours are added before the device offset; on their own they turn a parsed time of
        // 20:00 into 02:00 on the next day.
        cal.add(Calendar.HOUR, 6);
        SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.v(TAG, "date in gmt: "+gmtFormat.format(cal.getTime()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The offset is the device zone's offset in milliseconds at the current moment, not at the
        // order's time. sdf then keeps only year, month and day.
        cal.add(Calendar.MILLISECOND,TimeZone.getDefault().getOffset(macDate.getTime()));
        String newDate = sdf.format(cal.getTime());
        Log.v(TAG, "updated Date: "+newDate);

        return newDate;
    }

}
