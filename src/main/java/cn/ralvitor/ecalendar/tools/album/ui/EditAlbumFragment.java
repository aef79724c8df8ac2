/*
 * Hosts two child pages: ModuleAlbumFragment for the template and music, SubAlbumFragment for the
 * words. It takes over the host activity's confirm button. On first creation it may launch the
 * picker or the adjust screen, and picked files are appended to AlbumManager's shared picture
 * list. Confirm checks the pictures, their uploads and the title, then shows a dialog. Only the
 * dialog's confirm runs createAlbum, which sends the album through AlbumModel. Success clears
 * AlbumManager and AlbumSession; a refusal listing words rebuilds the words page.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.AlbumBean;
import cn.ralvitor.ecalendar.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.bean.net.album.ModuleSubBean;
import cn.ralvitor.ecalendar.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.bus.event.AlbumChangeEvent;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.album.AlbumManager;
import cn.ralvitor.ecalendar.tools.album.AlbumSession;
import cn.ralvitor.ecalendar.tools.album.component.widget.ConfirmAlbumDialog;
import cn.ralvitor.ecalendar.tools.album.model.AlbumModel;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;

/**
 * Edits the album being made: its template and music above, its words and pictures below
 * (args "showPicSelect" opens the picture picker first, "isAdjustMode" the picture adjusting
 * screen). The host screen's confirm button hands the album to the backend after the user
 * confirms its template and music (with the id of the made album that it changes, if any).
 */
