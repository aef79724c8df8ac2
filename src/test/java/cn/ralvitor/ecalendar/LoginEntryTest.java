/*
 * Starts the login transit screen with a toast text and a forced-login flag. It then checks three
 * things: the app's own sign-in screen ends up on top, that screen carries both extras unchanged,
 * and no account is signed in afterwards.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;

/**
 * M5: the login entry; the one-key sign-in stand-in answers "not signed in", so the app's own
 * login page opens with the caller's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginEntryTest {
    /**
     * JUnit builds a fresh instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void withoutOneKeySignInTheOwnLoginPageOpensWithTheExtras() {
        driver.start(new Intent(driver.app(), LoginTransActivity.class)
                .putExtra("toast", "please sign in").putExtra("isForcedLogin", true));
        // The hand-off to the sign-in screen may come after start returns, so the test polls the
        // top screen before it reads its intent.
        assertTrue(driver.waitFor(() -> driver.top() instanceof RegistAndLoginActivity));
        Intent login = driver.top().getIntent();
        assertEquals("please sign in", login.getStringExtra("toast"));
        assertTrue(login.getBooleanExtra("isForcedLogin", false));
        // Opening the login page must not sign anyone in by itself.
        assertFalse(AccountManager2.isLogin(driver.app()));
    }
}
