/*
 * Sends the album requests to the backend, each with the app's common parameters added to its own,
 * and turns each answer into a call on a NetUnit.DataListener. Every request is filed under one
 * tag made from this instance, so release cancels all of this model's pending requests; the owner
 * should call it when it goes away. Most answers pass through Answer, which picks the data out of
 * a status 1000 answer. createAlbum handles its answer itself, so a refusal reaches onFail whole.
 */
package cn.ralvitor.ecalendar.tools.album.model;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.ralvitor.ecalendar.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.bean.net.album.MineAlbumListBean;
import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.tools.find.model.bean.SearchItem;

/**
 * The user's albums on the backend: a page of them, those whose title holds a keyword, one album,
 * and deleting one. The listener gets the data of a status 1000 answer, else onFail.
 */
public class AlbumModel {
    /**
     * Object.toString includes the instance's identity hash, so two models get different tags, and
     * release on one leaves the other's requests running.
     */
    private final String tag = "album" + toString();

    /**
     * The albums made before the timestamp (ms), at most size of them.
     */
    public void loadAlbumList(long timestamp, int size, final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(timestamp));
        params.put("size", String.valueOf(size));
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.get(tag, ApplicationManager.context, ApiUrls.BASE_URL + "/album/list", params,
                MineAlbumListBean.class, new Answer<MineAlbumListBean>(listener) {
                    @Override
                    Object data(MineAlbumListBean result) {
                        // result.data is passed on as it is, so a status 1000 answer without data
                        // reaches onFail with the answer's desc.
                        return result.data;
                    }
                });
    }

    public void searchAlbum(String keyword, final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.get(tag, ApplicationManager.context, ApiUrls.BASE_URL + "/album/search", params,
                AlbumSearchBean.class, new Answer<AlbumSearchBean>(listener) {
                    @Override
                    Object data(AlbumSearchBean result) {
                        // The array is copied into an ArrayList so the listener gets a List it can
                        // change. A missing array counts as no data and goes to onFail.
                        return result.data == null ? null : new ArrayList<>(Arrays.asList(result.data));
                    }
                });
    }

    /** The templates that the backend recommends (a List of ModuleBean). */
    public void loadHotModules(final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.get(tag, ApplicationManager.context, ApiUrls.ALBUM_MODULE_HOT_URL, params,
                HotModuleBean.class, new Answer<HotModuleBean>(listener) {
                    @Override
                    Object data(HotModuleBean result) {
                        return result.data;
                    }
                });
    }

    /**
     * Makes an album of the given fields. The listener gets the new album's data, else onFail with
     * the refusal (an AlbumDetailResponseBean, whose data may name refused words) or the error.
     */
    public void createAlbum(HashMap<String, String> params, final NetUnit.DataListener listener) {
        // The common parameters are added to the caller's own map, so this call changes the map
        // passed in.
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.postRequest(tag, ApplicationManager.context, ApiUrls.ALBUM_CREATE_URL, params,
                AlbumDetailResponseBean.class, new NetRequest.NetCallback<AlbumDetailResponseBean>() {
                    @Override
                    public void onSuccess(AlbumDetailResponseBean result) {
                        // Only a status 1000 answer that carries data counts as created. Anything
                        // else, including a null answer, goes to onFail as the answer object
                        // itself, so the caller can read its status, desc and data.
                        if (result != null && result.status == 1000 && result.data != null) {
                            listener.onSuccess(result.data);
                        } else {
                            listener.onFail(result);
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        listener.onFail(error);
                    }
                });
    }

    /** One album (an AlbumDetailResponseBean.DataBean). */
    public void loadAlbumDetail(String albumId, final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("album_id", albumId);
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.get(tag, ApplicationManager.context, ApiUrls.BASE_URL + "/album/detail", params,
                AlbumDetailResponseBean.class, new Answer<AlbumDetailResponseBean>(listener) {
                    @Override
                    Object data(AlbumDetailResponseBean result) {
                        return result.data;
                    }
                });
    }

    public void deleteAlbum(long albumId, final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("album_id", String.valueOf(albumId));
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.postRequest(tag, ApplicationManager.context, ApiUrls.BASE_URL + "/album/delete", params,
                BaseNetBean.class, new Answer<BaseNetBean>(listener) {
                    @Override
                    Object data(BaseNetBean result) {
                        // Returns the answer itself, which is never null here, so every status
                        // 1000 delete answer counts as success.
                        return result;
                    }
                });
    }

    public void release() {
        NetRequest.cancel(tag, ApplicationManager.context);
    }

    /**
     * Hands the data of a status 1000 answer to the listener; else onFail gets the answer's desc,
     * or the error.
     */
    private abstract static class Answer<T extends BaseNetBean> extends NetRequest.NetCallback<T> {
        private final NetUnit.DataListener listener;

        Answer(NetUnit.DataListener listener) {
            this.listener = listener;
        }

        abstract Object data(T result);

        @Override
        public void onSuccess(T result) {
            // data(result) runs only for a non-null status 1000 answer, so subclasses may read
            // result without a null check. A null from data, such as an answer whose list is
            // missing, is treated the same as a refused answer.
            Object data = result == null || result.status != 1000 ? null : data(result);
            if (data != null) {
                listener.onSuccess(data);
            } else {
                // A null answer gives onFail a null, and a refused answer gives its desc as a
                // String; transport failures pass a VolleyError instead.
                listener.onFail(result == null ? null : result.desc);
            }
        }

        @Override
        public void onFail(VolleyError error) {
            listener.onFail(error);
        }
    }

    /**
     * Declares only the data field; status and desc, read by Answer, come from BaseNetBean.
     */
    private static class HotModuleBean extends BaseNetBean {
        List<ModuleBean> data;
    }

    private static class AlbumSearchBean extends BaseNetBean {
        SearchItem[] data;
    }
}
