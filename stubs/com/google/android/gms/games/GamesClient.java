/*
 * Stand-in for the Google Play games services client (sign-in, leaderboards, achievements).
 * The real service is outside this repo; this one keeps what it is sent so a run can read it back.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class GamesClient {

	/** signIn() results. */
	public static final int STATUS_OK = 0;
	public static final int STATUS_APP_MISCONFIGURED = 1;

	/** Actions of the two games screens. */
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	private final String mAppId;
	private boolean mSignedIn = false;
	/** Best score per leaderboard id. */
	private final HashMap<String, Integer> mBestScores = new HashMap<String, Integer>();
	/** Steps so far per achievement id. */
	private final HashMap<String, Integer> mAchievementSteps = new HashMap<String, Integer>();

	public GamesClient(Context context, String appId) {
		mAppId = appId;
	}

	/** Signs in synchronously; fails with STATUS_APP_MISCONFIGURED when the app id is blank. */
	public int signIn() {
		if( mAppId == null || mAppId.trim().length() == 0 )
			return STATUS_APP_MISCONFIGURED;
		mSignedIn = true;
		return STATUS_OK;
	}

	public boolean isSignedIn() {
		return mSignedIn;
	}

	/** Keeps the score when it beats the best one of that leaderboard. */
	public void submitScore(String leaderboardId, int score) {
		checkSignedIn();
		Integer best = mBestScores.get(leaderboardId);
		// This stub always keeps the higher score, whereas Play Games leaderboards can be set so
		// that lower scores rank better.
		if( best == null || score > best )
			mBestScores.put(leaderboardId, score);
	}

	/** Adds the steps to what the achievement already has. */
	public void incrementAchievement(String id, int steps) {
		checkSignedIn();
		mAchievementSteps.put(id, getAchievementSteps(id) + steps);
	}

	/** The best score sent to the leaderboard, null when none was. */
	public Integer getBestScore(String leaderboardId) {
		return mBestScores.get(leaderboardId);
	}

	/** The steps the achievement has, 0 when none were sent. */
	public int getAchievementSteps(String id) {
		Integer steps = mAchievementSteps.get(id);
		return steps == null ? 0 : steps;
	}

	public Intent getAllLeaderboardsIntent() {
		checkSignedIn();
		return new Intent(ACTION_SHOW_LEADERBOARDS);
	}

	public Intent getAchievementsIntent() {
		checkSignedIn();
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}

	private void checkSignedIn() {
		if( !mSignedIn )
			throw new IllegalStateException("GamesClient is not signed in");
	}
}
