// Stand-in for the Ping++ payment SDK: the payment page answers "cancel" (unpaid); nothing is paid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x1000;

    /**
     * Opens the payment page for the charge JSON; the page returns RESULT_OK with "pay_result".
     */
    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
