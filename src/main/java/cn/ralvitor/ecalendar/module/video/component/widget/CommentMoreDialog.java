/*
 * Bottom sheet of actions on one comment. The caller sets the listener, the comment, its list
 * position and whether the comment is the user's own; a tap on reply, report or delete dismisses
 * the dialog and hands the stored comment to the matching listener method, with the position only
 * for delete. Cancel only dismisses.
 */
package cn.ralvitor.ecalendar.module.video.component.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.CommentBean;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;

/**
 * Actions on one comment, from the bottom of the screen: reply, report, and delete for the user's
 * own comment.
 */
public class CommentMoreDialog extends BaseDialog implements View.OnClickListener {
    private final View mDeleteView;
    private OnActionListener mListener;
    private CommentBean mComment;
    private int mPosition;

    public interface OnActionListener {
        void onSelect(CommentBean bean);

        void onReport(CommentBean bean);

        void onDelete(CommentBean bean, int position);
    }

    public CommentMoreDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_comment_more);
        Window window = getWindow();
        if (window != null) {
            // Anchored to the bottom and stretched to full width so it sits as a sheet; if the
            // window is null the default placement stays.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.comment_reply_txt).setOnClickListener(this);
        findViewById(R.id.comment_report_txt).setOnClickListener(this);
        findViewById(R.id.comment_cancel_txt).setOnClickListener(this);
        mDeleteView = findViewById(R.id.comment_delete_txt);
        mDeleteView.setOnClickListener(this);
    }

    public void setListener(OnActionListener listener) {
        mListener = listener;
    }

    /**
     * Only the user's own comment can be deleted, and one's own comment isn't reported.
     */
    public void setMyComment(boolean isMine) {
        // Delete and report swap visibility, so exactly one of the two is shown at a time.
        mDeleteView.setVisibility(isMine ? View.VISIBLE : View.GONE);
        findViewById(R.id.comment_report_txt).setVisibility(isMine ? View.GONE : View.VISIBLE);
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setComment(CommentBean comment) {
        mComment = comment;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first for every button, cancel included, so the dialog closes even when no
        // listener or comment is set.
        dismiss();
        // Without a listener or a comment the tap only closes the dialog.
        if (mListener == null || mComment == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.comment_reply_txt) {
            mListener.onSelect(mComment);
        } else if (id == R.id.comment_report_txt) {
            mListener.onReport(mComment);
        } else if (id == R.id.comment_delete_txt) {
            // mPosition keeps whatever was last set, 0 by default, so callers set it along with
            // each comment.
            mListener.onDelete(mComment, mPosition);
        }
    }
}
