/*
 * Shows a single hint from dialog_open_notice_hint that stays until its button is tapped: taps
 * outside don't close it, and the button's click, bound to onViewClicked, dismisses it.
 */
package cn.ralvitor.ecalendar.module.main.component.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;

/**
 * Tells where notifications can be turned on later, after the user closed OpenNoticeDialog.
 */
public class OpenNoticeHintDialog extends BaseDialog {

    public OpenNoticeHintDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_open_notice_hint, null, false);
        setContentView(view);
        // Must follow inflation, since it finds the button in that view.
        ButterKnife.bind(this, view);
        setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.dailog_open_notice_hint_i_know_tv)
    public void onViewClicked() {
        dismiss();
    }
}
