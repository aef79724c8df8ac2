/*
 * Asks whether to continue a payment. Tapping continue calls the registered OnContinuePayListener,
 * tapping cancel does nothing more, and either tap then dismisses the dialog.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;

public class VipPayCancelDialog extends BaseDialog {
    private OnContinuePayListener mListener;

    /**
     * Can be left unset or set after construction. With a null listener, continue behaves like
     * cancel.
     */
    public void setOnContinuePayListener(OnContinuePayListener listener){
        mListener = listener;
    }

    public VipPayCancelDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_vip_pay_cancel);
        // Bound after setContentView, because ButterKnife looks up the ids in the dialog's window.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.pay_cancel_txt, R.id.pay_continue_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_cancel_txt:
                break;
            case R.id.pay_continue_txt:
                if (mListener != null){
                    mListener.onContinuePay();
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    public interface OnContinuePayListener{
        void onContinuePay();
    }
}
