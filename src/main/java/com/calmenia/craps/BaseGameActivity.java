package com.calmenia.craps;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.games.GamesClient;

/**
 * An Activity that owns the games client. The client is created in onCreate() with the app id
 * (R.string.app_id); beginUserInitiatedSignIn() signs in through it and ends in
 * onSignInSucceeded() or onSignInFailed().
 */
public abstract class BaseGameActivity extends Activity
{
	private static final String TAG = "BaseGameActivity";

	private GamesClient mGamesClient;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// getGamesClient() returns null until onCreate() has run this line.
		mGamesClient = new GamesClient(this, getString(R.string.app_id));
		Log.v(TAG, "games client created");
	}

	public GamesClient getGamesClient()
	{
		return mGamesClient;
	}

	public void beginUserInitiatedSignIn()
	{
		Log.v(TAG, "beginUserInitiatedSignIn()");

		// signIn() returns its status at once; only STATUS_OK leads to onSignInSucceeded(), and
		// every other status ends in onSignInFailed().
		int status = mGamesClient.signIn();
		if( status == GamesClient.STATUS_OK ) {
			Log.v(TAG, "sign-in succeeded");
			onSignInSucceeded();
			return;
		}

		// A misconfigured app only gets its own log message; it still ends in onSignInFailed()
		// like any other failure.
		if( status == GamesClient.STATUS_APP_MISCONFIGURED )
			Log.e(TAG, getString(R.string.gamehelper_app_misconfigured));
		else
			Log.e(TAG, getString(R.string.gamehelper_sign_in_failed));
		onSignInFailed();
	}

	/** Called when sign-in failed. */
	public abstract void onSignInFailed();

	/** Called when sign-in succeeded; the games client can be used from now on. */
	public abstract void onSignInSucceeded();
}
