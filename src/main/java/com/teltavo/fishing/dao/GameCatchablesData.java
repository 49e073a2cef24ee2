/*
 * Reads every row of the catchables table into a map keyed by row id. Each value is a list of
 * integers indexed by the FIELD_ID constants. The table, its schema and its seed rows come from
 * GameDAO, which creates the shared database on first access.
 */
package com.teltavo.fishing.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * DAO class for catchables data
 */
public class GameCatchablesData extends GameDAO {

	public static final String TABLE_NAME = "gameCatchablesData";
	public static final String POINTS = "points";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String DAMAGE = "damage";
	public static final String SPEED = "speed";
	public static final String DRAWABLE = "drawable";
	public static final String DRAWABLE_REVERSED = "drawablereversed";

	/**
	 * Positions in the projection built in getCatchablesData, not in the table: name is left out
	 * of the query, so drawable sits at 5 rather than 6.
	 */
	public static final int FIELD_ID_ID = 0;
	public static final int FIELD_ID_TYPE = 1;
	public static final int FIELD_ID_POINTS = 2;
	public static final int FIELD_ID_DAMAGE = 3;
	public static final int FIELD_ID_SPEED = 4;
	public static final int FIELD_ID_DRAWABLE = 5;
	public static final int FIELD_ID_DRAWABLE_REVERSED = 6;

	/**
	 * Constructor
	 */
	public GameCatchablesData(Context ctx) {
		super(ctx);
	}

	public HashMap<Integer, ArrayList<Integer>> getCatchablesData() {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] from = new String[] { "_id", TYPE, POINTS, DAMAGE, SPEED,
				DRAWABLE, DRAWABLE_REVERSED };
		Cursor cursor = db.query(TABLE_NAME, from, null, null, null, null, null);
		ArrayList<Integer> catchable;

		HashMap<Integer, ArrayList<Integer>> catchables = new HashMap<Integer, ArrayList<Integer>>();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				catchable = new ArrayList<Integer>();
				// add(index, value) needs each index to equal the list's current size, so these
				// calls must stay in ascending FIELD_ID order or they throw
				// IndexOutOfBoundsException.
				catchable.add(FIELD_ID_ID, cursor.getInt(FIELD_ID_ID));
				catchable.add(FIELD_ID_TYPE, cursor.getInt(FIELD_ID_TYPE));
				catchable.add(FIELD_ID_POINTS, cursor.getInt(FIELD_ID_POINTS));
				catchable.add(FIELD_ID_DAMAGE, cursor.getInt(FIELD_ID_DAMAGE));
				catchable.add(FIELD_ID_SPEED, cursor.getInt(FIELD_ID_SPEED));
				catchable.add(FIELD_ID_DRAWABLE,
						cursor.getInt(FIELD_ID_DRAWABLE));
				catchable.add(FIELD_ID_DRAWABLE_REVERSED,
						cursor.getInt(FIELD_ID_DRAWABLE_REVERSED));

				// Keyed by the _id primary key, so each row gets its own entry; an empty table
				// yields an empty map.
				catchables.put(cursor.getInt(FIELD_ID_ID), catchable);
			}
			cursor.close();
		}
		db.close();

		return catchables;
	}

}
