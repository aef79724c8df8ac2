/*
 * Shows a notice after a cache clear. The constructor inflates the layout and binds its views.
 * showClearedSize puts the freed-size text into the bound TextView. show() also logs a view
 * statistics event, and tapping the acknowledge view dismisses the dialog.
 */
package cn.ralvitor.ecalendar.module.clearcache.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;

public class ClearCacheSuccessDialog extends BaseDialog {
    @BindView(R.id.dialog_clear_success_size) TextView mClearCacheSuccessTxt;

    public ClearCacheSuccessDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clear_cache_success, null, false);
        setContentView(view);
        // Binding must come after inflation, because mClearCacheSuccessTxt stays null until this
        // call; calling showClearedSize before it would fail.
        ButterKnife.bind(this, view);
    }

    @Override
    public void show() {
        super.show();
        // The event is logged after the dialog is shown, once for every call to show().
        StatisticsUtil.logEvent("view", -201L, 58, 0, "", "");
    }

    public void showClearedSize(String size) {
        mClearCacheSuccessTxt.setText(size);
    }

    @OnClick(R.id.dailog_clear_cache_success_i_know_txt) public void onViewClicked() {
        dismiss();
    }
}
