package net.calbedex.instapp.d_main.terms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.terms_conditions.OnTermsConditionsFinishedListener;
import net.calbedex.instapp.base.web.terms_conditions.TermsConditionsResponse;

/**
 * Terms & Conditions screen: the description of the first cms/terms_and_condition entry, the same
 * text the sign-up terms dialog shows.
 */
public class TermsFragment extends BaseFragment implements OnErrorListener, OnTermsConditionsFinishedListener {

    TextView tvTerms;

    public static TermsFragment newInstance(int res) {
        TermsFragment fragment = new TermsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Integer.class.getName(), res);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_terms, container, false);
        tvTerms = (TextView) rootView.findViewById(R.id.tvTerms);

        WebInteractor webInteractor = new WebInteractorImpl(getActivity(), this);
        webInteractor.termsNConditions(this);
        showMainProgress();

        return rootView;
    }

    @Override
    public void onSuccess(TermsConditionsResponse response) {
        hideMainProgress();
        // The list is null when the reply has no "terms_and_condition" key.
        if (response.listTermsConditionsObj != null && response.listTermsConditionsObj.size() > 0) {
            tvTerms.setText(response.listTermsConditionsObj.get(0).description);
        }
    }

    @Override
    public void onError(VolleyError error) {
        hideMainProgress();
        tvTerms.setText(R.string.cms_load_error);
    }
}
