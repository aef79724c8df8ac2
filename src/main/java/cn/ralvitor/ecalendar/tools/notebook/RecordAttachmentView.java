/*
 * Rebuilds a horizontal row of square views from a MediaItem list on every setAttachments call: a
 * centre-cropped Glide image for type 1 and a centred text label for any other type. Each view
 * forwards its taps to the listener; only onAttachmentClick is called from this class.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.refactoring.bean.data.MediaItem;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows a record's attachments in a row: pictures (type 1) as thumbnails and voice clips
 * (type 2) as labels. Taps go to the {@link OnAttachmentListener}.
 */
public class RecordAttachmentView extends LinearLayout {

    public interface OnAttachmentListener {
        void onAttachmentClick(MediaItem item);

        /**
         * Called by editors that let the user remove an attachment.
         */
        void onAttachmentRemoved(MediaItem item);

        /**
         * Called by editors after the attachment list changed.
         */
        void onAttachmentsChanged();
    }

    /**
     * Read when a tap happens, so it can be set before or after the attachments; while null, taps
     * are ignored.
     */
    private OnAttachmentListener mListener;

    public RecordAttachmentView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public RecordAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setListener(OnAttachmentListener listener) {
        mListener = listener;
    }

    /**
     * Earlier views are removed first, so a null list leaves the row empty.
     */
    public void setAttachments(List<MediaItem> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        // 72 dp in pixels: at density 2.0 that gives 144 px cells with a 16 px margin (144 / 9).
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        int margin = size / 9;
        // Counts every non-picture item, so labels number in list order: types [2, 3, 2] show
        // "录音1", "附件", "录音3". Pictures and null items leave the count unchanged.
        int clip = 0;
        for (final MediaItem item : items) {
            if (item == null) {
                continue;
            }
            View view;
            if (item.type == 1) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(item.path).into(imageView);
                view = imageView;
            } else {
                clip++;
                TextView textView = new TextView(getContext());
                textView.setGravity(android.view.Gravity.CENTER);
                textView.setText(item.type == 2 ? "录音" + clip : "附件");
                view = textView;
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAttachmentClick(item);
                    }
                }
            });
            LayoutParams lp = new LayoutParams(size, size);
            // Only a right margin is set, so cells sit flush left and the last one also keeps a
            // trailing gap.
            lp.rightMargin = margin;
            addView(view, lp);
        }
    }
}
