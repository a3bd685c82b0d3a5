package net.calbedex.instapp.d_main.my_cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.calbedex.instapp.R;

/**
 * The closed bill slider of the cart: only the total. A tap reaches the slider container in
 * MyCartActivity, which opens the full bill (SliderOpenFragment).
 */
public class SliderClosedFragment extends Fragment {

    /**
     * This key holds a String here; SliderOpenFragment uses the same key text for a double.
     */
    private static final String ARG_TOTAL_BILL = "arg_total_bill";

    /**
     * totalBill is String.valueOf of MyCartActivity's double total.
     */
    public static SliderClosedFragment newInstance(String totalBill) {
        SliderClosedFragment fragment = new SliderClosedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TOTAL_BILL, totalBill);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cart_slider_closed, container, false);
        // Double.valueOf parses the String argument: a missing value throws NullPointerException,
        // a non-number NumberFormatException.
        String totalBill = getArguments().getString(ARG_TOTAL_BILL);
        ((TextView) rootView.findViewById(R.id.tvSliderClosedTotal))
                .setText(SliderOpenFragment.amount(Double.valueOf(totalBill)));
        return rootView;
    }
}
