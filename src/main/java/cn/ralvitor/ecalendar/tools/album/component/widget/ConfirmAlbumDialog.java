/*
 * Asks the user to confirm making an album. It shows the chosen template's name and music name; OK
 * calls the ConfirmListener, Cancel dismisses. While the "show album guide" setting is on, a guide
 * with a bouncing hand is shown and the setting is turned off, so the guide appears on one dialog.
 * The window has no title, a background made from a ColorDrawable with default settings, a dim
 * behind it, and 84% of the screen width.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.AlbumBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager2;

public class ConfirmAlbumDialog extends Dialog {

    @BindView(R.id.module_name_txt)
    TextView mModuleNameTxt;
    @BindView(R.id.music_name_txt)
    TextView mMusicNameTxt;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.img_hand)
    ImageView img_hand;
    @BindView(R.id.ll_guide)
    LinearLayout ll_guide;
    private ConfirmListener listener;
    /**
     * Set only when the guide is shown; the dismiss listener cancels it and sets it back to null.
     */
    private TranslateAnimation handAnimation;
    private SettingsManager2 settings;


    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public ConfirmAlbumDialog(@NonNull Context context) {
        super(context);
        // Window features must be requested before content is set, so setupWindow runs before
        // setContentView.
        setupWindow();
        setContentView(R.layout.dialog_album_confirm);
        ButterKnife.bind(this);
        // Only the OK button takes the app's theme color.
        mBtnOk.setTextColor(AppConstants.themeColor);
        settings = SettingsManager2.getInstance(context);
        if (settings.isShowAlbumGuide()) {
            ll_guide.setVisibility(View.VISIBLE);
            // Moves the hand from common_len_100px below its place up to its place in 500 ms,
            // slowing near the end; REVERSE with INFINITE repeats makes it bounce until dismissed.
            handAnimation = new TranslateAnimation(0f, 0f, context.getResources()
                    .getDimension(R.dimen.common_len_100px), 0.f);
            handAnimation.setDuration(500L);
            handAnimation.setInterpolator(new DecelerateInterpolator());
            handAnimation.setRepeatMode(Animation.REVERSE);
            handAnimation.setRepeatCount(Animation.INFINITE);
            img_hand.startAnimation(handAnimation);
            // Turned off as soon as the guide starts, so later dialogs skip it even if this one is
            // closed at once.
            settings.setShowAlbumGuide(false);
        }
        // Stops the endless hand animation when the dialog goes away; nothing runs if the guide
        // was never shown.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (img_hand != null) {
                    if (handAnimation != null) {
                        img_hand.clearAnimation();
                        handAnimation.cancel();
                        handAnimation = null;
                    }
                }
            }
        });
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            // OK leaves the dialog open and leaves the next step to the listener; with no listener
            // set, the tap does nothing.
            case R.id.btn_ok:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    /**
     * The template and music names go straight into the two text views, so albumBean must be
     * non-null.
     */
    public void showAlbumInfo(AlbumBean albumBean) {
        mModuleNameTxt.setText(albumBean.getTplName());
        mMusicNameTxt.setText(albumBean.getMusicName());
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The ColorDrawable is created with no color set; FLAG_DIM_BEHIND darkens the screen
            // behind the dialog.
            ColorDrawable drawable = new ColorDrawable();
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
            // Width is 84% of the display width, truncated; for example, 1080 px gives 907 px.
            attrs.width = (int) (d.getWidth() * 0.84F);
            window.setAttributes(attrs);
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
