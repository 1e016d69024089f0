/*
 * Runs the ad library once and prints results instead of asserting them. Settings go into
 * SharedPreferences and are wrapped in AdPreferences, alpha and beta are registered for "home",
 * and the validator's limit and retry maps are printed before and after beta fails. A request
 * queue with this class as its listener then checks expiry. The banner and interstitial views show
 * an ad and have install clicked against a local ClickServer. Finally the rate popup is shown and
 * rated.
 */
package com.draviria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import com.draviria.ads.*;
import com.draviria.ads.suppliers.BaseAdSupplier;
import com.draviria.ads.suppliers.BaseSupplierDelegate;
import com.draviria.extras.FiveStarView;
import com.draviria.server.ClickServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The ad library's caller, by example: settings, suppliers, validation, the request queue, the
 * ad views with the stand-in ad server, and the rate popup. Not a test (no assertions); run it with
 * mvn -q test -Dtest=AdLibraryExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryExample implements IAdSupplierListener {

	/**
	 * These three listener methods print whatever the queue built with this class reports:
	 * failures, fetches with their caching mode, and expiries.
	 */
	public void logAdFetchFailed(String error, AdWrapper adWrapper) {
		System.out.println("listener: request " + adWrapper.getAdRequestId() + " failed, " + error);
	}

	public void logAdFetchSuccessfull(String error, AdWrapper adWrapper, BaseSupplierDelegate.CachingMode cachingMode) {
		System.out.println("listener: request " + adWrapper.getAdRequestId() + " fetched " + cachingMode + ", " + error);
	}

	public void onAdRequestExpired(String error, AdWrapper adWrapper) {
		System.out.println("listener: request " + adWrapper.getAdRequestId() + " expired");
	}

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ClickServer server = new ClickServer();
		server.start();
		SharedPreferences settings = activity.getSharedPreferences("ad_example", 0);
		// Retry counts are stored as strings. Alpha is disabled, the request expiry is "1", and
		// saving clicks is on, so an install click goes through the server at the saved address
		// before the ad opens.
		settings.edit().putString(AdConfig.getFetchRetryKey("adlooper"), "1").putString(AdConfig.getFetchRetryKey("alpha"), "2")
				.putString(AdConfig.getFetchRetryKey("beta"), "3").putBoolean(AdConfig.getAdDisableKey("alpha"), true)
				.putString(AdConfig.AD_REQUEST_EXPIRY_KEY, "1").putBoolean(AdConfig.SAVE_CLICK_KEY, true)
				.putString(AdConfig.CLICK_SERVER_KEY, server.address()).commit();
		AdPreferences adPreferences = new AdPreferences(settings);
		AdNetworkSupplier networkSupplier = new AdNetworkSupplier();
		BaseAdSupplier alpha = new BaseAdSupplier(networkSupplier.getNetworkByName("alpha"), adPreferences);
		BaseAdSupplier beta = new BaseAdSupplier(networkSupplier.getNetworkByName("beta"), adPreferences);
		networkSupplier.addSupplier("home", alpha);
		networkSupplier.addSupplier("home", beta);

		// The validator works over the supplier list registered for "home".
		AdNetworkValidator validator = new AdNetworkValidator(adPreferences, networkSupplier.getAdSupplierListForLocation("home"), networkSupplier);
		System.out.println("limit map: " + validator.getAdLimitExceedMap(false, "home"));
		System.out.println("retry map: " + validator.getAdFetchRetryMap(false, "home"));
		AdWrapper request = new AdWrapper("home", adPreferences);
		// Beta is still enabled at this point, so this is expected to print true.
		System.out.println("valid supplier found: " + validator.checkValidSupplier(request));
		request.setAdSupplier(beta);
		// The limit-exceed error as failure reason is what lets updateAdLimitExceed return true
		// for beta.
		request.setFailureReason(AdValidator.getLimitExceedError(beta.getAdNetworkType()));
		System.out.println("beta over its limit: " + validator.updateAdLimitExceed(request) + ", limit map: " + validator.getAdLimitExceedMap(false, "home"));
		// Beta starts with 3 retries, so one call shows 1 used on the request and 2 left for beta
		// in the retry map.
		validator.updateAdFetchRetry(request);
		System.out.println("one retry of beta: retries used " + request.getFetchretry() + ", retry map: " + validator.getAdFetchRetryMap(false, "home"));
		System.out.println("next supplier: " + validator.shouldGetNextAdSupplier(request));

		AdRequestQueue queue = new AdRequestQueue(this, adPreferences);
		queue.add(new AdWrapper("home", adPreferences));
		queue.add(request);
		// The 5 ms sleep outlasts the "1" expiry, so the listener lines also show the expiry path.
		// The first request is reported failed and the newest is returned.
		Thread.sleep(5);
		System.out.println("queue kept request " + queue.fetchSuccessfullExpiryValidation(BaseSupplierDelegate.CachingMode.CACHED).getAdRequestId());

		// The arguments are title, message, image and the URL to open on click.
		request.setAd("Lucky Dice", "Roll the dice now", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "https://example.com/dice");
		AdView[] views = {new BannerView(activity, false), new InterstitialView(activity)};
		for (AdView view : views) {
			view.showAd(request);
			// Idling the main looper runs the tasks that showAd posted, so the content is on
			// screen before the install button is clicked.
			shadowOf(Looper.getMainLooper()).idle();
			clickInstall(view);
			// This polls for up to 250 × 20 ms = 5 s. With click saving on, the activity starts
			// only after the server answers off the main thread.
			for (int i = 0; i < 250 && shadowOf(activity.getApplication()).peekNextStartedActivity() == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
			System.out.println(view.getClass().getSimpleName() + " showed '" + view.getContentView().getTitle() + "', clicks saved: "
					+ server.getClicks().size() + ", opened " + (opened == null ? null : opened.getDataString()));
		}
		server.stop();

		// The popup's images load in the background; this polls up to 200 × 10 ms = 2 s until they
		// are ready.
		Aggregator aggregator = new Aggregator(activity);
		FiveStarView popup = aggregator.getFiveStarView();
		for (int i = 0; i < 200 && !popup.arePopupAssetsReady(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		aggregator.showRateApp();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("rate popup shown: " + popup.isPopupActive());
		((RatingBar) popup.findViewById(10)).setRating(4f);
		popup.findViewById(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Fewer than five stars are expected to give a "Thank You!!" toast and a closed popup.
		System.out.println("rated 4 stars and OK: toast '" + ShadowToast.getTextOfLatestToast() + "', popup still shown: " + popup.isPopupActive());
	}

	/**
	 * Finds the button by its "INSTALL" text. get(0) throws if no view has that text.
	 */
	private static void clickInstall(AdView view) {
		ArrayList<View> buttons = new ArrayList<View>();
		view.getContentView().findViewsWithText(buttons, "INSTALL", View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
