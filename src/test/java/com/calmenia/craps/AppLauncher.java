/*
 * Drives one MainActivity through its whole lifecycle under Robolectric, printing a marker before
 * each call so the printed log shows which call produced which lines. It then reads back the
 * scores and steps the games client recorded and the screens started for result.
 */
package com.calmenia.craps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.games.GamesClient;
import com.torletor.Google.GoogleIAP;
import com.torletor.Google.GoogleLeaderboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app and, standing in for the native game, calls each static entry point once.
 * Not a test (no assertions); run it with
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	/**
	 * Printed to stdout, where ShadowLog.stream also sends the app's log lines, so each call's
	 * output appears right after its marker.
	 */
	private static void step(String name) {
		System.out.println(">>> " + name);
	}

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		step("create, start, resume");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		// Runs the tasks posted to the main looper during startup before any entry point is
		// called.
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity activity = controller.get();

		step("MainActivity.gameServicesSignIn");
		MainActivity.gameServicesSignIn();
		step("MainActivity.updateTopScoreLeaderboard(\"board-1\", 300)");
		MainActivity.updateTopScoreLeaderboard("board-1", 300);
		step("MainActivity.updateTopScoreLeaderboard(150)");
		MainActivity.updateTopScoreLeaderboard(150);
		step("MainActivity.updateAchievement(\"first-win\", 1)");
		MainActivity.updateAchievement("first-win", 1);
		step("MainActivity.showLeaderboards");
		MainActivity.showLeaderboards();
		step("MainActivity.showAchievements");
		MainActivity.showAchievements();

		step("GoogleLeaderboard.addLeaderId(\"board-2\")");
		GoogleLeaderboard.addLeaderId("board-2");
		step("GoogleLeaderboard.sendScore(1000)");
		GoogleLeaderboard.sendScore(1000);
		step("GoogleLeaderboard.sendScores(0, 400)");
		GoogleLeaderboard.sendScores(0, 400);
		step("GoogleLeaderboard.showLeaderboard");
		GoogleLeaderboard.showLeaderboard();

		GamesClient client = activity.getGamesClient();
		// Prints the best score under board-1, board-2 and the leaderboard id from resources, plus
		// the steps of first-win; a score shows as null where none arrived.
		step("games client holds: board-1 " + client.getBestScore("board-1") + ", board-2 " + client.getBestScore("board-2") + ", " + activity.getString(R.string.google_leaderboard) + " "
				+ client.getBestScore(activity.getString(R.string.google_leaderboard)) + ", first-win steps " + client.getAchievementSteps("first-win"));
		// Drains every activity started for result so far, printing its action and request code,
		// until the queue returns null.
		for( IntentForResult screen; (screen = shadowOf(activity).getNextStartedActivityForResult()) != null; )
			step("started " + screen.intent.getAction() + " for result " + screen.requestCode);

		step("GoogleIAP.purchase and its result");
		GoogleIAP.purchase(activity.getString(R.string.sku_entitled_removeads));
		// The drain above emptied the queue, so the next screen started for result is the buy
		// screen that purchase just opened.
		IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
		// Delivers RESULT_OK with no data to the activity's onActivityResult, as the store screen
		// would.
		shadowOf(activity).receiveResult(buy.intent, Activity.RESULT_OK, null);

		step("back key");
		activity.onBackPressed();
		step("pause, stop, destroy");
		// Ends the lifecycle in the reverse order of startup.
		controller.pause().stop().destroy();
	}
}
