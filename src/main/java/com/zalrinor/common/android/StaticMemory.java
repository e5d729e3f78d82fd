/*
 * Holds the current Account in a static field shared across the process. When no account is set,
 * the email and phone getters log an error and return an empty string, and setPhone does nothing.
 */
package com.zalrinor.common.android;

import common.basic.logs.Logger;

import models.Account;

public class StaticMemory {
	private static Account account;

	public static void clear() {
		account = null;
	}

	public static Account getAccount() {
		return account;
	}

	public static void setAccount(Account account) {
		StaticMemory.account = account;
	}

	public static String getEmail() {
		String email;
		if (account == null) {
			Logger.e("account == null");
			email = "";
		} else {
			email = account.email;
		}
		return email;
	}

	public static String getPhone() {
		String phone;
		if (account == null) {
			Logger.e("account == null");
			phone = "";
		} else {
			phone = account.phone;
		}
		return phone;
	}

	public static void setPhone(String phone) {
		if (account != null) {
			account.phone = phone;
		}
	}
}
