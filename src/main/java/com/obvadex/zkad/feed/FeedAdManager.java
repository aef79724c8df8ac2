/*
 * Wraps the first ad bean in a NativeInformationAd and hands it, in a one-element list, to the
 * listener before loadNativeAd returns. The text and image getters choose fields by direct
 * template id: 1 and 3 read the common bean, 2 reads the information bean. Any other id, or any
 * exception, yields an empty string. Click and exposure callbacks first notify the listener, then
 * post tracker URLs through HttpClientUtils. The singleton's context field is overwritten on every
 * load and read at click time, so a click uses the context of the latest load.
 */
package com.obvadex.zkad.feed;

import android.app.Activity;
import android.content.Context;

import com.obvadex.zkad.bean.NativeInformationAd;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.dialog.ConfirmDialog;
import com.obvadex.zkad.net.AdClickManager;
import com.obvadex.zkad.net.HttpClientUtils;
import com.obvadex.zkad.net.ZkLog;
import com.obvadex.zkad.listener.ClickAdDialogListener;
import com.obvadex.zkad.listener.FeedAdListener;

import java.util.ArrayList;
import java.util.List;

public class FeedAdManager {

    public static final String LOG_TAG = "ZKFeedAd";

    public Context context;

    /**
     * The holder class is initialised on first access, so the instance is created lazily and only
     * once, under the JVM's class-initialisation lock.
     */
    public static class InstanceHolder {
        public static final FeedAdManager INSTANCE = new FeedAdManager();

        public static FeedAdManager getInstance() {
            return INSTANCE;
        }
    }

    public static FeedAdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public ConfirmDialog confirmDialog;

    public FeedAdManager() {
    }

    public void loadNativeAd(Context activity, List<ZKAdBean> adBeans, final FeedAdListener listener) {

        context = activity;
        // Only the first bean is used; an empty list throws IndexOutOfBoundsException before the
        // listener is called.
        final ZKAdBean adBean = adBeans.get(0);

        NativeInformationAd nativeInformationAd = new NativeInformationAd() {
            @Override
            public boolean isAPP() {
                return true;
            }

            @Override
            public String getTitle() {

                try {
                    // A null sub-bean for the chosen template throws inside the try and falls
                    // through to the empty string.
                    if (adBean.getDirect_template_id() == 1 || adBean.getDirect_template_id() == 3) {
                        return adBean.getZkCommonBean().getTitle();
                    } else if (adBean.getDirect_template_id() == 2) {
                        return adBean.getZkInformationGBean().getTitle();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public String getDes() {
                try {
                    if (adBean.getDirect_template_id() == 1 || adBean.getDirect_template_id() == 3) {
                        return adBean.getZkCommonBean().getDescription();
                    } else if (adBean.getDirect_template_id() == 2) {
                        return adBean.getZkInformationGBean().getDescription();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public String getLogoUrl() {
                try {
                    if (adBean.getDirect_template_id() == 1 || adBean.getDirect_template_id() == 3) {
                        return adBean.getZkCommonBean().getLogo_url();
                    } else if (adBean.getDirect_template_id() == 2) {
                        return adBean.getZkInformationGBean().getLogo_url();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public String getImgUrl() {
                try {
                    if (adBean.getDirect_template_id() == 1 || adBean.getDirect_template_id() == 3) {
                        return adBean.getZkCommonBean().getImage_url();
                    } else if (adBean.getDirect_template_id() == 2) {
                        // Template 2 carries a list of images and the first one is returned; an
                        // empty list throws, is caught, and gives "".
                        return adBean.getZkInformationGBean().getImage_urls().get(0);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public List<String> getImgList() {
                try {
                    // Only template 2 carries an image list; every other template gets a new empty
                    // list rather than null.
                    if (adBean.getDirect_template_id() == 2) {
                        return adBean.getZkInformationGBean().getImage_urls();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            @Override
            public String getIconUrl() {
                return "";
            }

            @Override
            public void onAdClicked() {

                ZkLog.logDebug("ZkFreed :onAdClicked");

                listener.onAdClicked();

                // The stored context is cast to Activity here, so loading with a non-Activity
                // context fails only when the ad is clicked.
                AdClickManager.getInstance().handleClick((Activity) context, adBean, new ClickAdDialogListener() {
                    @Override
                    public void cancel() {
                        ZkLog.printDebug(true, "banner下载类广告点击了取消");
                    }

                    @Override
                    public void sure() {
                        ZkLog.printDebug(true, "banner下载类广告点击了确定");
                    }
                });
                List<String> clickTrackers = adBean.getClick_trackers();
                // Type "2" marks a click report; the cast requires the bean to return an ArrayList
                // or null.
                HttpClientUtils.sendTrackers("2", "InformationClick", (ArrayList<String>) clickTrackers);

            }

            @Override
            public void onAdExposed() {

                ZkLog.logDebug("ZkFreed :onAdExposed");

                listener.onAdExposed();

                List<String> impTrackers = adBean.getImp_trackers();
                // Type "1" marks an exposure; nothing here stops repeated exposure calls from
                // sending the trackers again.
                HttpClientUtils.sendTrackers("1", "InformationExposure", (ArrayList<String>) impTrackers);
            }

            @Override
            public void resume() {

            }

            @Override
            public int getAdFrom() {
                // The source code is always 0 for ads built here.
                return 0;
            }
        };
        List<NativeInformationAd> nativeInformationAds = new ArrayList<>();
        nativeInformationAds.add(nativeInformationAd);

        listener.onNativeLoad(nativeInformationAds);

    }
}
