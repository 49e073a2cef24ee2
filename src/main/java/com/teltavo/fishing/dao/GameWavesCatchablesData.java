/*
 * Loads the catchables placed in a given wave: one entry per table row, holding the wave id, the
 * catchable id and the x and y offsets as integers. Results are cached per wave id in an instance
 * map, so only the first request for a wave queries the database. Later calls return the same list
 * object, so a caller that changes it also changes the cached data. A wave with no rows caches and
 * returns an empty list.
 */
package com.teltavo.fishing.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class GameWavesCatchablesData extends GameDAO {
	
	public static final String TABLE_NAME = "gameWavesCatchablesData";
	public static final String WAVE_ID = "waveId";
	public static final String CATCHABLE_ID = "catchableId";
	public static final String OFFSET_X = "offsetX";
	public static final String OFFSET_Y = "offsetY";
	/**
	 * Positions inside each inner list, matching the column order of the query projection below.
	 */
	public static final int FIELD_ID_WAVE_ID = 0;
	public static final int FIELD_ID_CATCHABLE_ID = 1;
	public static final int FIELD_ID_OFFSET_X = 2;
	public static final int FIELD_ID_OFFSET_Y = 3;
	
	/**
	 * Keyed by wave id. Nothing here removes entries, so changes to the table after the first load
	 * are not seen by this instance.
	 */
	HashMap<Integer, ArrayList<ArrayList<Integer>>> mWavesCatchablesDataCache =
				new HashMap<Integer, ArrayList<ArrayList<Integer>>>();

	public GameWavesCatchablesData(Context ctx) {
		super(ctx);
	}
	
	public ArrayList<ArrayList<Integer>> getWavesCatchablesData(int waveId) {
		if (mWavesCatchablesDataCache.containsKey(waveId)) {
			return mWavesCatchablesDataCache.get(waveId);
		}

		SQLiteDatabase db = getReadableDatabase();
		String[] from = { WAVE_ID, CATCHABLE_ID, OFFSET_X, OFFSET_Y };
		Cursor cursor = db.query(TABLE_NAME, from, WAVE_ID + "=" + waveId,
				null, null, null, null);
		ArrayList<ArrayList<Integer>> wavesCatchablesData = new ArrayList<ArrayList<Integer>>();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Values are added in FIELD_ID order, so index 2 of the inner list is offsetX.
				ArrayList<Integer> waveCatchableData = new ArrayList<Integer>();
				waveCatchableData.add(cursor.getInt(FIELD_ID_WAVE_ID));
				waveCatchableData.add(cursor.getInt(FIELD_ID_CATCHABLE_ID));
				waveCatchableData.add(cursor.getInt(FIELD_ID_OFFSET_X));
				waveCatchableData.add(cursor.getInt(FIELD_ID_OFFSET_Y));
				wavesCatchablesData.add(waveCatchableData);
			}

			cursor.close();
		}

		db.close();
		// The list is stored even when it is empty, so a wave without rows is not queried again.
		mWavesCatchablesDataCache.put(waveId, wavesCatchablesData);
		return wavesCatchablesData;
	}

}
