/*
 * Fills the nine view fields of a MineUgcAdapter.MineUgcHolder from views found by id under a
 * source view, and clears them again. The constructor resolves each field through
 * Utils.findRequiredViewAsType, which fails at bind time if an id is missing or the view has
 * another type. unbind nulls the same fields and drops its own reference to the holder, so each
 * binding can be cleared once.
 */
package cn.ralvitor.ecalendar.tools.find.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.tools.find.component.widget.CountNumberView;

public class MineUgcAdapter$MineUgcHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder until unbind runs; null afterwards is how a repeated unbind is detected.
     */
    private MineUgcAdapter.MineUgcHolder target;

    @UiThread
    public MineUgcAdapter$MineUgcHolder_ViewBinding(MineUgcAdapter.MineUgcHolder target, View source) {
        this.target = target;

        // The quoted field name goes into the error message when the view is absent or of the
        // wrong class.
        target.mUgcLayout = Utils.findRequiredViewAsType(source, R.id.ugc_item_layout, "field 'mUgcLayout'", RelativeLayout.class);
        target.mUgcTitleTxt = Utils.findRequiredViewAsType(source, R.id.ugc_title_txt, "field 'mUgcTitleTxt'", TextView.class);
        target.mUgcLeftTxt = Utils.findRequiredViewAsType(source, R.id.ugc_left_txt, "field 'mUgcLeftTxt'", TextView.class);
        target.mUgcLeftNumView = Utils.findRequiredViewAsType(source, R.id.ugc_left_num_view, "field 'mUgcLeftNumView'", CountNumberView.class);
        target.mUgcCenterTxt = Utils.findRequiredViewAsType(source, R.id.ugc_center_txt, "field 'mUgcCenterTxt'", TextView.class);
        target.mUgcRightNumView = Utils.findRequiredViewAsType(source, R.id.ugc_right_num_view, "field 'mUgcRightNumView'", CountNumberView.class);
        target.mUgcRightTxt = Utils.findRequiredViewAsType(source, R.id.ugc_right_txt, "field 'mUgcRightTxt'", TextView.class);
        target.mUgcEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ugc_empty_layout, "field 'mUgcEmptyLayout'", RelativeLayout.class);
        target.mUgcContentLayout = Utils.findRequiredViewAsType(source, R.id.ugc_content_layout, "field 'mUgcContentLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineUgcAdapter.MineUgcHolder target = this.target;
        if (target == null) {
            // A second call lands here, because the first call already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mUgcLayout = null;
        target.mUgcTitleTxt = null;
        target.mUgcLeftTxt = null;
        target.mUgcLeftNumView = null;
        target.mUgcCenterTxt = null;
        target.mUgcRightNumView = null;
        target.mUgcRightTxt = null;
        target.mUgcEmptyLayout = null;
        target.mUgcContentLayout = null;
    }
}
