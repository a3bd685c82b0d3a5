/*
 * Shows one store's reviews and lets the user post a rating. On create the activity binds its
 * views, tints the spinner white and asks the web interactor for the review list; the spinner
 * stays up until onSuccess fills the list with a new adapter or onError hides it. The write button
 * opens a nested dialog fragment that gets the store id through its arguments. Sending posts the
 * stars and text, and on success the dialog reloads the parent's list, closes and sets the result
 * to OK.
 */
package net.calbedex.instapp.d_main.reviews;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.rate.OnRateFinishedListener;
import net.calbedex.instapp.base.web.rate.RateResponse;
import net.calbedex.instapp.base.web.store_review.OnStoreReviewListListener;
import net.calbedex.instapp.base.web.store_review.StoreReviewResponse;

public class ReviewsActivity extends BaseActivity implements OnStoreReviewListListener, OnErrorListener {

    /**
     * Launchers must put the store id under this key; every load reads it back from the intent.
     */
    public static final String EXTRA_STORE_ID = "extra_product_id";

    @InjectView(R.id.list)
    ListView listView;

    @InjectView(R.id.btnWriteReview)
    Button btnWriteReview;

    @InjectView(R.id.progress)
    ProgressBar progressBar;

    ReviewsArrayAdapter adapter;
    /**
     * Read on each load and handed to the write dialog, so the dialog posts for the same store
     * that is listed.
     */
    String store_id;

    WebInteractor webInteractor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reviews);

        // Must follow setContentView, since injection looks the views up in the layout just set.
        ButterKnife.inject(this);

        // SRC_IN keeps the spinner's shape but paints it solid white.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        getReviewList();
    }

    public void onBtnBackClick (View view) {
        finish();
    }

    /**
     * Also called by the dialog after a rating is posted, so it builds a fresh interactor each
     * time; the request is asynchronous and its reply lands in onSuccess or onError.
     */
    void getReviewList () {
        store_id = getIntent().getStringExtra(EXTRA_STORE_ID);
        webInteractor = new WebInteractorImpl(this, this);
        webInteractor.storeReviewlist(store_id, this);
        showProgress();
    }

    public void showDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        WriteReviewDialogFragment editNameDialog = WriteReviewDialogFragment.newInstance(store_id);
        editNameDialog.show(fragmentManager, "dialog");
    }

    public void onBtnWriteReviewClick (View view) {
        showDialog();
    }

    @Override
    public void onSuccess(StoreReviewResponse response) {
        // A new adapter per load means the refresh after posting replaces the old rows wholesale.
        adapter = new ReviewsArrayAdapter(this, response.listStoreReviewObj);
        listView.setAdapter(adapter);
        hideProgress();
    }

    @Override
    public void onError(VolleyError error) {
        // The list keeps whatever it showed before; only the spinner is cleared.
        hideProgress();
    }

    public static class WriteReviewDialogFragment extends DialogFragment implements OnRateFinishedListener, OnErrorListener {

        private static final String ARG_STORE_ID = "arg_store_id";

        @InjectView(R.id.txtReview)
        public EditText txtReview;

        @InjectView(R.id.starRatings)
        public RatingBar ratingBar;

        @InjectView(R.id.btnSend)
        public Button btnSend;

        @InjectView(R.id.btnCancel)
        public Button btnCancel;

        WebInteractor webInteractor;

        String storeId;

        /**
         * The id travels in the arguments bundle, which the framework restores when it recreates
         * the fragment, instead of a plain field.
         */
        public static WriteReviewDialogFragment newInstance(String store_id) {
            WriteReviewDialogFragment dialog = new WriteReviewDialogFragment();

            Bundle args = new Bundle();
            args.putString(ARG_STORE_ID, store_id);

            dialog.setArguments(args);

            return dialog;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.ratings_dialog, container, false);
            ButterKnife.inject(this, rootView);
            // Read right after binding, so storeId is set before any send click can happen.
            storeId = getArguments().getString(ARG_STORE_ID);
            return rootView;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // Dropping the title bar must happen before the dialog shows content, so it is done
            // straight after the base class creates it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            return dialog;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The views are bound by now, because onCreateView runs before this, so the listeners
            // can be attached safely.
            webInteractor = new WebInteractorImpl(getActivity(), this);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog().dismiss();
                }
            });

            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The float rating is sent as text, e.g. 3.5 stars becomes "3.5"; the reply
                    // goes to this fragment's onSuccess.
                    webInteractor.rateStore(storeId, ratingBar.getRating() + "" ,txtReview.getText().toString(), WriteReviewDialogFragment.this);
                }
            });

            // Keep the rating at one star or more
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // E.g. a rating that drops to 0 is pushed back up to 1.
                    if (rating < 1f) {
                        ratingBar.setRating(1f);
                    }
                }
            });
        }

        @Override
        public void onSuccess(RateResponse response) {
            // A dialog recreated before the reply is no longer attached; one cancelled has no dialog.
            if (getActivity() == null) return;
            ((ReviewsActivity)getActivity()).getReviewList();
            if (getDialog() != null) getDialog().dismiss();
            // Lets whatever started the reviews screen for a result know that a rating was posted.
            getActivity().setResult(RESULT_OK);
        }

        @Override
        public void onError(VolleyError error) {

        }


    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
