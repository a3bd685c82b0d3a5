package net.calbedex.instapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.calbedex.instapp.d_main.my_cart.MyCartActivity;

/**
 * The checkout entry that MainActivity.CheckoutAct starts with no extras. The
 * delivery step needs the totals the cart works out, so this opens the cart, where the checkout
 * flow starts, and steps aside.
 */
public class Checkout extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MyCartActivity.class));
        finish();
    }
}
