/*
 * Builds the pay-method dialog from dialog_pay_method and turns a tap into a pay code for the
 * listener; the dialog closes after every tap, whether or not a listener is set.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;

/**
 * Asks how to pay: WeChat ("wx") or Alipay ("alipay"); cancel just closes.
 */
public class PayMethodDialog extends BaseDialog {
    private OnPayMethodListener mListener;

    public PayMethodDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_pay_method);
        ButterKnife.bind(this);
    }

    public void setOnPayMethodListener(OnPayMethodListener listener) {
        mListener = listener;
    }

    public void onViewClicked(View view) {
        // Any tapped id other than cancel and the WeChat entry counts as Alipay; with no listener
        // the tap only closes the dialog.
        if (mListener != null && view.getId() != R.id.pay_cancel_txt) {
            mListener.onPayMethod(view.getId() == R.id.pay_wx_method_txt ? "wx" : "alipay");
        }
        dismiss();
    }

    public interface OnPayMethodListener {
        void onPayMethod(String payMethod);
    }
}
