package cn.ralvitor.ecalendar.tools.life.message;

import android.content.Context;

/**
 * A promoted message or a notice (categories 8 and 10): the row without a reply button.
 */
public class MessageNoticeHolder extends MessageItemHolder {

    public MessageNoticeHolder(Context context) {
        super(context);
    }
}
