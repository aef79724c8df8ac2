/*
 * Shows an album's picture list under an editable header holding title, story and author, and
 * passes user actions to the presenter, which answers through showDetail, showPictures,
 * applyHighlight, openStoryEditor and showAuthorDialog. The view tree and header are built once in
 * onCreateView and then reused, and initViews must finish before any presenter callback touches
 * the header views. Flagged words are drawn in a red color. Programmatic re-highlighting of the
 * title suppresses the text watcher once through a flag. The public getters read the header's
 * current text, with defaults when the header does not exist yet.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.AlbumDetailResponseBean.DataBean.SensitiveContent;
import cn.ralvitor.ecalendar.bean.net.album.AlbumDetailResponseBean.DataBean.SensitiveContent.TxtBean;
import cn.ralvitor.ecalendar.bean.net.album.AlbumDetailResponseBean.DataBean.SensitiveInfo.SensitiveDetail;
import cn.ralvitor.ecalendar.bean.net.album.ModuleSubBean;
import cn.ralvitor.ecalendar.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.album.presenter.AlbumSubPresenter;
import cn.ralvitor.ecalendar.tools.album.view.AlbumSubView;
import cn.ralvitor.ecalendar.tools.album.component.event.AlbumRefreshEvent;
import cn.ralvitor.ecalendar.tools.album.component.adapter.SubPicAdapter;
import cn.ralvitor.ecalendar.tools.album.component.widget.AlbumAuthorDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Editing page for an album's title, story and author, shown in a header above the picture list.
 * Edits go to the presenter and are followed by an AlbumRefreshEvent posted on EventBus.
 */
public class SubAlbumFragment extends BaseMvpFragment<AlbumSubPresenter, AlbumSubView> implements TextWatcher, View.OnClickListener, AlbumSubView {
    /**
     * Ties the story editor started in openStoryEditor to the result handled in onActivityResult.
     */
    private static final int REQUEST_CODE_EDIT_STORY = 256;

    private SubPicAdapter picAdapter;
    private View rootView;
    @BindView(R.id.pic_recycler_view)
    RecyclerView mRecyclerView;
    private AlbumAuthorDialog authorDialog;
    private ImageView storyErrorImg, authorErrorImg;
    private TextView authorText;
    private TextView storyText;
    private EditText titleEdit;
    /**
     * Stays false until the presenter first delivers pictures, so setUserVisibleHint does not ask
     * for a refresh before any data exists.
     */
    private boolean picturesLoaded;

