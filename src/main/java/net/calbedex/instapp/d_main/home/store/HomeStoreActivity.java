/*
 * Hosts the store list screen and a search mode in the toolbar that swaps the list for a search
 * fragment in the same container. onCreate inflates and binds the views, places a MyStoresFragment
 * built from the intent's res value and wires up the search bar. displaySearchView then opens
 * search and installs the matching search fragment, which is kept in searchFragment so that typed
 * text can be forwarded to it. The bIsSearchVisible flag ties these together: the toolbar back
 * button either closes search and restores the store list, or finishes the activity. The cart
 * badge is refreshed from shared preferences on every resume.
 */
package net.calbedex.instapp.d_main.home.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import butterknife.ButterKnife;
import butterknife.InjectView;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.MyApplication;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.d_main.my_cart.MyCartActivity;
import net.calbedex.instapp.d_main.mystores.MyStoresFragment;
import net.calbedex.instapp.d_main.mystores.allstores.AllStoresSearchFragment;
import net.calbedex.instapp.d_main.mystores.selectedstores.MySelectedStoresSearchFragment;

public class HomeStoreActivity extends BaseActivity {


	private static final String TAG = HomeStoreActivity.class.getSimpleName();
	private static final String TAG_HOME_STORE_FRAGMENT = MyStoresFragment.class.getSimpleName();
	public static final String MY_STORES = "Stores";
	
    // Search Fragments' Tags
    public static final String TAG_SEARCH_PRODUCTS = "tag_search_store_products";
    public static final String TAG_SEARCH_ALL_STORES = "tag_search_all_stores";
    public static final String TAG_SEARCH_SELECTED_STORES = "tag_search_selected_stores";
    
	public static final String EXTRA_RES = "extra_res";

	/**
	 * Filled by ButterKnife.inject in onCreate, so these are null before that call; they are
	 * package-visible because the injector assigns them directly.
	 */
	@InjectView(R.id.toolbar) Toolbar toolbar;
	@InjectView(R.id.progress) ProgressBar progressBar;

	@InjectView(R.id.btnBack) Button btnSearchBack;
	@InjectView(R.id.title_text) TextView tvTitle;
	@InjectView(R.id.rlCart) RelativeLayout btnCart;
	@InjectView(R.id.tvCartCount) TextView tvCartCount;

	// Custom search components
	private LinearLayout searchContainer;
	/**
	 * This field, the container above and the clear button below are looked up with findViewById
	 * in initSearch rather than injected, so they stay null until onCreate calls it.
	 */
	private EditText toolbarSearchView;
	private ImageView searchClearButton;
	/**
	 * True only between displaySearchView(true, ...) and the next press of the toolbar back
	 * button, whose handler reads it to choose between closing search and finishing.
	 */
	boolean bIsSearchVisible=false;
	/**
	 * Resource value read from EXTRA_RES, 0 when the extra is absent, and passed unchanged to
	 * every MyStoresFragment this activity creates.
	 */
	int res;
	
