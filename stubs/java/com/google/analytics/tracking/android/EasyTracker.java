// Stand-in for Google Analytics v2 EasyTracker (not available here): sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

public final class EasyTracker {
	private static final EasyTracker INSTANCE = new EasyTracker();
	private final Tracker tracker = new Tracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
	}

	public Tracker getTracker() {
		return tracker;
	}

	/**
	 * Empty here; the library's dispatch sends queued analytics hits.
	 */
	public void dispatch() {
	}

	public static final class Tracker {
		public void trackView(String page) {
		}

		public void trackEvent(String category, String action, String label, long value) {
		}
	}
}
