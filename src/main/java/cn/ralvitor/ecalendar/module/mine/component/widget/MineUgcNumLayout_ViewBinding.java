/*
 * Connects a MineUgcNumLayout to its inflated views. ButterKnife.bind creates this binder, which
 * fills the six count TextView fields by id and routes clicks on the six counter layouts to the
 * layout's onViewClicked. Each required lookup throws if the id is missing or the view has the
 * wrong type, so the layout XML must contain every id used here. unbind reverses the work: it
 * clears the target's fields and the listeners, so the views no longer reference the layout.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class MineUgcNumLayout_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, so it also serves as the flag that unbind has
     * already run.
     */
    private MineUgcNumLayout target;

    /**
     * Each clickable view is held so that unbind can remove the listener it was given.
     */
    private View noteLayoutView;

    private View recordLayoutView;

    private View dayLayoutView;

    private View articleLayoutView;

    private View alarmLayoutView;

    private View todoLayoutView;

    @UiThread
    public MineUgcNumLayout_ViewBinding(final MineUgcNumLayout target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception message when the view is absent or
        // is not a TextView.
        target.mNoteNumTxt = Utils.findRequiredViewAsType(source, R.id.note_num_txt, "field 'mNoteNumTxt'", TextView.class);
        target.mRecordNumTxt = Utils.findRequiredViewAsType(source, R.id.record_num_txt, "field 'mRecordNumTxt'", TextView.class);
        target.mDayNumTxt = Utils.findRequiredViewAsType(source, R.id.day_num_txt, "field 'mDayNumTxt'", TextView.class);
        target.mArticleNumTxt = Utils.findRequiredViewAsType(source, R.id.article_num_txt, "field 'mArticleNumTxt'", TextView.class);
        target.mAlarmNumTxt = Utils.findRequiredViewAsType(source, R.id.alarm_num_txt, "field 'mAlarmNumTxt'", TextView.class);
        target.mTodoNumTxt = Utils.findRequiredViewAsType(source, R.id.todo_num_txt, "field 'mTodoNumTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.note_layout, "method 'onViewClicked'");
        noteLayoutView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread runs the
        // re-enable step it posts after a click, so a quick double tap triggers one handler. The
        // clicked view is passed through so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.record_layout, "method 'onViewClicked'");
        recordLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.day_layout, "method 'onViewClicked'");
        dayLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.article_layout, "method 'onViewClicked'");
        articleLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.alarm_layout, "method 'onViewClicked'");
        alarmLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.todo_layout, "method 'onViewClicked'");
        todoLayoutView = view;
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
        // Calling unbind twice throws IllegalStateException, because target is nulled on the first
        // call before any field is cleared.
        MineUgcNumLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the layout's count fields are null, so the layout must not be refreshed again
        // without a new bind.
        target.mNoteNumTxt = null;
        target.mRecordNumTxt = null;
        target.mDayNumTxt = null;
        target.mArticleNumTxt = null;
        target.mAlarmNumTxt = null;
        target.mTodoNumTxt = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the unbound layout.
        noteLayoutView.setOnClickListener(null);
        noteLayoutView = null;
        recordLayoutView.setOnClickListener(null);
        recordLayoutView = null;
        dayLayoutView.setOnClickListener(null);
        dayLayoutView = null;
        articleLayoutView.setOnClickListener(null);
        articleLayoutView = null;
        alarmLayoutView.setOnClickListener(null);
        alarmLayoutView = null;
        todoLayoutView.setOnClickListener(null);
        todoLayoutView = null;
    }
}
