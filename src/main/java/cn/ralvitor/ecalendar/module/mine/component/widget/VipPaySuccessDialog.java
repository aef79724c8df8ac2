/*
 * Dialog that confirms a VIP payment: the constructor inflates its layout and binds the date text,
 * showPayDate fills that text, and the action text only dismisses the dialog.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;
import cn.ralvitor.ecalendar.common.text.DateUtils;

public class VipPaySuccessDialog extends BaseDialog {

    @BindView(R.id.pay_success_date_txt)
    TextView mPaySuccessDateTxt;

    public VipPaySuccessDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_vip_pay_success);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
    }

    /**
     * payDate is formatted with the "yyyy.MM.dd" pattern and put into the vip_date_title string.
     */
    public void showPayDate(long payDate) {
        mPaySuccessDateTxt.setText(getContext().getString(R.string.vip_date_title,
                                                          DateUtils.formatTime(payDate, "yyyy.MM.dd")));
    }

    @OnClick(R.id.pay_success_act_txt)
    public void onViewClicked() {
        dismiss();
    }
}
