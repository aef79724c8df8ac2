/*
 * Connects the views in PicAdjustActivity's layout to its fields and handlers: the constructor
 * finds each view by id in source, casts it into the matching activity field and attaches
 * listeners, and unbind reverses every step. Seven text views route clicks through
 * DebouncingOnClickListener to onViewClicked, and the subtitle EditText calls onSubEditChange from
 * onTextChanged. Views that carry a listener are also kept in this class's own fields so unbind
 * can detach exactly those listeners. The constructor must run before the activity reads any bound
 * field; after unbind those fields are null.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

public class PicAdjustActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private PicAdjustActivity target;

    private View lastView;
    private View nextView;
    /**
     * The watcher instance is kept because removeTextChangedListener needs the same object that
     * was added.
     */
    private TextWatcher subEditWatcher;
    private View subEditView;
    private View upView;
    private View downView;
    private View insertView;
    private View deleteView;
    private View coverView;

    @UiThread
    public PicAdjustActivity_ViewBinding(PicAdjustActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // handler for that error message.
        view = Utils.findRequiredView(source, R.id.pic_last_txt, "field 'mPicLastTxt' and method 'onViewClicked'");
        target.mPicLastTxt = Utils.castView(view, R.id.pic_last_txt, "field 'mPicLastTxt'", TextView.class);
        lastView = view;
        // DebouncingOnClickListener drops a click that follows another one too closely, so a
        // double tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.pic_next_txt, "field 'mPicNextTxt' and method 'onViewClicked'");
        target.mPicNextTxt = Utils.castView(view, R.id.pic_next_txt, "field 'mPicNextTxt'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views without handlers are found and cast in one call and are not kept here, since
        // unbind has no listener to remove from them.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pic_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mPicImg = Utils.findRequiredViewAsType(source, R.id.pic_img, "field 'mPicImg'", ETNetworkImageView.class);
        view = Utils.findRequiredView(source, R.id.pic_sub_edit, "field 'mPicSubEdit' and method 'onSubEditChange'");
        target.mPicSubEdit = Utils.castView(view, R.id.pic_sub_edit, "field 'mPicSubEdit'", EditText.class);
        subEditView = view;
        // Only onTextChanged forwards to the activity; it fires for typing and for programmatic
        // setText alike.
        subEditWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onSubEditChange();
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(subEditWatcher);
        view = Utils.findRequiredView(source, R.id.pic_up_txt, "field 'mPicUpTxt' and method 'onViewClicked'");
        target.mPicUpTxt = Utils.castView(view, R.id.pic_up_txt, "field 'mPicUpTxt'", TextView.class);
        upView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.pic_down_txt, "field 'mPicDownTxt' and method 'onViewClicked'");
        target.mPicDownTxt = Utils.castView(view, R.id.pic_down_txt, "field 'mPicDownTxt'", TextView.class);
        downView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.pic_insert_txt, "field 'mPicInsertTxt' and method 'onViewClicked'");
        target.mPicInsertTxt = Utils.castView(view, R.id.pic_insert_txt, "field 'mPicInsertTxt'", TextView.class);
        insertView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.pic_delete_txt, "field 'mPicDeleteTxt' and method 'onViewClicked'");
        target.mPicDeleteTxt = Utils.castView(view, R.id.pic_delete_txt, "field 'mPicDeleteTxt'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.pic_cover_txt, "field 'mPicCoverTxt' and method 'onViewClicked'");
        target.mPicCoverTxt = Utils.castView(view, R.id.pic_cover_txt, "field 'mPicCoverTxt'", TextView.class);
        coverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Status view is only assigned; the activity changes its text and visibility itself.
        target.mPicStatusTxt = Utils.findRequiredViewAsType(source, R.id.pic_status_txt, "field 'mPicStatusTxt'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PicAdjustActivity target = this.target;
        // Unbinding twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields stops it from holding views after unbinding.
        target.mPicLastTxt = null;
        target.mPicNextTxt = null;
        target.mRecyclerView = null;
        target.mPicImg = null;
        target.mPicSubEdit = null;
        target.mPicUpTxt = null;
        target.mPicDownTxt = null;
        target.mPicInsertTxt = null;
        target.mPicDeleteTxt = null;
        target.mPicCoverTxt = null;
        target.mPicStatusTxt = null;

        // Listeners are removed from the saved views before those references are dropped.
        lastView.setOnClickListener(null);
        lastView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        ((TextView) subEditView).removeTextChangedListener(subEditWatcher);
        // The watcher is cleared only after the removal above has used it.
        subEditWatcher = null;
        subEditView = null;
        upView.setOnClickListener(null);
        upView = null;
        downView.setOnClickListener(null);
        downView = null;
        insertView.setOnClickListener(null);
        insertView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        coverView.setOnClickListener(null);
        coverView = null;
    }
}
