/*
 * Feeds the rows of a private chat to a ListView, one MessageItemView per ChatItem. The caller
 * hands over its list with setItems and may change it later, and each getView reads the list as it
 * is at that moment. The long-click listener set here is passed to every row as it is bound.
 */
package cn.ralvitor.ecalendar.tools.life.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.tools.life.message.views.MessageItemView;

/**
 * The rows of a private chat (see ChatItem). The list is the caller's: it is shown as it is
 * changed.
 */
public class ChatAdapter extends BaseAdapter {
    private final Activity activity;
    private ArrayList<ChatItem> items = new ArrayList<>();
    private MessageItemView.OnItemLongClickListener longClickListener;
    private String userKey;

    public ChatAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Key of the other user of the chat. */
    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setOnItemLongClickListener(MessageItemView.OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Keeps the caller's list object itself, so the caller's later changes show after the next
     * notifyDataSetChanged.
     */
    public void setItems(ArrayList<ChatItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a MessageItemView. The listener and item are
        // set again on every call, because the row may have shown another item before.
        MessageItemView view = convertView instanceof MessageItemView ? (MessageItemView) convertView
                : new MessageItemView(activity);
        view.setOnItemLongClickListener(longClickListener);
        view.setItem(items.get(position));
        return view;
    }
}
