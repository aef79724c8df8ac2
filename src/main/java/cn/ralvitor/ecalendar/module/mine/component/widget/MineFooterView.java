/*
 * Shows a footer with a single themed button that opens UGCDataAddActivity. The constructor
 * inflates and binds the layout, then calls applyStyle. applyStyle is public, so callers can run
 * it again to pick up the current AppConstants.themeColor.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.content.Context;
import android.support.v4.graphics.ColorUtils;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;

public class MineFooterView extends LinearLayout {
    @BindView(R.id.ugc_add_txt)
    TextView mUgcAddTxt;

    private Context context;

    public MineFooterView(Context context) {
        this(context, null);
    }

    public MineFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View contentView = inflater.inflate(R.layout.layout_mine_ugc_remind_empty, this, true);
        ButterKnife.bind(this, contentView);

        // Runs after binding, because applyStyle reads mUgcAddTxt.
        applyStyle();
    }

    public void applyStyle() {
        // Any failure while styling is logged and leaves the button with its layout defaults.
        try {
            mUgcAddTxt.setTextColor(AppConstants.themeColor);
            // The two background colours are the theme colour at alpha 51 and 128 out of 255,
            // about 20% and 50% opacity.
            UiUtils.setRoundBackground(mUgcAddTxt, context.getResources().getDimensionPixelSize(R.dimen.common_len_30px), ColorUtils.setAlphaComponent(AppConstants.themeColor, 51),
                    ColorUtils.setAlphaComponent(AppConstants.themeColor, 128));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @OnClick(R.id.ugc_add_txt)
    public void onViewClicked() {
        // Starts the activity from the constructor's context with no new-task flag, so the view is
        // expected to be built with an Activity context.
        Intent intent = new Intent(context, UGCDataAddActivity.class);
        intent.putExtra("selectType", 1);
        context.startActivity(intent);
        StatisticsUtil.onEvent("click", -205L, 2, 0, "", "");
    }
}
