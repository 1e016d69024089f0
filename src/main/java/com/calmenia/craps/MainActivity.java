/*
 * Hosts the native game library, loaded once when the class is initialized, and connects it to
 * Google Play game services, in-app billing and the GoogleSocial layer. onCreate stores the
 * instance in a static field and then sets up GoogleSocial, GoogleIAP and GoogleLeaderboard from
 * string resources. The lifecycle callbacks call the superclass first and then forward to those
 * helpers. The static methods reach the activity through the stored instance, so they require
 * onCreate to have run. Calls that open UI are posted with runOnUiThread, while score and
 * achievement submissions run on the caller's thread.
 */
package com.calmenia.craps;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torletor.Google.GoogleIAP;
import com.torletor.Google.GoogleLeaderboard;
import com.torletor.Google.GoogleSocial;

public class MainActivity extends BaseGameActivity 
{
	private static String TAG = "MainActivity";
	
    static {
        System.loadLibrary("game");
    }

    /**
     * Set by onCreate and read by every static method below; it must be non-null before any of
     * them is called.
     */
    private static MainActivity s_act;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	Log.v(TAG, "=== onCreate start ===");
        super.onCreate(savedInstanceState);
        
        // Assigned before the helper setup because initLeaderboard calls gameServicesSignIn, which
        // reads this field.
        s_act = this;
        
        GoogleSocial.init(this, getResources().getString(R.string.chartboost_appid), getResources().getString(R.string.chartboost_appsign), "", true);
        GoogleIAP.initiate(this, getResources().getString(R.string.google_iap_base64));
        // The default leaderboard id is stored before sign-in starts, so
        // GoogleLeaderboard.sendScore has a target as soon as it is usable.
        GoogleLeaderboard.setLeaderId(getResources().getString(R.string.google_leaderboard));
        GoogleLeaderboard.initLeaderboard(this);
        
        Log.v(TAG, "=== onCreate end ===");
    }
    
    @Override
    protected void onDestroy() {
    	Log.v(TAG, "=== onDestroy start ===");
    	super.onDestroy();
    	
    	// Helpers are torn down after the superclass has finished its own destruction.
    	GoogleSocial.onDestroy();
    	GoogleIAP.destroy();
    	
    	Log.v(TAG, "=== onDestroy end ===");
    }

    @Override
    protected void onStart() {
    	Log.v(TAG, "=== onStart start ===");
    	super.onStart();
    	
    	GoogleSocial.onStart();
    	
    	Log.v(TAG, "=== onStart end ===");
    }

    @Override
    protected void onResume() {
    	Log.v(TAG, "=== onResume start ===");
    	super.onResume();
    	
    	GoogleSocial.onResume();
    	
    	Log.v(TAG, "=== onResume end ===");
    }

    @Override
    protected void onPause() {
    	Log.v(TAG, "=== onPause start ===");
    	super.onPause();
    	
    	GoogleSocial.onPause();
    	
    	Log.v(TAG, "=== onPause end ===");
    }

    @Override
    protected void onStop() {
    	Log.v(TAG, "=== onStop start ===");
    	super.onStop();
    	
    	GoogleSocial.onStop();
    	
    	Log.v(TAG, "=== onStop end ===");
    }
    
    @Override
    public void onBackPressed() {
    	// GoogleSocial gets the first claim on the back press; the default behavior runs only when
    	// it returns false.
    	if( !GoogleSocial.onBackPressed() ) {
    		super.onBackPressed();
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// GoogleIAP consumes the results it recognizes and returns true; any other request code
    	// falls through to the superclass.
    	if( !GoogleIAP.onActivityResult( requestCode, resultCode, data ) ) {
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    }
    
    /**
     * Sign-in outcomes are not acted on here; later game-service calls simply fail and are logged
     * if sign-in did not succeed.
     */
    @Override
    public void onSignInFailed()
    {

    }

    @Override
    public void onSignInSucceeded()
    {

    }

    public static void gameServicesSignIn()
    {
        // Sign-in shows UI, so it is posted to the UI thread; the caller returns immediately
        // without knowing the outcome.
        s_act.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try {
                    s_act.beginUserInitiatedSignIn();
				} catch (Exception e) {
					// Failures are logged and swallowed, so the caller gets no signal.
					Log.e(TAG, "exception eee");
				}
            }
        });
    }

    public static void updateTopScoreLeaderboard(int score)
    {
    	try {
            // Submits to the configured leaderboard (R.string.google_leaderboard).
            s_act.getGamesClient().submitScore(s_act.getString(R.string.google_leaderboard), score);
		} catch (Exception e) {
			Log.e(TAG, "exception eee");
		}
    }
    
    /**
     * Takes an explicit leaderboard id; GoogleLeaderboard.sendScore and sendScores submit through
     * this overload.
     */
    public static void updateTopScoreLeaderboard(String leaderId, int score)
    {
    	try {
            s_act.getGamesClient().submitScore(leaderId, score);
		} catch (Exception e) {
			Log.e(TAG, "exception eee");
		}
    }

    public static void updateAchievement(String id, int percentage)
    {
    	try {
    		// GamesClient.incrementAchievement treats the value as steps to add, so repeated calls
    		// accumulate rather than set an absolute percentage.
    		s_act.getGamesClient().incrementAchievement(id, percentage);
		} catch (Exception e) {
			Log.e(TAG, "exception eee");
		}
    }

    public static void showLeaderboards()
    {
        s_act.runOnUiThread(new Runnable()
        {
            public void run()
            {
            	try {
	                // Request code 5001 brings the result back through onActivityResult, where
	                // GoogleIAP sees it first.
	                s_act.startActivityForResult(
	                        s_act.getGamesClient().getAllLeaderboardsIntent(), 5001);
				} catch (Exception e) {
					Log.e(TAG, "exception eee");
				}
            }
        });
    }

    public static void showAchievements()
    {
        s_act.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Uses the same request code as showLeaderboards, so the two results cannot be
                // told apart by code.
                s_act.startActivityForResult(
                        s_act.getGamesClient().getAchievementsIntent(), 5001);
            }
        });

    }
}
