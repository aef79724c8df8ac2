/*
 * Registers the app's account with the system and sets it up for automatic and periodic syncing
 * against the authority defined in EcalendarAccountProvider. addAccountAndSync configures syncing
 * only for a newly created account, then asks for an immediate sync through requestAccountSync.
 */
package cn.ralvitor.ecalendar.keeplive.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

public class AccountSyncHelper {
    public static void addAccountAndSync(Context context) {
        Account account = GenericAccountService.getAccount("cn.ralvitor.ecalendar.account");
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        boolean isAccountAdded = false;
        // addAccountExplicitly returns false when the account already exists or cannot be added,
        // so repeat calls skip both the sync setup and the sync request.
        boolean isAccountCreated = accountManager.addAccountExplicitly(account, null, null);
        if (isAccountCreated) {
            isAccountAdded = true;
            // Mark the account as syncable and let it sync automatically
            ContentResolver.setIsSyncable(account, EcalendarAccountProvider.ACCOUNT_PROVIDER, 1);
            ContentResolver.setSyncAutomatically(account, EcalendarAccountProvider.ACCOUNT_PROVIDER, true);
            // Request a periodic sync every 300 seconds
            ContentResolver.addPeriodicSync(account, EcalendarAccountProvider.ACCOUNT_PROVIDER, new Bundle(),
                    300);
        }
        // isAccountAdded simply mirrors isAccountCreated, so an immediate sync follows only a
        // fresh creation.
        if (isAccountAdded) {
            requestAccountSync();
        }
    }

    public static void requestAccountSync() {
        Bundle settingsBundle = new Bundle();
        // Together, the manual and expedited flags ask the sync manager to run now, ignoring
        // backoff and the auto-sync setting.
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(GenericAccountService.getAccount("cn.ralvitor.ecalendar.account"), EcalendarAccountProvider.ACCOUNT_PROVIDER, settingsBundle);
    }
}
