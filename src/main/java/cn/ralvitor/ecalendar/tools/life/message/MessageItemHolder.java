/*
 * Inflates one row of the message lists and fills it from a MessageItem, and subclasses add or
 * hide the reply button. bind can run again on the same holder with another item, and each run
 * replaces every field shown. getItem returns null until the first bind. Clicks stay with the
 * caller: setItemListeners puts both of its listeners on the root.
 */
package cn.ralvitor.ecalendar.tools.life.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.MessageItem;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

/**
 * One row of the message lists: the sender's avatar and name (or the message's title), the time,
 * the text, a dot while unread and, in edit mode, a check box for the selection. The row's root
 * is an ETADLayout, which the lists' exposure checks look for.
 */
public class MessageItemHolder {
    protected final ETADLayout root;
    protected final TextView replyButton;
    private final ETNetworkImageView avatarView;
    private final TextView nameView;
    private final TextView timeView;
    private final TextView contentView;
    private final View unreadDot;
    private final CheckBox checkBox;
    private MessageItem item;

    public MessageItemHolder(Context context) {
        // Inflated without a parent, so the caller must add getRoot to its container. The cast
        // holds only while the layout's root is an ETADLayout.
        root = (ETADLayout) LayoutInflater.from(context).inflate(R.layout.item_life_message, null);
        avatarView = (ETNetworkImageView) root.findViewById(R.id.iv_msg_avatar);
        nameView = (TextView) root.findViewById(R.id.tv_msg_name);
        timeView = (TextView) root.findViewById(R.id.tv_msg_time);
        contentView = (TextView) root.findViewById(R.id.tv_msg_content);
        unreadDot = root.findViewById(R.id.iv_msg_unread);
        checkBox = (CheckBox) root.findViewById(R.id.cb_msg_check);
        replyButton = (TextView) root.findViewById(R.id.tv_msg_reply);
    }

    public View getRoot() {
        return root;
    }

    public MessageItem getItem() {
        return item;
    }

    public void bind(MessageItem item, boolean editMode) {
        this.item = item;
        avatarView.loadImage(item.avatar, R.drawable.person_default);
        // The title stands in when the nickname is null or empty.
        nameView.setText(TextUtils.isEmpty(item.nickName) ? item.title : item.nickName);
        timeView.setText(item.timeText);
        contentView.setText(item.content);
        // Only status 1 shows the dot, and any other status hides it.
        unreadDot.setVisibility(item.status == 1 ? View.VISIBLE : View.GONE);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The check state is set even outside edit mode, so a box hidden now shows the right state
        // when edit mode returns.
        checkBox.setChecked(item.isSelected);
    }

    public void setItemListeners(View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        root.setOnClickListener(clickListener);
        root.setOnLongClickListener(longClickListener);
    }
}
