/*
 * Turns the ad server's JSON reply into a ZkAdInfo: first the top-level result and message, then
 * one ZKAdBean for each element of "data". Each bean gets common fields, four tracker URL lists
 * and, chosen by direct_template_id, at most one creative sub-bean. Failures are handled in
 * layers: a reply that is not a JSON object stops the whole parse, a bad field inside one ad drops
 * only that ad, and a failure while reading the creative keeps the ad without it. A second helper
 * renders a throwable and its stack trace as text.
 */
package com.obvadex.zkad.net;

import android.text.TextUtils;

import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKBannerBean;
import com.obvadex.zkad.bean.ZKBannerIconBean;
import com.obvadex.zkad.bean.ZKCommonBean;
import com.obvadex.zkad.bean.ZKInformationGBean;
import com.obvadex.zkad.bean.ZKRewardBean;
import com.obvadex.zkad.bean.ZKSplashBean;
import com.obvadex.zkad.bean.ZKSplashVideoBean;
import com.obvadex.zkad.bean.ZkAdInfo;
import com.obvadex.zkad.bean.ZkVideoInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类描述：解析接口返回数据
 */
public class ServerDataParser {
    public static final String TAG = "ServerDataGsonParseUtils";

    /**
     * 方法描述：图文广告接口返回数据的解析
     *
     * String json
     * @return ZkloadAdInfo
     */
    public static ZkAdInfo parseAdInfo(String json) {
        // The same object is returned on every path that catches its failure; when the outer catch
        // fires, setData is skipped and data keeps whatever the bean starts with.
        ZkAdInfo zkloadAdInfo = new ZkAdInfo();
        List<ZKAdBean> data = new ArrayList<>();
        try {
            //首先将返回的json数据转换为json对象

            JSONObject jsonObject = new JSONObject(json);
            // optInt and optString yield 0 and "" for missing keys, so the reply {} parses to
            // result 0, message "" and an empty data list.
            zkloadAdInfo.setResult(jsonObject.optInt("result"));
            zkloadAdInfo.setMessage(jsonObject.optString("message"));
            //得到接口返回的json数组对象
            JSONArray dataArray = jsonObject.optJSONArray("data");
            //判断json数组对象是否为空，不为空时解析
            if (dataArray != null) {
                // Elements are read in server order, and each gets a fresh bean.
                for (int i = 0; i < dataArray.length(); i++) {
                    ZKAdBean zkAdBean = new ZKAdBean();
                    // getJSONObject sits outside the per-ad try, so an element that is not an
                    // object, such as the number 5, throws JSONException to the outer catch. That
                    // catch abandons the remaining elements and leaves data unset.
                    JSONObject oj = dataArray.getJSONObject(i);
                    // 单条广告解析失败时跳过该条
                    try {
                        zkAdBean.setAid(oj.optString("reqid"));
                        String aid = oj.optString("aid");
                        if (!TextUtils.isEmpty(aid)) {
                            zkAdBean.setAid(aid);
                        } else {
                            zkAdBean.setAid("");
                        }
                        zkAdBean.setPositionId(oj.optString("positionId"));
                        // Numeric fields default to 0 when absent, and optInt also coerces a
                        // numeric string such as "30" to 30.
                        zkAdBean.setRefresh_interval(oj.optInt("refresh_interval"));
                        zkAdBean.setAction(oj.optInt("action"));
                        zkAdBean.setH(oj.optInt("h"));
                        zkAdBean.setW(oj.optInt("w"));
                        zkAdBean.setDownload_tip(oj.optInt("download_tip"));
                        zkAdBean.setDownload_file_name(oj.optString("download_file_name"));
                        zkAdBean.setDownload_file_size(oj.optInt("download_file_size"));
                        zkAdBean.setDownload_app_bundle(oj.optString("download_app_bundle"));
                        zkAdBean.setDownload_app_ver(oj.optString("download_app_ver"));
                        zkAdBean.setAd_from(oj.optInt("ad_from"));
                        // URL fields default to "" when absent, so callers should test for
                        // emptiness rather than null.
                        zkAdBean.setTarget_url(oj.optString("target_url"));
                        zkAdBean.setDeeplink_url(oj.optString("deeplink_url"));
                        //imp_trackers
                        JSONArray imp_trackers = oj.optJSONArray("imp_trackers");
                        // Each tracker list is set even when its key is absent or the array is
                        // empty, so a bean added here has non-null tracker lists.
                        List<String> impTrackersList = new ArrayList();
                        if (imp_trackers != null && imp_trackers.length() > 0) {
                            for (int i1 = 0; i1 < imp_trackers.length(); i1++) {
                                // The cast requires string elements; a number such as 5 throws
                                // ClassCastException, which the per-ad catch traps, and the whole
                                // ad is dropped.
                                String s = (String) imp_trackers.get(i1);
                                impTrackersList.add(s);
                            }
                        }
                        zkAdBean.setImp_trackers(impTrackersList);
                        //click_trackers
                        JSONArray click_trackers = oj.optJSONArray("click_trackers");
                        // Click trackers follow the same rules as impression trackers: absent
                        // gives an empty list, and a non-string element drops the ad.
                        List<String> clickTrackersList = new ArrayList();
                        if (click_trackers != null && click_trackers.length() > 0) {
                            for (int i2 = 0; i2 < click_trackers.length(); i2++) {
                                String s = (String) click_trackers.get(i2);
                                clickTrackersList.add(s);
                            }
                        }
                        zkAdBean.setClick_trackers(clickTrackersList);
                        //download_start_trackers
                        JSONArray download_start_trackers = oj.optJSONArray("download_start_trackers");
                        // The download-start and download-end lists below follow the same rules
                        // again.
                        List<String> startTrackersList = new ArrayList();
                        if (download_start_trackers != null && download_start_trackers.length() > 0) {
                            for (int i3 = 0; i3 < download_start_trackers.length(); i3++) {
                                String s = (String) download_start_trackers.get(i3);
                                startTrackersList.add(s);
                            }
                        }
                        zkAdBean.setDownload_start_trackers(startTrackersList);
                        //download_end_trackers
                        JSONArray download_end_trackers = oj.optJSONArray("download_end_trackers");
                        List<String> endTrackersList = new ArrayList();
                        if (download_end_trackers != null && download_end_trackers.length() > 0) {
                            for (int i4 = 0; i4 < download_end_trackers.length(); i4++) {
                                String s = (String) download_end_trackers.get(i4);
                                endTrackersList.add(s);
                            }
                        }
                        zkAdBean.setDownload_end_trackers(endTrackersList);

                        // A missing video_tracker is stored as the empty string.
                        String video_tracker = oj.optString("video_tracker");
                        if (video_tracker != null && "".equals(video_tracker)){
                            zkAdBean.setVideo_tracker("");
                        }else{
                            zkAdBean.setVideo_tracker(video_tracker);
                        }
                        //place_attribute
                        int place_attribute = oj.optInt("place_attribute");
                        zkAdBean.setPlace_attribute(place_attribute);
                        // direct_template_id selects the creative object to read. The value 0 and
                        // unlisted ids such as 8, 10 or 11 match no case, so every creative
                        // sub-bean stays unset.
                        int templateId = oj.optInt("direct_template_id");
                        zkAdBean.setDirect_template_id(templateId);
                        // This catch traps anything thrown while reading the creative, so the ad
                        // is still added with its common fields and trackers, but the creative may
                        // be absent.
                        try {
                            switch (templateId) {
                                // Ids 1, 3 and 9 each fill a ZKCommonBean, from
                                // information_small_image, information_big_image and insert_screen
                                // respectively; only one case runs for each ad.
                                case 1:
                                    JSONObject information_small_image = oj.optJSONObject("information_small_image");
                                    // A missing creative object is passed over quietly rather than
                                    // treated as an error, and the ad keeps no sub-bean.
                                    if (information_small_image != null) {
                                        // A new sub-bean is built in each case, so no creative
                                        // object is shared between ads.
                                        ZKCommonBean zkCommonBean = new ZKCommonBean();
                                        zkCommonBean.setImage_url(information_small_image.optString("image_url"));
                                        zkCommonBean.setLogo_url(information_small_image.optString("logo_url"));
                                        zkCommonBean.setTitle(information_small_image.optString("title"));
                                        zkCommonBean.setDescription(information_small_image.optString("description"));
                                        zkAdBean.setZkCommonBean(zkCommonBean);
                                    }
                                    break;
                                case 2:
                                    JSONObject information_group_images = oj.optJSONObject("information_group_images");
                                    if (information_group_images != null) {
                                        ZKInformationGBean zkInformationGBean = new ZKInformationGBean();
                                        JSONArray image_urls = information_group_images.optJSONArray("image_urls");
                                        // The URL list is set only when the array has at least one
                                        // entry; an empty or missing array leaves it unset.
                                        if (image_urls != null && image_urls.length() > 0) {
                                            ArrayList<String> image_url_s = new ArrayList<>();
                                            for (int i5 = 0; i5 < image_urls.length(); i5++) {
                                                // A non-string URL throws here and lands in the
                                                // creative catch before setZkInformationGBean runs,
                                                // so the ad keeps no group-images bean.
                                                String s = (String) image_urls.get(i5);
                                                image_url_s.add(s);
                                            }
                                            zkInformationGBean.setImage_urls(image_url_s);
                                        }
                                        zkInformationGBean.setLogo_url(information_group_images.optString("logo_url"));
                                        zkInformationGBean.setTitle(information_group_images.optString("title"));
                                        zkInformationGBean.setDescription(information_group_images.optString("description"));
                                        zkAdBean.setZkInformationGBean(zkInformationGBean);
                                    }
                                    break;
                                case 3:
                                    JSONObject information_big_image = oj.optJSONObject("information_big_image");
                                    if (information_big_image != null) {
                                        ZKCommonBean zkCommonBean = new ZKCommonBean();
                                        zkCommonBean.setImage_url(information_big_image.optString("image_url"));
                                        zkCommonBean.setLogo_url(information_big_image.optString("logo_url"));
                                        zkCommonBean.setTitle(information_big_image.optString("title"));
                                        zkCommonBean.setDescription(information_big_image.optString("description"));
                                        zkAdBean.setZkCommonBean(zkCommonBean);
                                    }
                                    break;
                                case 4:
                                    JSONObject encourage_video = oj.optJSONObject("encourage_video");
                                    if (encourage_video != null) {
                                        // The reward creative reads image, icon and logo URLs,
                                        // title, description and button text, and then an optional
                                        // nested video.
                                        ZKRewardBean zkRewardBean = new ZKRewardBean();
                                        zkRewardBean.setImage_url(encourage_video.optString("image_url"));
                                        zkRewardBean.setIcon_url(encourage_video.optString("icon_url"));
                                        zkRewardBean.setLogo_url(encourage_video.optString("logo_url"));
                                        zkRewardBean.setTitle(encourage_video.optString("title"));
                                        zkRewardBean.setDescription(encourage_video.optString("description"));
                                        zkRewardBean.setButton_text(encourage_video.optString("button_text"));
                                        // Without a nested video, the reward bean is still
                                        // attached, only without video info.
                                        JSONObject video = encourage_video.optJSONObject("video");
                                        if (video != null) {
                                            ZkVideoInfo videoInfo = new ZkVideoInfo();
                                            videoInfo.setId(video.optString("id"));
                                            videoInfo.setUrl(video.optString("url"));
                                            // duration, size, width and height default to 0 when
                                            // absent.
                                            videoInfo.setDuration(video.optInt("duration"));
                                            videoInfo.setThumbnail(video.optString("thumbnail"));
                                            videoInfo.setSize(video.optInt("size"));
                                            videoInfo.setWidth(video.optInt("width"));
                                            videoInfo.setHeight(video.optInt("height"));
                                            zkRewardBean.setVideoInfo(videoInfo);
                                        }
                                        zkAdBean.setZkRewardBean(zkRewardBean);
                                    }
                                    break;
                                case 5:
                                    // The banner icon carries icon_url in place of the image_url
                                    // read for the id 6 banner.
                                    JSONObject banner_icon = oj.optJSONObject("banner_icon");
                                    if (banner_icon != null) {
                                        ZKBannerIconBean zkBannerIconBean = new ZKBannerIconBean();
                                        zkBannerIconBean.setIcon_url(banner_icon.optString("icon_url"));
                                        zkBannerIconBean.setLogo_url(banner_icon.optString("logo_url"));
                                        zkBannerIconBean.setDescription(banner_icon.optString("description"));
                                        zkBannerIconBean.setTitle(banner_icon.optString("title"));
                                        zkAdBean.setZkBannerIconBean(zkBannerIconBean);
                                    }
                                    break;
                                case 6:
                                    JSONObject banner = oj.optJSONObject("banner");
                                    if (banner != null) {
                                        ZKBannerBean zkBannerBean = new ZKBannerBean();
                                        zkBannerBean.setImage_url(banner.optString("image_url"));
                                        zkBannerBean.setLogo_url(banner.optString("logo_url"));
                                        zkBannerBean.setTitle(banner.optString("title"));
                                        zkBannerBean.setDescription(banner.optString("description"));
                                        zkAdBean.setZkBannerBean(zkBannerBean);
                                    }
                                    break;
                                case 7:
                                    // The static splash at id 7 goes into ZKSplashBean, separate
                                    // from the video splash at id 12.
                                    JSONObject open_screen = oj.optJSONObject("open_screen");
                                    if (open_screen != null) {
                                        ZKSplashBean zkSplashBean = new ZKSplashBean();
                                        zkSplashBean.setImage_url(open_screen.optString("image_url"));
                                        zkSplashBean.setLogo_url(open_screen.optString("logo_url"));
                                        zkSplashBean.setTitle(open_screen.optString("title"));
                                        zkSplashBean.setDescription(open_screen.optString("description"));
                                        zkAdBean.setZkSplashBean(zkSplashBean);
                                    }
                                    break;
                                case 9:
                                    JSONObject insert_screen = oj.optJSONObject("insert_screen");
                                    if (insert_screen != null) {
                                        ZKCommonBean zkCommonBean = new ZKCommonBean();
                                        zkCommonBean.setImage_url(insert_screen.optString("image_url"));
                                        zkCommonBean.setLogo_url(insert_screen.optString("logo_url"));
                                        zkCommonBean.setTitle(insert_screen.optString("title"));
                                        zkCommonBean.setDescription(insert_screen.optString("description"));
                                        zkAdBean.setZkCommonBean(zkCommonBean);
                                    }
                                    break;
                                case 12://12开屏视频
                                    // Id 12 reads its video the same way as id 4, but it has no
                                    // image_url or button_text, and it is stored through
                                    // setOpen_screen_video.
                                    JSONObject open_screen_video = oj.optJSONObject("open_screen_video");
                                    if (open_screen_video != null) {
                                        ZKSplashVideoBean zkSplashVideoBean = new ZKSplashVideoBean();
                                        zkSplashVideoBean.setLogo_url(open_screen_video.optString("logo_url"));
                                        zkSplashVideoBean.setTitle(open_screen_video.optString("title"));
                                        zkSplashVideoBean.setDescription(open_screen_video.optString("description"));
                                        JSONObject video = open_screen_video.optJSONObject("video");
                                        if (video != null) {
                                            ZkVideoInfo videoInfo = new ZkVideoInfo();
                                            videoInfo.setId(video.optString("id"));
                                            videoInfo.setUrl(video.optString("url"));
                                            videoInfo.setDuration(video.optInt("duration"));
                                            videoInfo.setThumbnail(video.optString("thumbnail"));
                                            videoInfo.setSize(video.optInt("size"));
                                            videoInfo.setWidth(video.optInt("width"));
                                            videoInfo.setHeight(video.optInt("height"));
                                            zkSplashVideoBean.setVideo(videoInfo);
                                        }
                                        zkAdBean.setOpen_screen_video(zkSplashVideoBean);
                                    }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // Reached only when every field above was read without throwing, so data
                        // holds the server's ads in order, minus any that were dropped.
                        data.add(zkAdBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Set only after the loop finishes, so a partly built list is not stored if the outer
            // catch fires.
            zkloadAdInfo.setData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return zkloadAdInfo;
    }

    /**
     * 方法描述：将捕获到的异常信息转成String
     *
     * param throwable 捕获到的异常
     *
     * return String异常信息
     */
    public static String stackTraceToString(Throwable throwable) {
        // A null throwable yields the empty string.
        if (throwable != null) {
            StringWriter stringWriter = null;
            PrintWriter printWriter = null;
            String result = "";
            try {
                // The message is kept as the fallback in case rendering the trace fails, and it
                // may itself be null.
                result = throwable.getMessage();
                stringWriter = new StringWriter();
                printWriter = new PrintWriter(stringWriter);
                // printStackTrace already writes every nested cause.
                throwable.printStackTrace(printWriter);

                // The normal result is the full trace text, which starts with the throwable's
                // toString, so the message is still included.
                result = stringWriter.toString();
            } catch (Exception e) {
                e.printStackTrace();
                ZkLog.logWarning("UplaodErrorMsdUtils:" + e.getMessage());
            } finally {
                // Closing the PrintWriter also closes the StringWriter beneath it; this has no
                // effect on the text already captured.
                if (printWriter != null)
                    printWriter.close();
            }
            return result;
        } else return "";
    }
}
