/*
 * Lists the device's Google accounts through the system AccountManager.
 */
package common.android.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountManagerUtil {

	/**
	 * Account type string passed to getAccountsByType to select Google accounts.
	 */
	public final static String AccountTypeGoogle = "com.google";
	public static Account[] getGoogleAccounts(Context context) {
		return getAccountManager(context).getAccountsByType(AccountTypeGoogle);
	}



	public static AccountManager getAccountManager(Context context) {
		return (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
	}

}
