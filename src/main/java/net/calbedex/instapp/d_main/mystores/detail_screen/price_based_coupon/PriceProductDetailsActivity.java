/*
 * Shows one product from a price-based coupon and lets the user favourite it or add it to the
 * cart. onCreate reads the product, coupon and store ids from the intent, asks WebInteractor for
 * the product detail and hides the page behind a central spinner; the matching onSuccess fills the
 * text, slideshow and discounted price and reveals the page. The favourite toggle and add-to-cart
 * button also go through WebInteractor, whose replies arrive in the other onSuccess overloads. The
 * cart badge is read from the count kept in SharedPrefsHandler, refreshed in onResume and after a
 * successful add.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import net.calbedex.instapp.base.web.user_coupon.UserCouponObj;
import net.calbedex.instapp.d_main.my_cart.MyCartActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.product_slideshow.ProductSlidePresenterImpl;
import net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.product_slideshow.ProductSlidesFragmentAdapter;
import net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.product_slideshow.ProductSlidesView;
import net.calbedex.instapp.d_main.mystores.detail_screen.price_based_coupon.product_slideshow.ProductsSlidePresenter;

public class PriceProductDetailsActivity extends BaseActivity implements ProductSlidesView, OnProductDetailFinishedListener, OnErrorListener, OnMakeFavtProductListener,OnAddtoCartFinishedListener {

    /**
     * Intent extra keys; callers such as PriceBasedProductsAdapter set the product and store ids,
     * and a missing coupon discount simply skips the discounted price.
     */
    public static final String EXTRA_PRODUCT_ID="extra_product_id";
    public static final String EXTRA_COUPON_DISCOUNT="extra_coupon_discount";
    public static final String EXTRA_COUPON_ID="extra_coupon_id";
    public static final String EXTRA_COUPON_PRICE="extra_coupon_price";
    public static final String EXTRA_STORE_ID="extra_store_id";

    public static final String TAG="ProductDetailsActivity";
    private ProductsSlidePresenter presenter;
    ViewPager mPager;
    PageIndicator mIndicator;




    @InjectView(R.id.tvProductName)public TextView tvProductName;
    @InjectView(R.id.tvPrice)public TextView tvPrice;
    @InjectView(R.id.tvProductDetails)public TextView tvProductDetails;
    @InjectView(R.id.btnFavt)public ToggleButton btnFavt;
    @InjectView(R.id.tvDisPrice)public TextView tvDisPrice;
    @InjectView(R.id.progressBar)public ProgressBar centerProgressBar;
    @InjectView(R.id.scrollView)public ScrollView scrollView;
    @InjectView(R.id.tvPriceLimitText)public TextView tvPriceLimitText;
    @InjectView(R.id.rlCart)RelativeLayout btnCart;
    @InjectView(R.id.tvCartCount)TextView tvCartCount;

    WebInteractor webInteractor;
    String product_id;
    String coupon_discount;
    String coupon_id;
    String store_id;
    String user_id;
    /**
     * Stock figures from the detail reply; until it arrives all three are zero, so the add-to-cart
     * check 0 < 0 - 0 fails and the user is told no more can be added.
     */
    int numProducts=0;
    int incart=0;
    int numSold=0;

    ProductSlidesFragmentAdapter mAdapter;

    ProgressBar progressBar;
    List<Integer> images;

    protected int res;

    protected ImageView mImageView;

    private View containerView;

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details_price);
        ButterKnife.inject(this);

        mPager = (ViewPager)findViewById(R.id.pager);

        mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        progressBar = (ProgressBar)findViewById(R.id.progress);

        presenter=new ProductSlidePresenterImpl(this,this);

        product_id=getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        coupon_discount = getIntent().getStringExtra(EXTRA_COUPON_DISCOUNT);
        coupon_id=getIntent().getStringExtra(EXTRA_COUPON_ID);
        store_id=getIntent().getStringExtra(EXTRA_STORE_ID);
        Log.v(TAG, "Product Id: " + product_id);

        webInteractor=new WebInteractorImpl(this,this);
        // The detail request starts before the page is hidden below; its reply arrives through
        // onSuccess(ProductDetailResponse) or onError.
        webInteractor.productDetail(product_id,this);

        centerProgressBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        final SharedPrefsHandler sharedPrefs=new SharedPrefsHandler(this);
        user_id=sharedPrefs.getPrefrences("user_id","");
        btnFavt.setText(null);
        btnFavt.setTextOn(null);
        btnFavt.setTextOff(null);
        btnFavt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The server receives the new state as "1" or "0" along with the checked flag,
                // taken after the click has already toggled the button.
                String state = btnFavt.isChecked() ? "1" : "0";
                webInteractor.makefavtProduct(btnFavt.isChecked(),user_id,product_id,state,PriceProductDetailsActivity.this);
            }
        });

        // The eligibility text comes from the coupon saved in preferences, not from the intent
        // extras, and stays unchanged when none is saved.
        UserCouponObj coupon = sharedPrefs.getCoupon();
        if(coupon!=null){
            String text="This coupon becomes eligible upon cart value of "+coupon.price+" USD and more!";
            tvPriceLimitText.setText(text);
        }

        btnCart.setVisibility(View.VISIBLE);
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCartClick();
            }
        });
    }

    public void updateCartCount(){
        SharedPrefsHandler pref=new SharedPrefsHandler(this);
        int cart_count = pref.getPrefrences("cart_number_of_products",0);
        // A count of zero or less hides the badge entirely.
        if(cart_count>0){
            String chats_text=""+cart_count;
            if (cart_count<9){
                chats_text=" "+cart_count+" ";
            }
            if(cart_count<99){
                chats_text=" "+cart_count;
            }
            tvCartCount.setText(chats_text);
            tvCartCount.setVisibility(View.VISIBLE);
        }
        else{
            tvCartCount.setVisibility(View.GONE);
        }
    }

    void onCartClick(){
        Intent i=new Intent(this, MyCartActivity.class);
        startActivity(i);
    }

    public void onBtnBackClick(View view){
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // Refreshing here keeps the badge right after returning from the cart screen, where the
        // count may have changed.
        updateCartCount();
    }


    public void onBtnAddToCartClick(View view) {
        SharedPrefsHandler pref=new SharedPrefsHandler(this);
        String cart_id = pref.getPrefrences("cart_id","");
        // Adding is allowed only while the amount already in the cart is below the remaining
        // stock, e.g. quantity 10 with 7 sold leaves 3, so an in-cart count of 2 passes and 3 does
        // not.
        if (incart<(numProducts-numSold)) {
            // With a saved cart id the product joins that cart; otherwise the other overload is
            // called without one.
            if (cart_id.length() > 0) {
                webInteractor.addProductToCart(cart_id, product_id, coupon_id, "price", "1", this);
            } else {
                webInteractor.addProductToCart(product_id, coupon_id, "price", "1", this);
            }
            pref.setPrefrences("price_based","true");

            // The local count goes up as soon as the request is sent, before the server replies;
            // the badge itself is refreshed only on a successful reply.
            int cart_count = pref.getPrefrences("cart_number_of_products", 0);
            cart_count++;
            pref.setPrefrences("cart_number_of_products", cart_count);
        }
        else {
            SnackbarManager.show(
                    Snackbar.with(this)
                            .text("You can not add more quantity in this product")
            );
        }
    }
    /**
     * These two drive the slideshow's own spinner for the presenter, separate from
     * centerProgressBar, which covers the whole page until the detail loads.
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

    void setupAdapter(ProductDetailObj productDetail){
        List<String> imageUrls=new ArrayList<String>();
        // The else-if chain adds at most one URL, the first non-null of image1 to image5, so the
        // pager gets zero or one page.
        if(productDetail.image1!=null){
            imageUrls.add(productDetail.image1);
        }
        else if(productDetail.image2!=null){
            imageUrls.add(productDetail.image2);
        }
        else if(productDetail.image3!=null){
            imageUrls.add(productDetail.image3);
        }
        else if(productDetail.image4!=null){
            imageUrls.add(productDetail.image4);
        }
        else if(productDetail.image5!=null){
            imageUrls.add(productDetail.image5);
        }


        mAdapter = new ProductSlidesFragmentAdapter(getSupportFragmentManager(),imageUrls);
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);

        ((CirclePageIndicator)mIndicator).setSnap(true);

        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onSuccess(ProductDetailResponse response) {
        // Only the first entry is used; a reply without one is handled as a failed load.
        if(response.listProductDetailObj==null || response.listProductDetailObj.isEmpty()){
            onError(null);
            return;
        }
        ProductDetailObj product=response.listProductDetailObj.get(0);
        if(product!=null){
            tvProductName.setText(product.name);
            // Integer.valueOf throws NumberFormatException if quantity or no_sold is not a whole
            // number.
            numProducts=Integer.valueOf(product.quantity);
            incart=product.in_cart;
            numSold=Integer.valueOf(product.no_sold);
            // "#.00" always prints two decimals, e.g. 5 becomes "5.00" and 0.5 becomes ".50".
            DecimalFormat df = new DecimalFormat("#.00");
            if(product.price.length()>0)
            tvPrice.setText("$ "+df.format(Double.valueOf(product.price)));
            tvProductDetails.setText(product.description);
            setupAdapter(product);
            hideProgress();

            // The discount is a percentage: a price of 20 with coupon_discount "25" gives 20 -
            // 0.25 * 20 = 15.0, shown as " $ 15.0" next to the struck-through original.
            if(coupon_discount!=null&&coupon_discount.length()>0&&product.price.length()>0){
                float price = Float.valueOf(product.price);
                float discount = Float.valueOf(coupon_discount)/100;
                price = price-discount*price;
                tvPrice.setPaintFlags(tvDisPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvDisPrice.setText(" $ "+price);
                tvDisPrice.setVisibility(View.VISIBLE);
            }

            centerProgressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
        // fav is read even when the first entry is null; "0" unchecks the toggle and any other
        // value checks it.
        if(response.fav.equals("0")){
            btnFavt.setChecked(false);
        }else{
            btnFavt.setChecked(true);
        }
    }



    @Override
    public void onError(VolleyError error) {
        // Only the central spinner is hidden, so after a failed detail load the page stays hidden
        // and only the message is shown.
        centerProgressBar.setVisibility(View.GONE);
        SnackbarManager.show(
                Snackbar.with(this)
                        .text("Network error, please try again")
        );
    }

    @Override
    public void onSuccess(MakeFavtProductResponse response) {
        Log.v(TAG, "MakeFavtProductResponse: onSuccess()");
        // The message follows the isFavt flag in the reply rather than the toggle's current state.
        if(response.isFavt){
            SnackbarManager.show(
                    Snackbar.with(this)
                            .text("Added to Wishlist")
            );
        }else{
            SnackbarManager.show(
                    Snackbar.with(this)
                            .text("Removed from Wishlist")
            );
        }
    }
    @Override
    public void onSuccess(AddtoCartResponse response) {
        // A non-null status counts as success; otherwise check_pro "1" means the product was
        // already in the cart, and any other reply shows nothing.
        if (response.status != null) {
            SnackbarManager.show(
                    Snackbar.with(this)
                            .text("Added to cart")
            );
            updateCartCount();
        }else if(response.check_pro!=null && response.check_pro.equals("1")){
            SnackbarManager.show(
                    Snackbar.with(this)
                            .text("This product already exists in cart")
            );
        }
    }

}
