/*
 * Failure prompt with a title, description, detail text and two buttons, set up for article
 * sharing or album production by the type passed in. After construction, showFailMessage fills the
 * texts either with highlighted phrases or as plain text. The plain-text path also switches the
 * confirm button to a reproduce action and sets the reProduce flag. Button taps dismiss the dialog
 * and report onGiveUp or onRetry(reProduce) to the listener given through setListener.
 */
package cn.ralvitor.ecalendar.tools.article.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.text.StringUtils;

import java.util.List;

public class ShareFailDialog extends Dialog {
    private ShareFailListener listener;
    private Context context;
    /**
     * Set by the plain-text branch of showFailMessage and never cleared, so once true it stays
     * true for later retries from this dialog.
     */
    private boolean reProduce;

    public interface ShareFailListener {
        void onRetry(boolean reProduce);

        void onGiveUp();
    }

    public ShareFailDialog(@NonNull Context context, int type) {
        super(context);
        configureWindow();
        // configureWindow runs first because the no-title feature must be requested before
        // setContentView.
        setupViews(context, type);
    }

    private void setupViews(Context context, int type) {
        this.context = context;
        setContentView(R.layout.dialog_share_failed);
        ButterKnife.bind(this);
        mOkBtn.setTextColor(AppConstants.themeColor);
        // type 1: article share failed, type 2: album production failed
        if (1 == type) {
            mTitleTxt.setText(R.string.article_share_failed_title);
            mCancelBtn.setText(R.string.article_share_give_up_title);
            mOkBtn.setText(R.string.article_share_adjust_title);
        } else if (2 == type) {
            mTitleTxt.setText(R.string.album_fail_title);
            mCancelBtn.setText(R.string.album_abandonProduct);
            mOkBtn.setText(R.string.article_share_adjust_title);
            // The album case cannot be closed by the back button or an outside touch, so the user
            // must pick a button. Any other type keeps the layout's default texts.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
        // Both buttons act only when a listener is set; without one, a tap neither dismisses nor
        // reports. The dismiss happens before the callback.
        mCancelBtn.setOnClickListener(view -> {
            if (listener != null) {
                dismiss();
                listener.onGiveUp();
            }
        });
        mOkBtn.setOnClickListener(view -> {
            if (listener != null) {
                dismiss();
                listener.onRetry(reProduce);
            }
        });

    }

    /**
     * Does nothing when desc is empty. Highlighting needs both lists non-null and non-empty
     * content. For example, a null descHighlights falls to the plain branch, which also relabels
     * OK and sets reProduce.
     */
    public void showFailMessage(String desc, String content, List<String> descHighlights, List<String> contentHighlights) {
        if (!StringUtils.isEmpty(desc)) {
            if (descHighlights != null && contentHighlights != null && !StringUtils.isEmpty(content)) {
                // The listed phrases are passed with color_d03d3d to StringUtils.highlight for
                // each text.
                mDescTxt.setText(StringUtils.highlight(desc, descHighlights, ContextCompat.getColor(context, R.color.color_d03d3d)));
                mContentTxt.setText(StringUtils.highlight(content, contentHighlights, ContextCompat.getColor(context, R.color.color_d03d3d)));
            } else {
                reProduce = true;
                mDescTxt.setText(desc);
                mContentTxt.setText(content);
                mOkBtn.setText(R.string.album_reProduct);
            }
        }
    }

    public void setListener(ShareFailListener listener) {
        this.listener = listener;
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            // 84% of the display width, truncated, e.g. 720 px gives 604 px.
            params.width = (int) (display.getWidth() * 0.84F);
            window.setAttributes(params);
        }
    }

    /**
     * Bound by ButterKnife.bind in setupViews, which runs from the constructor.
     */
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.desc_txt)
    TextView mDescTxt;
    @BindView(R.id.content_txt)
    TextView mContentTxt;
    @BindView(R.id.cancel_btn)
    Button mCancelBtn;
    @BindView(R.id.ok_btn)
    Button mOkBtn;
}
