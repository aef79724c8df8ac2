/*
 * Binds the views of a short message settings layout onto the activity's fields and sends clicks
 * from seven views to the activity's single onViewClicked method, using ButterKnife helpers. The
 * constructor looks up each view by id in the given source view, casts it, and stores it into the
 * matching target field. Each clickable view is also kept in a field of this object, so that
 * unbind can later detach its listener. unbind may run only once; after it, the activity no longer
 * holds any of these views.
 */
package cn.ralvitor.ecalendar.module.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class ShortMessageSettingActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind. Null here marks the binding as cleared, which is how unbind detects a
     * second call.
     */
    private ShortMessageSettingActivity target;

    /**
     * The seven clickable views are remembered only so unbind can remove their listeners, because
     * the back button has no target field to reach it through.
     */
    private View saveView;
    private View deleteView;
    private View editView;
    private View addressView;
    private View timeView;
    private View relationView;
    private View backView;

    @UiThread
    public ShortMessageSettingActivity_ViewBinding(ShortMessageSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time, using the quoted description, when the id is
        // missing from the layout or the view is not of the requested type.
        target.mEtInputName = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'mEtInputName'", EditText.class);
        target.mEtInputPhone = Utils.findRequiredViewAsType(source, R.id.et_input_phone, "field 'mEtInputPhone'", EditText.class);
        target.mClParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'mClParent'", FrameLayout.class);
        // Reused for each clickable view. It is fetched untyped so it can be cast into the target
        // field and also kept for unbinding.
        View view;
        view = Utils.findRequiredView(source, R.id.short_message_save_tv, "field 'mShortMessageSaveTv' and method 'onViewClicked'");
        target.mShortMessageSaveTv = Utils.castView(view, R.id.short_message_save_tv, "field 'mShortMessageSaveTv'", TextView.class);
        saveView = view;
        // DebouncingOnClickListener ignores rapid repeated taps. Every listener here forwards the
        // tapped view to the same onViewClicked, so the activity must tell the sources apart by
        // the view or its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mShortMessageTimeTv = Utils.findRequiredViewAsType(source, R.id.short_message_time_tv, "field 'mShortMessageTimeTv'", TextView.class);
        target.mShortMessageRelationTv = Utils.findRequiredViewAsType(source, R.id.short_message_relation_tv, "field 'mShortMessageRelationTv'", TextView.class);
        target.mShortMessageAdressTv = Utils.findRequiredViewAsType(source, R.id.short_message_adress_tv, "field 'mShortMessageAdressTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.short_message_delet_tv, "field 'mShortMessageDeletTv' and method 'onViewClicked'");
        target.mShortMessageDeletTv = Utils.castView(view, R.id.short_message_delet_tv, "field 'mShortMessageDeletTv'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.short_message_edit_tv, "field 'mShortMessageEditTv' and method 'onViewClicked'");
        target.mShortMessageEditTv = Utils.castView(view, R.id.short_message_edit_tv, "field 'mShortMessageEditTv'", TextView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_address, "field 'mRlAddress' and method 'onViewClicked'");
        target.mRlAddress = Utils.castView(view, R.id.rl_address, "field 'mRlAddress'", RelativeLayout.class);
        addressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_time, "field 'mRlTime' and method 'onViewClicked'");
        target.mRlTime = Utils.castView(view, R.id.rl_time, "field 'mRlTime'", RelativeLayout.class);
        timeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_realtion, "field 'mRlRealtion' and method 'onViewClicked'");
        target.mRlRealtion = Utils.castView(view, R.id.rl_realtion, "field 'mRlRealtion'", RelativeLayout.class);
        relationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back button is found only to attach the click handler and to be stored for
        // unbinding; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.button_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the field be nulled at once, so a second unbind finds null and throws
        // instead of clearing twice.
        ShortMessageSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from keeping references to views after unbinding.
        target.mEtInputName = null;
        target.mEtInputPhone = null;
        target.mClParent = null;
        target.mShortMessageSaveTv = null;
        target.mShortMessageTimeTv = null;
        target.mShortMessageRelationTv = null;
        target.mShortMessageAdressTv = null;
        target.mShortMessageDeletTv = null;
        target.mShortMessageEditTv = null;
        target.mRlAddress = null;
        target.mRlTime = null;
        target.mRlRealtion = null;

        // Removing the listeners stops these views from calling back into an activity that is
        // being released.
        saveView.setOnClickListener(null);
        saveView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        editView.setOnClickListener(null);
        editView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        timeView.setOnClickListener(null);
        timeView = null;
        relationView.setOnClickListener(null);
        relationView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
