/*
 * Shows or refreshes a reward prompt dialog over a WebView page and starts an ad load into it.
 * showRewardDialog picks the ad slot id, and reuses the parameters of a dialog already on screen.
 * It sets the view config and a dialog listener that calls JavaScript callbacks on the page. Then
 * it either rebinds the showing dialog or creates and shows a new CommonAdDialog. Finally it loads
 * a com.qq.e native ad when the entity configures one, with mediation as fallback, or a mediation
 * ad directly, and returns the dialog in use.
 */
package com.dallara.reward;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.dallara.dialog.AdDialog;
import com.dallara.dialog.CommonAdDialog;
import com.dallara.dialog.SingletonHolder;
import com.dallara.dialog.DialogParams;
import com.dallara.dialog.Resumable;
import com.dallara.dialog.ShowAdContainerTask;
import com.dallara.shadow.mediation.AdManager;
import com.dallara.shadow.mediation.display.AdViewConfig;
import com.dallara.shadow.mediation.listener.LoadCallback;
import com.dallara.shadow.mediation.model.AdRequest;
import com.dallara.util.UiUtils;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.CallbackEntity;
import com.qq.e.ads.nativ.NativeUnifiedAD;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 展示引导看视频的弹窗，并在弹窗中加载广告
 */
public class RewardDialogHelper {
    /**
     * The tag comes from RewardVideoManager's simple name, so both classes log under the same tag.
     */
    public static final String TAG = RewardVideoManager.class.getSimpleName();

