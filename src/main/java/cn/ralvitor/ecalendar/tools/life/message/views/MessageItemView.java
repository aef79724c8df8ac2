/*
 * Renders one ChatItem in a single reusable layout by showing only the part its type needs. Type 0
 * shows the time label, type 1 the tip, and types 2 and 3 the message block. Inside the message
 * block, the bean's type picks text or picture and the row type picks the side. Long presses on
 * the status mark or on the content go to the listener with the message's bean.
 */
package cn.ralvitor.ecalendar.tools.life.message.views;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.PrivateMessageItemBean;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.life.message.ChatItem;

/**
 * One row of a private chat: a time label, a tip line, or a message bubble (text or picture) on
 * the right for this account and on the left for the other user. A bubble of this account shows
 * "…" while sending and "!" once failed.
 */
public class MessageItemView extends LinearLayout {
    private final TextView timeView;
    private final TextView tipView;
    private final LinearLayout messageLayout;
    private final TextView statusView;
    private final TextView contentView;
    private final ETNetworkImageView imageView;
    private OnItemLongClickListener listener;

    /**
     * A long press on a message: position 0 on its status mark, 1 on its content.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, PrivateMessageItemBean bean);
    }

    public MessageItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_chat_message, this, true);
        timeView = (TextView) findViewById(R.id.tv_chat_time);
        tipView = (TextView) findViewById(R.id.tv_chat_tip);
        messageLayout = (LinearLayout) findViewById(R.id.ll_chat_message);
        statusView = (TextView) findViewById(R.id.tv_chat_status);
        contentView = (TextView) findViewById(R.id.tv_chat_content);
        imageView = (ETNetworkImageView) findViewById(R.id.iv_chat_image);
    }

    /**
     * The field is read at press time, so a listener set after setItem still receives presses.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.listener = listener;
    }

    public void setItem(final ChatItem item) {
        // All three parts are set on every call, because a recycled view may still show the parts
        // of its previous item.
        timeView.setVisibility(item.type == 0 ? VISIBLE : GONE);
        tipView.setVisibility(item.type == 1 ? VISIBLE : GONE);
        messageLayout.setVisibility(item.type >= 2 ? VISIBLE : GONE);
        if (item.type == 0) {
            // item.time is taken as epoch milliseconds and shown to the minute.
            timeView.setText(DateFormat.format("yyyy-MM-dd HH:mm", item.time));
        } else if (item.type == 1) {
            tipView.setText(item.tipText);
        } else {
            final PrivateMessageItemBean bean = item.bean;
            messageLayout.setGravity(item.type == 2 ? Gravity.RIGHT : Gravity.LEFT);
            boolean picture = bean.type == 2;
            contentView.setVisibility(picture ? GONE : VISIBLE);
            imageView.setVisibility(picture ? VISIBLE : GONE);
            if (picture) {
                // For a picture, the message content is the image URL, and the blank drawable
                // shows until it loads.
                imageView.loadImage(bean.message.content, R.drawable.blank);
            } else {
                contentView.setText(bean.message.content);
                // Only text gets a bubble background; pictures show without one.
                contentView.setBackgroundResource(item.type == 2 ? R.drawable.chat_bubble_mine : R.drawable.chat_bubble_other);
            }
            // Status 1 hides the mark. For this account's messages any other status shows it: "…"
            // for status 100 and "!" for every other value, so status 0 shows "!".
            statusView.setVisibility(item.type == 2 && bean.status != 1 ? VISIBLE : GONE);
            statusView.setText(bean.status == 100 ? "…" : "!");
            // Listeners are replaced on every bind so they hold the current bean, not one from a
            // row this view showed before.
            statusView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(v, 0, bean);
                    }
                    // Returning true consumes the long press even when no listener is set.
                    return true;
                }
            });
            OnLongClickListener contentLongClick = new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(v, 1, bean);
                    }
                    return true;
                }
            };
            contentView.setOnLongClickListener(contentLongClick);
            imageView.setOnLongClickListener(contentLongClick);
        }
    }
}
