/*
 * Static helpers of the ad views: turning a base64 image string into a byte stream, dp into
 * pixels, reading the screen size and showing a short toast.
 */
package com.draviria.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Helpers shared by the ad views.
 */
public class Utility {

	/**
	 * @return the bytes of a base64 image string
	 */
	public static InputStream getInputStream(StringBuilder imageStr) {
		// Base64.decode throws IllegalArgumentException on a malformed string, and the whole
		// decoded image is held in memory.
		return new ByteArrayInputStream(Base64.decode(imageStr.toString(), Base64.DEFAULT));
	}

	public static float dpToPxNew(Context context, float dp) {
		// Scales by display density, unrounded: 10 dp at density 2.0 gives 20.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static int deviceWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int deviceHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static void toastMsg(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
