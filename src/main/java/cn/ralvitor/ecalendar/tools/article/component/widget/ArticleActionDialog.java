/*
 * Shows a full-width action sheet anchored to the bottom of the screen, with music, author,
 * delete, category, time and cancel entries for an article. The constructor first sets up a
 * titleless, transparent, dimmed window with bottom gravity, then inflates and binds the layout.
 * onAttachedToWindow then stretches the window to the display width. Each entry except cancel is
 * forwarded to the ActionListener set through setActionListener, and every entry then closes the
 * dialog.
 */
package cn.ralvitor.ecalendar.tools.article.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.UiUtils;

public class ArticleActionDialog extends Dialog {
    private ActionListener listener;

    @BindView(R.id.music_txt)
    TextView mMusicTxt;
    @BindView(R.id.author_txt)
    TextView mAuthorTxt;
    @BindView(R.id.delete_txt)
    TextView mDeleteTxt;
    @BindView(R.id.cancel_txt)
    TextView mCancelTxt;

    /**
     * One callback per non-cancel entry; the dialog calls it just before dismissing itself.
     */
    public interface ActionListener {
        void onMusic();

        void onAuthor();

        void onDelete();

        void onCate();

        void onTime();
    }

    public ArticleActionDialog(@NonNull Context context) {
        super(context);
        // configureWindow must run before initViews, because requestWindowFeature is only accepted
        // before content is added by setContentView.
        configureWindow();
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_article_action);
        ButterKnife.bind(this);
        // The music, author and delete rows get state backgrounds built from white and
        // color_FCFCFC through UiUtils; cancel keeps the background from the layout.
        UiUtils.setBackgroundShape(mMusicTxt, 0, ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.color_FCFCFC), ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.color_FCFCFC), 0);
        UiUtils.setBackgroundShape(mAuthorTxt, 0, ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.color_FCFCFC), ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.color_FCFCFC), 0);
        UiUtils.setBackgroundShape(mDeleteTxt, 0, ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.color_FCFCFC), ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.color_FCFCFC), 0);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    /**
     * GONE removes the author row from the layout so it takes no space. The method then displays
     * the dialog, so no separate show() call is needed.
     */
    public void setAuthorVisible(boolean visible) {
        mAuthorTxt.setVisibility(visible ? View.VISIBLE : View.GONE);
        show();
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, the dialog still closes. The category and time rows have no bound
     * field and are reached only through this handler.
     */
    @OnClick({R.id.music_txt, R.id.author_txt, R.id.cancel_txt, R.id.cate_txt, R.id.time_txt, R.id.delete_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.music_txt:
                if (listener != null) {
                    listener.onMusic();
                }
                dismiss();
                break;
            case R.id.author_txt:
                if (listener != null) {
                    listener.onAuthor();
                }
                dismiss();
                break;
            case R.id.cancel_txt:
                dismiss();
                break;
            case R.id.delete_txt:
                if (listener != null) {
                    listener.onDelete();
                }
                dismiss();
                break;
            case R.id.cate_txt:
                if (listener != null) {
                    listener.onCate();
                }
                dismiss();
                break;
            case R.id.time_txt:
                if (listener != null) {
                    listener.onTime();
                }
                dismiss();
                break;
        }
    }

    /**
     * The width is set here, once the window is attached, and takes the full default display
     * width. With bottom gravity the sheet spans the screen, e.g. 1080 px on a 1080-px-wide
     * display.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = display.getWidth();
            window.setAttributes(params);
        }
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            // With no title bar and a transparent background, the layout's own shapes form the
            // visible frame. FLAG_DIM_BEHIND darkens the screen underneath.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
