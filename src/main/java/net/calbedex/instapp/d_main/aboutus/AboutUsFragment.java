package net.calbedex.instapp.d_main.aboutus;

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
import net.calbedex.instapp.base.web.about_us.AboutUsResponse;
import net.calbedex.instapp.base.web.about_us.OnAboutUsFinishedListener;

/**
 * About Us screen: the text of the cms/about_us page (first entry of "aboout_us").
 * MainActivity also builds one of these in a field initialiser, before it has a context, so
 * newInstance only stores the argument.
 */
public class AboutUsFragment extends BaseFragment implements OnErrorListener, OnAboutUsFinishedListener {

    TextView tvAboutUs;

    public static AboutUsFragment newInstance(int res) {
        AboutUsFragment fragment = new AboutUsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Integer.class.getName(), res);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
        tvAboutUs = (TextView) rootView.findViewById(R.id.tvAboutUs);

        WebInteractor webInteractor = new WebInteractorImpl(getActivity(), this);
        webInteractor.aboutUs(this);
        showMainProgress();

        return rootView;
    }

    @Override
    public void onSuccess(AboutUsResponse response) {
        hideMainProgress();
        // The list is null when the reply has no "aboout_us" key.
        if (response.listAboutUs != null && response.listAboutUs.size() > 0) {
            tvAboutUs.setText(response.listAboutUs.get(0).description);
        }
    }

    @Override
    public void onError(VolleyError error) {
        hideMainProgress();
        tvAboutUs.setText(R.string.cms_load_error);
    }
}
