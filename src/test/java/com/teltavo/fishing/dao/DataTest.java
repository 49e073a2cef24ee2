/*
 * Robolectric tests of the dao classes against the SQLite database they create. A fresh database
 * must hold the seeded catchables, waves and wave catchables and no preferences row. An upgrade
 * must reseed the game tables and keep preferences. Preferences keep a single row, level progress
 * is stored per stage, and wave catchables are cached after the first read.
 */
package com.teltavo.fishing.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teltavo.fishing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static int count(GameDAO dao, String table) {
		// Every DAO used here opens the same database, so any of them can count rows in any table.
		SQLiteDatabase db = dao.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
		cursor.moveToFirst();
		int rows = cursor.getInt(0);
		cursor.close();
		// Both the cursor and the database are closed before returning.
		db.close();
		return rows;
	}

	@Test
	public void freshDatabaseHoldsTheSeededGameDataAndNoPreferences() {
		// Maps catchable ids 1 to 11 to lists of values indexed by the FIELD_ID constants.
		HashMap<Integer, ArrayList<Integer>> catchables = new GameCatchablesData(context).getCatchablesData();
		// Expected drawables by id; ids 5 and 6 share fish_05, and rubbish is at ids 8, 9 and 11.
		int[] drawables = { R.drawable.fish_01, R.drawable.fish_02, R.drawable.fish_03, R.drawable.fish_04,
				R.drawable.fish_05, R.drawable.fish_05, R.drawable.fish_06, R.drawable.rubbish_01,
				R.drawable.rubbish_02, R.drawable.fish_07, R.drawable.rubbish_03 };
		int[] reversed = { R.drawable.fish_01_rev, R.drawable.fish_02_rev, R.drawable.fish_03_rev,
				R.drawable.fish_04_rev, R.drawable.fish_05_rev, R.drawable.fish_05_rev, R.drawable.fish_06_rev,
				R.drawable.rubbish_01_rev, R.drawable.rubbish_02_rev, R.drawable.fish_07_rev,
				R.drawable.rubbish_03_rev };
		assertEquals(11, catchables.size());
		for (int id = 1; id <= 11; id++) {
			ArrayList<Integer> c = catchables.get(id);
			// Type 1 is a fish: fish have points and no damage, and every other type has damage
			// and no points.
			boolean fish = c.get(GameCatchablesData.FIELD_ID_TYPE) == 1;
			assertEquals(fish, c.get(GameCatchablesData.FIELD_ID_POINTS) > 0);
			assertEquals(!fish, c.get(GameCatchablesData.FIELD_ID_DAMAGE) > 0);
			assertEquals(drawables[id - 1], (int) c.get(GameCatchablesData.FIELD_ID_DRAWABLE));
			assertEquals(reversed[id - 1], (int) c.get(GameCatchablesData.FIELD_ID_DRAWABLE_REVERSED));
		}
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), new GameWavesData(context).getWaveIds());
		// Wave 7's rows come back in this order, each as four ints.
		assertEquals(Arrays.asList(Arrays.asList(7, 7, 0, 0), Arrays.asList(7, 7, -70, 10),
				Arrays.asList(7, 7, -90, 30), Arrays.asList(7, 7, -30, 50)),
				new GameWavesCatchablesData(context).getWavesCatchablesData(7));

		GamePrefsData prefs = new GamePrefsData(context);
		// No preferences row exists until the first write; the getters fall back to sound on and
		// zero scores.
		assertEquals(0, count(prefs, GamePrefsData.TABLE_NAME));
		assertTrue(prefs.isSoundEnabled());
		assertEquals(0, prefs.getScoreTime());
		assertEquals(0, prefs.getScoreFreePlay());
	}

	@Test
	public void upgradeReseedsGameDataAndKeepsPreferences() {
		GamePrefsData prefs = new GamePrefsData(context);
		prefs.setScoreTime(40);
		SQLiteDatabase db = prefs.getWritableDatabase();
		// Emptying the game tables and calling onUpgrade from 2 to 3 refills 11 catchables, 11
		// waves and 14 wave rows while the stored score of 40 stays.
		db.delete(GameCatchablesData.TABLE_NAME, null, null);
		db.delete(GameWavesData.TABLE_NAME, null, null);
		db.delete(GameWavesCatchablesData.TABLE_NAME, null, null);
		prefs.onUpgrade(db, 2, 3);
		db.close();

		assertEquals(11, count(prefs, GameCatchablesData.TABLE_NAME));
		assertEquals(11, count(prefs, GameWavesData.TABLE_NAME));
		assertEquals(14, count(prefs, GameWavesCatchablesData.TABLE_NAME));
		assertEquals(40, prefs.getScoreTime());
	}

	@Test
	public void preferencesKeepOneRowAndReadBack() {
		GamePrefsData prefs = new GamePrefsData(context);
		prefs.setSoundEnabled(false);
		prefs.setScoreTime(40);
		prefs.setScoreFreePlay(15);
		prefs.setScoreTime(55);
		// Repeated setters update the one row instead of adding rows.
		assertEquals(1, count(prefs, GamePrefsData.TABLE_NAME));
		assertFalse(prefs.isSoundEnabled());
		assertEquals(55, prefs.getScoreTime());
		assertEquals(15, prefs.getScoreFreePlay());

		// a score stored first creates the row, with sound on by default
		SQLiteDatabase db = prefs.getWritableDatabase();
		db.delete(GamePrefsData.TABLE_NAME, null, null);
		db.close();
		// Storing a score first creates the row, with sound on and the other score at 0.
		prefs.setScoreFreePlay(7);
		prefs.setSoundEnabled(true);
		assertEquals(1, count(prefs, GamePrefsData.TABLE_NAME));
		assertTrue(prefs.isSoundEnabled());
		assertEquals(0, prefs.getScoreTime());
		assertEquals(7, prefs.getScoreFreePlay());
	}

	@Test
	public void levelProgressIsKeptPerStage() {
		GameLevelProgressData progress = new GameLevelProgressData(context);
		// A stage with no row reads as level 1, and reading stage 3 adds no row.
		assertEquals(1, progress.getMaxLevelForStage(2));
		progress.setMaxLevelForStage(2, 5);
		assertEquals(5, progress.getMaxLevelForStage(2));
		assertEquals(1, progress.getMaxLevelForStage(3));
		// A lower level overwrites a higher one: 5 becomes 3.
		progress.setMaxLevelForStage(2, 3);
		assertEquals(3, progress.getMaxLevelForStage(2));
		assertEquals(1, count(progress, GameLevelProgressData.TABLE_NAME));
	}

	@Test
	public void waveCatchablesAreReadOnceAndCached() {
		GameWavesCatchablesData data = new GameWavesCatchablesData(context);
		// assertSame shows that the second call returns the cached list instead of a new query
		// result.
		assertSame(data.getWavesCatchablesData(7), data.getWavesCatchablesData(7));
	}
}
