/*
 * Robolectric tests of BannerView in banner and square form, InterstitialView and
 * BannerContentView. They cover text and text sizes with and without a message, that decoded
 * images are set on the main thread, and how an install click opens the ad's URL. Each test starts
 * a local ClickServer whose address is saved in the "ads" preferences. With SAVE_CLICK_KEY on, a
 * click is first recorded on the server and the URL opens after the answer; otherwise it opens at
 * once and nothing is saved. The helpers poll the main looper because decoding and server calls
 * finish on other threads.
 */
package com.draviria.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draviria.ads.suppliers.BaseAdSupplier;
import com.draviria.server.ClickServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

	private static final String URL = "https://example.com/craps";
	private static final String MESSAGE = "Roll the dice now";	// 17 characters
	private Application app;
	private SharedPreferences prefs;
	private BaseAdSupplier supplier;
	private ClickServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("ads", Context.MODE_PRIVATE);
		server = new ClickServer();
		server.start();
		prefs.edit().putString(AdConfig.CLICK_SERVER_KEY, server.address()).commit();
		// Every ad uses this one "TestNet" supplier, whose name the server records with each saved
		// click.
		supplier = new BaseAdSupplier(new AdNetworkType("TestNet"), new AdPreferences(prefs));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private AdWrapper ad(String title, String message) {
		AdWrapper ad = new AdWrapper("home", new AdPreferences(prefs));
		ad.setAdSupplier(supplier);
		ad.setAd(title, message, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), URL);
		return ad;
	}

	/**
	 * getTextSize returns pixels, so expected sizes are converted from sp with the app's display
	 * metrics.
	 */
	private float sp(float size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics());
	}

	private static void assertReadySoon(ContentView view) throws InterruptedException {
		// Polls for up to 250 × 20 ms = 5 s.
		for (int i = 0; i < 250 && !view.isReady(); i++) Thread.sleep(20);
		assertTrue(view.isReady());
	}

	/** Waits until the decoded images are set (their task is posted too), clicks install and runs only the task that the click posts. */
	private static void click(AdView view) throws InterruptedException {
		ContentView content = view.getContentView();
		for (int i = 0; i < 250 && !(content.installButton.getBackground() instanceof BitmapDrawable); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		content.installButton.performClick();
		// Only the click's own posted task runs, so with click saving on the test can still see
		// the progress bar and no started activity before the server answers.
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	/** Idles the main looper until an activity is started (at most 5 s); returns its data. */
	private String opened() throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity consumes the intent, so each started activity is seen once.
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null) return intent.getDataString();
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void bannerAndSquareShowAdWithAndWithoutMessage() throws Exception {
		BannerView banner = new BannerView(app, false);
		BannerContentView bc = (BannerContentView) banner.getContentView();
		AdWrapper ad = ad("Craps", MESSAGE);
		banner.showAd(ad);
		assertSame(ad, banner.getActiveAdWrapper());
		assertEquals(MESSAGE, bc.messageView.getText().toString());
		// With a message, the install button is the third child.
		assertSame(bc.installButton, bc.getChildAt(2));
		// 17 + 5 * 1.4 = 24 -> base 15: title 18, message 15
		assertEquals(sp(18), bc.titleView.getTextSize(), 0.01f);
		assertEquals(sp(15), bc.messageView.getTextSize(), 0.01f);
		banner.showAd(ad("Craps from the casino", ""));
		// Without a message, onlyTitleView takes the second slot and uses the 15 sp base size.
		assertSame(bc.onlyTitleView, bc.getChildAt(1));
		assertEquals("Craps from the casino", bc.onlyTitleView.getText().toString());
		assertEquals(sp(15), bc.onlyTitleView.getTextSize(), 0.01f);
		assertReadySoon(bc);

		BannerView square = new BannerView(app, true);
		SquareContentView sc = (SquareContentView) square.getContentView();
		square.showAd(ad("Craps", MESSAGE));
		LinearLayout main = (LinearLayout) sc.getChildAt(0);
		// The square layout has two children with a message and three without, with the title then
		// first and at 18 sp.
		assertEquals(2, main.getChildCount());
		assertEquals(MESSAGE, sc.messageView.getText().toString());
		assertEquals(sp(30), sc.titleView.getTextSize(), 0.01f);
		assertEquals(sp(23), sc.messageView.getTextSize(), 0.01f);
		square.showAd(ad("A long title for the craps game", ""));
		TextView solitary = (TextView) main.getChildAt(0);
		assertEquals(3, main.getChildCount());
		assertEquals("A long title for the craps game", solitary.getText().toString());
		assertEquals(sp(18), solitary.getTextSize(), 0.01f);
		assertReadySoon(sc);
	}

	@Test
	public void decodedImagesAreSetOnTheUiThread() throws Exception {
		final Thread[] setter = new Thread[1];
		// This subclass records which thread sets a bitmap background.
		BannerContentView view = new BannerContentView(app, null) {
			@Override
			public void setBackgroundDrawable(Drawable background) {
				if (background instanceof BitmapDrawable) setter[0] = Thread.currentThread();
				super.setBackgroundDrawable(background);
			}
		};
		for (int i = 0; i < 250 && setter[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Decoding runs on another thread, but the image must be set on the main looper's thread,
		// which the loop above lets run.
		assertSame(Looper.getMainLooper().getThread(), setter[0]);
		assertSame(view.greenButton, ((BitmapDrawable) view.installButton.getBackground()).getBitmap());
	}

	@Test
	public void interstitialShowsAdWithAndWithoutMessage() throws Exception {
		InterstitialView inter = new InterstitialView(app);
		ContentView ic = inter.getContentView();
		inter.showAd(ad("Craps", MESSAGE));
		assertEquals("Craps", ic.titleView.getText().toString());
		assertEquals(MESSAGE, ic.messageView.getText().toString());
		// Sizes scale by the smaller of width/360 and height/520. For example, 360 × 640 gives
		// min(1, 1.23) = 1, so the title is 38 px.
		float ratio = Math.min(Utility.deviceWidth(app) / 360f, Utility.deviceHeight(app) / 520f);
		assertEquals(38 * ratio, ic.titleView.getTextSize(), 0.01f);
		inter.showAd(ad("Dice", ""));
		assertEquals("Dice", ic.titleView.getText().toString());
		assertEquals("", ic.messageView.getText().toString());
		assertReadySoon(ic);
	}

	@Test
	public void clickOpensAdAtOnceWithSaveClickOff() throws Exception {
		BannerView banner = new BannerView(app, false);
		banner.showAd(ad("Craps", MESSAGE));
		click(banner);
		assertEquals(URL, shadowOf(app).getNextStartedActivity().getDataString());
		InterstitialView inter = new InterstitialView(app);
		inter.showAd(ad("Craps", MESSAGE));
		click(inter);
		assertEquals(URL, shadowOf(app).getNextStartedActivity().getDataString());
		// After the click the interstitial is left with one child.
		assertEquals(1, inter.getChildCount());
		// Click saving is off by default, so the server receives nothing.
		assertTrue(server.getClicks().isEmpty());
	}

	@Test
	public void savedClickOpensAdOnceServerAnswers() throws Exception {
		prefs.edit().putBoolean(AdConfig.SAVE_CLICK_KEY, true).commit();
		InterstitialView inter = new InterstitialView(app);
		AdWrapper ad = ad("Craps", MESSAGE);
		inter.showAd(ad);
		click(inter);
		// Nothing has opened yet and a progress bar is the second child while the server call is
		// pending.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(inter.getChildAt(1) instanceof ProgressBar);
		assertEquals(URL, opened());
		assertEquals(1, inter.getChildCount());
		// The server records the request id as a string and the supplier's network name.
		assertEquals(String.valueOf(ad.getAdRequestId()), server.getClicks().get(0).requestId);
		assertEquals("TestNet", server.getClicks().get(0).supplier);

		BannerView banner = new BannerView(app, false);
		banner.showAd(ad("Craps", MESSAGE));
		click(banner);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(URL, opened());
		assertEquals(2, server.getClicks().size());

		// a NativeX test ad skips the server
		banner.showAd(ad("Craps " + AdConfig.DUMMY_NATIVEX_AD_TITLE, MESSAGE));
		click(banner);
		assertEquals(URL, shadowOf(app).getNextStartedActivity().getDataString());
		// The test ad was opened without a third saved click.
		assertEquals(2, server.getClicks().size());
	}
}
