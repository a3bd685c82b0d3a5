/*
 * Shows the notifications list full-screen: onCreate inflates the layout, binds the progress bar,
 * tints it white and adds a NotificationsFragment built from the intent's resource id. The public
 * click methods take a View, the signature Android uses for click handlers named in a layout. They
 * finish the activity or open the share or chat screen. showProgress and hideProgress let other
 * code toggle the spinner.
 */
package net.calbedex.instapp.d_main.home.viewall;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.d_main.chat.single_chat.MessageActivity;
import net.calbedex.instapp.d_main.notification.NotificationsFragment;
import net.calbedex.instapp.d_main.share.ShareActivity;

public class NotificationsViewAllActivity extends BaseActivity {

    private static final String TAG_NOTIFICATION_FRAGMENT = "tag_notification_fragment";
    public static final String TAG_RES_ID = "tag_res_id";

	
	/**
	 * Set by ButterKnife.inject, so it is null until that call in onCreate.
	 */
	@InjectView(R.id.progress) ProgressBar progressBar;
	
	/**
	 * Taken from the TAG_RES_ID extra, 1 when the extra is absent, and passed on to the
	 * notifications fragment.
	 */
	int resId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications_view_all);
		ButterKnife.inject(this);
		
		// Tint the progress indicator white
		progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		
		// Get the res id from the intent
	    resId = getIntent().getIntExtra(TAG_RES_ID, 1);
		// The fragment is created with View.VISIBLE as its second argument and placed in
		// R.id.container under a fixed tag.
		addFragmentNoHistory(TAG_NOTIFICATION_FRAGMENT, NotificationsFragment.newInstance(resId, View.VISIBLE), R.id.container);
	}
	
	//----------------------------------------------------------------------------------
	// Click on Objects
	//----------------------------------------------------------------------------------
	public void onBtnBackClick(View v)
	{
		finish();
	}
	
	public void onBtnNotificationsShareClick(View v)
	{
		// ShareActivity is started with no extras, so it is told nothing about which notification
		// was involved.
		Intent i = new Intent(NotificationsViewAllActivity.this, ShareActivity.class);
		startActivity(i);
	}
	public void onListItemNotificationClick(View v)
	{
		
	}
	public void onBtnNotificationsChatClick(View v)
	{
		// MessageActivity is likewise started with no extras.
		Intent i = new Intent(this, MessageActivity.class);
		startActivity(i);
	}
	
    
    //----------------------------------------------------
    // UI State Management
    //----------------------------------------------------
    
    /**
     * Shows the progress indicator.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress indicator.
     */
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

}
