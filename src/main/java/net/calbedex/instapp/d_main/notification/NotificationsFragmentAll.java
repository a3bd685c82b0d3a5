/*
 * Shows a paged list of notifications in a recycler view and loads each page from the web layer
 * when the endless adapter asks for more. onCreateView wires the list and the load-more callback,
 * and onSuccess and onError answer each request. They append items, advance the offset, decide
 * whether paging continues and decide whether the empty view shows. updateNotifications restarts
 * from the first page, and addNotification inserts locally at the top. Progress goes to whichever
 * host activity shows it.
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
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.notification.NotificationDataObj;
import net.calbedex.instapp.base.web.notification.NotificationFinishedListener;
import net.calbedex.instapp.base.web.notification.NotificationResponse;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.home.viewall.NotificationsViewAllActivity;
import net.calbedex.instapp.yalantis.interfaces.ScreenShotable;

public class NotificationsFragmentAll extends BaseFragment implements ScreenShotable,
        OnErrorListener, NotificationFinishedListener, NotificationRecyclerViewAdapter.RecyclerViewClickListener {

    ListView list;
    private static final String TAG = NotificationsFragmentAll.class.getSimpleName();
    NotificationRecyclerViewAdapter adapter;

    /**
     * Item count after the last successful page: the adapter count before appending plus the page
     * length, null entries included. onError shows the empty view only while this is zero or less.
     */
    int size = 0;
    // The entries the server has sent, null entries included: the offset of the next page.
    int offset = 0;

    String Title[];
    String Description[];

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    private View containerView;
    protected ImageView mImageView;
    protected int res;
    private Bitmap bitmap;

    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;

    WebInteractor webInteractor;
    @InjectView(R.id.empty)
    View empty;

    /**
     * Stores the resource id under the Integer class name as key, which is the key onCreate reads
     * back into res. A fragment created any other way has no arguments, and onCreate then fails.
     */
    public static NotificationsFragmentAll newInstance(int resID) {
        NotificationsFragmentAll contentFragment = new NotificationsFragmentAll();
        Bundle bundle = new Bundle();
        bundle.putInt(Integer.class.getName(), resID);
        contentFragment.setArguments(bundle);

        return contentFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerView = view.findViewById(R.id.container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getArguments().getInt(Integer.class.getName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater
                .inflate(R.layout.activity_notifications, container, false);
        // Fills recyclerView and empty through the generated injector, so it must run before
        // either field is used below.
        ButterKnife.inject(this, rootView);
        setHasOptionsMenu(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new NotificationRecyclerViewAdapter(getActivity(), new ArrayList<>(), this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Wraps the adapter so that the end of the list triggers onLoadMoreRequested. onSuccess
        // and onError answer each request through onDataReady, passing true to keep paging and
        // false to stop.
        endlessRecyclerViewAdapter = new ProgressEndlessAdapter(getActivity(), adapter,
                new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        Log.v(TAG, "onLoadMoreRequested()");
                        Log.v(TAG, "Last Position: " + adapter.getItemCount());

                        // The entries the server has sent are the offset of the next page
                        webInteractor = new WebInteractorImpl(getActivity(), NotificationsFragmentAll.this);
                        // With 20 entries already sent, "20" is sent, so the next request starts
                        // after them.
                        webInteractor.notification_all(String.valueOf(offset), NotificationsFragmentAll.this);
                    }
                }
        );

        recyclerView.setAdapter(endlessRecyclerViewAdapter);

        // Hidden at start; only onError makes it visible, and only when no items have arrived.
        empty.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void takeScreenShot() {
        // Draws containerView into a new ARGB_8888 bitmap of the container's size on a separate
        // thread. Until run stores it, getBitmap returns the earlier bitmap, which is null before
        // the first screenshot.
        Thread thread = new Thread() {

            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(containerView.getWidth(),
                        containerView.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);

                containerView.draw(canvas);
                NotificationsFragmentAll.this.bitmap = bitmap;

            }
        };

        thread.start();
    }

    @Override
    public Bitmap getBitmap() {

        return bitmap;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onError(VolleyError error) {
        hideMainProgress();
        endlessRecyclerViewAdapter.onDataReady(false);
        // While size is still 0, a failed first load shows the empty view; once any page has
        // arrived, the view stays hidden.
        if (size <= 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(NotificationResponse response) {
        if (response.listNotificationData != null) {
            // Example: with 5 items shown, a page of 3 that holds one null gives size 8 and raises
            // offset by 3. Only the 2 non-null items are added, at positions 5 and 6.
            size = adapter.getItemCount() + response.listNotificationData.size();
            offset += response.listNotificationData.size();

            // Append the non-null items after the ones already shown
            int lastPosition = adapter.getItemCount();
            // x counts only the items actually added, so skipped nulls leave no gaps in the
            // positions.
            int x = 0;
            for (int i = 0; i < response.listNotificationData.size(); i++) {
                if (response.listNotificationData.get(i) != null) {
                    adapter.addData(response.listNotificationData.get(i), lastPosition + x);
                    x++;
                }
            }
            adapter.notifyDataSetChanged();

            hideMainProgress();
            // An empty page ends the paging.
            endlessRecyclerViewAdapter.onDataReady(!response.listNotificationData.isEmpty());

            // This only ever hides the empty view. The sum is positive whenever the page or the
            // list holds anything.
            if (response.listNotificationData.size() + adapter.getItemCount() > 0) {
                empty.setVisibility(View.GONE);
            }
        } else {
            // A reply with no list stops paging but leaves the progress indicator and the empty
            // view as they are.
            endlessRecyclerViewAdapter.onDataReady(false);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        String message = adapter.getItem(position).message;
    }

    /**
     * Routes to the host's own progress display: NotificationsViewAllActivity uses showProgress,
     * MainActivity uses the base fragment's, and any other host shows nothing.
     */
    @Override
    public void showMainProgress() {
        if (getActivity() instanceof NotificationsViewAllActivity) {
            ((NotificationsViewAllActivity) getActivity()).showProgress();
        } else if (getActivity() instanceof MainActivity) {
            super.showMainProgress();
        }
    }

    @Override
    public void hideMainProgress() {
        if (getActivity() instanceof NotificationsViewAllActivity) {
            ((NotificationsViewAllActivity) getActivity()).hideProgress();
        } else if (getActivity() instanceof MainActivity) {
            super.hideMainProgress();
        }
    }

    /**
     * Puts a notification holding only a message at position 0, ahead of the loaded pages. It
     * changes neither offset nor size, so the next page request still starts after the server's
     * entries.
     */
    public void addNotification(String message) {
        NotificationDataObj notification = new NotificationDataObj();
        notification.message = message;
        adapter.addData(notification, 0);
    }

    public void updateNotifications() {
        Log.v(TAG, "updateNotifications()");
        // Clearing the list and zeroing offset means the reply, handled by onSuccess, fills the
        // list again from position 0.
        adapter.clearData();
        offset = 0;

        webInteractor = new WebInteractorImpl(getActivity(), this);
        // Asks for the first page with offset "0" through notification, not the notification_all
        // call that load-more uses.
        webInteractor.notification("0", this);
    }
}
