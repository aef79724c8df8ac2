package cn.ralvitor.ecalendar.module.video.model;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.net.CommentBean;
import cn.ralvitor.ecalendar.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.bean.net.video.VideoPathBean;
import cn.ralvitor.ecalendar.bean.net.video.VideoTabBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.CacheDatabase;
import cn.ralvitor.ecalendar.manager.NetworkManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

/**
 * Loads the video lists and play addresses from the backend and keeps the channel list in the
 * cache database. Answers with a status other than 1000 go to onFail with the server's desc.
 */
public class VideoModel extends NetUnit {
    private static final String CACHE_KEY_TABS = "video_tabs";

    public VideoModel() {
        tag = "VideoModel" + hashCode();
    }

    /**
     * One page of the channel tabId. withTab 1 asks for the channel list too. The listener gets a
     * VideoListBean.VideoResponseBean.
     */
    public void requestVideoList(String source, String lastId, int page, int pageSize, String tabId, int withTab,
                                 final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("last_id", lastId);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        params.put("tab_id", tabId);
        params.put("with_tab", String.valueOf(withTab));
        NetworkManager.addCommonParams(ApplicationManager.appContext, params);
        NetRequest.get(tag, ApplicationManager.appContext, ApiUrls.VIDEO_LIST_URL, params, VideoListBean.class,
                answer(listener, (VideoListBean result) -> result.data));
    }

    /**
     * One post's video with its title and counts, as the lists hold it; the listener gets a
     * VideoBean.
     */
    public void getVideoDetail(long postId, final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("post_id", String.valueOf(postId));
        NetworkManager.addCommonParams(ApplicationManager.appContext, params);
        NetRequest.get(tag, ApplicationManager.appContext, ApiUrls.VIDEO_DETAIL_URL, params, VideoDetailBean.class,
                answer(listener, (VideoDetailBean result) -> result.data));
    }

    /**
     * The play address of a post; the listener gets a VideoPathBean.
     */
    public void getVideoPath(long postId, final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("post_id", String.valueOf(postId));
        NetworkManager.addCommonParams(ApplicationManager.appContext, params);
        NetRequest.get(tag, ApplicationManager.appContext, ApiUrls.VIDEO_PATH_URL, params, VideoPathBean.class,
                answer(listener, (VideoPathBean result) -> result));
    }

    /**
     * The comments of a post, newest first; the listener gets a List of CommentBean.
     */
    public void getVideoComments(long postId, final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("post_id", String.valueOf(postId));
        NetworkManager.addCommonParams(ApplicationManager.appContext, params);
        NetRequest.get(tag, ApplicationManager.appContext, ApiUrls.VIDEO_COMMENTS_URL, params, CommentListBean.class,
                answer(listener, (CommentListBean result) -> result.data));
    }

    /**
     * Praises the post (status 1) or takes the praise back (status 0).
     */
    public void praiseVideo(long postId, int status, final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("post_id", String.valueOf(postId));
        params.put("status", String.valueOf(status));
        NetworkManager.addCommonParams(ApplicationManager.appContext, params);
        NetRequest.postRequest(tag, ApplicationManager.appContext, ApiUrls.VIDEO_PRAISE_URL, params, BaseNetBean.class,
                answer(listener, (BaseNetBean result) -> result));
    }

    public List<VideoTabBean> getCacheVideoTabs() {
        Cursor cursor = null;
        try {
            cursor = CacheDatabase.getInstance(ApplicationManager.appContext).query(CACHE_KEY_TABS);
            if (cursor != null && cursor.moveToFirst()) {
                return new Gson().fromJson(cursor.getString(2), new TypeToken<List<VideoTabBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void saveVideoTabs(List<VideoTabBean> tabs) {
        CacheDatabase.getInstance(ApplicationManager.appContext).put(CACHE_KEY_TABS, new Gson().toJson(tabs),
                System.currentTimeMillis());
    }

    public void clear() {
        NetRequest.cancel(tag, ApplicationManager.appContext);
    }

    /**
     * Hands the answer's content to the listener when its status is 1000, else the server's desc;
     * a failed request hands on its error.
     */
    private static <T extends BaseNetBean> NetRequest.NetCallback<T> answer(final NetUnit.DataListener listener,
                                                                           final Function<T, Object> content) {
        return new NetRequest.NetCallback<T>() {
            @Override
            public void onStart() {
                listener.onStart(null);
            }

            @Override
            public void onSuccess(T result) {
                if (result != null && result.status == 1000) {
                    listener.onSuccess(content.apply(result));
                } else {
                    listener.onFail(result == null ? null : result.desc);
                }
            }

            @Override
            public void onFail(VolleyError error) {
                listener.onFail(error);
            }
        };
    }

    private static class CommentListBean extends BaseNetBean {
        List<CommentBean> data;
    }

    private static class VideoDetailBean extends BaseNetBean {
        VideoBean data;
    }
}
