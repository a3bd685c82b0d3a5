package net.calbedex.instapp.d_main.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.SharedPrefsHandler;

/**
 * Settings screen: one switch for notifications. It writes the "notification_state" preference
 * with the values the notification receivers compare against ("notification_state_on" /
 * "notification_state_off"); an unset preference counts as on, as the receivers read it.
 */
public class NotificationSettingsFragment extends BaseFragment {

    public static NotificationSettingsFragment newInstance(int res) {
        NotificationSettingsFragment fragment = new NotificationSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Integer.class.getName(), res);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification_settings, container, false);

        final SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(getActivity());
        String state = sharedPrefs.getPrefrences(SharedPrefsHandler.NOTIFICATION_STATE,
                SharedPrefsHandler.NOTIFICATION_STATE_ON);

        Switch switchNotifications = (Switch) rootView.findViewById(R.id.switchNotifications);
        switchNotifications.setChecked(state.equals(SharedPrefsHandler.NOTIFICATION_STATE_ON));
        switchNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPrefs.setPrefrences(SharedPrefsHandler.NOTIFICATION_STATE,
                        isChecked ? SharedPrefsHandler.NOTIFICATION_STATE_ON
                                : SharedPrefsHandler.NOTIFICATION_STATE_OFF);
            }
        });

        return rootView;
    }
}
