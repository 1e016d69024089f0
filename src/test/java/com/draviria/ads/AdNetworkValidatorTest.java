/*
 * Unit tests of AdNetworkValidator over alpha and beta registered for "home", with retry counts
 * kept as strings in an "ads" preferences file that setUp clears and refills. The cases cover
 * building the limit and retry maps from settings, choosing a valid supplier, counting retries
 * until the next supplier is due, resetting the maps, and the failure reasons that mark a network
 * exhausted. The expectations rely on changes committed after the validator is built being picked
 * up.
 */
package com.draviria.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.draviria.ads.suppliers.BaseAdSupplier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkValidatorTest {

	private SharedPreferences.Editor settings;
	private AdPreferences adPreferences;
	private AdNetworkSupplier networkSupplier;
	private AdNetworkValidator validator;
	private BaseAdSupplier alpha;
	private BaseAdSupplier beta;

	@Before
	public void setUp() {
		SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("ads", 0);
		// The editor is kept in a field so each test can add keys and commit them later.
		settings = preferences.edit().clear();
		settings.putString(AdConfig.getFetchRetryKey("adlooper"), "2")
				.putString(AdConfig.getFetchRetryKey("alpha"), "3")
				.putString(AdConfig.getFetchRetryKey("beta"), "3").commit();
		adPreferences = new AdPreferences(preferences);
		networkSupplier = new AdNetworkSupplier();
		alpha = new BaseAdSupplier(networkSupplier.getNetworkByName("alpha"), adPreferences);
		beta = new BaseAdSupplier(networkSupplier.getNetworkByName("beta"), adPreferences);
		networkSupplier.addSupplier("home", alpha);
		networkSupplier.addSupplier("home", beta);
		validator = new AdNetworkValidator(adPreferences, networkSupplier.getAdSupplierListForLocation("home"), networkSupplier);
	}

	private AdWrapper wrapperOf(BaseAdSupplier adSupplier) {
		AdWrapper adWrapper = new AdWrapper("home", adPreferences);
		adWrapper.setAdSupplier(adSupplier);
		return adWrapper;
	}

	@Test
	public void buildsTheMapsChoosesASupplierAndCountsRetries() {
		settings.putBoolean(AdConfig.getSeparatelyHandledKey("kiwi"), true)
				.putString(AdConfig.getFetchRetryKey("kiwi"), "1")
				.putBoolean(AdConfig.getAdDisableKey("alpha"), true).commit();

		Map<AdNetworkType, Integer> limits = validator.getAdLimitExceedMap(false, "home");
		// Expected order is adlooper, the separately handled kiwi, then home's suppliers in the
		// order they were added. Disabled alpha gets 0 and the others 1.
		assertEquals("[adlooper, kiwi, alpha, beta]", limits.keySet().toString());
		assertEquals(Arrays.asList(1, 1, 0, 1), new ArrayList<Integer>(limits.values()));
		// Each retry entry is the configured count, except disabled alpha at 0.
		assertEquals("{adlooper=2, kiwi=1, alpha=0, beta=3}", validator.getAdFetchRetryMap(false, "home").toString());

		assertTrue(validator.checkValidSupplier(new AdWrapper("home", adPreferences)));
		settings.putBoolean(AdConfig.getAdDisableKey("beta"), true).commit();
		// Once both of home's suppliers are disabled, no valid supplier is found, even though
		// adlooper and kiwi stay in the maps.
		assertFalse(validator.checkValidSupplier(new AdWrapper("home", adPreferences)));

		AdWrapper adWrapper = wrapperOf(beta);
		// Beta has 3 retries: after two updates the request has used 2 and the map shows 1 left. A
		// third update exhausts it and moves on to the next supplier.
		assertFalse(validator.shouldGetNextAdSupplier(adWrapper));
		validator.updateAdFetchRetry(adWrapper);
		validator.updateAdFetchRetry(adWrapper);
		assertEquals(2, adWrapper.getFetchretry());
		assertEquals(1, (int) validator.getAdFetchRetryMap(false, "home").get(beta.getAdNetworkType()));
		validator.updateAdFetchRetry(adWrapper);
		assertTrue(validator.shouldGetNextAdSupplier(adWrapper));

		// resetMaps puts both of beta's entries back to 0.
		validator.resetMaps(adWrapper);
		assertEquals(0, (int) validator.getAdFetchRetryMap(false, "home").get(beta.getAdNetworkType()));
		assertEquals(0, (int) validator.getAdLimitExceedMap(false, "home").get(beta.getAdNetworkType()));
	}

	@Test
	public void aMissingOrBadRetryCountLeavesTheNetworkOut() {
		// The unparsable "three" and the removed beta key both leave those networks out of the map
		// rather than at 0.
		settings.putString(AdConfig.getFetchRetryKey("alpha"), "three").remove(AdConfig.getFetchRetryKey("beta")).commit();

		assertEquals("{adlooper=2}", validator.getAdFetchRetryMap(false, "home").toString());
	}

	@Test
	public void limitErrorsMarkTheNetworkExhausted() {
		AdNetworkType adnet = alpha.getAdNetworkType();
		String[] errors = {AdValidator.getLimitExceedError(adnet), AdValidator.getLifetimeLimitExceedError(adnet), AdValidator.getAllAdInstalledError(adnet)};
		for (String error : errors) {
			AdWrapper adWrapper = wrapperOf(alpha);
			// Without a failure reason the limit is not marked exceeded.
			assertFalse(validator.updateAdLimitExceed(adWrapper));
			adWrapper.setFailureReason(error);
			assertTrue(error, validator.updateAdLimitExceed(adWrapper));
			assertTrue(validator.shouldGetNextAdSupplier(adWrapper));
			// The map is fetched with true before the next error is tried.
			validator.getAdLimitExceedMap(true, "home");
		}
		AdWrapper failed = wrapperOf(beta);
		// A supplier already in the failed list, or no supplier at all, also moves on to the next
		// supplier.
		failed.getFailedNetworkList().add(beta);
		assertTrue(validator.shouldGetNextAdSupplier(failed));
		assertTrue(validator.shouldGetNextAdSupplier(wrapperOf(null)));
	}
}
