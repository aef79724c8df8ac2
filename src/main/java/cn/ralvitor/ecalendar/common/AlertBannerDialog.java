/*
 * Each showAd call builds new content: a network image fixed at 300 by 400 dp in a frame. A view
 * event is counted when the dialog is shown and a click event when the image is tapped.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * The calendar page's alert banner: the ad's picture; a tap opens its link, a tap outside closes
 * it.
 */
public class AlertBannerDialog extends BaseDialog {
    private final Context mContext;

    public AlertBannerDialog(Context context) {
        super(context);
        mContext = context;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Shows the ad. md is the page the ad is counted on.
     */
    public void showAd(final AdItem ad, int md) {
        FrameLayout root = new FrameLayout(mContext);
        ETNetworkImageView image = new ETNetworkImageView(mContext);
        image.setId(R.id.alert_banner_img);
        // R.drawable.blank is shown until the picture has loaded.
        image.loadImage(ad.imageUrl, R.drawable.blank);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is counted before navigation, with the ad id, 39 and the page md.
                StatisticsUtil.onEvent("click", ad.id, 39, md, "", "");
                // When UiUtils does not handle actionUrl as a scheme link, it is opened in
                // WebViewActivity as the "webUrl" extra. The dialog is dismissed on both paths.
                if (!UiUtils.handleSchemeUrl(mContext, ad.actionUrl)) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("webUrl", ad.actionUrl);
                    mContext.startActivity(intent);
                }
                dismiss();
            }
        });
        root.addView(image, new FrameLayout.LayoutParams(UiUtils.dip2px(mContext, 300), UiUtils.dip2px(mContext, 400)));
        setContentView(root);
        show();
        // The view is counted only after show() has been called.
        StatisticsUtil.onEvent("view", ad.id, 39, md, "", "");
    }
}
