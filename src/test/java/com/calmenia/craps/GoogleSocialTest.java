/*
 * Tests back-press handling in MainActivity. With the start ad shown, the first press only closes
 * the ad and the second finishes the activity; after GoogleSocial.init is called again with false
 * as its last argument, the first press finishes the activity.
 */
package com.calmenia.craps;

import static org.junit.Assert.*;

import com.torletor.Google.GoogleSocial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleSocialTest {

	@Test
	public void firstBackClosesStartAdSecondFinishes() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onBackPressed();
		// The first press was used up by the start ad, so the activity is still running.
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutStartAdFirstBackFinishes() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GoogleSocial.init(activity, activity.getString(R.string.chartboost_appid),
				activity.getString(R.string.chartboost_appsign), "", false);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
