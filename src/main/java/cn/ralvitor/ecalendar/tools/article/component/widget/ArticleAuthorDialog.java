/*
 * Dialog for entering an article's author name, with a toggle that marks the author as hidden. The
 * constructor sets up a titleless dimmed window, inflates and binds the layout, tints the OK
 * button with the theme color and starts with the toggle off. fillAuthor can prefill the name, and
 * each tap on the toggle row flips it. OK dismisses the dialog and then hands the trimmed name and
 * the flag to AuthorConfirmListener.
 */
package cn.ralvitor.ecalendar.tools.article.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;

public class ArticleAuthorDialog extends Dialog {
    private Context context;
    /**
     * Current toggle state; setAuthorHidden keeps it and the check icon in step.
     */
    private boolean authorHidden;
    private AuthorConfirmListener listener;

    public void setListener(AuthorConfirmListener listener) {
        this.listener = listener;
    }

    public interface AuthorConfirmListener {
        void onAuthorConfirmed(String author, boolean hidden);
    }

    @BindView(R.id.author_edit)
    EditText mAuthorEdit;
    @BindView(R.id.author_not_show_img)
    ImageView mAuthorNotShowImg;
    @BindView(R.id.btn_ok)
    Button mBtnOk;

    public ArticleAuthorDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Must run before setContentView, since window features can only be requested before
        // content is added.
        configureWindow();
        setContentView(R.layout.dialog_article_author);
        ButterKnife.bind(this);
        mBtnOk.setTextColor(AppConstants.themeColor);
        setAuthorHidden(false);
    }

    /**
     * Prefill is skipped for empty names and while the toggle is on, so calling
     * setAuthorHidden(true) first leaves the field blank.
     */
    public void fillAuthor(String author) {
        if (!StringUtils.isEmpty(author) && !authorHidden) {
            mAuthorEdit.setText(author);
            mAuthorEdit.setSelection(author.length());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            // The window is 84% of the display width, truncated, e.g. 1080 px gives 907 px.
            params.width = (int) (display.getWidth() * 0.84F);
            window.setAttributes(params);
        }
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * When hidden, picks the checked icon tinted with the theme color; otherwise the unchecked
     * icon tinted with color_999999. The drawable is decoded again on each call.
     */
    public void setAuthorHidden(boolean authorHidden) {
        this.authorHidden = authorHidden;
        if (authorHidden) {
            mAuthorNotShowImg.setImageBitmap(UiUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_choose), AppConstants.themeColor));
        } else {
            mAuthorNotShowImg.setImageBitmap(UiUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_unchoose), ContextCompat.getColor(context, R.color.color_999999)));
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick() {
        UiUtils.hideKeyboard(mAuthorEdit);
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    public void onOkClick() {
        // A blank or all-space entry shows a hint toast and keeps the dialog open. Otherwise the
        // keyboard is hidden, the dialog dismissed, and then the listener called.
        if (StringUtils.isEmpty(mAuthorEdit.getText().toString().trim())) {
            UiUtils.showToast(context, R.string.article_author_edit_hint_title);
        } else {
            UiUtils.hideKeyboard(mAuthorEdit);
            dismiss();
            if (listener != null) {
                listener.onAuthorConfirmed(mAuthorEdit.getText().toString().trim(), authorHidden);
            }
        }
    }

    @OnClick(R.id.author_not_show_layout)
    public void onNotShowChange() {
        setAuthorHidden(!authorHidden);
    }
}
