package com.draviria.ads.events;

import android.util.Log;

/**
 * Logs the library's events; there is no event server.
 */
public class EventManager {

	private final static String TAG = EventManager.class.getName();

	public static void logExceptionEvent(Throwable throwable, boolean isFatal, int eventType) {
		// Only writes to the log; isFatal and eventType are printed, never acted on.
		Log.e(TAG, "exception event (fatal " + isFatal + ", type " + eventType + ")", throwable);
	}
}
