/*
 * Runs a bound service whose binder is an account authenticator: onCreate builds the
 * authenticator, and onBind returns its binder to the system. The authenticator answers the
 * add-account and confirm-credentials requests with no result Bundle and throws
 * UnsupportedOperationException for the other requests. getAccount builds the app's account with a
 * fixed name for a given type.
 */
package cn.ralvitor.ecalendar.keeplive.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Authenticator of the app's account type, which the system needs before AccountSyncHelper may
 * add the account. The account has no password and offers no sign-in of its own.
 */
public class GenericAccountService extends Service {
    private static final String ACCOUNT_NAME = "ECalendar";
    private Authenticator mAuthenticator;

    /**
     * Each call makes a new Account, but two Accounts with the same name and type are equal, so
     * callers get the same account each time.
     */
    public static Account getAccount(String accountType) {
        return new Account(ACCOUNT_NAME, accountType);
    }

    @Override
    public void onCreate() {
        // The system calls onCreate before onBind, so the authenticator exists when its binder is
        // asked for.
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }

    private static class Authenticator extends AbstractAccountAuthenticator {
        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Property editing, tokens, token labels, credential updates and feature checks are
            // not offered; these throw instead of returning a result.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) {
            // Returns no Bundle and starts no sign-in screen.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            throw new UnsupportedOperationException();
        }
    }
}
