/*
 * Shows the user's notifications in a vertical list that loads more pages from the server as the
 * user scrolls. onCreateView wraps a NotificationRecyclerViewAdapter in a ProgressEndlessAdapter,
 * and each load request it triggers is answered in onSuccess or onError. onSuccess appends the
 * non-null entries, updates offset, size and countOfNull, tells the wrapper whether to keep
 * paging, and shows or hides the empty view. updateNotifications clears the list and asks for the
 * first page again, and addNotification puts a local entry at the top.
 */
package net.calbedex.instapp.d_main.notification;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.ArrayList;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.ProgressEndlessAdapter;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.notification.NotificationDataObj;
import net.calbedex.instapp.base.web.notification.NotificationFinishedListener;
import net.calbedex.instapp.base.web.notification.NotificationResponse;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.home.viewall.NotificationsViewAllActivity;
import net.calbedex.instapp.yalantis.interfaces.ScreenShotable;

/**
 * Notification list screen. Pages are loaded through an endless adapter that asks for more using
 * the count of entries the server has sent as the offset.
 */
public class NotificationsFragment extends BaseFragment implements
        ScreenShotable,OnErrorListener, NotificationFinishedListener,NotificationRecyclerViewAdapter.RecyclerViewClickListener
{
    private static final String TAG = NotificationsFragment.class.getSimpleName();

    String[] Description;
    String[] Title;
    ListView list;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.empty)
    View empty;
    protected int res;
    private Bitmap bitmap;
    private View containerView;
    protected ImageView mImageView;
    LinearLayoutManager layoutManager;

    WebInteractor webInteractor;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    NotificationRecyclerViewAdapter adapter;
    public static final String ARG_VISIBILTY = "arg_visibilty";
    int visibilty = View.GONE;

    /**
     * Arguments go in a Bundle so they are restored when the fragment is re-created; onCreate
     * reads them back under the same keys, with Integer's class name as the key for resId.
     */
    public static NotificationsFragment newInstance(int resId,int visibilty){
        NotificationsFragment contentFragment = new NotificationsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Integer.class.getName(), resId);
        bundle.putInt(ARG_VISIBILTY, visibilty);
        contentFragment.setArguments(bundle);

        return contentFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view that takeScreenShot draws.
        containerView = view.findViewById(R.id.container);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getArguments().getInt(Integer.class.getName());
        visibilty = getArguments().getInt(ARG_VISIBILTY);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_notifications,
                container, false);
        // Must run before recyclerView and empty are used below, because it is what fills them.
        ButterKnife.inject(this, rootView);
        setHasOptionsMenu(true);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Starts empty; rows arrive only through onSuccess and addNotification.
        adapter = new NotificationRecyclerViewAdapter(getActivity(),new ArrayList<NotificationDataObj>(),this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The wrapper sits between the RecyclerView and the real adapter and calls
        // onLoadMoreRequested when it needs another page; onSuccess and onError answer each
        // request with onDataReady.
        endlessRecyclerViewAdapter = new ProgressEndlessAdapter(
                getActivity(),
                adapter,
                new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested()
                    {
                        Log.v(TAG, "onLoadMoreRequested()");
                        Log.v(TAG, "Last Position: " + adapter.getItemCount());
                        // A new interactor is made for each request, with this fragment as its
                        // error listener.
                        webInteractor = new WebInteractorImpl(getActivity(),NotificationsFragment.this);
                        // The offset is the number of entries the server has sent, null entries
                        // included and local items added at the top left out.
                        webInteractor.notification(String.valueOf(offset), NotificationsFragment.this);
                    }
                }
        );
        recyclerView.setAdapter(endlessRecyclerViewAdapter);
        // Stays hidden until a reply shows whether there is anything to display.
        empty.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void takeScreenShot() {
        // Draws containerView at its current size into a new bitmap on a background thread;
        // getBitmap returns the previous bitmap until the thread finishes, and null before the
        // first capture.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(containerView.getWidth(),
                        containerView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                containerView.draw(canvas);
                NotificationsFragment.this.bitmap = bitmap;
            }
        };

        thread.start();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onError(VolleyError error)
    {
        // A failure stops paging; the empty view shows only while size, from the last successful
        // page, is zero or below.
        hideMainProgress();
        endlessRecyclerViewAdapter.onDataReady(false);
        if (size<=0){
            empty.setVisibility(View.VISIBLE);
        }else {
            empty.setVisibility(View.GONE);
        }
    }
    /**
     * size and countOfNull persist across pages. countOfNull only ever grows, and nothing resets
     * it, not even updateNotifications. offset counts the entries the server has sent.
     */
    int size = 0;
    int countOfNull = 0;
    int offset = 0;
    @Override
    public void onSuccess(NotificationResponse response) {
        if(response.listNotificationData != null) {
            // Computed before the entries are added, so null entries count: 10 rows plus a page of
            // 5 with one null gives size 15, though only 14 rows end up in the adapter.
            size = adapter.getItemCount() + response.listNotificationData.size();
            offset += response.listNotificationData.size();
            int lastPosition = adapter.getItemCount();
            // New entries go after the current last row, and x advances only for non-null entries
            // so they stay together: lastPosition 10 and a page [a, null, b] put a at 10 and b at
            // 11, and countOfNull grows by 1.
            int x = 0;
            for (int i = 0; i < response.listNotificationData.size(); i++) {
                if (response.listNotificationData.get(i) != null) {
                    adapter.addData(response.listNotificationData.get(i), lastPosition + x);
                    x++;
                } else {
                    countOfNull++;
                }
            }
            // Redraws every row after the single insert notices.
            adapter.notifyDataSetChanged();
            // getActivity is null once the fragment is detached, so a late reply skips this step.
            if(getActivity()!=null){
                String newDeals = new SharedPrefsHandler(getActivity()).getPrefrences("got_notification","");
                // A stored got_notification value longer than two characters scrolls the list so
                // that row 1 is at the top.
                if (newDeals.length()>2){
                    recyclerView.scrollToPosition(1);
                    Log.v(TAG,"visibility : VISIBLE");
                    layoutManager.scrollToPositionWithOffset(1,0);
                }else {
                    Log.v(TAG,"visibility : GONE");
                }
            }
            hideMainProgress();

            // This result is replaced straight away by the onDataReady below, so more pages are
            // requested after every page with entries, and an empty page ends the paging.
            if (countOfNull >= adapter.getItemCount()) {
                endlessRecyclerViewAdapter.onDataReady(false);
            } else {
                endlessRecyclerViewAdapter.onDataReady(true);
            }
            endlessRecyclerViewAdapter.onDataReady(!response.listNotificationData.isEmpty());
            // The visibility chosen here is then set again from size after this block.
            if ((response.listNotificationData.size() + adapter.getItemCount())> 0){

                empty.setVisibility(View.GONE);
            }else {
                empty.setVisibility(View.VISIBLE);
            }
        }else {
            // A reply without a list ends paging and leaves size at its earlier value.
            endlessRecyclerViewAdapter.onDataReady(false);
        }
        // Decides the empty view for both branches, from size alone.
        if (size<=0){
            empty.setVisibility(View.VISIBLE);
        }else {
            empty.setVisibility(View.GONE);
        }
    }

    public void scrollToZero(){
       // Puts row 0 flush with the top of the list.
       layoutManager.scrollToPositionWithOffset(0,0);
    }

    @Override
    public void onItemClick(View v, int position) {
        String message = adapter.getItem(position).message;
    }

    @Override
    public void showMainProgress()
    {
        // Progress is shown in whichever of the two host activities holds this fragment; any other
        // host shows nothing.
        if(getActivity() instanceof NotificationsViewAllActivity) {
            ((NotificationsViewAllActivity) getActivity()).showProgress();
        }else if(getActivity() instanceof MainActivity){
            super.showMainProgress();
        }
    }

    @Override
    public void hideMainProgress()
    {
        // Mirrors showMainProgress for hiding.
        if(getActivity() instanceof NotificationsViewAllActivity) {
            ((NotificationsViewAllActivity) getActivity()).hideProgress();
        }else if(getActivity() instanceof MainActivity){
            super.hideMainProgress();
        }
    }

    /**
     * Only message is set, so the entry's other fields keep NotificationDataObj's defaults.
     * Inserting at 0 leaves offset unchanged, so the next page still starts after the server's
     * entries.
     */
    public void addNotification(String message){

        NotificationDataObj notification = new NotificationDataObj();

        notification.message = message;

        adapter.addData(notification,0);
    }
    /**
     * Clears the rows and resets offset so that paging restarts from the beginning; size keeps its
     * old value until onSuccess computes it again.
     */
    public void updateNotifications(){
        Log.v(TAG,"updateNotifications()");
        adapter.clearData();
        offset = 0;
        webInteractor = new WebInteractorImpl(getActivity(),this);
        webInteractor.notification(String.valueOf(0), this);
    }
}
