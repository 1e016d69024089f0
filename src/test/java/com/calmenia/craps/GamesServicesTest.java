/*
 * Checks under Robolectric how MainActivity's static entry points and GoogleLeaderboard reach the
 * activity's games client: sign-in at startup, scores under the leaderboard id from resources,
 * list-indexed scores, calls before the leaderboard is bound, additive achievement steps and the
 * games screens' request code. Each test builds a fresh activity, but GoogleLeaderboard's static
 * fields carry over between tests, so tests reset them by reflection.
 */
package com.calmenia.craps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.GamesClient;
import com.torletor.Google.GoogleLeaderboard;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GamesServicesTest {

	private MainActivity start() {
		// setup() runs the full startup lifecycle; the tests rely on sign-in having already run by
		// the time the activity is returned.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** GoogleLeaderboard keeps its static state across tests; this sets one field back. */
	private static void setLeaderboardField(String name, Object value) throws Exception {
		Field field = GoogleLeaderboard.class.getDeclaredField(name);
		// setAccessible lets the write reach a non-public field; null as the target works only
		// because the fields are static.
		field.setAccessible(true);
		field.set(null, value);
	}

	@Test
	public void signInThenScoreArrivesUnderConfiguredId() {
		MainActivity activity = start();
		GamesClient client = activity.getGamesClient();
		assertTrue(client.isSignedIn());
		boolean succeeded = false;
		// Sign-in must both leave the client signed in and have taken the success path that logs
		// this message.
		for( ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaseGameActivity") )
			succeeded |= item.msg.equals("sign-in succeeded");
		assertTrue(succeeded);

		GoogleLeaderboard.sendScore(1200);
		assertEquals(Integer.valueOf(1200), client.getBestScore(activity.getString(R.string.google_leaderboard)));
		MainActivity.updateTopScoreLeaderboard(1500);
		assertEquals(Integer.valueOf(1500), client.getBestScore(activity.getString(R.string.google_leaderboard)));
	}

	@Test
	public void sendScoresDropsScoreWithoutListOrValidIndex() throws Exception {
		GamesClient client = start().getGamesClient();
		// With no list, sendScores(0, 70) must be dropped; addLeaderId then gives a one-entry
		// list, so index 1 is out of range and 80 is dropped too.
		setLeaderboardField("leaderIds", null);
		GoogleLeaderboard.sendScores(0, 70);
		GoogleLeaderboard.addLeaderId("daily");
		GoogleLeaderboard.sendScores(1, 80);
		assertNull(client.getBestScore("daily"));

		// Index 0 is now "daily", so 90 becomes its best score.
		GoogleLeaderboard.sendScores(0, 90);
		assertEquals(Integer.valueOf(90), client.getBestScore("daily"));
	}

	@Test
	public void callsBeforeInitLeaderboardDoNotReachClient() throws Exception {
		MainActivity activity = start();
		// With no bound activity, neither the score nor the leaderboard screen may reach the
		// client.
		setLeaderboardField("s_activity", null);
		GoogleLeaderboard.sendScore(500);
		GoogleLeaderboard.showLeaderboard();
		assertNull(activity.getGamesClient().getBestScore(activity.getString(R.string.google_leaderboard)));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void achievementStepsAddUp() {
		MainActivity activity = start();
		MainActivity.updateAchievement("first_win", 2);
		MainActivity.updateAchievement("first_win", 3);
		// 2 plus 3 steps: each update adds to the count rather than replacing it.
		assertEquals(5, activity.getGamesClient().getAchievementSteps("first_win"));
	}

	@Test
	public void gamesScreensStartWithRequestCode5001() {
		MainActivity activity = start();
		GoogleLeaderboard.showLeaderboard();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GamesClient.ACTION_SHOW_LEADERBOARDS, started.intent.getAction());
		assertEquals(5001, started.requestCode);

		MainActivity.showAchievements();
		started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GamesClient.ACTION_SHOW_ACHIEVEMENTS, started.intent.getAction());
		assertEquals(5001, started.requestCode);
	}
}
