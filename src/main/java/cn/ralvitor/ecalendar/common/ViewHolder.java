/*
 * Caches the child views of a list item layout. The holder is stored as the root view's tag, so a
 * recycled row returns the same holder, and findView looks up each id only once.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

/**
 * list,recyclerview等item布局的复用工具类
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private View rootView;

    private ViewHolder(View rootView) {
        this.rootView = rootView;
        rootView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View recycleView, int layoutId) {
        // A recycled view with no holder tag is not reused, and a fresh layout is inflated.
        // layoutId is ignored when a holder is found, so recycled views must come from the same
        // layout.
        if (recycleView == null || !(recycleView.getTag() instanceof ViewHolder)) {
            View view = View.inflate(context, layoutId, null);
            return new ViewHolder(view);
        } else {
            return (ViewHolder) recycleView.getTag();
        }
    }

    public <T extends View> T findView(int resId) {
        View view = views.get(resId);
        if (view == null) {
            // A missing id stores null, which get cannot tell apart from an absent key, so that id
            // is searched again on each call.
            view = rootView.findViewById(resId);
            views.put(resId, view);
        }
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }
}
