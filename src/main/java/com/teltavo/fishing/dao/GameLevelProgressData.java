/*
 * Reads and writes the highest level reached per stage in the shared database's level-progress
 * table. Each call opens and closes the database itself.
 */
package com.teltavo.fishing.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GameLevelProgressData extends GameDAO{

	public static final String TABLE_NAME = "gameLevelProgressData";
	public static final String STAGE = "stage";
	public static final String LEVEL = "level";
	
	public static final int FIELD_ID_STAGE = 0;
	public static final int FIELD_ID_LEVEL = 1;
	
	/**
	 * Returned when a stage has no row, or has only rows at level 1 or below.
	 */
	private static final int DEFAULT_MAX_LEVEL = 1;
		
	
	/**
	 * Constructor
	 */
	public GameLevelProgressData(Context ctx) {
		super(ctx);
	}
	
	public int getMaxLevelForStage(int stage) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] from = new String[]{STAGE, LEVEL};
		Cursor cursor;
		cursor = db.query(TABLE_NAME, from, STAGE +"="+stage, null, null, null, null);
		
		int maxLevel = DEFAULT_MAX_LEVEL;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// If several rows match, the last one above 1 wins, not the largest. For example,
				// a row with 0 gives 1 and a row with 3 gives 3.
				if(cursor.getInt(FIELD_ID_LEVEL) > DEFAULT_MAX_LEVEL){
					maxLevel = cursor.getInt(FIELD_ID_LEVEL);
				}
			}
			cursor.close();
		}
		db.close();

		return maxLevel;
	}
	
	public void setMaxLevelForStage(int stage, int level) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(LEVEL, level);
		// Updates first and inserts only when no row matched the stage. The level is stored as
		// given, even if it is lower than the saved one.
		if(db.update(TABLE_NAME, values, STAGE +"="+stage, null) < 1){
			//Insert new value to database
			values.put(STAGE, stage);
			values.put(LEVEL, level);
			// insertOrThrow raises SQLException on failure instead of returning -1.
			db.insertOrThrow(TABLE_NAME, null, values);
		}
		db.close();

		return;
	}
	
}
