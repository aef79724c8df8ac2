/*
 * Non-cancelable dialog for entering an author name, with a toggle to hide the author. On OK, if
 * the typed text contains any sensitive hit passed to setAuthorText, a toast is shown and the
 * dialog stays open. Otherwise the dialog closes and reports the trimmed text and the hide flag to
 * AuthorConfirmListener. The constructor order matters: window features before setContentView, and
 * view binding before setNotShowAuthor, which draws into a bound view.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import cn.ralvitor.ecalendar.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;

public class AlbumAuthorDialog extends Dialog {
    @BindView(R.id.author_edit)
    EditText mAuthorEdit;
    @BindView(R.id.author_not_show_img)
    ImageView mAuthorNotShowImg;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    private Context context;
    private boolean notShowAuthor;
    private AuthorConfirmListener confirmListener;
    /**
     * Set only when setAuthorText receives a bean with hits; a later call without hits leaves an
     * earlier value in place.
     */
    private AlbumDetailResponseBean.DataBean.SensitiveContent.TxtBean sensitiveTxt;

    public void setConfirmListener(AuthorConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public AlbumAuthorDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // requestWindowFeature must run before setContentView, or the platform throws.
        setupWindow();
        setContentView(R.layout.dialog_album_author);
        ButterKnife.bind(this);
        // Back presses and outside touches do not close it, so only the buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mBtnOk.setTextColor(AppConstants.themeColor);
        // Draws the initial unchecked icon; mAuthorNotShowImg is only available after
        // ButterKnife.bind above.
        setNotShowAuthor(false);
    }

    public void setAuthorText(String authorText, AlbumDetailResponseBean.DataBean.SensitiveContent.TxtBean bean) {
        // Text is ignored while hiding is on, so callers must set the text before calling
        // setNotShowAuthor(true).
        if (StringUtils.isEmpty(authorText) || notShowAuthor)
            return;
        if (bean != null && bean.hits != null) {
            this.sensitiveTxt = bean;
            // Hits are coloured with color_d03d3d in the shown text, so the user can see which
            // words block confirmation.
            mAuthorEdit.setText(StringUtils.highlight(authorText, bean.hits, ContextCompat.getColor(context, R.color.color_d03d3d)));
        } else {
            mAuthorEdit.setText(authorText);
        }
        // Places the cursor after the last character.
        mAuthorEdit.setSelection(authorText.length());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window dialogWindow = getWindow();
        if (dialogWindow == null)
            return;
        int width = 0;
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // The dialog takes 84% of the display width; for example, 1080 px gives 907 after
        // truncation.
        width = (int) (d.getWidth() * 0.84F);    //宽度设置

        p.width = width;

        dialogWindow.setAttributes(p);
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window == null)
            return;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setNotShowAuthor(boolean notShow) {
        notShowAuthor = notShow;
        // The checked icon is tinted with the theme colour and the unchecked one with
        // color_999999.
        mAuthorNotShowImg.setImageBitmap(notShow ? UiUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_choose), AppConstants.themeColor) : UiUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_unchoose), ContextCompat.getColor(context, R.color.color_999999)));
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick() {
        UiUtils.hideKeyboard(mAuthorEdit);
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    public void onOkClick() {
        // The sensitive-word check is skipped when the author is hidden, and it looks at the
        // trimmed text.
        if (!notShowAuthor && sensitiveTxt != null && sensitiveTxt.hits != null && !sensitiveTxt.hits.isEmpty() &&
                StringUtils.containsAny(mAuthorEdit.getText().toString().trim(), sensitiveTxt.hits)) {
            UiUtils.showToast(context, R.string.article_error_title);
        } else {
            UiUtils.hideKeyboard(mAuthorEdit);
            // Dismisses before notifying, so the listener sees a closed dialog.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm(mAuthorEdit.getText().toString().trim(), notShowAuthor);
            }
        }
    }

    @OnClick(R.id.author_not_show_layout)
    public void onNotShowChange() {
        setNotShowAuthor(!notShowAuthor);
    }

    public interface AuthorConfirmListener {
        void onConfirm(String authorText, boolean notShowAuthor);
    }
}