    /**
     * 将文本转为单引号 js 字符串字面量的内容，非字母数字字符使用 \\uXXXX 表示
     */
    private static String escapeJsString(String value) {
        // String.valueOf turns a null value into the text null, so a null param reaches JavaScript
        // as that word.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Returns null when data is null or no dialog can be created, otherwise the dialog now on
     * screen; originEntity must be non-null and resumable, when given, must be an AdDialog.
     */
    public static Resumable showRewardDialog(final Activity activity, final CallbackEntity data, final CallbackEntity originEntity, final String param, final WebView webView, final LoadCallback loadCallback, final Resumable resumable) {
        if (data == null) {
            return null;
        }

        // 配置了二方信息流广告标识时优先使用
        String pageType = data.pageTypeFlow;
        // advertIdentify replaces pageTypeFlow only when every link of the chain is present and
        // the id is non-empty.
        if (originEntity.adConfig != null && originEntity.adConfig.df != null && originEntity.adConfig.df.configFlow != null && !TextUtils.isEmpty(originEntity.adConfig.df.configFlow.advertIdentify)) {
            pageType = originEntity.adConfig.df.configFlow.advertIdentify;
        }
        // 上一个弹窗正在显示时，沿用它的参数
        DialogParams params = null;
        if (resumable != null) {
            AdDialog parent = (AdDialog) resumable;
            // A parent that is no longer showing is ignored and fresh params are built, so
            // settings carry over only from a dialog still on screen.
            if (parent.isShowing() && parent.config != null) {
                params = parent.config;
            }
        }
        if (params == null) {
            params = new DialogParams();
        }

        // 提示文案，以及高亮哪部分文字
        params.activity = activity;
        params.entity = data;
        // The title is formatted with 100, and the regex below strips every non-digit to find that
        // number, e.g. text "Earn 100 now" gives match "100" at start 5; if the title held other
        // digits, match would join them and indexOf could return -1, which skips the spans.
        String text = activity.getString(R.string.adv_dialog_title_common, 100);
        Matcher matcher = Pattern.compile("[^0-9]").matcher(text);
        if (matcher.find()) {  // 至少找到1次
            String match = matcher.replaceAll("").trim();
            int start = text.indexOf(match);  // 第1次找到的位置
            if (start >= 0) {
                int end = start + match.length();
                SpannableString spanStr = new SpannableString(text);
                int fontColor = Color.parseColor("#FF591B");
                spanStr.setSpan(new ForegroundColorSpan(fontColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  // 字体颜色
                spanStr.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  // 加粗
            }
        }

        // 设置喵币余额数字
        try {
            Resources resources = activity.getResources();
            // Builds "我的喵币: img 98,000≈9.80元" with the balance in white and the price in orange;
            // any exception while building it is swallowed.
            SpannableStringBuilder spanStr = new SpannableStringBuilder("我的喵币: ");
            int start = spanStr.length();
            String flag = "img";
            spanStr.append(flag).append(" ");
            // 设置余额数字
            String balanceStr = new DecimalFormat("#,###").format(98000);
            int fontColor = Color.parseColor("#ffffff");
            // start is moved to the current end, so the white span covers only the balance digits
            // and not the img text before them.
            start = spanStr.length();
            spanStr.append(balanceStr);
            spanStr.setSpan(new ForegroundColorSpan(fontColor), start, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  // 字体颜色
            // 设置人民币余额数字
            String priceStr = String.format(Locale.CHINA, "≈%.2f元", 9.8f);
            start = spanStr.length();
            fontColor = Color.parseColor("#FF591B");
            spanStr.append(priceStr);
            spanStr.setSpan(new ForegroundColorSpan(fontColor), start, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  // 字体颜色
        } catch (Exception e) {
        }
        // showType is fixed at 1 here, so the dialog creation below always takes its first branch.
        params.showType = 1;
        AdViewConfig viewConfig = new AdViewConfig();
        viewConfig.context = activity;
        viewConfig.materialTypes = new int[]{1};
        viewConfig.labelType = 6;
        viewConfig.showType = 1;
        params.mediaConfig = viewConfig;
        // 弹窗回调，通知页面的js
        params.listener = new EmptyDialogListener(pageType) {
            @Override
            public void onLookMore(DialogInterface dialog) {
                // 点击看更多，通知页面
                Log.d("WebViewActivity", "clientCallLookVideoAgain param1 = " + param);
                // The typeof check keeps the call from throwing when the page has not defined
                // clientCallLookVideoAgain, and escaping keeps param inside the quoted literal.
                webView.loadUrl("javascript:if(typeof clientCallLookVideoAgain != 'undefined'){clientCallLookVideoAgain('" + escapeJsString(param) + "')}else{}");
                // 动作为关闭时，带结果返回并结束当前页
                if ((data.actionType).equals("close")) {
                    Intent intent = new Intent();
                    intent.putExtra("config", param);
                    intent.putExtra("sourceType", "continue");// 返回后继续去看视频
                    // The caller receives result code 10000 with the original param under config
                    // before this activity finishes.
                    activity.setResult(10000, intent);
                    activity.finish();
                }
            }

            @Override
            public void onClose(DialogInterface dialog) {
                Log.d("WebViewActivity", "clientCallPopupClose param1 = " + param);
                // Same guard and escaping as look-more; closing only notifies the page and leaves
                // the activity open.
                webView.loadUrl("javascript:if(typeof clientCallPopupClose != 'undefined'){clientCallPopupClose('" + escapeJsString(param) + "')}else{}");
            }
        };

        AdRequest adRequest = new AdRequest();
        adRequest.setAdId(pageType);
        // Ad width is the screen width minus 21dp on each side, e.g. if 21dp is 63px, a 1080px
        // screen gives 1080 - 126 = 954px.
        adRequest.setWidth(UiUtils.screenWidth(params.activity) - UiUtils.dpToPx(params.activity, 21) * 2);


        Resumable current;
        // If the showing dialog's views or container is null, only its config is replaced and no
        // rebind or delayed task happens.
        if (resumable != null && ((AdDialog) resumable).isShowing()) {
            // 上一个弹窗正在显示，更新广告
            AdDialog parent = (AdDialog) resumable;
            parent.config = params;
            // 更新广告位视图
            if (parent.views != null && parent.views.container != null) {
                parent.views.bind(parent, params);
                parent.views.closeButton.setVisibility(View.GONE);
                //延时展示关闭按钮和广告容器
                new Handler(Looper.getMainLooper()).postDelayed(new ShowAdContainerTask(parent), 200);
            }
            current = resumable;
        } else {
            // 首次加载弹窗，或上一个弹窗已不在显示
            Activity host = params.activity;
            AdDialog dialog;
            // A dialog is created only when the host is non-null, not finishing and, on API 17 and
            // up where isDestroyed exists, not destroyed.
            if (host != null && !host.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !params.activity.isDestroyed())) {
                SingletonHolder dialogFactory = SingletonHolder.Holder.INSTANCE;
                if (params.showType == 1) {
                    dialog = new CommonAdDialog(params);
                } else if (params.showType == 2) {
                    dialog = new CommonAdDialog(params);
                } else {
                    dialog = new CommonAdDialog(params);
                }
            } else {
                dialog = null;
            }
            // showDetail is reset even when no dialog could be created.
            params.showDetail = false;
            if (dialog == null) {
                return null;
            }
            // The dialog is shown before the ad load starts, so the load callbacks act on a dialog
            // that is already on screen.
            dialog.show();
            current = dialog;
        }


        // 配置了广点通信息流广告时优先加载广点通
        if (originEntity.adConfig != null && originEntity.adConfig.gdt != null && originEntity.adConfig.gdt.configFlow != null && !TextUtils.isEmpty(originEntity.adConfig.gdt.configFlow.advertId)) {
            // The com.qq.e path wins whenever a non-empty gdt flow advertId exists; its listener
            // falls back to mediation with the same adRequest and params.
            String advertId = originEntity.adConfig.gdt.configFlow.advertId;
            Activity activityValid = params.activity;

            // 加载广点通广告
            NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(activityValid, advertId, new NativeAdLoadListener(loadCallback, current, pageType, adRequest, params));
            nativeUnifiedAD.setVideoPlayPolicy(1);
            nativeUnifiedAD.setVideoADContainerRender(1);
            // loadData(1) asks for one ad, matching the listener binding only ads.get(0).
            nativeUnifiedAD.loadData(1);

        } else {
            // 加载三方广告
            AdManager.getInstance().loadAd(pageType, true, adRequest, new MediationLoadListener(loadCallback, params, current));
        }
        // Returned before any ad has loaded; passing it back as resumable on the next call lets
        // that call rebind it instead of opening another dialog.
        return current;
    }
}
