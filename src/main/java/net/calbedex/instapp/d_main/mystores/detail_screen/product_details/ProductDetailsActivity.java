/*
 * Shows one product: onResume creates the web interactor and requests the product's details, and
 * the detail callback fills the name, price, description, image slideshow, coupon price, stock
 * figures and favorite state. The favorite toggle and the add-to-cart button send requests through
 * that same interactor, and their callbacks show snackbars. The add-to-cart path also stores the
 * cart count in shared preferences, which updateCartCount shows in the toolbar badge.
 * mainProgressBar covers favorite and cart requests, centerProgressBar covers the detail load, and
 * the pager's own progress bar follows the slideshow presenter. Favorite changes are reported to
 * the caller as result code 1 with the list position.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.product_details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.add_to_cart.AddtoCartResponse;
import net.calbedex.instapp.base.web.add_to_cart.OnAddtoCartFinishedListener;
import net.calbedex.instapp.base.web.make_favt_product.MakeFavtProductResponse;
import net.calbedex.instapp.base.web.make_favt_product.OnMakeFavtProductListener;
import net.calbedex.instapp.base.web.product_detail.OnProductDetailFinishedListener;
import net.calbedex.instapp.base.web.product_detail.ProductDetailObj;
import net.calbedex.instapp.base.web.product_detail.ProductDetailResponse;
import net.calbedex.instapp.d_main.home.slideshow.DynamicHeightViewPager;
import net.calbedex.instapp.d_main.my_cart.MyCartActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.product_slideshow.ProductSlidePresenterImpl;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.product_slideshow.ProductSlidesFragmentAdapter;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.product_slideshow.ProductSlidesView;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.product_slideshow.ProductsSlidePresenter;

public class ProductDetailsActivity extends BaseActivity implements ProductSlidesView,OnProductDetailFinishedListener,OnErrorListener,OnMakeFavtProductListener,OnAddtoCartFinishedListener{
    public static final String TAG = "ProductDetailsActivity";
    /**
     * Intent keys read in onCreate. EXTRA_POSITION is also written back into result intents so the
     * caller can tell which entry changed.
     */
    public static final String EXTRA_PRODUCT_ID = "extra_product_id";
    public static final String EXTRA_COUPON_DISCOUNT = "extra_coupon_discount";
    public static final String EXTRA_COUPON_ID = "extra_coupon_id";
    public static final String EXTRA_POSITION = "extra_position";

    /**
     * Static, so it is shared across instances and keeps the URLs of the last loaded product.
     * setupAdapter clears and refills it on every detail load.
     */
    public static List<String> myImageUrls = new ArrayList<>();

    @InjectView(R.id.tvProductName) public TextView tvProductName;
    @InjectView(R.id.tvPrice) public TextView tvPrice;
    @InjectView(R.id.tvProductDetails) public TextView tvProductDetails;
    @InjectView(R.id.btnFavt) public ToggleButton btnFavt;
    @InjectView(R.id.tvDisPrice) public TextView tvDisPrice;
    @InjectView(R.id.mainProgress) public ProgressBar mainProgressBar;
    @InjectView(R.id.toolbar) public Toolbar toolbar;
    @InjectView(R.id.tvOnlyStore)   public TextView tvOnlyStore;
    @InjectView(R.id.btnAddToCart)  public Button btnAddToCart;
    @InjectView(R.id.progressBar)  ProgressBar centerProgressBar;
    @InjectView(R.id.rlCart) RelativeLayout btnCart;
    @InjectView(R.id.tvCartCount) TextView tvCartCount;

    ProgressBar progressBar;
    ProductSlidesFragmentAdapter mAdapter;
    PageIndicator mIndicator;
    DynamicHeightViewPager mPager;
    private ProductsSlidePresenter presenter;
    /**
     * Created in onResume rather than onCreate and used by the favorite and add-to-cart handlers.
     * A fresh instance replaces it on every resume.
     */
    WebInteractor webInteractor;

    List<Integer> images;
    private Bitmap bitmap;
    protected ImageView mImageView;
    protected int res;
    private View containerView;


    /**
     * The caller's list position from EXTRA_POSITION, or -1 when the extra is missing. It is
     * returned unchanged in result intents.
     */
    int position = -1;
    /**
     * Set by onBtnAddToCartClick when no cart id is stored, so the add-to-cart callback stores a
     * count of 1 instead of the server's count.
     */
    boolean isCartEmpty = false;

    /**
     * Stock figures from the last detail load. incart holds in_cart plus one, the count after one
     * more add, and it is checked against numProducts minus numSold.
     */
    int numProducts = 0;
    int incart  = 0;
    int numSold = 0;


    String product_id,user_id;
    String coupon_discount;
    String coupon_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        ButterKnife.inject(this);


        // Only the cart item is handled. It opens the cart for a result with request code 125,
        // which onActivityResult checks. Returning false leaves the click unconsumed.
        toolbar.inflateMenu(R.menu.menu_favorites);
        toolbar.setOnMenuItemClickListener(new android.support.v7.widget.Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_cart:
                        Intent i = new Intent(ProductDetailsActivity.this,MyCartActivity.class);
                        startActivityForResult(i, 125);
                        break;
                }
                return false;
            }
        });

        // Tints the spinner white by painting its drawable's shape in white with SRC_IN.
        mainProgressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        mPager = (DynamicHeightViewPager) findViewById(R.id.pager);
        mPager.setRatio(0.60f);

        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        presenter = new ProductSlidePresenterImpl(ProductDetailsActivity.this, this);

        // Coupon extras that are missing stay null. Later code sends a null coupon_id as "0" and
        // treats a null or empty coupon_discount as no discount.
        product_id = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        coupon_discount = getIntent().getStringExtra(EXTRA_COUPON_DISCOUNT);
        coupon_id = getIntent().getStringExtra(EXTRA_COUPON_ID);
        position = getIntent().getIntExtra(EXTRA_POSITION,-1);

        Log.v(TAG, "Product Id: " + product_id);

        SharedPrefsHandler sharedPrefs =  new SharedPrefsHandler(this);
        // An empty string is used when no user id is stored.
        user_id = sharedPrefs.getPrefrences("user_id","");

        // Clears any stored coupon when the screen opens.
        sharedPrefs.saveCoupon(null);

        // Null texts leave the toggle without on or off labels.
        btnFavt.setText(null);
        btnFavt.setTextOn(null);
        btnFavt.setTextOff(null);

        btnFavt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new checked state is sent as "1" or "0". Unchecking also sets result code 1
                // with the position right away, so the caller sees the change even before the
                // request answers.
                String state = "";
                if (btnFavt.isChecked()) {
                    state = "1";
                } else {
                    state = "0";
                    Intent i = new Intent();
                    i.putExtra(EXTRA_POSITION,position);
                    ProductDetailsActivity.this.setResult(1, i);
                }
                webInteractor.makefavtProduct(btnFavt.isChecked(), user_id, product_id, state, ProductDetailsActivity.this);
                showMainProgress();
            }
        });

        btnCart.setVisibility(View.VISIBLE);

        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCartClick();
            }
        });
    }

    /**
     * Shows the cart count that the add-to-cart callback keeps in shared preferences, and hides
     * the badge at zero or below. For counts under 99 the second check overwrites the first
     * padding: 5 shows as " 5", 42 as " 42", and 150 stays "150".
     */
    public void updateCartCount() {
        int cart_count = new SharedPrefsHandler(this).getPrefrences("cart_number_of_products", 0);

        if(cart_count >0){
            String chats_text = cart_count+"";
            if(cart_count<9){
                chats_text = " " + cart_count + " ";
            }
            if(cart_count <99){
                chats_text = " " + cart_count ;
            }


            tvCartCount.setText(chats_text);
            tvCartCount.setVisibility(View.VISIBLE);
        }else{
            tvCartCount.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the cart without asking for a result, so unlike the toolbar item it never closes this
     * screen on return.
     */
    void onCartClick() {
        Intent i = new Intent(this, MyCartActivity.class);
        startActivity(i);
    }

    public void onBtnBackClick(View view) {
        finish();
    }



    /**
     * Runs each time the screen returns, so details, stock figures and favorite state are fetched
     * again, and the badge reflects changes made in the cart screen. The interactor is assigned
     * before the request because productDetail is called on it.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        webInteractor = new WebInteractorImpl(this, ProductDetailsActivity.this);
        webInteractor.productDetail(product_id, this);
        centerProgressBar.setVisibility(View.VISIBLE);
        updateCartCount();

    }



    /**
     * Adds one unit only while incart stays within quantity minus sold. With quantity 10, no_sold
     * 7 and in_cart 2, incart is 3 and 3 <= 3 passes; with in_cart 3 it is 4, which fails and
     * shows a snackbar.
     */
    public void onBtnAddToCartClick(View view) {
        SharedPrefsHandler sharedPrefs =  new SharedPrefsHandler(this);
        String cart_id = sharedPrefs.getPrefrences("cart_id","");

        Log.v(TAG,"incart: " + incart);
        if(incart<=numProducts-numSold) {
            // A stored cart id adds to that cart. Without one, the overload that takes no cart id
            // is used. A null coupon_id is sent as "0".
            if (cart_id.length() > 0) {
                isCartEmpty = false;
                if(coupon_id!=null) {
                    webInteractor.addProductToCart(cart_id, product_id, coupon_id, "product", "1", ProductDetailsActivity.this);
                    showMainProgress();
                }else {
                    webInteractor.addProductToCart(cart_id, product_id, "0", "product", "1", ProductDetailsActivity.this);
                    showMainProgress();
                }
            } else {
                isCartEmpty = true;
                if(coupon_id!= null ){
                    webInteractor.addProductToCart(product_id, coupon_id, "product", "1", ProductDetailsActivity.this);
                    showMainProgress();
                }else{
                    webInteractor.addProductToCart(product_id, "0", "product", "1", ProductDetailsActivity.this);
                    showMainProgress();
                }
            }
            // The stored coupon is cleared as soon as a request is sent, whatever its outcome.
            sharedPrefs.saveCoupon(null);
        } else {
            Snackbar snackbar = Snackbar.with(this)
                    .text("You can not add more quantity in this product");
            SnackbarManager.show(snackbar);
        }
    }

    /**
     * Callback from the slideshow presenter: the pager is hidden while its progress bar shows, and
     * hideProgress reverses both.
     */
    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        mPager.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        mPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * Builds the slideshow from image1 to image5, skipping null or empty entries. With none, the
     * pager has no pages.
     */
    void setupAdapter(ProductDetailObj productDetail){

        List<String> imageUrls = new ArrayList<>();

        if(productDetail.image1!= null && productDetail.image1.length()>0) {
            imageUrls.add( productDetail.image1);
        }
        if(productDetail.image2!= null && productDetail.image2.length()>0) {
            imageUrls.add( productDetail.image2);
        }
        if(productDetail.image3!= null && productDetail.image3.length()>0) {
            imageUrls.add( productDetail.image3);
        }
        if(productDetail.image4!= null && productDetail.image4.length()>0) {
            imageUrls.add( productDetail.image4);
        }
        if(productDetail.image5!= null && productDetail.image5.length()>0) {
            imageUrls.add( productDetail.image5);
        }
        // The static list gets a copy of the URLs, while the adapter keeps its own local list.
        myImageUrls.clear();
        myImageUrls.addAll(imageUrls);
        mAdapter = new ProductSlidesFragmentAdapter(getSupportFragmentManager(), imageUrls);
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
        ((CirclePageIndicator) mIndicator).setSnap(true);

        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onSuccess(ProductDetailResponse response) {
        // Only the first entry is used; a reply without one is handled as a failed load.
        if (response.listProductDetailObj == null || response.listProductDetailObj.isEmpty()) {
            onError(null);
            return;
        }
        // Only index 0 is read, after the emptiness check above.
        ProductDetailObj product = response.listProductDetailObj.get(0);

        if (product != null) {
            // quantity and no_sold are parsed from strings. in_cart is already an int and is
            // raised by one so that the add check tests the count after this add.
            numProducts = Integer.valueOf(product.quantity);
            incart = product.in_cart;
            incart ++;
            Log.v(TAG,"incart: " + incart);
            numSold = Integer.valueOf(product.no_sold);

            tvProductName.setText(product.name);
            // "#.00" always prints two decimals and drops a leading zero: 5 shows as "$ 5.00" and
            // 0.5 as "$ .50".
            DecimalFormat df = new DecimalFormat("#.00");


            // An empty price leaves the layout's text, and no coupon price is worked out from it.
            if (product.price.length() > 0) {
                tvPrice.setText("$ " + df.format(Double.valueOf(product.price)));
            }

            tvProductDetails.setText(product.description);

            // The images are rebuilt before hideProgress, so the pager becomes visible with its
            // new pages.
            setupAdapter(product);

            hideProgress();

            // The coupon value is a percentage off. Price 20 with discount 25 gives 20 - 0.25 * 20
            // = 15.0, shown as " $ 15.0" because the float is concatenated without the
            // DecimalFormat. The original price gets the strike-through flag.
            if(coupon_discount!=null && coupon_discount.length()>0 && product.price.length() > 0) {
                float price = Float.valueOf(product.price);
                price -= (Float.valueOf(coupon_discount) / 100) * price;
                tvPrice.setPaintFlags(tvDisPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvDisPrice.setText(" $ " + price);
                tvDisPrice.setVisibility(View.VISIBLE);
            }

            // "0" keeps the add button visible. Any other value shows a snackbar that stays until
            // dismissed and hides the button.
            if (product.only_store.equals("0")) {
                    tvOnlyStore.setVisibility(View.GONE);
                    btnAddToCart.setVisibility(View.VISIBLE);
            } else {
                    Snackbar snackbar = Snackbar.with(this)
                            .text("This product is only available in stores!");
                    snackbar.duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE);
                    SnackbarManager.show(snackbar);
                    btnAddToCart.setVisibility(View.GONE);
            }
            // When the first entry is null, none of the fields above change and the center spinner
            // stays up, but the favorite state below is still applied.
            centerProgressBar.setVisibility(View.GONE);
        }

        // "0" unchecks and any other value checks. setChecked does not fire the click listener, so
        // no favorite request is sent here.
        if(response.fav.equals("0")){
            btnFavt.setChecked(false);
        }else{
            btnFavt.setChecked(true);
        }
        hideMainProgress();
    }

    @Override
    public void onError(VolleyError e) {
        hideMainProgress();
        centerProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(MakeFavtProductResponse response) {
        Log.v(TAG,"MakeFavtProductResponse: onSuccess()");
        if(response.isFavt){
            SnackbarManager.show(Snackbar.with(this).text("Added to Wishlist"));
        }else{
            SnackbarManager.show(Snackbar.with(this).text("Removed from Wishlist"));
        }
            Intent i = new Intent();
            i.putExtra(EXTRA_POSITION, position);
            this.setResult(1, i);
        hideMainProgress();
    }

    @Override
    public void onSuccess(final AddtoCartResponse response) {

        if(response.status !=null) {
            WebInteractor webInteractor = new WebInteractorImpl(this,this);

            // Re-check stock before confirming the cart update
            webInteractor.productDetail(product_id,new OnProductDetailFinishedListener(){

                @Override
                public void onSuccess(ProductDetailResponse detailResponse) {
                    // Confirms while the new in_cart is at most quantity minus no_sold;
                    // otherwise shows the limit message and leaves the stored count unchanged.
                    if(detailResponse.listProductDetailObj.get(0).in_cart<= Float.valueOf(detailResponse.listProductDetailObj.get(0).quantity) - Float.valueOf(detailResponse.listProductDetailObj.get(0).no_sold)) {

                        Snackbar snackbar = Snackbar.with(ProductDetailsActivity.this)
                                .text("Added to cart");
                        SnackbarManager.show(snackbar);

            SharedPrefsHandler sharedPrefs =  new SharedPrefsHandler(ProductDetailsActivity.this);
            Log.v(TAG, "count_item: " + response.count_item);

            // A new cart holds just this product, so 1 is stored. Otherwise count_item is stored
            // when positive, and a count of 0 is stored as 1.
            if (isCartEmpty) {
                sharedPrefs.setPrefrences("cart_number_of_products", 1);
                Log.v(TAG, "isCartEmpty: true");
            } else {
                if (response.count_item > 0) {
                    sharedPrefs.setPrefrences("cart_number_of_products", response.count_item);
                } else {
                    sharedPrefs.setPrefrences("cart_number_of_products", response.count_item + 1);
                }

            }

            updateCartCount();

            }else{
                Snackbar snackbar = Snackbar.with(ProductDetailsActivity.this)
                        .text("You can not add more quantity to this product!");
                SnackbarManager.show(snackbar);
            }

                }
            });
        }else if(response.check_pro!=null && response.check_pro.equals("1")){
            Snackbar snackbar = Snackbar.with(this)
                    .text("This product already exists in cart");
            SnackbarManager.show(snackbar);
        }

        hideMainProgress();
    }

    public void showMainProgress(){
        mainProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideMainProgress(){
        mainProgressBar.setVisibility(View.GONE);
    }

    /**
     * Request code 125 comes only from the toolbar cart item. When the cart returns RESULT_OK,
     * this screen passes RESULT_OK on and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 125 && (resultCode == Activity.RESULT_OK) ){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
