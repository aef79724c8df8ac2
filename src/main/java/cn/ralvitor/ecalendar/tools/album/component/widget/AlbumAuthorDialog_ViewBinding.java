/*
 * Connects AlbumAuthorDialog to its layout when ButterKnife.bind runs. It fills the edit, image
 * and OK button fields and routes clicks on OK, cancel and the not-show row to onOkClick,
 * onCancelClick and onNotShowChange. The clicked views are kept so that unbind can detach their
 * listeners and clear the dialog's fields.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class AlbumAuthorDialog_ViewBinding implements Unbinder {
    private AlbumAuthorDialog target;

    private View okView;
    private View cancelView;
    private View notShowView;

    @UiThread
    public AlbumAuthorDialog_ViewBinding(AlbumAuthorDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.mAuthorEdit = Utils.findRequiredViewAsType(source, R.id.author_edit, "field 'mAuthorEdit'", EditText.class);
        target.mAuthorNotShowImg = Utils.findRequiredViewAsType(source, R.id.author_not_show_img, "field 'mAuthorNotShowImg'", ImageView.class);
        View view;
        // btn_ok is both a bound field and a click source, so the same view is stored and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onOkClick'");
        target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
        okView = view;
        // DebouncingOnClickListener drops a second click that arrives before the main thread has
        // processed the first, which keeps a double tap from confirming twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
        // The whole not-show row is clickable, not just the icon, and each click toggles the flag.
        view = Utils.findRequiredView(source, R.id.author_not_show_layout, "method 'onNotShowChange'");
        notShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotShowChange();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AlbumAuthorDialog target = this.target;
        // A second unbind is rejected rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the views are released, so the dialog can be collected
        // after unbinding.
        this.target = null;

        target.mAuthorEdit = null;
        target.mAuthorNotShowImg = null;
        target.mBtnOk = null;

        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        notShowView.setOnClickListener(null);
        notShowView = null;
    }
}
