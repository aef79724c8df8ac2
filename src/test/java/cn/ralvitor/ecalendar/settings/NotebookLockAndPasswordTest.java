/*
 * Robolectric tests of the notebook's gesture lock and of the account's password and phone
 * settings, driven through the inherited driver and local server. Gestures are drawn by draw,
 * which turns dot numbers 1 to 9 into points on the "lock_pattern" view; a password stored as the
 * digit string "1236" matches draw(1, 2, 3, 6). Each test starts with the static
 * NoteBookState.unlocked flag cleared, because the first test checks that creating a lock sets it
 * and the locked-note test needs the lock page to appear.
 */
package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.sync.ChangePwdActivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.SetPwdActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.locked.CreateGesturePasswordActivity;
import cn.ralvitor.ecalendar.tools.notebook.RecordsDetailsActivity;

/**
 * M3/M4: the notebook lock's gesture and the locked notes, the account's password and its phone.
 */
@RunWith(RobolectricTestRunner.class)
public class NotebookLockAndPasswordTest extends AgreedServedApp {
    /**
     * The flag is static, so clearing it here stops one test's unlock from carrying over into the
     * next.
     */
    @Before
    public void setUp() throws Exception {
        // a new run of the app: the notebook is not open yet
        NoteBookState.unlocked = false;
    }

    /** Draws a gesture through the dots (1 to 9, row by row) of the page's pattern. */
    private void draw(int... dots) {
        // One point per dot, in the order the dots are given, so the gesture is traced in that
        // order.
        float[][] points = new float[dots.length][];
        for (int i = 0; i < dots.length; i++) {
            // Dot d lies in column (d - 1) % 3 and row (d - 1) / 3, and each cell centre sits at
            // (2k + 1) / 6 of the view. For example, dot 6 gives column 2 and row 1, so x = 5/6
            // and y = 3/6; all values fall between 1/6 and 5/6.
            points[i] = new float[]{((dots[i] - 1) % 3 * 2 + 1) / 6f, ((dots[i] - 1) / 3 * 2 + 1) / 6f};
        }
        // The points are fractions of the "lock_pattern" view's size, not pixels.
        driver.swipe("lock_pattern", points);
    }

    private boolean shows(String text) {
        return driver.texts().contains(text);
    }

    @Test
    public void theLockIsDrawnTwiceThenOpensOnlyToItsGestureAndTurnsOff() throws Exception {
        driver.signIn();
        driver.start(new Intent(driver.app(), AccountAndDataActivity.class));
        driver.tap("settings_note_book_txt");
        assertTrue(driver.top() instanceof CreateGesturePasswordActivity);
        // Three dots are too few: the page asks for at least four.
        draw(1, 2, 3);
        assertTrue(shows("至少连接4个点，请重新绘制"));
        draw(1, 2, 3, 6);
        // A second drawing that differs from the first is refused, and the two matching drawings
        // after it are needed to save the lock.
        draw(1, 5, 9, 6);
        assertTrue(shows("两次绘制不一致，请重新绘制"));
        draw(1, 2, 3, 6);
        draw(1, 2, 3, 6);
        assertTrue(driver.top() instanceof AccountAndDataActivity);
        assertTrue(ApplicationManager.getInstance().getGestureLock().hasPassword());
        // Creating the lock also opens the notebook for this run of the app.
        assertTrue(NoteBookState.unlocked);

        // Now that a password exists, the same entry leads to the lock page instead of the create
        // page.
        driver.tap("settings_note_book_txt");
        assertTrue(driver.top() instanceof NoteBookLockedActivity);
        draw(1, 5, 9, 6);
        assertTrue(shows("手势密码错误，请重新绘制"));
        draw(1, 2, 3, 6);
        // "tv_close_lock" is tapped only after the right gesture, and the assertion requires it to
        // remove the stored password.
        driver.tap("tv_close_lock");
        assertFalse(ApplicationManager.getInstance().getGestureLock().hasPassword());
        assertTrue(driver.top() instanceof AccountAndDataActivity);
    }

    @Test
    public void aLockedNoteOpensOnlyAfterTheGesture() {
        // "1236" is the dot sequence that draw(1, 2, 3, 6) traces.
        ApplicationManager.getInstance().getGestureLock().setPassword("1236");
        EcalendarTableDataBean note = new EcalendarTableDataBean();
        note.title = "保险箱密码";
        note.lineType = 1;
        // insert returns the new row id as a long; the note's extras need it as an int.
        int id = (int) CalendarDbManager.getInstance(driver.app()).insert(note);
        // as EventDetailOpener opens a note
        Intent open = new Intent(driver.app(), RecordsDetailsActivity.class).putExtra("noteId", id)
                .putExtra("line_type", 1);
        driver.start(open);
        assertTrue(driver.top() instanceof NoteBookLockedActivity);
        driver.back();
        // Leaving the lock page with back must not reveal the locked note underneath.
        assertFalse(driver.top() instanceof RecordsDetailsActivity);

        driver.start(open);
        draw(1, 2, 3, 6);
        assertTrue(driver.top() instanceof RecordsDetailsActivity);
        assertTrue(shows("保险箱密码"));
    }

    @Test
    public void aPasswordIsSetThenChangedWhichAsksForANewLogin() throws Exception {
        driver.signIn();
        server.serve("/account/password", "{\"status\":\"1000\"}");
        driver.start(new Intent(driver.app(), UserInfoSettingsActivity.class));
        driver.tap("ll_change_pwd");
        // The account has no password yet, so "ll_change_pwd" opens the set-password page rather
        // than the change page.
        assertTrue(driver.top() instanceof SetPwdActivity);
        driver.type("et_new_pwd", "abc123");
        driver.type("et_confirm_pwd", "abc124");
        driver.tap("btn_save");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        driver.type("et_confirm_pwd", "abc123");
        driver.tap("btn_save");
        assertTrue(driver.waitFor(() -> shows("修改密码")));
        // The form body must carry both the new password and the signed-in account's "acctk"
        // token.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/account/password")
                && r.body.contains("password=abc123") && r.body.contains("acctk=key")));

        driver.tap("ll_change_pwd");
        // With a password now set, the same row opens the change page, which also requires the old
        // password.
        assertTrue(driver.top() instanceof ChangePwdActivity);
        driver.type("et_new_pwd", "xyz789");
        driver.type("et_confirm_pwd", "xyz789");
        driver.tap("btn_save");
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        driver.type("et_old_pwd", "abc123");
        driver.tap("btn_save");
        // A successful change signs the account out and opens the sign-in page.
        assertTrue(driver.waitFor(() -> driver.top() instanceof RegistAndLoginActivity));
        assertFalse(AccountManager2.isLoggedIn(driver.app()));
    }

    @Test
    public void aBoundPhoneIsStoredAndShownOnTheProfile() throws Exception {
        driver.signIn();
        // This reply gives status as a number, where other replies in these tests give it as a
        // string.
        server.serve("/account/phone/bind", "{\"status\":1000}");
        driver.start(new Intent(driver.app(), UserInfoSettingsActivity.class));
        driver.tap("layout_bind_phone");
        driver.type("et_phone", "13912345678");
        driver.tap("btn_bind");
        assertTrue(driver.waitFor(() -> driver.top() instanceof UserInfoSettingsActivity && shows("13912345678")));
        // The phone is checked both on the profile page and in SyncManager's stored value.
        assertEquals("13912345678", SyncManager.getInstance(driver.app()).getPhone());
    }
}
