// Stand-in for the Facebook sign-in helper (Facebook cannot be reached here): answers "not signed
// in" unless a test set an identity with setIdentity.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class FacebookUtil {
	public static final int SUCCESS = 111;
	public static final int FAILURE = -111;

	private static Bundle identity;

	private FacebookUtil() {
	}

	/**
	 * For tests: the signed-in user's fields as the callers read them (email, name, first_name,
	 * last_name, gender, hometown as JSON with "name"); null signs out. The token is "fb:" + email,
	 * as the replacement server reads it.
	 */
	public static void setIdentity(Bundle signedInUser) {
		identity = signedInUser;
	}

	/** Posts what=111 with the user's fields, or what=-111 with an "error" text. */
	public static void getUserEmail(Activity activity, String appId, Handler handler) {
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		if (identity != null) {
			msg.what = SUCCESS;
			data.putAll(identity);
			data.putString("token", "fb:" + identity.getString("email"));
		} else {
			msg.what = FAILURE;
			data.putString("error", "Vous n'êtes pas connecté à Facebook.");
		}
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
