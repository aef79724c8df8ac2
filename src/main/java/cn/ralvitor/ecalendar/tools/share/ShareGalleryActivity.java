/*
 * Turns a tap on one of the page's share targets into a target string for ShareDialog.shareHelper,
 * then calls close() whatever was tapped. The helper is the static one set by the most recently
 * built ShareDialog, so the share uses that sheet's content.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.ETNetworkCustomView;

/**
 * Share page of a gallery of pictures: the bound views and their clicks (see
 * ShareGalleryActivity_ViewBinding). A target shares through the last share sheet's targets.
 */
public class ShareGalleryActivity extends EFragmentActivity {
    ETNetworkCustomView mViewBg;
    FrameLayout mViewContain;
    ViewPager mShareGalleryViewpager;
    View mBtnClose;

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sina:
                ShareDialog.shareHelper.shareTo("weibo");
                break;
            case R.id.ll_sms:
            case R.id.ll_other:
                // Neither sms nor other has its own case in shareTo, so this string reaches the
                // system share sheet.
                ShareDialog.shareHelper.shareTo("other_share_type");
                break;
            case R.id.ll_wxpy:
                ShareDialog.shareHelper.shareTo("wx");
                break;
            case R.id.ll_wx_pyq:
                ShareDialog.shareHelper.shareTo("pyq");
                break;
            case R.id.ll_qq:
                ShareDialog.shareHelper.shareTo("qq");
                break;
            case R.id.ll_qzone:
                ShareDialog.shareHelper.shareTo("qq_zone");
                break;
            // An unknown id shares nothing but still reaches close().
            default:
                break;
        }
        close();
    }
}