	/**
	 * The search fragment currently shown, which receives typed text from onTextChanged. Only the
	 * all-stores and selected-stores tags set it, so it stays null until one of those has been
	 * opened.
	 */
	BaseFragment searchFragment;
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.activityResumed();
		// Re-read on every resume so the badge reflects changes made while another screen, such as
		// the cart, was in front.
		updateCartCount();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MyApplication.activityPaused();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_store);
		ButterKnife.inject(this);
		
		// Get the res value from the intent
		res = getIntent().getIntExtra(EXTRA_RES, 0);
		
		// Tint the progress indicator white
		progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		
		setSupportActionBar(toolbar);
		// The store list goes into R.id.container under TAG_HOME_STORE_FRAGMENT; the back handler
		// later swaps a fresh one back in under the same tag.
		addFragmentNoHistory(TAG_HOME_STORE_FRAGMENT, MyStoresFragment.newInstance(res), R.id.container);
		// Must run after setContentView, since it looks its views up by id, and before any call to
		// displaySearchView, which relies on those views.
		initSearch();
		
		// The cart button starts hidden; its click handler is still attached, so it opens the cart
		// if something makes it visible.
		btnCart.setVisibility(View.GONE);
		btnCart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCartClick();
			}
		});
		
	}
	
	//----------------------------------------------------
	// Click States
	//----------------------------------------------------
	
	void onCartClick()
	{
		Intent i = new Intent(HomeStoreActivity.this, MyCartActivity.class);
		startActivity(i);
	}
	
	
	public void updateCartCount()
	{
		SharedPrefsHandler sh = new SharedPrefsHandler(this);
		// The cart size is stored under "cart_number_of_products"; 0 is the default passed when
		// nothing is stored, and it hides the badge.
		int count = sh.getPrefrences("cart_number_of_products", 0);
		
		// Only positive counts show the badge; zero or negative values hide it.
		if(count > 0)
		{
			String str = ""+count;
			if(count < 9)
				str = " "+count+" ";
				
			// This later check overrides the earlier one for any count below 9, so 5 ends as " 5",
			// 42 as " 42", and 150 stays "150" with no padding.
			if(count < 99)
				str = " "+count;
				
			tvCartCount.setText(str);
			tvCartCount.setVisibility(View.VISIBLE);

		}
		else
			tvCartCount.setVisibility(View.GONE);
		
	}
	
	
	
	//----------------------------------------------------
	// Button Clicks
	//----------------------------------------------------
	public void onBtnBackClick(View v)
	{
		// Closes the activity whatever the search state, unlike the toolbar back button handled in
		// initSearch.
		finish();
	}
	
	
	
	//----------------------------------------------------
	// Component State
	//----------------------------------------------------
	public void showProgress()
	{
		progressBar.setVisibility(View.VISIBLE);
	}
	public void hideProgress()
	{
		progressBar.setVisibility(View.GONE);
	}
	
	
	
	
    //----------------------------------------------------
    // Toorbar Search Manipulation
    //----------------------------------------------------
    
    void initSearch()
    {
    	searchContainer = (LinearLayout) findViewById(R.id.search_container);
        toolbarSearchView = (EditText) findViewById(R.id.search_view);
        searchClearButton = (ImageView) findViewById(R.id.search_clear);
        
        // Make the cursor drawable field accessible via reflection
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
        } catch (Exception ignored) {}
        toolbarSearchView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.v(TAG, "onTextChanged(): "+s.toString());
				// Empty text is not forwarded, so clearing the field with the clear button or the
				// back button never reaches the search fragment.
				if(s.toString().length() > 0)
				{
					// searchFragment has to be set before any text arrives; displaySearchView sets
					// it through replaceSearchFragment for the two search tags.
					searchFragment.onSearchTextChange(s.toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
        
        searchClearButton.setOnClickListener(new OnClickListener() {
          
			@Override
			public void onClick(View view) {
				// Setting empty text fires onTextChanged, which ignores it because its length is
				// 0.
				toolbarSearchView.setText("".trim());
			}
			
		});

        // The search bar starts hidden until displaySearchView shows it.
        searchContainer.setVisibility(View.GONE);
        
        btnSearchBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(bIsSearchVisible)
				{
					// Clearing the text and hiding the bar run 200 ms later, while hiding the
					// keyboard, resetting the title and swapping the fragment below run at once.
					toolbarSearchView.postDelayed(new Runnable() {
						@Override
						public void run() {
							
							toolbarSearchView.setText("");
							searchContainer.setVisibility(View.GONE);
						}
					}, 200);
					
		            InputMethodManager imm = (InputMethodManager)getSystemService(
		                    Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(toolbarSearchView.getWindowToken(), 0);
		            setTitle(MY_STORES);
		            // Builds a new store list from res rather than returning to the earlier
		            // instance, then clears the flag so the next press finishes the activity.
		            replaceFragmentNoHistory(TAG_HOME_STORE_FRAGMENT, MyStoresFragment.newInstance(res), R.id.container);
		            bIsSearchVisible=false;
				}
				else
				{
					finish();
					btnCart.setVisibility(View.GONE);
				}
				
			}
		});
    }
    
    
    /**
     * As an overload taking a String, it is picked over the activity's own setTitle for String
     * arguments and writes the custom toolbar text view instead.
     */
    void setTitle(String str)
    {
    	tvTitle.setText(str);
    }
    
    
    /**
     * Only show == true does anything; with false the call has no effect. The menu item is hidden
     * while search is open, and TAG_OPEN selects the fragment through replaceSearchFragment.
     */
    public void displaySearchView(boolean show, MenuItem menuItem, String TAG_OPEN) {
        if (show) {
        	setTitle("");
            menuItem.setVisible(false);
            bIsSearchVisible=true;
            
            searchContainer.setVisibility(View.VISIBLE);
            toolbarSearchView.requestFocus();

            // After 200 ms a synthetic down and up touch at (0, 0) is sent to the field, so it
            // receives a tap as if from the user.
            new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
		            toolbarSearchView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		            toolbarSearchView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
					
				}
			}, 200);
            
            replaceSearchFragment(TAG_OPEN);

        }
    }
    
    
    /**
     * Replace the fragment's container with the requested fragment
     * @param fragmentTAG : Defines the fragment tag to identify the requested fragment
     */
    void replaceSearchFragment(String fragmentTAG) {
    	btnCart.setVisibility(View.GONE);
        // A tag other than the three handled here changes nothing beyond hiding the cart button.
        if (fragmentTAG.equals(TAG_SEARCH_ALL_STORES)) {
        	
        	searchFragment = new AllStoresSearchFragment();
            replaceFragment(searchFragment, TAG_SEARCH_ALL_STORES);
            replaceFragment(searchFragment, TAG_SEARCH_ALL_STORES);
            
        }
        else if(fragmentTAG.equals(MY_STORES))
        {
        	// This branch leaves searchFragment unchanged, so typed text still goes to whichever
        	// search fragment was set before.
        	replaceFragment(MyStoresFragment.newInstance(res), MY_STORES);
        }
        else if(fragmentTAG.equals(TAG_SEARCH_SELECTED_STORES))
        {
        	searchFragment = new MySelectedStoresSearchFragment();
        	replaceFragment(searchFragment, TAG_SEARCH_SELECTED_STORES);
        }
    }
    
    
	private void replaceFragment(Fragment fragment, String tag) {
		// Replace the fragment in the container
		btnCart.setVisibility(View.GONE);
		// replace removes whatever fragment is in the container and shows this one under the tag.
		// It is not added to a back stack here, and commit schedules the change rather than
		// applying it immediately.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commit();
	}
}
