/*
 * Connects the download dialog's cancel and OK buttons to its onViewClicked handler when
 * ButterKnife.bind runs, using debouncing listeners so a rapid second tap is dropped. It binds no
 * fields. unbind removes both listeners and forgets the target and views.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class AlbumDownloadNotyficationDialog_ViewBinding implements Unbinder {
    private AlbumDownloadNotyficationDialog target;

    private View cancelView;
    private View okView;

    @UiThread
    public AlbumDownloadNotyficationDialog_ViewBinding(AlbumDownloadNotyficationDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is forwarded so the dialog can switch on its id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind throws, making a double release visible.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
