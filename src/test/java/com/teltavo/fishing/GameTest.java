/*
 * End-to-end Robolectric tests that start Play with a gameType extra and drive its GameView
 * through ShadowGameSurface. The Game helper builds the activity, fires the surface callbacks so
 * the game thread starts drawing, and waits for posted frames. Tests then read the view's private
 * fields by reflection, send touches, and sample pixels of the last posted frame. The game runs on
 * its own thread, so helpers that read or change the catchables map hold the surface's monitor.
 * waitFor idles the main looper while it polls, so posted UI work such as toasts, dialogs and ad
 * visibility changes gets to run. Each surface made is destroyed after the test.
 */
package com.teltavo.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavo.fishing.dao.GameDAO;
import com.teltavo.fishing.dao.GamePrefsData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Plays the game through Play and its GameView; ShadowGameSurface plays the host's surface.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	/**
	 * Expected colours of sampled pixels in the boat, the hook and the time-challenge timer icon.
	 */
	private static final int BOAT = Color.rgb(140, 80, 30);
	private static final int HOOK = Color.rgb(60, 60, 60);
	private static final int TIMER = Color.rgb(230, 230, 230);

	/**
	 * Every surface a test created, so endLoops can destroy each one and end its game thread.
	 */
	private final List<ShadowGameSurface.Surface> mSurfaces = new ArrayList<ShadowGameSurface.Surface>();
	/**
	 * Set by the create listener to the most recent MediaPlayer, which is the music that Sound
	 * loads.
	 */
	private MediaPlayer mMusic;

	/** A started game: the activity, its controller, its view and its surface. */
	private class Game {
		ActivityController<Play> controller;
		Play play;
		GameView view;
		ShadowGameSurface.Surface surface;

		Game(int gameType) {
			// Giving every source a 2000 ms duration lets ShadowMediaPlayer prepare and start the
			// music.
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
			ShadowMediaPlayer.setCreateListener((player, shadow) -> mMusic = player);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), Play.class).putExtra("gameType", gameType);
			// setup drives create, start and resume.
			controller = Robolectric.buildActivity(Play.class, intent).setup();
			play = controller.get();
			// The Play layout's root holds the GameView at index 0 and the ad at index 1.
			view = (GameView) root().getChildAt(0);
			surface = (ShadowGameSurface.Surface) view.getHolder();
			mSurfaces.add(surface);
			// Robolectric never creates the surface itself, so the test fires the callbacks.
			surface.create();
			// More than three posted frames shows that the loop is drawing.
			waitFor("first frames", 5000, () -> surface.frames > 3);
		}

		/** Waits for the loop to draw a few more frames. */
		void moreFrames(String what) {
			// The count is taken before waiting, so the wait needs five frames more than this.
			int frames = surface.frames;
			waitFor(what, 1000, () -> surface.frames > frames + 5);
		}

		ViewGroup root() {
			return (ViewGroup) ((ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0);
		}

		View ad() {
			return root().getChildAt(1);
		}

		<T> T get(String name) {
			return field(view, name);
		}

		GameUnit hook() {
			return get("mFishingHook");
		}

		FishingLine line() {
			return get("mFishingLine");
		}

		Map<Integer, GameCatchable> catchables() {
			return get("mActiveCatchables");
		}

		void touch(int action, int x, int y) {
			// The arguments are down time, event time, action, x, y and meta state.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}

		/** Drags the hook by dx, dy like a finger. */
		void drag(int dx, int dy) {
			// The hook moves by the offset from the down point, not to the touched position.
			touch(MotionEvent.ACTION_DOWN, 100, 100);
			touch(MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
		}

		/**
		 * Waits for count catchables of a kind, lets them swim onto the hook, clears the others
		 * and releases the line; returns the ones on the hook. Waves are drawn at random, about one
		 * a second, and two fish at once can take several seconds to come.
		 */
		List<GameCatchable> hookAndRelease(int count, Predicate<GameCatchable> kind) {
			// Waits up to 30 s for a deployed line and enough catchables of the kind.
			waitFor("catchables", 30000, () -> line().isDeployed() && matching(kind).size() >= count);
			synchronized (surface) {
				List<GameCatchable> caught = matching(kind).subList(0, count);
				// retainAll on the map's value view removes every other catchable from the live
				// map.
				catchables().values().retainAll(caught);
				for (GameCatchable c : caught) {
					// Placing each chosen catchable on the hook's position lets the game hook it
					// on a following frame.
					c.setX(hook().getX());
					c.setY(hook().getY());
				}
				// Lifting the finger releases the line, which then starts retracting.
				touch(MotionEvent.ACTION_UP, 100, 100);
				return caught;
			}
		}

		boolean active(GameCatchable c) {
			synchronized (surface) {
				// Catchables are keyed by id, and a landed one leaves the map.
				return catchables().containsKey(c.getId());
			}
		}

		List<GameCatchable> matching(Predicate<GameCatchable> kind) {
			synchronized (surface) {
				List<GameCatchable> found = new ArrayList<GameCatchable>();
				// The matches are copied into a new list, so callers can use it after the lock is
				// released.
				for (GameCatchable c : catchables().values())
					if (kind.test(c))
						found.add(c);
				return found;
			}
		}

		int pixel(int x, int y) {
			// ORing in 0xff000000 makes alpha opaque, so the result compares equal to Color.rgb
			// values.
			return surface.frame().getPixel(x, y) | 0xff000000;
		}

		/** True if the last frame has a dark (text or line) pixel in the box. */
		boolean dark(int left, int top, int right, int bottom) {
			Bitmap frame = surface.frame();
			for (int x = left; x <= right; x++)
				for (int y = top; y <= bottom; y++) {
					int p = frame.getPixel(x, y);
					// A pixel counts as dark when red is below 40, green below 60 and blue below
					// 90; both box bounds are inclusive.
					if (Color.red(p) < 40 && Color.green(p) < 60 && Color.blue(p) < 90)
						return true;
				}
			return false;
		}
	}

	/** A private field of target, or a static one where target is a class. */
	@SuppressWarnings("unchecked")
	private static <T> T field(Object target, String name) {
		try {
			// getDeclaredField looks only in the class itself, not its superclasses, and for a
			// static field the object passed to get is ignored.
			Field f = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(target);
		} catch (ReflectiveOperationException e) {
			// Reflection errors become test failures.
			throw new AssertionError(e);
		}
	}

	private static boolean soundPlayed(int resourceId) {
		// Reads Sound's private static pool; it must be loaded for the shadow lookup.
		return shadowOf((SoundPool) field(Sound.class, "mSoundPool")).wasResourcePlayed(resourceId);
	}

	private static void waitFor(String what, long ms, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			// Idling the main looper on each pass runs work the game thread posted to it.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// The condition is checked before the deadline, so one that turns true at the last
			// pass still succeeds.
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				// The short sleep gives the game thread time to advance between checks.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	@Before
	public void soundOnAsInAFreshDatabase() {
		// Main sets this from the stored preference; static state outlives other tests' menus
		Sound.setSoundEnabled(true);
	}

	@After
	public void endLoops() {
		// Ending every loop keeps game threads from one test running on into the next.
		for (ShadowGameSurface.Surface surface : mSurfaces)
			surface.destroy();
	}

	@Test
	public void playRunsTheLoopInBothModes() {
		// 1 is the time challenge and 2 is free play, as the time-out test shows.
		for (int type : new int[] { 1, 2 }) {
			Game game = new Game(type);
			// Music plays after setup because soundOnAsInAFreshDatabase turned sound on.
			assertTrue(mMusic.isPlaying());
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.instruction1),
					ShadowToast.getTextOfLatestToast());
			assertEquals(View.INVISIBLE, game.ad().getVisibility());

			waitFor("a drawn frame", 2000, () -> game.surface.frame() != null);
			// A pixel inside the boat.
			assertEquals(BOAT, game.pixel(272, 80));
			GameUnit hook = game.hook();
			// Five pixels below the hook's top, at its centre x.
			assertEquals(HOOK, game.pixel(hook.getCenterX(), hook.getY() + 5));
			FishingLine line = game.line();
			// A 3 x 3 box around the line's midpoint must hold a dark pixel.
			int midX = (int) (line.getAnchorX() + line.getEndX()) / 2;
			int midY = (int) (line.getAnchorY() + line.getEndY()) / 2;
			assertTrue(game.dark(midX - 1, midY - 1, midX + 1, midY + 1));
			assertTrue(game.dark(54, 12, 80, 34)); // score
			// The timer icon and its text appear only in the time challenge.
			assertEquals(type == 1, game.pixel(27, 56) == TIMER);
			assertEquals(type == 1, game.dark(54, 44, 100, 62));
		}
	}

	@Test
	public void fishingScoresAndSavesTheHighScore() {
		// Main is built first so it can be resumed afterwards and show the saved score.
		ActivityController<Main> menu = Robolectric.buildActivity(Main.class).setup();
		Game game = new Game(1);

		// waves from the database cross the screen
		waitFor("a wave", 2000, () -> !game.matching(c -> true).isEmpty());
		GameCatchable swimmer = game.matching(c -> true).get(0);
		int startX = swimmer.getX();
		waitFor("a catchable to swim", 2000, () -> swimmer.getX() != startX);
		// A catchable with direction 1 swims toward smaller x.
		assertEquals(swimmer.getDirection() == 1, swimmer.getX() < startX);

		GameUnit hook = game.hook();
		int hookX = hook.getX();
		game.drag(-36, 110);
		assertEquals(hookX - 36, hook.getX());
		assertEquals(200, hook.getY());
		// The line's end follows the hook's centre x.
		assertEquals(hook.getCenterX(), (int) game.line().getEndX());

		// Only catchables with points are fish.
		GameCatchable fish = game.hookAndRelease(1, c -> c.getPoints() > 0).get(0);
		assertTrue(game.line().isRetracting());
		waitFor("the fish to be carried up", 2000, () -> fish.isHooked() && fish.getY() < 200);
		waitFor("the fish to be landed", 3000, () -> !game.active(fish));
		// A landed fish adds its points and is stored as the time-challenge best score right away.
		int score = fish.getPoints();
		assertEquals(score, (int) game.get("mPlayerScore"));
		assertEquals(score, new GamePrefsData(game.play).getScoreTime());
		assertTrue(soundPlayed(R.raw.coin_collect));
		waitFor("the line to deploy again", 2000, () -> game.line().isDeployed());

		List<GameCatchable> two = game.hookAndRelease(2, c -> c.getPoints() > 0);
		waitFor("two fish to be landed", 3000, () -> !game.active(two.get(0)));
		// Two fish landed together add both their points plus a bonus of 2 * 5; for example 30 +
		// 20 + 10 = 60.
		score += two.get(0).getPoints() + two.get(1).getPoints() + 2 * 5;
		assertEquals(score, (int) game.get("mPlayerScore"));
		assertEquals("2x COMBO BONUS", game.get("mLastScrollMessage"));
		assertEquals(score, new GamePrefsData(game.play).getScoreTime());

		// back to the menu
		menu.pause().resume();
		assertEquals(Integer.toString(score), ((TextView) menu.get().findViewById(R.id.scoreTimeText)).getText().toString());
	}

	@Test
	public void dragStaysWithinLimitsAndOnlyADeployedLineIsReleased() {
		Game game = new Game(2);
		GameUnit hook = game.hook();
		int x = hook.getX();
		int y = hook.getY();
		game.drag(50, 50); // past the right limit: only y moves
		assertEquals(x, hook.getX());
		assertEquals(y + 50, hook.getY());
		game.drag(-300, -200); // past the left and top limits
		// Both axes are out of range here, so neither moves, while in the first drag y still
		// moved.
		assertEquals(x, hook.getX());
		assertEquals(y + 50, hook.getY());

		// Releasing the line retracts it, after which it deploys again by itself.
		game.touch(MotionEvent.ACTION_UP, 100, 100);
		waitFor("the line to deploy", 3000, () -> game.line().isDeploying());
		synchronized (game.surface) {
			game.touch(MotionEvent.ACTION_UP, 100, 100);
			// A second release while the line is still deploying is ignored.
			assertFalse(game.line().isRetracting());
		}
	}

	@Test
	public void rubbishDamagesTheBoatUntilTheGameIsOver() {
		// every wave holds the rubbish barrel, catchable 9
		SQLiteDatabase db = new GameDAO(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// With no WHERE clause, the update rewrites every row.
		db.execSQL("UPDATE gameWavesCatchablesData SET catchableId = ?", new Object[] { 9 });
		// Closing the database before Play starts leaves no open handle from the test.
		db.close();
		Game game = new Game(2);
		PlayerUnit boat = game.get("mPlayerUnit");
		// Each rubbish landing costs 10 health: 70 after the first and 0 after the eighth, so the
		// boat starts at 80.
		for (int health = 70; health >= 0; health -= 10) {
			for (GameCatchable c : game.matching(c -> true))
				assertEquals(10, c.getDamage());
			GameCatchable rubbish = game.hookAndRelease(1, c -> true).get(0);
			waitFor("the rubbish to be landed", 3000, () -> !game.active(rubbish));
			assertEquals(health, boat.getHealth());
		}
		assertTrue(soundPlayed(R.raw.crash));
		// The game is over once health reaches 0.
		assertEquals(GameView.STATE_OVER, (int) game.get("mGameMode"));
		// The dialog is posted to the main looper, so the test waits for it.
		waitFor("the damage dialog", 2000, () -> shadowOf(game.play).getDialogById(Play.DIALOG_ID_DAMAGE) != null);
		AlertDialog dialog = (AlertDialog) shadowOf(game.play).getDialogById(Play.DIALOG_ID_DAMAGE);
		assertTrue(dialog.isShowing());
		assertEquals(game.play.getString(R.string.dialog_game_damage_title), shadowOf(dialog).getTitle());
		assertEquals(Main.class.getName(), clickContinue(game, dialog).getComponent().getClassName());
	}

	private static Intent clickContinue(Game game, AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity also removes the intent from the shadow's queue.
		Intent toMenu = shadowOf(game.play).getNextStartedActivity();
		// the menu below comes back and the ended game closes
		assertTrue((toMenu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		return toMenu;
	}

	@Test
	public void timeChallengeEndsAfter120SecondsAndFreePlayGoesOn() {
		Game timed = new Game(1);
		Game free = new Game(2);
		// A fish landed before the time-out fixes the best score the menu must show.
		GameCatchable fish = timed.hookAndRelease(1, c -> c.getPoints() > 0).get(0);
		waitFor("the fish to be landed", 3000, () -> !timed.active(fish));

		// Allows 5 s beyond the 120 s limit.
		waitFor("the time-out", 125000, () -> shadowOf(timed.play).getDialogById(Play.DIALOG_ID_OUT_OF_TIME) != null);
		assertTrue(timed.<Long>get("mGameTimeElapsed") >= 120000);
		AlertDialog dialog = (AlertDialog) shadowOf(timed.play).getDialogById(Play.DIALOG_ID_OUT_OF_TIME);
		assertTrue(dialog.isShowing());
		assertEquals(timed.play.getString(R.string.dialog_game_out_of_time_title), shadowOf(dialog).getTitle());
		assertFalse(timed.view.getThread().isGameRunning());
		List<GameCatchable> left = timed.matching(c -> true);
		int x = left.get(0).getX();
		// Frames keep being drawn after the time-out while the catchables stand still.
		timed.moreFrames("more frames");
		assertEquals(x, left.get(0).getX());

		// The free-play game, running at the same time, has no time limit.
		assertTrue(free.view.getThread().isGameRunning());
		assertNull(shadowOf(free.play).getDialogById(Play.DIALOG_ID_OUT_OF_TIME));

		// a new surface on the ended game starts a fresh one with the full time
		timed.surface.destroy();
		timed.surface.create();
		timed.moreFrames("frames of the new game");
		assertTrue(timed.view.getThread().isGameRunning());
		// At least 119 s left after a few frames shows that the new game began with 120 s.
		assertTrue(timed.<Integer>get("mGameTimeRemaining") >= 119);

		Intent toMenu = clickContinue(timed, dialog);
		// A menu built from the continue intent shows the saved time-challenge score.
		Main menu = Robolectric.buildActivity(Main.class, toMenu).setup().get();
		assertEquals(Integer.toString(fish.getPoints()),
				((TextView) menu.findViewById(R.id.scoreTimeText)).getText().toString());
	}

	@Test
	public void adShowsAfter20SecondsAndHidesAfter40() {
		// Timed from before setup, so the asserted spans of at least 20 s and 40 s include setup
		// time.
		long start = System.currentTimeMillis();
		Game game = new Game(2);
		assertEquals(View.INVISIBLE, game.ad().getVisibility());
		waitFor("the ad to show", 25000, () -> game.ad().getVisibility() == View.VISIBLE);
		assertTrue(System.currentTimeMillis() - start >= 20000);
		waitFor("the ad to hide", 25000, () -> game.ad().getVisibility() == View.INVISIBLE);
		assertTrue(System.currentTimeMillis() - start >= 40000);
	}

	@Test
	public void pauseResumeAndANewSurface() {
		Game game = new Game(1);
		// Kept to check later that a new surface gets a new thread.
		GameView.GameThread thread = game.view.getThread();
		waitFor("a catchable", 3000, () -> !game.matching(c -> true).isEmpty());
		GameCatchable swimmer = game.matching(c -> true).get(0);

		// Pausing the activity stops updates and pauses the music.
		game.controller.pause();
		assertFalse(thread.isGameRunning());
		assertFalse(mMusic.isPlaying());
		int x = swimmer.getX();
		game.moreFrames("more frames");
		assertEquals(x, swimmer.getX());
		long elapsed = game.get("mGameTimeElapsed");
		long pausedAt = System.currentTimeMillis();
		waitFor("a paused second and a half", 3000, () -> System.currentTimeMillis() > pausedAt + 1500);

		// The ad is shown while paused, and resuming hides it again.
		game.play.showAd();
		game.controller.resume();
		assertTrue(thread.isGameRunning());
		game.moreFrames("frames after resuming");
		assertTrue(game.<Long>get("mGameTimeElapsed") < elapsed + 1000); // the paused span does not count
		assertTrue(mMusic.isPlaying());
		assertEquals(View.INVISIBLE, game.ad().getVisibility());

		game.controller.pause();
		// A touch after pausing sets the game running again.
		game.touch(MotionEvent.ACTION_DOWN, 100, 100);
		assertTrue(thread.isGameRunning());

		game.surface.destroy();
		// The thread is already dead when destroy returns.
		assertFalse(thread.isAlive());
		game.surface.create();
		assertTrue(game.view.getThread() != thread && game.view.getThread().isAlive());
		game.moreFrames("frames of the new loop");

		// Destroying the activity releases Sound: the music reaches END and the pool is nulled.
		game.controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mMusic).getState());
		assertNull(field(Sound.class, "mSoundPool"));
	}
}