public class EditAlbumFragment extends Fragment {
    /**
     * These two codes tell the picker result apart from the adjust result in onActivityResult.
     */
    private static final int REQUEST_PICK = 257;
    private static final int REQUEST_ADJUST = 258;
    private ModuleAlbumFragment moduleFragment;
    private SubAlbumFragment subFragment;
    private ConfirmAlbumDialog confirmDialog;
    /**
     * Owned by this fragment and released in onDestroyView.
     */
    private final AlbumModel albumModel = new AlbumModel();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_album, container, false);
        // Fresh child pages are made on every onCreateView and swapped in with replace.
        moduleFragment = new ModuleAlbumFragment();
        subFragment = new SubAlbumFragment();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.edit_album_module_layout, moduleFragment)
                .replace(R.id.edit_album_sub_layout, subFragment)
                .commitAllowingStateLoss();
        // Needs the host layout to contain ugc_add_ok_txt, as AddAlbumActivity's does; the
        // listener is set again on each onCreateView.
        getActivity().findViewById(R.id.ugc_add_ok_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        Bundle args = getArguments();
        // Only on first creation, so recreation after a configuration change does not reopen the
        // picker or adjust screen.
        if (savedInstanceState == null && args != null) {
            // "showPicSelect" wins when both flags are set.
            if (args.getBoolean("showPicSelect")) {
                Intent intent = new Intent(getActivity(), DealImageActivity.class);
                intent.putExtra("actionType", 2);
                // Caps the album at 100 pictures in total; for example, with 30 already held the
                // picker allows 70 more.
                intent.putExtra("canselectPicNums", 100 - AlbumManager.getInstance().getPictures().size());
                intent.putExtra("justShowLocal", true);
                intent.putExtra("from", 1);
                startActivityForResult(intent, REQUEST_PICK);
            } else if (args.getBoolean("isAdjustMode")) {
                startActivityForResult(new Intent(getActivity(), PicAdjustActivity.class), REQUEST_ADJUST);
            }
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns here, skipping both the append and the words-page refresh.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (REQUEST_PICK == requestCode) {
            ArrayList<String> paths = data.getStringArrayListExtra("pictures");
            if (paths != null) {
                // New pictures are appended after the existing ones, keeping their order.
                AlbumManager.getInstance().appendPictures(
                        AlbumManager.toPictures(paths, data.getIntegerArrayListExtra("orientation")));
            }
        }
        // The words page shows the album's pictures again.
        subFragment.setUserVisibleHint(true);
    }

    @Override
    public void onDestroyView() {
        albumModel.release();
        super.onDestroyView();
    }

    private void onConfirmClick() {
        List<PictureBean> pictures = AlbumManager.getInstance().getPictures();
        // The checks run in a fixed order (any pictures, uploads finished, non-empty title) and
        // the first one that fails shows its toast and stops.
        if (pictures.isEmpty()) {
            UiUtils.showToast(getActivity(), R.string.album_pic_empty_title);
            return;
        }
        for (PictureBean picture : pictures) {
            // Only pictures with from 0 are checked, and each must have status 2; pictures added
            // by NewAlbumDetailActivity.openEditor use from 1 and skip this check.
            if (picture.getFrom() == 0 && picture.getStatus() != 2) {
                UiUtils.showToast(getActivity(), R.string.album_pic_uploading_title);
                return;
            }
        }
        if (StringUtils.isEmpty(subFragment.getTitle())) {
            UiUtils.showToast(getActivity(), R.string.album_title_empty);
            return;
        }
        ModuleBean module = moduleFragment.getSelectedModule();
        MusicBean music = moduleFragment.getSelectedMusic();
        // The dialog and its listener are built once and reused on later clicks; only the shown
        // info is refreshed.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmAlbumDialog(getActivity());
            confirmDialog.setListener(new ConfirmAlbumDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    confirmDialog.dismiss();
                    createAlbum();
                }
            });
        }
        // Id -1 marks the match entry, so the dialog shows the match title instead of a name.
        confirmDialog.showAlbumInfo(new AlbumBean(
                module.getId() == -1 ? getString(R.string.album_module_match_title) : module.getName(),
                music.getId() == -1 ? getString(R.string.album_music_match_title) : music.getName()));
        confirmDialog.show();
    }

    private void createAlbum() {
        // Kept final so that onFail can hand the same title, story and author to
        // AlbumSession.setRefused.
        final ModuleSubBean sub = new ModuleSubBean();
        sub.setTitle(subFragment.getTitle());
        sub.setStory(subFragment.getStory());
        sub.setAuthor(subFragment.getAuthor());
        List<HashMap<String, Object>> pics = new ArrayList<>();
        // Picture order in the request follows AlbumManager's list.
        for (PictureBean picture : AlbumManager.getInstance().getPictures()) {
            HashMap<String, Object> pic = new HashMap<>();
            pic.put("url", picture.getNetPath());
            pic.put("sub_title", StringUtils.emptyIfNull(picture.getSubTitle()));
            // The cover flag is sent as 1 or 0.
            pic.put("cover", picture.isCover() ? 1 : 0);
            pics.add(pic);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("title", sub.getTitle());
        params.put("story", sub.getStory());
        params.put("producer", sub.getAuthor());
        params.put("tpl_id", String.valueOf(moduleFragment.getSelectedModule().getId()));
        params.put("music_id", String.valueOf(moduleFragment.getSelectedMusic().getId()));
        // Serialized as a JSON array of objects with url, sub_title and cover keys, for example
        // one item with cover 1 and an empty sub_title.
        params.put("pics", new Gson().toJson(pics));
        // An album id of 0 means a new album; any other value makes this request change that
        // existing album.
        if (AlbumSession.getInstance().getAlbumId() != 0) {
            params.put("album_id", String.valueOf(AlbumSession.getInstance().getAlbumId()));
        }
        albumModel.createAlbum(params, new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object result) {
                // Clears the shared pictures, template and session before posting type 1, which
                // NewAlbumDetailActivity reacts to by reloading.
                AlbumManager.getInstance().reset();
                AlbumManager.getInstance().setNewAlbumModule(null);
                AlbumSession.getInstance().clear();
                AlbumChangeEvent event = new AlbumChangeEvent();
                event.type = 1;
                EventBus.getDefault().post(event);
                UiUtils.showToast(getActivity(), R.string.album_create_success);
                getActivity().finish();
            }

            @Override
            public void onFail(Object result) {
                // A detached fragment has no activity for toasts or child transactions.
                if (!isAdded()) {
                    return;
                }
                // Any result that is not an AlbumDetailResponseBean, null included, is treated as
                // a connection failure.
                AlbumDetailResponseBean answer = result instanceof AlbumDetailResponseBean ? (AlbumDetailResponseBean) result : null;
                if (answer == null) {
                    UiUtils.showToast(getActivity(), R.string.connectServerFailed);
                    return;
                }
                // Shows the backend's desc when present, otherwise the generic failure text.
                UiUtils.showToast(getActivity(), StringUtils.isEmpty(answer.desc) ? getString(R.string.album_create_failed) : answer.desc);
                if (answer.data != null && answer.data.sensitive_info != null) {
                    // The words page opens again with the refused words marked.
                    AlbumSession.getInstance().setRefused(sub, answer.data.sensitive_info.detail);
                    // Field reassigned so that later getTitle, getStory and getAuthor calls read
                    // the new page, not the replaced one.
                    subFragment = new SubAlbumFragment();
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.edit_album_sub_layout, subFragment)
                            .commitAllowingStateLoss();
                }
            }
        });
    }
}
