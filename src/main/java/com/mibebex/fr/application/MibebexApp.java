/*
 * Stores the running Application in the static context field when onCreate runs, for code that
 * needs a Context.
 */
package com.mibebex.fr.application;

import android.app.Application;
import android.content.Context;

public class MibebexApp extends Application {

	public static Context context;

	private static String JOBA_APP_TOKEN = "APP_TOKEN_PLACEHOLDER";

	@Override
	public void onCreate() {
		super.onCreate();

		context = this;
	}
}
