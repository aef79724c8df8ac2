/*
 * Shows a course title and price in a bottom sheet, then hands the trade to SsyPayActivity with
 * the chosen pay method. Callers call setPayInfo and the statistics setters before show(), because
 * onStart copies the title and price into the views each time the dialog starts. Either pay button
 * logs a "click" event with the stored module, event id and args, starts the payment activity and
 * dismisses the dialog.
 */
package cn.ralvitor.ecalendar.tools.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.TongjiData;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.module.mine.ui.SsyPayActivity;

/**
 * Buying a paid course: its title and price, and a choice of WeChat or Alipay, which opens the
 * payment page for the trade. A paid trade posts a BuySuccessEvent from the payment page.
 */
public class PayDialog extends Dialog implements View.OnClickListener {
    private final Activity mActivity;
    private String mTitle = "";
    private String mTradeId = "";
    private String mPrice = "";
    private TongjiData mSuccessStatistics;
    private int mModule;
    private int mEventId;
    private String mArgs = "";
    private TextView mTitleText;
    private TextView mPriceText;

    public PayDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_know_pay);
        mTitleText = (TextView) findViewById(R.id.tv_pay_title);
        mPriceText = (TextView) findViewById(R.id.tv_pay_price);
        findViewById(R.id.btn_pay_wx).setOnClickListener(this);
        findViewById(R.id.btn_pay_alipay).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width at the bottom of the screen, only as tall as its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mTitleText.setText(mTitle);
        // Without setPayInfo, the price shows as the yuan sign alone.
        mPriceText.setText("¥" + mPrice);
    }

    public void setPayInfo(String title, String tradeId, String price) {
        mTitle = title;
        mTradeId = tradeId;
        mPrice = price;
    }

    /** Logged by the payment page when the trade is paid. */
    public void setSuccessStatistics(TongjiData data) {
        mSuccessStatistics = data;
    }

    /** The "click" event logged when a payment starts: module, event id and its args. */
    public void setStatisticsParams(int module, int eventId, String args) {
        mModule = module;
        mEventId = eventId;
        mArgs = args;
    }

    @Override
    public void onClick(View v) {
        long tradeId;
        try {
            // A trade id that isn't a number is sent as 0.
            tradeId = Long.parseLong(mTradeId);
        } catch (Exception e) {
            tradeId = 0;
        }
        StatisticsUtil.logEvent("click", mEventId, mModule, 0, "", mArgs);
        Intent intent = new Intent(mActivity, SsyPayActivity.class);
        intent.putExtra("item_id", tradeId);
        // Any view other than the WeChat button means Alipay.
        intent.putExtra("pay_method", v.getId() == R.id.btn_pay_wx ? "wx" : "alipay");
        // Null when setSuccessStatistics was not called.
        intent.putExtra("KEY_PAY_SUCCESS_TONGJI_DATA", mSuccessStatistics);
        intent.putExtra("isPostEvent", true);
        mActivity.startActivity(intent);
        // Dismissed right after the page starts, so the dialog is gone when the user returns.
        dismiss();
    }
}
