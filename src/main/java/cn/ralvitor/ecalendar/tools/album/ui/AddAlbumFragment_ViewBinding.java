/*
 * Binds AddAlbumFragment's content layout field to the view with id add_album_content_layout
 * inside the given source view, failing when that view is missing or of another type. unbind nulls
 * the field and the stored target, so a second unbind call throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class AddAlbumFragment_ViewBinding implements Unbinder {
    private AddAlbumFragment target;

    @UiThread
    public AddAlbumFragment_ViewBinding(AddAlbumFragment target, View source) {
        this.target = target;

        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.add_album_content_layout, "field 'mContentLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddAlbumFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentLayout = null;
    }
}