    // Set before re-setting the title with highlights so the resulting callback is skipped
    private boolean ignoreTextChange;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates, binds and builds the header. Later calls detach the cached view
        // from its old parent, because a view with a parent cannot be added to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_album_sub, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed story edit counts. The text comes back under the same "info" key it was
        // sent with. The trimmed text replaces the story, the story error marker is hidden, and a
        // refresh event goes out.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_EDIT_STORY == requestCode) {
            String story = data.getStringExtra("info");
            storyText.setText(story.trim());
            storyErrorImg.setVisibility(View.GONE);
            EventBus.getDefault().post(new AlbumRefreshEvent());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-runs picture handling each time the page becomes visible, but only after the first
        // showPictures call.
        if (isVisibleToUser && picturesLoaded) {
            mPresenter.handleSubPicture();
        }
    }

    @Override
    public void showPictures(List<PictureBean> pictures) {
        picturesLoaded = true;
        picAdapter.setNewData(pictures);
    }

    @Override
    public void showDetail(ModuleSubBean subBean, SensitiveDetail sensitiveDetail) {
        // When the fragment is detached, there is no activity to resolve the highlight color from,
        // so the whole update is dropped.
        if (getActivity() == null) return;
        // Without sensitive detail, all three fields get plain text. With detail, each field is
        // highlighted only when its own txt entry exists. Author and story also show their error
        // markers, and the title does not.
        if (null == sensitiveDetail) {
            titleEdit.setText(subBean.getTitle());
            if (!StringUtils.isEmpty(subBean.getTitle())) {
                // Moves the cursor to the end of the title. This is skipped for an empty title.
                titleEdit.setSelection(titleEdit.getText().length());
            }
            storyText.setText(subBean.getStory());
            authorText.setText(subBean.getAuthor());
        } else {
            SensitiveContent title = sensitiveDetail.title;
            SensitiveContent author = sensitiveDetail.producer;
            SensitiveContent story = sensitiveDetail.story;

            if (null != title && null != title.txt) {
                titleEdit.setText(StringUtils.highlight(subBean.getTitle(),
                        title.txt.hits, ContextCompat.getColor(getActivity(), R.color.color_d03d3d)));
            } else {
                titleEdit.setText(subBean.getTitle());
            }

            if (!StringUtils.isEmpty(subBean.getTitle())) {
                titleEdit.setSelection(titleEdit.getText().length());
            }

            if (null != author && null != author.txt) {
                authorText.setText(StringUtils.highlight(subBean.getAuthor(),
                        author.txt.hits, ContextCompat.getColor(getActivity(), R.color.color_d03d3d)));
                authorErrorImg.setVisibility(View.VISIBLE);
            } else {
                authorText.setText(subBean.getAuthor());
            }

            if (null != story && null != story.txt) {
                storyText.setText(StringUtils.highlight(subBean.getStory(),
                        story.txt.hits, ContextCompat.getColor(getActivity(), R.color.color_d03d3d)));
                storyErrorImg.setVisibility(View.VISIBLE);
            } else {
                storyText.setText(subBean.getStory());
            }
        }
    }

    @Override
    public void openStoryEditor(String story, String inputHint, TxtBean hitBean) {
        Intent intent = new Intent(getActivity(), EditStoryActivity.class);
        intent.putExtra("info", story);
        intent.putExtra("maxSize", 480);
        intent.putExtra("hint", inputHint);
        // Hits are attached only when present. The cast requires the list's runtime class to be
        // Serializable.
        if (null != hitBean && null != hitBean.hits) {
            intent.putExtra("hits", (Serializable) hitBean.hits);
        }
        startActivityForResult(intent, REQUEST_CODE_EDIT_STORY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_story_layout:
                // Hands the trimmed current story and the input hint to the presenter, which
                // decides whether to call openStoryEditor.
                mPresenter.handleStoryClick(storyText.getText().toString().trim(),
                        getResources().getString(R.string.inputHint));
                break;
            case R.id.album_author_layout:
                mPresenter.handleAuthorClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // applyHighlight sets this flag right before its own setText. That setText produces one
        // callback here, which clears the flag and returns. The next typed change then reaches the
        // presenter as usual.
        if (ignoreTextChange) {
            ignoreTextChange = false;
            return;
        }
        // Sends the trimmed full title, while start and count describe the change in the untrimmed
        // editor text.
        mPresenter.handleSubTitleTextChanged(titleEdit.getText().toString().trim(), start, count);
        EventBus.getDefault().post(new AlbumRefreshEvent());
    }

    @Override
    public void applyHighlight(String text, List<String> hits, int selectionPosition, int textAddedLength) {
        if (isAdded() && null != getActivity()) {
            ignoreTextChange = true;
            titleEdit.setText(StringUtils.highlight(text,
                    hits, ContextCompat.getColor(getActivity(), R.color.color_d03d3d)));
            // The cursor lands after the inserted text, so position 3 plus 2 added characters
            // gives 5. The sum must not exceed the new text length, because setSelection throws
            // when it does.
            titleEdit.setSelection(selectionPosition + textAddedLength);
        }
    }

    public String getTitle() {
        // Before initViews has built the header, this returns an empty title instead of failing.
        if (null == titleEdit) return "";
        return titleEdit.getText().toString().trim();
    }

    public String getStory() {
        if (null == storyText) return "";
        return storyText.getText().toString().trim();
    }

    public String getAuthor() {
        // Before the header exists, this falls back to the synced user name, the same default that
        // initViews writes into authorText.
        if (null == authorText) return SyncManager.getInstance(getActivity()).getUserName();
        // The dismiss title is the text showAuthorDialog puts on screen when the "mine" option is
        // chosen. It maps back to an empty author.
        if (getString(R.string.album_author_edit_dismiss_title).equals(authorText.getText().toString().trim())) {
            return "";
        }
        return authorText.getText().toString().trim();
    }

    /**
     * Counts the pictures whose subtitle is not empty, and returns 0 when the fragment is
     * detached. For example, subtitles "a", "" and "b" give 2.
     */
    public int getPictureSubTitleCount() {
        if (!isAdded() || getActivity() == null || null == picAdapter) {
            return 0;
        }

        int count = 0;
        for (PictureBean picture : picAdapter.getData()) {
            if (!StringUtils.isEmpty(picture.getSubTitle())) {
                count ++;
            }
        }
        return count;
    }

    private void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        picAdapter = new SubPicAdapter(new ArrayList<>());
        // Inflates the header with the list's parent so layout params resolve, but without
        // attaching it, because the adapter adds it as its header row.
        View headerView = getLayoutInflater().inflate(R.layout.layour_album_sub_header, (ViewGroup) mRecyclerView.getParent(), false);
        authorText = headerView.findViewById(R.id.album_author_name_txt);
        storyText = headerView.findViewById(R.id.album_story_txt);
        titleEdit = headerView.findViewById(R.id.album_title_edit);
        storyErrorImg = headerView.findViewById(R.id.album_story_error_img);
        authorErrorImg = headerView.findViewById(R.id.album_author_error_img);
        titleEdit.addTextChangedListener(this);
        // Shows the synced user name as the author until the presenter delivers the album detail.
        authorText.setText(SyncManager.getInstance(getActivity()).getUserName());

        LinearLayout album_author_edit_layout = headerView.findViewById(R.id.album_author_layout);
        LinearLayout album_story_edit_layout = headerView.findViewById(R.id.album_story_layout);

        album_author_edit_layout.setOnClickListener(this);
        album_story_edit_layout.setOnClickListener(this);
        picAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(picAdapter);
        // Starts the presenter last, because its callbacks write into the adapter and header views
        // created above.
        mPresenter.handleSubInit(SyncManager.getInstance(getActivity()).getUserName());
    }

    @Override
    public void showAuthorDialog(TxtBean safeInfo) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // The dialog and its confirm listener are created once and reused on later author clicks.
        if (authorDialog == null) {
            authorDialog = new AlbumAuthorDialog(getActivity());
            authorDialog.setConfirmListener(new AlbumAuthorDialog.AuthorConfirmListener() {
                @Override
                public void onConfirm(String authorName, boolean isMine) {
                    // Both branches update the author text, post a refresh and hide the author
                    // error marker. Choosing "mine" stores the dismiss title, which getAuthor
                    // reports as "".
                    if (isMine) {
                        authorText.setText(R.string.album_author_edit_dismiss_title);
                        EventBus.getDefault().post(new AlbumRefreshEvent());
                    } else {
                        authorText.setText(authorName);
                        EventBus.getDefault().post(new AlbumRefreshEvent());
                    }
                    authorErrorImg.setVisibility(View.GONE);
                }
            });
        }
        // Pre-fills the dialog with the current author (empty when "mine" is chosen) and the
        // flagged words for the author.
        authorDialog.setAuthorText(getAuthor(), safeInfo);
        authorDialog.show();
    }

    @Override
    protected Class<AlbumSubPresenter> getPresenterClass() {
        return AlbumSubPresenter.class;
    }

    @Override
    protected Class<AlbumSubView> getViewClass() {
        return AlbumSubView.class;
    }
}
