/*
 * Shows a full-width dialog pinned to the bottom of the screen with three actions (recover, delete
 * and cancel) for one item, and reports the user's choice to a listener the caller supplies.
 * Before showing it, the caller passes the listener and the item's id and type with setData. Taps
 * on the three labels reach onViewClicked through the ButterKnife binding made in the constructor.
 * Every handled branch ends by dismissing the dialog, so one dialog instance handles one choice
 * per showing.
 */
package cn.ralvitor.ecalendar.module.ugc.compent.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;

public class UgcDataOperateDialog extends BaseDialog {
    @BindView(R.id.ugc_data_recovery_tv)
    TextView mUgcDataRecoveryTv;
    OperateListener listener;
    /**
     * dataId and dataType stay 0 until setData runs, and those zeros are what the listener
     * receives if a button is tapped before any data is set.
     */
    long dataId;
    int dataType;

    public UgcDataOperateDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ugc_operate, null, false);
        // Binding must happen before the theme colour is applied below, because mUgcDataRecoveryTv
        // is null until ButterKnife fills it from the inflated view.
        ButterKnife.bind(this, view);
        setContentView(view);
        mUgcDataRecoveryTv.setTextColor(AppConstants.themeColor);
        Window window = getWindow();
        if (window != null) {
            // The window can be null here, so the enter and exit animation is only applied when
            // one exists.
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    public void setOperateListener(OperateListener listener) {
        this.listener = listener;
    }

    public void setData(long dataId, int dataType) {
        this.dataId = dataId;
        this.dataType = dataType;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout parameters are applied each time the dialog's window attaches, so the width
        // follows the current display. For example, a display 1080 pixels wide gives a dialog 1080
        // pixels wide anchored to the bottom edge.
        Window window = getWindow();
        if (window != null) {
            Display d = window.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 1);    //宽度设置为屏幕宽度
            p.gravity = Gravity.BOTTOM;
            window.setAttributes(p);     //设置生效
        }
    }

    @OnClick({R.id.ugc_data_recovery_tv, R.id.ugc_data_delete_tv, R.id.ucg_cancel_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ucg_cancel_tv:
                dismiss();
                break;
            // Delete and recovery both dismiss the dialog even when no listener is set, so a tap
            // is never left without a visible effect.
            case R.id.ugc_data_delete_tv:
                if (listener!=null){
                    listener.onDelete(dataId,dataType);
                }
                dismiss();
                break;
            case R.id.ugc_data_recovery_tv:
                if (listener!=null){
                    listener.onRecovery(dataId,dataType);
                    // The statistics event is logged only when a listener exists and after its
                    // recovery callback returns; without a listener the tap just closes the
                    // dialog.
                    StatisticsUtil.logEvent("click", -15L, 57, 0, "", "");

                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Both callbacks receive the id and type last passed to setData, and they run before the
     * dialog is dismissed.
     */
    public interface OperateListener {
        void onDelete(long dataId, int dataType);

        void onRecovery(long dataId, int dataType);
    }
}
