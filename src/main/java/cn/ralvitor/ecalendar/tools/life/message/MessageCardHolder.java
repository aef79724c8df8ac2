package cn.ralvitor.ecalendar.tools.life.message;

import android.content.Context;
import android.view.View;

import cn.ralvitor.ecalendar.bean.MessageItem;

/**
 * A message that can be answered (comments, follows, private messages): the row with a reply
 * button, hidden in edit mode.
 */
public class MessageCardHolder extends MessageItemHolder {

    public MessageCardHolder(Context context) {
        super(context);
    }

    @Override
    public void bind(MessageItem item, boolean editMode) {
        super.bind(item, editMode);
        replyButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    public void setReplyListener(View.OnClickListener listener) {
        replyButton.setOnClickListener(listener);
    }
}
