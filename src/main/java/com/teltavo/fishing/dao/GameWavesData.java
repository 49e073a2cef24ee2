/*
 * Lists the _id of every row in the waves table, opening the database for a single query and
 * closing it before returning.
 */
package com.teltavo.fishing.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class GameWavesData extends GameDAO {
	
	public static final String TABLE_NAME = "gameWavesData";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final int FIELD_ID_ID = 0;
	public static final int FIELD_ID_NAME = 1;
	public static final int FIELD_ID_TYPE = 2;

	public GameWavesData(Context ctx) {
		super(ctx);
	}
	
	public ArrayList<Integer> getWaveIds() {
		SQLiteDatabase db = getReadableDatabase();
		String[] from = {"_id", NAME, TYPE};
		// With no selection, every row is returned; with no ordering clause, the list follows
		// whatever order SQLite yields.
		Cursor cursor = db.query(TABLE_NAME, from, null, null, null, null, null);
		ArrayList<Integer> waveIds = new ArrayList<Integer>();
		
		if(cursor != null) {
			while(cursor.moveToNext()) {
				// Returns an empty list when the table has no rows.
				waveIds.add(cursor.getInt(FIELD_ID_ID));
			}
			
			cursor.close();
		}
		
		db.close();
		return waveIds;
	}

}
