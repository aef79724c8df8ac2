package cn.ralvitor.ecalendar.tools.album.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.bean.net.album.ModuleSubBean;
import cn.ralvitor.ecalendar.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.bus.event.AlbumChangeEvent;
import cn.ralvitor.ecalendar.bus.event.EventMessage;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.common.text.DateUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.album.AlbumManager;
import cn.ralvitor.ecalendar.tools.album.AlbumSession;
import cn.ralvitor.ecalendar.tools.album.component.download.ShareImageTask;
import cn.ralvitor.ecalendar.tools.album.component.download.VideoDownloadTask;
import cn.ralvitor.ecalendar.tools.album.component.widget.AlbumDeleteDialog;
import cn.ralvitor.ecalendar.tools.album.component.widget.AlbumDownloadNotyficationDialog;
import cn.ralvitor.ecalendar.tools.album.component.widget.DownloadInfoDialog;
import cn.ralvitor.ecalendar.tools.album.component.widget.EditAlbumDialog;
import cn.ralvitor.ecalendar.tools.album.model.AlbumModel;
import cn.ralvitor.ecalendar.tools.article.component.widget.ShareFailDialog;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

/**
 * The page of one of the user's albums ("album_id", or "id" from an album link; "state" is the album's state in the list
 * that opened it, -1 when unknown, and then the backend's): its title, when it was made and its
 * video (PlayVideoFragment), which is saved to the phone or shared from here. Edit offers the
 * album's actions: its words and cover are changed in the album editor (the cover on the editor's
 * picture-adjust step), and it is deleted after a confirmation. An album whose making failed
 * offers to change it in the editor, with the words that the backend refused marked, or to leave.
 */
public class NewAlbumDetailActivity extends EFragmentActivity {
    /** The making state of an album that the backend could not make. */
    private static final int STATE_FAILED = 2;
    private final AlbumModel mAlbumModel = new AlbumModel();
    private TextView mTitleTxt;
    private TextView mTimeTxt;
    private AlbumDetailResponseBean.DataBean mAlbum;

