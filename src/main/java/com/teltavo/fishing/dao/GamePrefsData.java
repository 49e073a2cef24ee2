/*
 * Stores game preferences as columns of a single database row whose _id is 1, using the database
 * that GameDAO provides. The typed getters and setters pass a column name to the generic
 * isEnabled/getValue and setEnabled/setValue methods. Each call opens the database and closes it
 * before it returns. A setter first updates the row and inserts it if nothing was updated, so the
 * row is created on the first write.
 */
package com.teltavo.fishing.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GamePrefsData extends GameDAO {
	
	public static final String TABLE_NAME = "gamePrefsData";
	public static final String SOUND = "sound";
	public static final String SCORE_TIME = "scoreTime";
	public static final String SCORE_FREE_PLAY = "scoreFreePlay";
	/**
	 * Every query, update and insert here targets this one row.
	 */
	private static final int ROW_ID = 1;

	public GamePrefsData(Context ctx) {
		super(ctx);
	}
	
	public boolean isSoundEnabled() {
		return isEnabled(SOUND);
	}
	
	public void setSoundEnabled(boolean enabled) {
		setEnabled(SOUND, enabled);
	}
	
	public int getScoreTime() {
		return getValue(SCORE_TIME);
	}
	
	public void setScoreTime(int score) {
		setValue(SCORE_TIME, score);
	}
	
	public int getScoreFreePlay() {
		return getValue(SCORE_FREE_PLAY);
	}
	
	public void setScoreFreePlay(int score) {
		setValue(SCORE_FREE_PLAY, score);
	}
	
	public boolean isEnabled(String preference) {
		SQLiteDatabase db = getReadableDatabase();
		String[] from = { "_id", preference };
		Cursor cursor = db.query(TABLE_NAME, from, "_id=" + ROW_ID, null, null, null, null);
 		// Defaults to true when the row does not exist yet, so a flag reads as enabled before it
 		// is first saved.
 		boolean enabled = true;
		
 		if (cursor != null) {
 			while (cursor.moveToNext()) {
 				// Index 1 is the requested preference column, because index 0 of the projection is
 				// _id.
 				int val = cursor.getInt(1);
				
				// Any stored value other than 1 reads as false, for example 0 or 2.
				if (val == 1) {
					enabled = true;
				} else {
					enabled = false;
				}
 			}
 			
 			cursor.close();
 		}
 		
		db.close();
		return enabled;
	}
	
	public void setEnabled(String preference, boolean enabled) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues val = new ContentValues();
		// Booleans are stored as the integers 1 and 0.
		val.put(preference, (enabled) ? 1:0);
		
		int rows = db.update(TABLE_NAME, val, "_id=" + ROW_ID, null);
		
		// No row yet: create the single preferences row
		if (rows < 1) {
			// The new row must carry _id 1 so that later reads and updates, which filter on it,
			// find it.
			val.put("_id", ROW_ID);
			db.insertOrThrow(TABLE_NAME, null, val);
		}
		
		db.close();
	}
	
	public int getValue(String preference) {
		SQLiteDatabase db = getReadableDatabase();
		String[] from = { "_id", preference };
		Cursor cursor = db.query(TABLE_NAME, from, "_id=" + ROW_ID, null, null, null, null);
 		// Returns 0 when the row does not exist yet, for example a score that was never saved.
 		int val = 0;
		
 		if (cursor != null) {
 			while (cursor.moveToNext()) {
 				val = cursor.getInt(1);
 			}
 			
 			cursor.close();
 		}
 		
		db.close();
		return val;
	}
	
	public void setValue(String preference, int val) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(preference, val);
		
		int rows = db.update(TABLE_NAME, values, "_id=" + ROW_ID, null);
		
		// No row yet: create the single preferences row
		if (rows < 1) {
			values.put("_id", ROW_ID);
			db.insertOrThrow(TABLE_NAME, null, values);
		}
		
		db.close();
	}

}
