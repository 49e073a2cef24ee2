/*
 * Holds the app's audio as static state shared by every caller. loadSound releases any earlier
 * players, then makes a looping MediaPlayer for the music and a SoundPool with two effects. The
 * play methods do nothing while sound is disabled or nothing is loaded. release frees both players
 * and nulls them, so later calls become no-ops until loadSound runs again.
 */
package com.teltavo.fishing;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Plays the game's looping music and its sound effects. Nothing plays while sound is disabled.
 */
public class Sound {
	
	/**
	 * Read only when music or an effect starts, so turning it off does not pause music that is
	 * already playing.
	 */
	private static boolean mSoundEnabled = true;
	/**
	 * Null before loadSound and after release, and also when MediaPlayer.create fails, since
	 * create returns null on failure.
	 */
	private static MediaPlayer mMusic = null;
	private static SoundPool mSoundPool = null;
	/**
	 * Ids returned by SoundPool.load; they stay set after release, but playEffect then finds no
	 * pool.
	 */
	private static int mCoinCollectSoundId = 0;
	private static int mCrashSoundId = 0;
	
	public static void setSoundEnabled(boolean enabled) {
		mSoundEnabled = enabled;
	}
	
	/**
	 * Loads the music and the effects; sounds loaded before are released first.
	 */
	public static void loadSound(Context context) {
		// Releasing first means a second loadSound frees the earlier players instead of dropping
		// them.
		release();
		mMusic = MediaPlayer.create(context, R.raw.music);
		if (mMusic != null)
			mMusic.setLooping(true);
		
		// Up to four effects can sound at once.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// SoundPool loads asynchronously, so an effect played before loading finishes may stay
		// silent.
		mCoinCollectSoundId = mSoundPool.load(context, R.raw.coin_collect, 1);
		mCrashSoundId = mSoundPool.load(context, R.raw.crash, 1);
	}
	
	public static void playMusic() {
		if (mSoundEnabled && mMusic != null && !mMusic.isPlaying())
			mMusic.start();
	}
	
	public static void pauseMusic() {
		// Pausing ignores the enabled flag, so music can still be paused after sound is turned
		// off.
		if (mMusic != null && mMusic.isPlaying())
			mMusic.pause();
	}
	
	public static void playCoinCollect() {
		playEffect(mCoinCollectSoundId);
	}
	
	public static void playCrash() {
		playEffect(mCrashSoundId);
	}
	
	private static void playEffect(int soundId) {
		// Full volume on both channels, priority 1, no repeats and normal rate.
		if (mSoundEnabled && mSoundPool != null)
			mSoundPool.play(soundId, 1, 1, 1, 0, 1);
	}
	
	public static void release() {
		if (mMusic != null) {
			mMusic.release();
			mMusic = null;
		}
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
	}

}