    public static void start(Context context, String albumId, int state) {
        Intent intent = new Intent(context, NewAlbumDetailActivity.class);
        intent.putExtra("album_id", albumId);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An album link (zhwnl://album/detail?id=) names the album "id".
        if (!getIntent().hasExtra("album_id")) {
            getIntent().putExtra("album_id", getIntent().getStringExtra("id"));
        }
        setContentView(R.layout.activity_album_detail);
        mTitleTxt = (TextView) findViewById(R.id.album_title_txt);
        mTimeTxt = (TextView) findViewById(R.id.album_time_txt);
        findViewById(R.id.tool_bar_back_img).setOnClickListener(v -> close());
        findViewById(R.id.album_download_txt).setOnClickListener(v -> confirmDownload());
        findViewById(R.id.album_share_txt).setOnClickListener(v -> share());
        findViewById(R.id.album_edit_txt).setOnClickListener(v -> showActions());
        EventBus.getDefault().register(this);
        loadAlbum();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mAlbumModel.release();
        super.onDestroy();
    }

    /** The album changed in the editor: it is shown again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlbumChangeEvent event) {
        if (event.type == 1) {
            loadAlbum();
        }
    }

    /** A push about this album (it was made): it is shown again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        if (TextUtils.equals(event.id, getIntent().getStringExtra("album_id"))) {
            loadAlbum();
        }
    }

    private void loadAlbum() {
        mAlbumModel.loadAlbumDetail(getIntent().getStringExtra("album_id"), new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object data) {
                boolean first = mAlbum == null;
                showAlbum((AlbumDetailResponseBean.DataBean) data);
                int state = getIntent().getIntExtra("state", -1);
                if (first && (state == -1 ? mAlbum.state : state) == STATE_FAILED) {
                    showFailDialog();
                }
            }

            @Override
            public void onFail(Object data) {
                mTitleTxt.setText(data instanceof VolleyError ? R.string.connectServerFailed : R.string.noData);
            }
        });
    }

    private void showAlbum(AlbumDetailResponseBean.DataBean album) {
        mAlbum = album;
        mTitleTxt.setText(album.title);
        mTimeTxt.setText(DateUtils.formatTime(album.base_time, "yyyy.MM.dd"));
        if (!StringUtils.isEmpty(album.video_url)) {
            PlayVideoFragment fragment = new PlayVideoFragment();
            Bundle args = new Bundle();
            args.putString("url", album.video_url);
            args.putString("cover", album.cover);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.album_video_layout, fragment)
                    .commitAllowingStateLoss();
        }
    }

    private boolean hasVideo() {
        return mAlbum != null && !StringUtils.isEmpty(mAlbum.video_url);
    }

    private void confirmDownload() {
        if (!hasVideo()) {
            return;
        }
        final AlbumDownloadNotyficationDialog dialog = new AlbumDownloadNotyficationDialog(this);
        dialog.setListener(() -> {
            dialog.dismiss();
            download();
        });
        dialog.show();
    }

    /** Saves the video to the phone's camera folder while a dialog shows the progress. */
    private void download() {
        final DownloadInfoDialog progressDialog = new DownloadInfoDialog(this);
        final VideoDownloadTask task = new VideoDownloadTask("album_" + mAlbum.id, this);
        task.setListener(new VideoDownloadTask.VideoDownloadListener() {
            @Override
            public void onProgress(Double progress, Double max) {
                if (max > 0) {
                    progressDialog.progress.setProgress((int) (progress * 100 / max));
                }
            }

            @Override
            public void onFinished(boolean isSuccess) {
                progressDialog.dismiss();
                UiUtils.showToast(NewAlbumDetailActivity.this, isSuccess ? R.string.download_success : R.string.download_failed);
            }
        });
        progressDialog.setListener(() -> task.cancel(true));
        progressDialog.show();
        task.execute(mAlbum.video_url);
    }

    /** Shares the video's page with the cover, marked as a video, as its picture. */
    private void share() {
        if (!hasVideo()) {
            return;
        }
        ShareImageTask task = new ShareImageTask(this);
        task.setCallback(path -> {
            if (isFinishing()) {
                return;
            }
            ShareDialog dialog = new ShareDialog(this);
            dialog.setShareContentWithImage(mAlbum.title, mAlbum.story, path, mAlbum.video_url);
            dialog.show();
        });
        task.execute(mAlbum.cover);
    }

    private void showActions() {
        if (mAlbum == null) {
            return;
        }
        EditAlbumDialog dialog = new EditAlbumDialog(this);
        dialog.setListener(new EditAlbumDialog.EditAlbumListener() {
            @Override
            public void onEditTitle() {
                openEditor(false, null);
            }

            @Override
            public void onEditStory() {
                openEditor(false, null);
            }

            @Override
            public void onChangeCover() {
                openEditor(true, null);
            }

            @Override
            public void onDeleteAlbum() {
                AlbumDeleteDialog deleteDialog = new AlbumDeleteDialog(NewAlbumDetailActivity.this);
                deleteDialog.setListener(() -> deleteAlbum());
                deleteDialog.show();
            }
        });
        dialog.show();
    }

    private void deleteAlbum() {
        mAlbumModel.deleteAlbum(mAlbum.id, new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object data) {
                AlbumChangeEvent event = new AlbumChangeEvent();
                event.type = 3;
                EventBus.getDefault().post(event);
                close();
            }

            @Override
            public void onFail(Object data) {
                UiUtils.showToast(NewAlbumDetailActivity.this, R.string.connectServerFailed);
            }
        });
    }

    /** The failed album is changed in the editor, or the page is left. */
    private void showFailDialog() {
        ShareFailDialog dialog = new ShareFailDialog(this, 2);
        dialog.setListener(new ShareFailDialog.ShareFailListener() {
            @Override
            public void onRetry(boolean reProduce) {
                openEditor(false, mAlbum.sensitive_info == null ? null : mAlbum.sensitive_info.detail);
            }

            @Override
            public void onGiveUp() {
                close();
            }
        });
        dialog.show();
    }

    /**
     * The album editor on this album: its pictures, words, template and the words the backend
     * refused; adjust opens the editor's picture-adjust step.
     */
    private void openEditor(boolean adjust,
                            AlbumDetailResponseBean.DataBean.SensitiveInfo.SensitiveDetail refused) {
        AlbumManager.getInstance().reset();
        if (mAlbum.pics != null) {
            for (AlbumDetailResponseBean.DataBean.Pic pic : mAlbum.pics) {
                PictureBean picture = new PictureBean();
                picture.setFrom(1);
                picture.setNetPath(pic.url);
                picture.setSubTitle(pic.sub_title);
                picture.setCover(pic.cover == 1);
                AlbumManager.getInstance().getPictures().add(picture);
            }
        }
        AlbumManager.getInstance().setNewAlbumModule(mAlbum.module);
        ModuleSubBean sub = new ModuleSubBean();
        sub.setTitle(mAlbum.title);
        sub.setStory(mAlbum.story);
        sub.setAuthor(mAlbum.producer);
        AlbumSession.getInstance().setRefused(sub, refused);
        AlbumSession.getInstance().setAlbumId(mAlbum.id);
        startActivity(new Intent(this, AddAlbumActivity.class).putExtra("isAdjustMode", adjust));
    }
}
