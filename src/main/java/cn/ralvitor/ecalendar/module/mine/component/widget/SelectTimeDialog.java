/*
 * Offers a choice among four fixed times on a wheel inside a full-width dialog anchored to the
 * bottom of the screen, and hands the chosen string to a listener. The constructor inflates and
 * binds the view, then initViews themes and configures the wheel. The dialog is its own
 * OnWheelChangedListener, so each wheel move updates mSelectedIndex. Pressing OK reports mTimes at
 * that index; cancel closes without a callback.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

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
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;
import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

public class SelectTimeDialog extends BaseDialog implements OnWheelChangedListener {

    @BindView(R.id.wv_snooze)
    WheelView mWvSnooze;
    @BindView(R.id.dialog_icon_close)
    TextView  mDialogIconClose;
    @BindView(R.id.dialog_icon_sure)
    TextView  mDialogIconSure;
    /**
     * Optional. When it is null, OK just closes the dialog.
     */
    OnTimeSelectedListener mListener;
    /**
     * Wheel items and callback values. An index from the wheel indexes straight into this array.
     */
    String[] mTimes         = {
            "06:00",
            "07:00",
            "08:00",
            "09:00"
    };
    /**
     * Follows the wheel through onChanged, from the item that initViews turns it to.
     */
    int      mSelectedIndex = 0;

    public SelectTimeDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_message_time, null, false);
        // Binding comes before initViews because that method dereferences the wheel and both icon
        // views.
        ButterKnife.bind(this, view);
        setContentView(view);
        initViews();
    }

    private void initViews() {
        applyTheme();
        mWvSnooze.addChangingListener(this);
        mWvSnooze.setVisibleItems(4);
        mWvSnooze.setCyclic(true);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(mTimes);
        mWvSnooze.setAdapter(adapter);
        // Starts on index 2, "08:00".
        mWvSnooze.setCurrentItem(2);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    /**
     * Reads the theme colours at call time, so calling it again after the app theme changes
     * recolours an open dialog.
     */
    public void applyTheme() {
        mWvSnooze.setItemColor(AppConstants.themeTextColor);
        mDialogIconClose.setBackgroundColor(AppConstants.themeColor);
        mDialogIconSure.setBackgroundColor(AppConstants.themeColor);
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener){
        mListener = listener;
    }

    /**
     * The window size is set on attach, when the window exists. Its width becomes the display
     * width in pixels, and its gravity pins it to the bottom edge.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display d = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = d.getWidth();
            p.gravity = Gravity.BOTTOM;
            window.setAttributes(p);
        }
    }

    @OnClick({R.id.dialog_select_city_cancel, R.id.dialog_select_city_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_select_city_cancel:
                dismiss();
                break;
            case R.id.dialog_select_city_ok:
                // The bounds check stops an out-of-range index from throwing. Such an index closes
                // the dialog without a callback.
                if (mListener != null && mSelectedIndex < mTimes.length) {
                    mListener.onTimeSelected(mTimes[mSelectedIndex]);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is a position in mTimes. Turning the wheel to position 3 makes OK report
        // "09:00".
        mSelectedIndex = newValue;
    }

    public interface OnTimeSelectedListener{
        void onTimeSelected(String time);
    }
}
