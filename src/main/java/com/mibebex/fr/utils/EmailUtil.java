/*
 * Checks an address against the platform's standard email pattern, requiring the whole input to
 * match.
 */
package com.mibebex.fr.utils;

import android.text.TextUtils;
import android.util.Patterns;

public class EmailUtil {

	/**
	 * False for null or empty input.
	 */
	public static boolean isValidEmail(CharSequence email) {
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
