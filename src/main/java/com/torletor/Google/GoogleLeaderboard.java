/*
 * Provides a static layer over MainActivity's game-services methods for submitting scores and
 * showing leaderboards. initLeaderboard records the activity and starts sign-in. Until it has run,
 * sendScore, sendScores and showLeaderboard log a message and return without doing anything. The
 * single id set by setLeaderId serves sendScore, while addLeaderId builds an indexed list that
 * sendScores selects from. All state is static and shared by every caller.
 */
package com.torletor.Google;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.games.GamesClient;
import com.calmenia.craps.MainActivity;

import java.util.ArrayList;

public class GoogleLeaderboard {

	// for logging
	private static final String TAG = "GoogleLeaderboard";
	
	/**
	 * Only compared against null, as the initialization guard at the top of each public call.
	 */
	protected static Activity s_activity;
	
	protected static GamesClient mGameClient = null;
	protected static String leaderId = "";
	/**
	 * Created on the first addLeaderId call; indices follow insertion order and duplicates are
	 * kept, so adding "A" then "B" gives index 0 "A" and index 1 "B".
	 */
	protected static ArrayList<String> leaderIds = null;
	protected static int mState = 0;
	
	public static void setLeaderId(String _leaderId) {
		// for debug
		Log.v(TAG, "setLeaderId() is called... leaderId = "+_leaderId);
		
		leaderId = _leaderId;		
	}
	
	public static void addLeaderId(String _leaderId) {		
		// for debug
		Log.v(TAG, "addLeaderId() is called... leaderId = "+_leaderId);
		
		if( leaderIds == null )
			leaderIds = new ArrayList<String>();
		leaderIds.add(_leaderId);
	}
	
	public static void sendScore(long score) {
		// for debug
		Log.v(TAG, String.format("sendScore(%d)", score));
		
		if(s_activity == null) {
			Log.e(TAG, "sendScore is null");
			return;		
		}
		
		try {
			// The long score is capped at Integer.MAX_VALUE before it is narrowed to int, so it
			// cannot wrap.
			MainActivity.updateTopScoreLeaderboard(leaderId, (int)Math.min(score, Integer.MAX_VALUE));
		} catch (Exception e) {
			Log.e("MainActivity", "exception eee");
		}
	}
	
	public static void sendScores(int leaderIdx, long score) {
		// for debug
		Log.v(TAG, String.format(">>> sendScores(%d, %d)", leaderIdx, score));
		
		if(s_activity == null) {
			Log.e(TAG, "sendScore is null");
			return;		
		}
		
		// Valid indices are 0 to size-1; with two ids, an index of 2 or -1 drops the score with
		// only a verbose log.
		if( leaderIds == null || leaderIdx < 0 || leaderIdx > (leaderIds.size() - 1) ) {
			Log.v(TAG, ">>> getLeaderId failed");
			return;
		}
		String _leaderId = leaderIds.get( leaderIdx );
		
		try {
			// The same cap applies here: a score of 3,000,000,000 is submitted as 2,147,483,647.
			MainActivity.updateTopScoreLeaderboard(_leaderId, (int)Math.min(score, Integer.MAX_VALUE));
		} catch (Exception e) {
			Log.e("MainActivity", "exception eee");
		}
	}
	
	public static void showLeaderboard() {
		// for debug
		Log.v(TAG, "showLeaderboard()");
		
		if(s_activity == null) {
			Log.e(TAG, "sendScore is null");
			return;		
		}

		try {
			MainActivity.showLeaderboards();
		} catch (Exception e) {
			Log.e("MainActivity", "exception eee");
		}		
	}
	
	public static void initLeaderboard(Activity activity) {
		// for debug
		Log.v(TAG, "initLeaderboard");
		
		// Stored before sign-in, so the guards in the other methods pass even if sign-in later
		// fails.
		s_activity = activity;
		
		try {
			MainActivity.gameServicesSignIn();
		} catch (Exception e) {
			Log.e("MainActivity", "exception eee");
		}		
	}
}
