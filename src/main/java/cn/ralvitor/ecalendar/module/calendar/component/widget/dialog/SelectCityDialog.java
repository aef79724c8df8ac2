/*
 * Lets the user pick one city from a cyclic wheel and hands the chosen city object to a
 * CitySelectListener on confirm. The constructor inflates the layout, binds the views through
 * ButterKnife and sets up the wheel. setCities then loads city names into the wheel and preselects
 * the first city. Wheel changes update selectedCity through onChanged, and the confirm handler
 * passes on whatever is selected at that moment before dismissing.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.dialog;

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
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardLimitBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;
import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import java.util.List;

public class SelectCityDialog extends BaseDialog implements OnWheelChangedListener {
    /**
     * Package-private rather than private because the binding class in this package assigns these
     * fields directly.
     */
    @BindView(R.id.wv_snooze)
    WheelView mWvSnooze;
    @BindView(R.id.dialog_icon_close)
    TextView mDialogIconClose;
    @BindView(R.id.dialog_icon_sure)
    TextView mDialogIconSure;
    private CitySelectListener listener;

    /**
     * Parallel to the wheel's items: index i on the wheel maps to cities.get(i).
     */
    List<CalendarCardLimitBean.LimitCityListBean> cities;
    /**
     * Null until setCities receives a non-empty list, so the listener can receive null if confirm
     * is tapped before that.
     */
    CalendarCardLimitBean.LimitCityListBean selectedCity;

    public SelectCityDialog(@NonNull Context context) {
        super(context);
        View mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_city, null, false);
        ButterKnife.bind(this, mContentView);
        setContentView(mContentView);
        initWheel();
    }

    /**
     * Registers this dialog as the changing listener so that onChanged tracks the wheel; the wheel
     * shows five rows and wraps past its ends.
     */
    private void initWheel() {
        mWvSnooze.addChangingListener(this);
        mWvSnooze.setVisibleItems(5);
        mWvSnooze.setCyclic(true);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    /**
     * Reads the current theme colors from AppConstants on each call. The bound views exist from
     * the constructor on, so this can be called at any time after construction.
     */
    public void setViewTheme() {
        mWvSnooze.setItemColor(AppConstants.themeColor);
        mDialogIconClose.setBackgroundColor(AppConstants.themeBgColor);
        mDialogIconSure.setBackgroundColor(AppConstants.themeBgColor);
    }

    /**
     * Null or empty input is still stored, but the adapter and selectedCity keep their earlier
     * values.
     */
    public void setCities(List<CalendarCardLimitBean.LimitCityListBean> cities) {
        this.cities = cities;
        if (this.cities != null && this.cities.size() > 0) {
            String[] strings = new String[this.cities.size()];
            for (int i = 0; i < this.cities.size(); i++) {
                strings[i] = this.cities.get(i).getCity_name();
            }
            mWvSnooze.setAdapter(new ArrayWheelAdapter<>(strings));
            // Preselects the first city so that confirming before any onChanged call reports it
            // rather than null.
            selectedCity = this.cities.get(0);
        }
    }

    public void setListener(CitySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = display.getWidth();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /**
     * These ids differ from the themed close and sure views; only these two views take clicks.
     */
    @OnClick({R.id.dialog_select_city_cancel, R.id.dialog_select_city_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_select_city_cancel:
                dismiss();
                break;
            case R.id.dialog_select_city_ok:
                if (listener != null) {
                    listener.onCitySelected(selectedCity);
                }
                dismiss();
                break;
        }
    }

    /**
     * Ignores indexes outside the list. Example: with three cities, moving from 0 to 2 selects
     * cities.get(2).
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (cities != null && newValue >= 0 && newValue < cities.size()) {
            selectedCity = cities.get(newValue);
        }
    }

    public interface CitySelectListener {
        void onCitySelected(CalendarCardLimitBean.LimitCityListBean city);
    }
}
