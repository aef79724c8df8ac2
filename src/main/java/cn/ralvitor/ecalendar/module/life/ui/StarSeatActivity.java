/*
 * Screen that shows an astrology header view inside a frame, with a white toolbar and status bar.
 * start launches it with a source label in the intent, and onResume reports a page-view event
 * carrying that label each time the screen comes forward. onCreate must bind views before initView
 * touches them.
 */
package cn.ralvitor.ecalendar.module.life.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.presenter.ActivityPresenter;
import cn.ralvitor.ecalendar.common.component.view.BaseView;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.module.main.component.promotion.InterstitialAd;
import cn.ralvitor.ecalendar.tools.astro.AstroHeaderView;

import com.google.gson.JsonObject;

public class StarSeatActivity extends BaseActivity<ActivityPresenter, BaseView> implements BaseView {

    private AstroHeaderView astroView;
    @BindView(R.id.tool_bar_right_img)
    ImageView mToolBarRightImg;
    @BindView(R.id.frameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.tool_bar_layout)
    RelativeLayout mToolBarLayout;
    @BindView(R.id.share_content_layout)
    FrameLayout mShareContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_seat);
        // Binding has to come before initView, which uses mToolBarLayout and mFrameLayout.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JsonObject jsonOject = new JsonObject();
        if (getIntent() != null) {
            // When the screen was not opened through start, the extra is absent and the recorded
            // type may be null.
            jsonOject.addProperty("type",getIntent().getStringExtra("extra_from_type"));
        } else {
            jsonOject.addProperty("type","others");
        }
        // Runs on every resume, not once per launch, so returning from another screen counts as
        // another view.
        StatisticsUtil.onEvent("page_view", -1L, 5, 0, "",
                jsonOject.toString());
    }
    private void initView() {
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        mToolBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        setTitleText(R.string.birthday_astro_str);
        astroView = new AstroHeaderView(this, -1);
        // Clearing first leaves the astrology header as the only child of the frame.
        mFrameLayout.removeAllViews();
        mFrameLayout.addView(astroView.getHeaderView());
        // Called only from onCreate, so the interstitial is requested once per creation of the
        // screen, not on each resume.
        InterstitialAd.show(this, "新星座频道页", 5);
    }

    @OnClick(R.id.tool_bar_back_img)
    public void onToolBarBackImgClicked()
    {
        close();
    }

    @Override
    protected Class<ActivityPresenter> getPresenterClass() {
        return ActivityPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    /**
     * The from value becomes the extra_from_type extra that onResume reads back.
     */
    public static void start(Context context,String from) {
        Intent intent = new Intent(context, StarSeatActivity.class);
        intent.putExtra("extra_from_type",from);
        context.startActivity(intent);
    }
}
