package net.calbedex.instapp.d_main.my_cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.calbedex.instapp.R;

/**
 * The opened bill slider of the cart: subtotal, discount, tax, shipping and total. MyCartActivity
 * replaces it with a fresh instance after every change of its running totals. Nothing in it is
 * clickable, so a tap reaches the slider container in MyCartActivity, which closes the slider.
 */
public class SliderOpenFragment extends Fragment {

    private static final String ARG_TOTAL_BILL = "arg_total_bill";
    private static final String ARG_SUBTOTAL = "arg_subtotal";
    private static final String ARG_DISCOUNT = "arg_discount";
    private static final String ARG_TAX_AMOUNT = "arg_tax_amount";
    private static final String ARG_SHIPPING_CHARGES = "arg_shipping_charges";

    /**
     * All amounts are plain doubles in USD; a fresh instance per change means onCreateView only
     * has to read its arguments.
     */
    public static SliderOpenFragment newInstance(double totalBill, double subtotal, double discount,
                                                 double taxAmount, double shippingCharges) {
        SliderOpenFragment fragment = new SliderOpenFragment();
        Bundle args = new Bundle();
        args.putDouble(ARG_TOTAL_BILL, totalBill);
        args.putDouble(ARG_SUBTOTAL, subtotal);
        args.putDouble(ARG_DISCOUNT, discount);
        args.putDouble(ARG_TAX_AMOUNT, taxAmount);
        args.putDouble(ARG_SHIPPING_CHARGES, shippingCharges);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cart_slider_open, container, false);
        // Arguments are always set by newInstance; a missing key would read as 0.0.
        Bundle args = getArguments();

        ((TextView) rootView.findViewById(R.id.tvSliderSubtotal)).setText(amount(args.getDouble(ARG_SUBTOTAL)));
        ((TextView) rootView.findViewById(R.id.tvSliderDiscount)).setText(amount(args.getDouble(ARG_DISCOUNT)));
        ((TextView) rootView.findViewById(R.id.tvSliderTax)).setText(amount(args.getDouble(ARG_TAX_AMOUNT)));
        ((TextView) rootView.findViewById(R.id.tvSliderShipping)).setText(amount(args.getDouble(ARG_SHIPPING_CHARGES)));
        ((TextView) rootView.findViewById(R.id.tvSliderTotal)).setText(amount(args.getDouble(ARG_TOTAL_BILL)));

        return rootView;
    }

    /**
     * The totals are sums of doubles, e.g. 39.00000000001; two decimals are shown.
     */
    static String amount(double value) {
        // Locale.US keeps the dot as the decimal separator whatever the device locale, and %.2f
        // always gives two decimals, e.g. 2.5 becomes "2.50 USD" and 39.00000000001 becomes "39.00
        // USD".
        return String.format(java.util.Locale.US, "%.2f USD", value);
    }
}
