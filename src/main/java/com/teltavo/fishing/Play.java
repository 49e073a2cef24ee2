/*
 * Runs one game session: it reads the game type from the launching intent, loads the stored high
 * score for that mode, and shows a GameView with a banner ad stacked above it in a RelativeLayout.
 * Lifecycle callbacks pause and resume both the shared Sound music and the game view's thread. Two
 * non-cancelable dialogs, built by id in onCreateDialog, return the player to Main.
 */
package com.teltavo.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.teltavo.fishing.dao.GamePrefsData;

/**
 * Main "Play" activity. Should run a GameView
 */
public class Play extends Activity {
	private static final String AD_PUBLISHER_ID = "YOUR_AD_PUBLISHER_ID";
	private AdView mAdView = null;
	private GameView mGameView = null;
	/**
	 * Mode taken from the intent extra "gameType"; it is compared with
	 * GameView.GAME_TYPE_TIME_CHALLENGE to choose which stored score applies.
	 */
	private int mGameType = 0;
	private int mPlayerHighScore = 0;

	/**
	 * Ids handled by onCreateDialog; for any other id it returns null.
	 */
	public static final int DIALOG_ID_OUT_OF_TIME = 1;
	public static final int DIALOG_ID_DAMAGE = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Context context = getApplicationContext();

		// load settings
		GamePrefsData gp = new GamePrefsData(this);

		// determine game mode
		mGameType = this.getIntent().getExtras().getInt("gameType");
		// The launching intent must carry extras, because getExtras is read without a null check.
		// Every type other than the time challenge uses the free-play score, and a missing
		// "gameType" key reads as 0.
		if (mGameType == GameView.GAME_TYPE_TIME_CHALLENGE.intValue()) {
			mPlayerHighScore = gp.getScoreTime();
		} else {
			mPlayerHighScore = gp.getScoreFreePlay();
		}

		// build view with ad
		mGameView = new GameView(context, this, mGameType);
		mGameView.setPlayerHighScore(mPlayerHighScore);
		mAdView = new AdView(this, AdSize.BANNER, AD_PUBLISHER_ID);
		mAdView.setHorizontalGravity(Gravity.RIGHT);
		// The ad starts hidden and stays hidden until showAd is called; onResume hides it again.
		mAdView.setVisibility(View.INVISIBLE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT);

		RelativeLayout rl = new RelativeLayout(this);
		mAdView.setLayoutParams(lp);
		// RelativeLayout draws later children on top, so the ad view added second sits above the
		// game view.
		rl.addView(mGameView);
		rl.addView(mAdView);
		setContentView(rl);
		// The request is made once, while the view is still invisible; showAd and hideAd only
		// toggle visibility.
		loadAd();

		Sound.loadSound(context);
		Sound.playMusic();
	}

	private void loadAd() {
		// Structure to contain all the ad attributes.
		AdRequest adRequest = new AdRequest();

		mAdView.loadAd(adRequest);
	}

	public void onReceiveAd(AdView ad) {
	}

	public void onFailedToReceiveAd(AdView ad) {
	}

	public void onReceiveRefreshedAd(AdView ad) {
	}

	public void onFailedToReceiveRefreshedAd(AdView ad) {
	}

	public void showAd() {
		mAdView.setVisibility(View.VISIBLE);
	}

	public void hideAd() {
		mAdView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Sound.release();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Log.d("Fishing", "handler - onCreateDialog : " + id);
		AlertDialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The legacy dialog API calls this once per id and reuses the built dialog when that id is
		// shown again.
		switch (id) {
		case DIALOG_ID_OUT_OF_TIME:
			// Not cancelable, so the back key cannot close it and Continue is the only way out.
			builder.setTitle(R.string.dialog_game_out_of_time_title)
					.setMessage(R.string.dialog_game_out_of_time_text)
					.setCancelable(false).setPositiveButton(
							R.string.dialog_continue,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Both dialogs go back to the Main below, closing this activity.
									Intent i = new Intent(Play.this
											.getApplicationContext(),
											Main.class);
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									Play.this.startActivity(i);
								}
							});
			dialog = builder.create();
			break;
		case DIALOG_ID_DAMAGE:
			builder.setTitle(R.string.dialog_game_damage_title);
			builder.setMessage(R.string.dialog_game_damage_text);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.dialog_continue,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent i = new Intent(Play.this
									.getApplicationContext(), Main.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Play.this.startActivity(i);
						}
					});
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	/**
	 * getThread can be null, so pausing the thread is guarded; music pauses either way.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Sound.pauseMusic();
		if (mGameView.getThread() != null)
			mGameView.getThread().pause();
	}

	/**
	 * Also runs right after onCreate, so on first show the ad is hidden and the thread, if any, is
	 * unpaused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Sound.playMusic();
		hideAd();
		if (mGameView.getThread() != null)
			mGameView.getThread().unpause();
	}

}
