/*
 * Robolectric tests for the menu activity Main and the path from it through Instructions to Play.
 * They check the launcher intent, scores and the sound icon read from GamePrefsData, and the sound
 * toggle writing back. They also check that each mode button passes gameType 1 or 2 along, and
 * that Play stays silent once sound is switched off.
 */
package com.teltavo.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavo.fishing.dao.GamePrefsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private static String text(Main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static int soundIcon(Main main) {
		// getCreatedFromResId tells which drawable resource the icon was made from.
		return shadowOf(((ImageView) main.findViewById(R.id.soundPref)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launcherStartsMainWithZeroScoresAndSoundOn() {
		// The launch intent is resolved from the manifest's launcher entry.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.teltavo.fishing");
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
		Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
		// With no stored preferences, both scores show 0.
		assertEquals("0", text(main, R.id.scoreTimeText));
		assertEquals("0", text(main, R.id.scoreFreePlayText));
		assertEquals(R.drawable.ui_sound_on, soundIcon(main));
	}

	@Test
	public void menuShowsStoredScores() {
		GamePrefsData prefs = new GamePrefsData(RuntimeEnvironment.getApplication());
		// Stored before Main is created, so the menu reads these values when it starts.
		prefs.setScoreTime(40);
		prefs.setScoreFreePlay(15);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals("40", text(main, R.id.scoreTimeText));
		assertEquals("15", text(main, R.id.scoreFreePlayText));
	}

	@Test
	public void soundToggleIsStoredAndShown() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		GamePrefsData prefs = new GamePrefsData(main);
		// Each click flips the stored flag and swaps the icon.
		main.findViewById(R.id.soundPref).performClick();
		assertFalse(prefs.isSoundEnabled());
		assertEquals(R.drawable.ui_sound_off, soundIcon(main));
		main.findViewById(R.id.soundPref).performClick();
		assertTrue(prefs.isSoundEnabled());
		assertEquals(R.drawable.ui_sound_on, soundIcon(main));
	}

	@Test
	public void modeButtonsLeadThroughInstructionsToPlay() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Pairs of button id and the gameType it must send.
		int[][] buttons = { { R.id.timeChallengeButton, 1 }, { R.id.freePlayButton, 2 } };
		for (int[] button : buttons) {
			main.findViewById(button[0]).performClick();
			// getNextStartedActivity returns and removes the intent, so each pass sees only its
			// own.
			Intent toInstructions = shadowOf(main).getNextStartedActivity();
			assertEquals(Instructions.class.getName(), toInstructions.getComponent().getClassName());
			assertEquals(button[1], toInstructions.getIntExtra("gameType", 0));

			Instructions instructions = Robolectric.buildActivity(Instructions.class, toInstructions).setup().get();
			// A touch down anywhere on Instructions moves on to Play with the same gameType.
			instructions.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 300, 0));
			Intent toPlay = shadowOf(instructions).getNextStartedActivity();
			assertEquals(Play.class.getName(), toPlay.getComponent().getClassName());
			assertEquals(button[1], toPlay.getIntExtra("gameType", 0));
		}
	}

	@Test
	public void playStaysSilentWhileSoundIsOff() {
		final MediaPlayer[] music = new MediaPlayer[1];
		// The same media setup as GameTest, so the music can be created and could start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = player);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Sound is turned off before Play starts, so the music is created but never started.
		main.findViewById(R.id.soundPref).performClick();
		Intent intent = new Intent(main, Play.class).putExtra("gameType", 2);
		Robolectric.buildActivity(Play.class, intent).setup();
		assertFalse(music[0].isPlaying());
	}
}
