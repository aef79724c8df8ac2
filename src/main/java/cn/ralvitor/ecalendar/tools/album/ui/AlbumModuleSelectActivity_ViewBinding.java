/*
 * Binds AlbumModuleSelectActivity's module list and error view fields to the views with ids
 * music_recycler_view and module_error_view inside the given source view. Each lookup fails when
 * its view is missing or of another type. unbind nulls both fields and the stored target. Because
 * the target is cleared first, a second unbind call reaches the null check and throws
 * IllegalStateException.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.LoadingView;

public class AlbumModuleSelectActivity_ViewBinding implements Unbinder {
    private AlbumModuleSelectActivity target;

    @UiThread
    public AlbumModuleSelectActivity_ViewBinding(AlbumModuleSelectActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.music_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.module_error_view, "field 'mErrorView'", LoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumModuleSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mErrorView = null;
    }
}
