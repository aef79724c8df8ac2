/*
 * Connects AccountAndDataActivity's annotated fields and click handlers to the views under a
 * source view. The constructor looks up each required view by id, assigns four fields, and on six
 * views installs a debouncing listener that calls the matching handler on the target. It keeps
 * those views so unbind can detach them. unbind may run once: it clears the target's fields,
 * removes every listener it installed and drops its own references.
 */
package cn.ralvitor.ecalendar.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;

public class AccountAndDataActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private AccountAndDataActivity target;

    /**
     * These views are kept only so unbind can remove the listeners the constructor set.
     */
    private View backBtnView;
    private View logoutTxtView;
    private View noteBookTxtView;
    private View importBirthdayView;
    private View backupRecoveryView;
    private View bindSnsView;

    @UiThread
    public AccountAndDataActivity_ViewBinding(final AccountAndDataActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout1, "field 'mParentLayout'", LinearLayout.class);
        // btn_back serves both a field and a click method, so it is found once, cast for the
        // field, and reused for the listener.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBackBtn' and method 'onBackClick'");
        target.mBackBtn = Utils.castView(view, R.id.btn_back, "field 'mBackBtn'", ETIconButtonTextView.class);
        backBtnView = view;
        // DebouncingOnClickListener ignores further taps on this or any other debounced view until
        // a posted reset runs on the main thread, so a quick double tap calls onBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        target.mDeleteNowTxt = Utils.findRequiredViewAsType(source, R.id.settings_delete_now_txt, "field 'mDeleteNowTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.settings_logout_account_txt, "field 'mLogoutTxt' and method 'onLogoutAccountClick'");
        target.mLogoutTxt = Utils.castView(view, R.id.settings_logout_account_txt, "field 'mLogoutTxt'", TextView.class);
        logoutTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoutAccountClick();
            }
        });
        // The notebook row has a click method but no field, so it is held only in the local
        // reference kept for unbind.
        view = Utils.findRequiredView(source, R.id.settings_note_book_txt, "method 'onNoteBookClick'");
        noteBookTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoteBookClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.linearLayout_import_birthday, "method 'onImportBirthdayClick'");
        importBirthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImportBirthdayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_backup_recovery_txt, "method 'onBackupRecoveryClick'");
        backupRecoveryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackupRecoveryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_bind_sns_txt, "method 'onBindSnsClick'");
        bindSnsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindSnsClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountAndDataActivity target = this.target;
        // A second unbind finds target null and throws, so each binding is cleared only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields means the activity no longer holds views from its layout.
        target.mParentLayout = null;
        target.mBackBtn = null;
        target.mDeleteNowTxt = null;
        target.mLogoutTxt = null;

        // Removing the listeners releases the anonymous listeners, each of which holds the
        // activity through the captured target.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        logoutTxtView.setOnClickListener(null);
        logoutTxtView = null;
        noteBookTxtView.setOnClickListener(null);
        noteBookTxtView = null;
        importBirthdayView.setOnClickListener(null);
        importBirthdayView = null;
        backupRecoveryView.setOnClickListener(null);
        backupRecoveryView = null;
        bindSnsView.setOnClickListener(null);
        bindSnsView = null;
    }
}
