/*
 * Lets the user review and rearrange an album's pictures one at a time: a vertical list shows them
 * all, and the selected one is shown large with an editable subtitle. The adapter is built on the
 * list from AlbumManager.getPictures(), and its selected position is the shared state that
 * showPicture writes and that the move, delete, cover and subtitle handlers read. Each change to
 * the pictures, their order or the cover posts an AlbumPictureChangedEvent on the default
 * EventBus. Pictures picked locally come back through onActivityResult to the presenter, and
 * addPictures, part of the IPicAdjustView contract, inserts new pictures at the selection. A
 * listener registered with AlbumManager in initViews refreshes upload status until onDestroy
 * removes it.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.component.widget.decoration.SpaceItemDecoration;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.album.AlbumManager;
import cn.ralvitor.ecalendar.tools.album.presenter.PicAdjustPresenter;
import cn.ralvitor.ecalendar.tools.album.view.IPicAdjustView;
import cn.ralvitor.ecalendar.tools.album.component.event.AlbumPictureChangedEvent;
import cn.ralvitor.ecalendar.tools.album.component.adapter.PicAdjustAdapter;
import cn.ralvitor.ecalendar.tools.album.component.widget.AddPictureDialog;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PicAdjustActivity extends BaseActivity<PicAdjustPresenter, IPicAdjustView>
        implements BaseQuickAdapter.OnItemClickListener, IPicAdjustView {

    @BindView(R.id.pic_last_txt)
    TextView mPicLastTxt;
    @BindView(R.id.pic_next_txt)
    TextView mPicNextTxt;
    @BindView(R.id.pic_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.pic_img)
    ETNetworkImageView mPicImg;
    @BindView(R.id.pic_sub_edit)
    EditText mPicSubEdit;
    @BindView(R.id.pic_up_txt)
    TextView mPicUpTxt;
    @BindView(R.id.pic_down_txt)
    TextView mPicDownTxt;
    @BindView(R.id.pic_insert_txt)
    TextView mPicInsertTxt;
    @BindView(R.id.pic_delete_txt)
    TextView mPicDeleteTxt;
    @BindView(R.id.pic_cover_txt)
    TextView mPicCoverTxt;
    @BindView(R.id.pic_status_txt)
    TextView mPicStatusTxt;
    /**
     * Kept in a field so onDestroy removes the same instance that initViews registered.
     */
    private PictureChangeListener mPictureListener;
    private PicAdjustAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created on the first showAddDialog call and reused afterwards.
     */
    private AddPictureDialog mChoiceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_pic_adjust);
        // Binding must happen before initViews, which reads the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.logEvent("page_view", -13012, 50, 1, "", "");
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener so AlbumManager stops calling back into this destroyed
        // activity.
        AlbumManager.getInstance().getListeners().remove(mPictureListener);
        UiUtils.hideKeyboard(mPicSubEdit);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // 选择本地图片
                case 257:
                    ArrayList<String> pathList = data.getStringArrayListExtra("pictures");
                    ArrayList<Integer> orientationList = data.getIntegerArrayListExtra("orientation");
                    presenter.handlePicAdd(pathList, orientationList);
                    break;
                // 256 is the request code onHistoryClick uses; nothing is read from the result
                // data, the list is only redrawn and the change event posted.
                case 256:
                    mAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new AlbumPictureChangedEvent());
                    break;
            }
        }
    }

    @Override
    public void exit() {
        // Leaving through exit also reports RESULT_OK to the caller.
        finishWithResult();
    }

    @Override
    public void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        showPicture(position);
    }

    @Override
    protected Class<PicAdjustPresenter> getPresenterClass() {
        return PicAdjustPresenter.class;
    }

    @Override
    protected Class<IPicAdjustView> getViewClass() {
        return IPicAdjustView.class;
    }

    @OnClick({R.id.pic_up_txt, R.id.pic_down_txt, R.id.pic_last_txt, R.id.pic_next_txt, R.id.pic_insert_txt, R.id.pic_delete_txt, R.id.pic_cover_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pic_up_txt:
                moveUp();
                break;
            case R.id.pic_down_txt:
                moveDown();
                break;
            case R.id.pic_last_txt:
                // At the first picture a toast is shown and the selection stays put.
                if (mAdapter.getSelectedPosition() - 1 < 0) {
                    showToast(R.string.album_pic_first_title);
                    return;
                }
                showPicture(mAdapter.getSelectedPosition() - 1);
                break;
            case R.id.pic_next_txt:
                // At the last picture a toast is shown instead of moving past the end.
                if (mAdapter.getSelectedPosition() + 1 >= mAdapter.getData().size()) {
                    showToast(R.string.album_pic_end_title);
                    return;
                }
                showPicture(mAdapter.getSelectedPosition() + 1);
                break;
            case R.id.pic_insert_txt:
                showAddDialog();
                break;
            case R.id.pic_delete_txt:
                deletePicture();
                break;
            case R.id.pic_cover_txt:
                setAsCover();
                break;
        }
    }

    private void initViews() {
        // setNavigationBarColor exists only from Lollipop (API 21), so older devices keep their
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
        }
        setLeftIcon(R.drawable.icon_back);
        setRightText(R.string.finish);
        mPictureListener = new PictureChangeListener();
        AlbumManager.getInstance().addListener(mPictureListener);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With no item animator, swapped or changed rows redraw at once instead of animating.
        mRecyclerView.setItemAnimator(null);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, this.getResources().getDimensionPixelSize(R.dimen.common_len_15px)));
        mAdapter = new PicAdjustAdapter(AlbumManager.getInstance().getPictures());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            // With no extra the first picture is shown; scrollToPosition brings the row near view
            // before showPicture scrolls it toward the middle.
            int position = intent.getIntExtra("extra_pic_pos", 0);
            mRecyclerView.scrollToPosition(position);
            showPicture(position);
        }
    }

    @Override
    public void addPictures(List<PictureBean> list) {
        // Clamps a selection that points past the end, e.g. with 5 pictures a selection of 5
        // becomes 4.
        if (mAdapter.getSelectedPosition() >= mAdapter.getData().size()) {
            mAdapter.setSelectedPosition(mAdapter.getData().size() - 1);
        }
        AlbumManager.getInstance().addPictures(list);
        // New pictures go before the selected one, so they take its index and it shifts down:
        // selected 2 plus 3 new leaves the new ones at 2 to 4, the old one at 5, and
        // showPicture(2) shows the first new picture.
        mAdapter.getData().addAll(mAdapter.getSelectedPosition(), list);
        mAdapter.notifyItemRangeInserted(mAdapter.getSelectedPosition(), list.size());
        showPicture(mAdapter.getSelectedPosition());
        EventBus.getDefault().post(new AlbumPictureChangedEvent());
    }

    @OnTextChanged(value = R.id.pic_sub_edit, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onSubEditChange() {
        // Same clamp as addPictures, so get() below stays in range.
        if (mAdapter.getSelectedPosition() >= mAdapter.getData().size()) {
            mAdapter.setSelectedPosition(mAdapter.getData().size() - 1);
        }
        // Runs on every keystroke and also when showPicture calls setText, in which case it writes
        // the new picture's own subtitle back in trimmed form.
        mAdapter.getData().get(mAdapter.getSelectedPosition()).setSubTitle(mPicSubEdit.getText().toString().trim());
    }

    private void showPicture(int position) {
        // Positions at or past the end are ignored and the selection is left unchanged.
        if (position >= mAdapter.getData().size()) {
            return;
        }
        // The selection must change before setText below, because setText triggers
        // onSubEditChange; set in the other order, the previous picture's subtitle would be
        // overwritten with this one's.
        mAdapter.setSelectedPosition(position);
        PictureBean pictureBean = mAdapter.getData().get(position);
        mPicSubEdit.setText(pictureBean.getSubTitle());
        // Source 1 loads the network path and source 0 the local path; any other value leaves the
        // old image in place.
        if (1 == pictureBean.getFrom()) {
            mPicImg.loadImage(pictureBean.getNetPath(), 0);
        } else if (pictureBean.getFrom() == 0) {
            mPicImg.loadImage(pictureBean.getLocalPath(), 0);
        }
        // The scroll runs 50 ms later so the list has a chance to lay out the row; scrollToItem
        // does nothing if the row is not a visible child.
        runDelayed(() -> scrollToItem(position), 50);
        updateStatusText(pictureBean);
        updateNavButtons(position);
        updateCoverButton(pictureBean);
        updateDeleteButton();
    }

    private void updateStatusText(PictureBean pictureBean) {
        // Network pictures never show a status; for local ones statuses 0, 1 and 3 show a text and
        // 2 hides it, while other values keep the previous visibility.
        if (1 == pictureBean.getFrom()) {
            mPicStatusTxt.setVisibility(View.GONE);
        } else if (pictureBean.getFrom() == 0) {
            if (pictureBean.getStatus() == 0) {
                mPicStatusTxt.setVisibility(View.VISIBLE);
                mPicStatusTxt.setText(R.string.album_pic_wait_title);
            } else if (1 == pictureBean.getStatus()) {
                mPicStatusTxt.setVisibility(View.VISIBLE);
                mPicStatusTxt.setText(R.string.album_pic_upload_title);
            } else if (3 == pictureBean.getStatus()) {
                mPicStatusTxt.setVisibility(View.VISIBLE);
                mPicStatusTxt.setText(R.string.album_pic_fail_title);
            } else if (2 == pictureBean.getStatus()) {
                mPicStatusTxt.setVisibility(View.GONE);
            }
        }
    }

    private void updateNavButtons(int position) {
        // Up is disabled at the first position and down at the last; moveUp and moveDown rely on
        // this to keep their neighbour index in range. Disabled buttons are dimmed to 40% alpha.
        if (mAdapter.getData().size() == 1) {
            mPicUpTxt.setEnabled(false);
            mPicUpTxt.setAlpha(0.4f);
            mPicDownTxt.setEnabled(false);
            mPicDownTxt.setAlpha(0.4f);
            mPicLastTxt.setVisibility(View.GONE);
            mPicNextTxt.setVisibility(View.GONE);
        } else if (position == 0) {
            mPicUpTxt.setEnabled(false);
            mPicUpTxt.setAlpha(0.4f);
            mPicDownTxt.setEnabled(true);
            mPicDownTxt.setAlpha(1f);
            mPicLastTxt.setVisibility(View.GONE);
            mPicNextTxt.setVisibility(View.VISIBLE);
        } else if (position == mAdapter.getData().size() - 1) {
            mPicDownTxt.setEnabled(false);
            mPicDownTxt.setAlpha(0.4f);
            mPicUpTxt.setEnabled(true);
            mPicUpTxt.setAlpha(1f);
            mPicLastTxt.setVisibility(View.VISIBLE);
            mPicNextTxt.setVisibility(View.GONE);
        } else {
            mPicUpTxt.setEnabled(true);
            mPicUpTxt.setAlpha(1f);
            mPicDownTxt.setEnabled(true);
            mPicDownTxt.setAlpha(1f);
            mPicLastTxt.setVisibility(View.VISIBLE);
            mPicNextTxt.setVisibility(View.VISIBLE);
        }
    }

    private void updateCoverButton(PictureBean pictureBean) {
        // Disabled while the selection is already the cover, so setAsCover runs only for a
        // non-cover picture.
        if (pictureBean.isCover()) {
            mPicCoverTxt.setEnabled(false);
            mPicCoverTxt.setAlpha(0.4f);
        } else {
            mPicCoverTxt.setEnabled(true);
            mPicCoverTxt.setAlpha(1f);
        }
    }

    private void updateDeleteButton() {
        // Disabled with one picture or fewer, so deletePicture always leaves at least one picture.
        if (mAdapter.getData().size() <= 1) {
            mPicDeleteTxt.setEnabled(false);
            mPicDeleteTxt.setAlpha(0.4f);
        } else {
            mPicDeleteTxt.setEnabled(true);
            mPicDeleteTxt.setAlpha(1f);
        }
    }

    // Scrolls the list so that the item's top sits at the list's vertical middle
    private void scrollToItem(int position) {
        // getChildAt counts visible children only, so the first visible adapter position is
        // subtracted: first visible 3, position 5 gives child 2.
        View view = this.mRecyclerView.getChildAt(position - mLayoutManager.findFirstVisibleItemPosition());
        if (view != null) {
            // A positive distance means the row's top is below the middle and the list scrolls
            // down by that many pixels.
            int top = view.getTop() - mRecyclerView.getHeight() / 2;
            mRecyclerView.smoothScrollBy(0, top);
        }
    }

    private void setAsCover() {
        mAdapter.getData().get(mAdapter.getSelectedPosition()).setCover(true);
        mAdapter.getData().get(mAdapter.getCoverPosition()).setCover(false);
        mAdapter.notifyDataSetChanged();
        updateCoverButton(mAdapter.getData().get(mAdapter.getSelectedPosition()));
        EventBus.getDefault().post(new AlbumPictureChangedEvent());
    }

    private void deletePicture() {
        // Read before removal, because the removed picture's flag is needed afterwards.
        boolean isCover = mAdapter.getData().get(mAdapter.getSelectedPosition()).isCover();
        mAdapter.getData().remove(mAdapter.getSelectedPosition());
        mAdapter.notifyItemRemoved(mAdapter.getSelectedPosition());
        if (isCover) {
            // A removed cover passes to the first remaining picture; updateDeleteButton ensures
            // one remains.
            mAdapter.getData().get(0).setCover(true);
        }

        mAdapter.notifyDataSetChanged();
        // Selection moves to the previous picture, clamped at 0: deleting index 3 shows 2,
        // deleting index 0 shows the new index 0.
        int pos = mAdapter.getSelectedPosition() - 1;
        if (pos < 0) {
            pos = 0;
        }
        showPicture(pos);
        EventBus.getDefault().post(new AlbumPictureChangedEvent());
    }

    private void moveUp() {
        // Swaps the selected picture with the one above; both rows starting at the upper index are
        // redrawn and the selection follows the moved picture to its new index.
        PictureBean bean = mAdapter.getData().get(mAdapter.getSelectedPosition());
        mAdapter.getData().set(mAdapter.getSelectedPosition(), mAdapter.getData().get(mAdapter.getSelectedPosition() - 1));
        mAdapter.getData().set(mAdapter.getSelectedPosition() - 1, bean);
        mAdapter.notifyItemRangeChanged(mAdapter.getSelectedPosition() - 1, 2);
        showPicture(mAdapter.getSelectedPosition() - 1);
        EventBus.getDefault().post(new AlbumPictureChangedEvent());
    }

    private void moveDown() {
        // Mirror of moveUp: swaps with the picture below, redraws both rows from the selected
        // index and selects the moved picture.
        PictureBean bean = mAdapter.getData().get(mAdapter.getSelectedPosition());
        mAdapter.getData().set(mAdapter.getSelectedPosition(), mAdapter.getData().get(mAdapter.getSelectedPosition() + 1));
        mAdapter.getData().set(mAdapter.getSelectedPosition() + 1, bean);
        mAdapter.notifyItemRangeChanged(mAdapter.getSelectedPosition(), 2);
        showPicture(mAdapter.getSelectedPosition() + 1);
        EventBus.getDefault().post(new AlbumPictureChangedEvent());
    }

    public void showAddDialog() {
        // Free slots under a limit of 100; the picker is later given the same count, read again at
        // click time so it matches the current size.
        int labelSize = 100 - mAdapter.getData().size();
        if (labelSize == 0) {
            showToast(R.string.album_pic_limit_title);
            return;
        }
        if (mChoiceDialog == null) {
            mChoiceDialog = new AddPictureDialog(this);
            mChoiceDialog.setOnAddPictureListener(new AddPictureDialog.OnAddPictureListener() {
                @Override
                public void onLocalClick(Dialog dialog) {
                    Intent intent = new Intent(PicAdjustActivity.this, DealImageActivity.class); // 本地相册
                    intent.putExtra("actionType", 2);
                    intent.putExtra("canselectPicNums", 100 - mAdapter.getData().size());
                    intent.putExtra("justShowLocal", true);
                    intent.putExtra("from", 1);
                    startActivityForResult(intent, 257);
                    dialog.dismiss();
                    // JSONObject.put declares a checked JSONException, so the statistics call is
                    // wrapped and any failure is only logged.
                    try {
                        JSONObject object = new JSONObject();
                        object.put("from", 1);
                        StatisticsUtil.logEvent("click", -13014, 50, 0, "", object.toString());
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    }
                }

                @Override
                public void onHistoryClick(Dialog dialog) {
                    Intent intent = new Intent(PicAdjustActivity.this, NewHistoryUploadActivity.class); // 历史上传
                    intent.putExtra("isFromAdjust", true);
                    intent.putExtra("from", 1);
                    // Uses request code 256, which onActivityResult handles by redrawing the list.
                    startActivityForResult(intent, 256);
                    dialog.dismiss();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("from", 1);
                        StatisticsUtil.logEvent("click", -13015, 50, 0, "", object.toString());
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    }
                }
            });
        }
        mChoiceDialog.show();
    }

    /**
     * Keeps the list and the status line in step when AlbumManager reports a changed picture.
     */
    private class PictureChangeListener implements AlbumManager.AlbumChangeListener {

        @Override
        public void onPictureUpdated(PictureBean picture) {
            mAdapter.updatePicture(picture);
            // The status text is refreshed only when the changed picture is the selected one,
            // matched by local path; TextUtils.equals also treats two null paths as equal.
            if (TextUtils.equals(mAdapter.getData().get(mAdapter.getSelectedPosition()).getLocalPath(), picture.getLocalPath())) {
                updateStatusText(mAdapter.getData().get(mAdapter.getSelectedPosition()));
            }
        }
    }
}
