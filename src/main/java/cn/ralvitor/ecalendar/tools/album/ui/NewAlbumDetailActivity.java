package cn.ralvitor.ecalendar.tools.album.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.HashMap;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.MineTimeAlbumBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.text.DateUtils;
import cn.ralvitor.ecalendar.manager.NetworkManager;

/**
 * The page of one of the user's albums ("album_id"; "state" is the album's state in the list
 * that opened it, -1 when unknown): its title and when it was made, from the backend.
 */
public class NewAlbumDetailActivity extends EFragmentActivity {
    private TextView mTitleTxt;
    private TextView mTimeTxt;

    public static void start(Context context, String albumId, int state) {
        Intent intent = new Intent(context, NewAlbumDetailActivity.class);
        intent.putExtra("album_id", albumId);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        mTitleTxt = (TextView) findViewById(R.id.album_title_txt);
        mTimeTxt = (TextView) findViewById(R.id.album_time_txt);
        findViewById(R.id.tool_bar_back_img).setOnClickListener(v -> close());
        HashMap<String, String> params = new HashMap<>();
        params.put("album_id", getIntent().getStringExtra("album_id"));
        NetworkManager.addCommonParams(this, params);
        NetRequest.get("album_detail", this, ApiUrls.BASE_URL + "/album/detail", params, AlbumDetailBean.class,
                new NetRequest.NetCallback<AlbumDetailBean>() {
                    @Override
                    public void onSuccess(AlbumDetailBean result) {
                        if (result != null && result.status == 1000 && result.data != null) {
                            mTitleTxt.setText(result.data.getTitle());
                            mTimeTxt.setText(DateUtils.formatTime(result.data.getBaseTime(), "yyyy.MM.dd"));
                        } else {
                            mTitleTxt.setText(R.string.noData);
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        mTitleTxt.setText(R.string.connectServerFailed);
                    }
                });
    }

    private static class AlbumDetailBean extends BaseNetBean {
        MineTimeAlbumBean data;
    }
}
