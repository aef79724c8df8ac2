package cn.ralvitor.ecalendar.module.main.component.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.psea.sdk.PeacockManager;

/**
 * A banner ad at the foot of a page: the first ad of an ad-config slot, as a picture with its
 * title. Without an ad the view is gone.
 */
public class BannerAndItemPoffAdView extends ETADLayout {

    public BannerAndItemPoffAdView(Context context) {
        super(context);
    }

    public BannerAndItemPoffAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the first ad of the slot (position and key of the ad config).
     */
    public void loadAd(int position, String key) {
        removeAllViews();
        String data = PeacockManager.getInstance(getContext(), AppConstants.PEACOCK_KEY)
                .getCommonADJSONData(getContext(), position, key);
        AdList list = TextUtils.isEmpty(data) ? null : AdList.parse(data, SettingsManager2.getInstance(getContext()));
        if (list == null || list.adList == null || list.adList.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        final AdItem ad = list.adList.get(0);
        bindAd(ad.id, 2, ad.statFlag);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        content.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().widthPixels / 4));
        Glide.with(getContext()).load(ad.imageUrl).into(image);
        TextView title = new TextView(getContext());
        title.setText(ad.title);
        content.addView(title);
        addView(content);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAd(ad);
            }
        });
        setVisibility(View.VISIBLE);
    }

    /**
     * Logs the ad's view once it is on screen.
     */
    public void checkExposure() {
        reportExposure(0, 0);
    }

    public void reportExposure() {
        checkExposure();
    }
}
