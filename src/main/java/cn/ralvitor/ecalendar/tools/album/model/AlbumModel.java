package cn.ralvitor.ecalendar.tools.album.model;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import cn.ralvitor.ecalendar.bean.net.album.MineAlbumListBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.tools.find.model.bean.SearchItem;

/**
 * The user's albums on the backend: a page of them, and those whose title holds a keyword. The
 * listener gets the data of a status 1000 answer, else onFail.
 */
public class AlbumModel {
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
                MineAlbumListBean.class, new NetRequest.NetCallback<MineAlbumListBean>() {
                    @Override
                    public void onSuccess(MineAlbumListBean result) {
                        if (result != null && result.status == 1000 && result.data != null) {
                            listener.onSuccess(result.data);
                        } else {
                            listener.onFail(result == null ? null : result.desc);
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        listener.onFail(error);
                    }
                });
    }

    public void searchAlbum(String keyword, final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.get(tag, ApplicationManager.context, ApiUrls.BASE_URL + "/album/search", params,
                AlbumSearchBean.class, new NetRequest.NetCallback<AlbumSearchBean>() {
                    @Override
                    public void onSuccess(AlbumSearchBean result) {
                        if (result != null && result.status == 1000 && result.data != null) {
                            listener.onSuccess(new ArrayList<>(Arrays.asList(result.data)));
                        } else {
                            listener.onFail(result == null ? null : result.desc);
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        listener.onFail(error);
                    }
                });
    }

    public void release() {
        NetRequest.cancel(tag, ApplicationManager.context);
    }

    private static class AlbumSearchBean extends BaseNetBean {
        SearchItem[] data;
    }
}
