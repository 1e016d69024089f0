/*
 * Tests the rate popup that Aggregator builds. setUp waits up to 2 s for its images. show() opens
 * the popup and checks that the OK button (id 4) stays invisible until the rating bar (id 10) has
 * a rating, and rateAndClickOk checks that OK closes it. Five stars start the store page if an app
 * resolves the market intent; fewer stars show a toast and start nothing. The X button and back
 * also close the popup, and a landscape qualifier changes the reported orientation.
 */
package com.draviria.extras;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draviria.ads.Aggregator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FiveStarViewTest {

	private Activity activity;
	private Aggregator aggregator;
	private FiveStarView popup;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		aggregator = new Aggregator(activity);
		popup = aggregator.getFiveStarView();
		// the images load on a background thread, then post to the main looper
		for (int i = 0; i < 200 && !popup.arePopupAssetsReady(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(popup.arePopupAssetsReady());
	}

	private void show() {
		aggregator.showRateApp();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertTrue(popup.isPopupActive());
		// OK stays hidden until a rating is set.
		assertEquals(View.INVISIBLE, popup.findViewById(4).getVisibility());
	}

	private void rateAndClickOk(float stars) {
		((RatingBar) popup.findViewById(10)).setRating(stars);
		assertEquals(View.VISIBLE, popup.findViewById(4).getVisibility());
		popup.findViewById(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, popup.getVisibility());
		assertFalse(popup.isPopupActive());
	}

	@Test
	public void fiveStarsOpenTheStorePage() {
		// The popup is already attached but stays GONE until shown.
		assertNotNull(popup.getParent());
		assertEquals(View.GONE, popup.getVisibility());
		assertEquals("orientation_portrait", aggregator.getAppOrientationAtRuntime());
		show();
		assertEquals("Rate this app", ((TextView) popup.findViewById(1)).getText().toString());
		assertEquals("OK", ((Button) popup.findViewById(4)).getText().toString());
		ViewGroup rl = (ViewGroup) popup.getChildAt(0);
		// The X close button is the third child of the popup's first child.
		assertEquals("X", ((Button) rl.getChildAt(2)).getText().toString());

		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Aggregator.PACKAGE_NAME));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "store";
		info.activityInfo.name = "Store";
		// Registers an activity for the market intent so the package manager can resolve it when
		// five stars are given.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, info);
		rateAndClickOk(5f);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(store.getData(), started.getData());
		// Five stars show no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fewerStarsThankAndCloseButtonAndBackClose() {
		show();
		rateAndClickOk(3f);
		assertEquals("Thank You!!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		show();
		// Reopening starts again with no stars.
		assertEquals(0f, ((RatingBar) popup.findViewById(10)).getRating(), 0f);
		((ViewGroup) popup.getChildAt(0)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, popup.getVisibility());

		show();
		popup.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, popup.getVisibility());

		popup.removeFromWindowManager();
		// Removal detaches the popup from its parent.
		assertNull(popup.getParent());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeIsReadFromTheConfiguration() {
		assertEquals("orientation_landscape", aggregator.getAppOrientationAtRuntime());
	}
}
