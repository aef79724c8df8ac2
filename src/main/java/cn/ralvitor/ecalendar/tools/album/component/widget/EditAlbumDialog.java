/*
 * Shows a full-width sheet at the bottom of the screen with four album actions and a cancel row.
 * Each of the four actions calls the matching EditAlbumListener method, then dismisses. Cancel
 * only dismisses. The window has no title, a transparent background and a dim behind it.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;

/**
 * 编辑相册弹窗
 */
public class EditAlbumDialog extends Dialog {

    public EditAlbumDialog(@NonNull Context context) {
        // The dialog's look comes from the no_background_bottom_in_dialog style resource.
        super(context, R.style.no_background_bottom_in_dialog);
        setupWindow();
        setContentView(R.layout.dialog_editalbum);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.fl_edit_title, R.id.fl_edit_story, R.id.fl_change_cover, R.id.fl_delete_album,
            R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The listener is called with no null check, so setListener must run before any of the
            // four actions is tapped. Each action calls the listener first and dismisses
            // afterwards.
            case R.id.fl_edit_title:

                listener.onEditTitle();
                dismiss();
                break;
            case R.id.fl_edit_story:
                listener.onEditStory();
                dismiss();
                break;
            case R.id.fl_change_cover:
                listener.onChangeCover();
                dismiss();
                break;
            case R.id.fl_delete_album:
                listener.onDeleteAlbum();
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public interface EditAlbumListener {
        void onEditTitle();

        void onEditStory();

        void onChangeCover();

        void onDeleteAlbum();
    }

    private EditAlbumListener listener;

    public void setListener(EditAlbumListener listener) {
        this.listener = listener;
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent background leaves only the layout's own shapes visible over the dim.
            ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(drawable);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            WindowManager manager = window.getWindowManager();
            Display d = manager.getDefaultDisplay();  //为获取屏幕宽、高
            WindowManager.LayoutParams attrs = window.getAttributes();
            // Full display width, pinned to the bottom edge of the screen.
            attrs.width = (int) (d.getWidth() * 1);
            attrs.gravity = Gravity.BOTTOM;
            window.setAttributes(attrs);
        }
    }
}
