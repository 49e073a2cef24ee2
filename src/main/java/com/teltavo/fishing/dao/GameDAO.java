/*
 * Owns the one SQLite file that every DAO subclass opens. On first open it creates the
 * preferences, level-progress, catchables, waves and wave-catchables tables, and seeds the last
 * three from the static INSERT arrays. Raising DATABASE_VERSION makes the next open call
 * onUpgrade, which rebuilds only the three seeded tables. Column names come from the subclasses'
 * constants, so the schema here and their queries must stay in step.
 */
package com.teltavo.fishing.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.teltavo.fishing.GameCatchable;
import com.teltavo.fishing.R;

public class GameDAO extends SQLiteOpenHelper {

	/**
	 * Any increase triggers onUpgrade on the next getReadableDatabase or getWritableDatabase call
	 * from any subclass.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "fishing.db";

	/**
	 * One row per _id holds the sound flag, which defaults to 1, and the two high scores, which
	 * default to 0.
	 */
	private static final String CREATE_TABLE_GAME_PREFS = "CREATE TABLE "
			+ GamePrefsData.TABLE_NAME + " (" + "_id"
			+ " INTEGER PRIMARY KEY, " + GamePrefsData.SOUND
			+ " INTEGER DEFAULT " + "1" + ", "
			+ GamePrefsData.SCORE_TIME + " INTEGER DEFAULT 0, "
			+ GamePrefsData.SCORE_FREE_PLAY + " INTEGER DEFAULT 0);";

	/**
	 * The positional INSERT statements below depend on this exact column order; adding or moving a
	 * column means editing every seed row.
	 */
	private static final String CREATE_TABLE_GAME_CATCHABLES = "CREATE TABLE "
			+ GameCatchablesData.TABLE_NAME + " (" + "_id"
			+ " INTEGER PRIMARY KEY, " + GameCatchablesData.NAME
			+ " STRING," + GameCatchablesData.TYPE + " INTEGER DEFAULT 0,"
			+ GameCatchablesData.POINTS + " INTEGER DEFAULT 0,"
			+ GameCatchablesData.DAMAGE + " INTEGER DEFAULT 0,"
			+ GameCatchablesData.SPEED + " INTEGER DEFAULT 0,"
			+ GameCatchablesData.DRAWABLE + " INTEGER DEFAULT 0,"
			+ GameCatchablesData.DRAWABLE_REVERSED + " INTEGER DEFAULT 0);";
	
	/**
	 * Each wave row is an id, a name and a type. The seed rows named Fish use type 1 and those
	 * named Rubbish use type 2.
	 */
	private static final String CREATE_TABLE_GAME_WAVES = "CREATE TABLE "
		+ GameWavesData.TABLE_NAME + " (" + "_id"
		+ " INTEGER PRIMARY KEY, " + GameWavesData.NAME
		+ " STRING," + GameWavesData.TYPE + " INTEGER DEFAULT 0);";

	/**
	 * Has no primary key, so one wave can list several catchables. Each row is a wave id, a
	 * catchable id and an x/y offset for that member.
	 */
	private static final String CREATE_TABLE_GAME_WAVES_CATCHABLES = "CREATE TABLE "
		+ GameWavesCatchablesData.TABLE_NAME + " (" + GameWavesCatchablesData.WAVE_ID
		+ " INTEGER DEFAULT 0,"	+ GameWavesCatchablesData.CATCHABLE_ID
		+ " INTEGER DEFAULT 0," + GameWavesCatchablesData.OFFSET_X
		+ " INTEGER DEFAULT 0," + GameWavesCatchablesData.OFFSET_Y
		+ " INTEGER DEFAULT 0);";

	/**
	 * The player's progress: the highest level reached on each stage, one row per stage.
	 */
	private static final String CREATE_TABLE_GAME_LEVEL_PROGRESS = "CREATE TABLE "
		+ GameLevelProgressData.TABLE_NAME + " (" + GameLevelProgressData.STAGE
		+ " INTEGER DEFAULT 0," + GameLevelProgressData.LEVEL
		+ " INTEGER DEFAULT 0);";

	// Values: id, name, type (1 = fish, 2 = rubbish), points, damage, speed,
	// drawable, reversed drawable
	private static final String[] POPULATE_TABLE_GAME_CATCHABLES = new String[] {
		/*Fish*/
		"INSERT INTO " + GameCatchablesData.TABLE_NAME + " VALUES ("
		+ "1,\"Big Fish 1\"," + GameCatchable.TYPE_ID_FISH + ","
		+ "20,0," + "2," + R.drawable.fish_01 + "," + R.drawable.fish_01_rev + ");",
		
		"INSERT INTO " + GameCatchablesData.TABLE_NAME + " VALUES ("
		+ "2,\"Big Fish 2\"," + GameCatchable.TYPE_ID_FISH + ","
		+ "20,0," + "4," + R.drawable.fish_02 + "," + R.drawable.fish_02_rev + ");",

		"INSERT INTO " + GameCatchablesData.TABLE_NAME + " VALUES ("
		+ "3,\"Big Fish 3\"," + GameCatchable.TYPE_ID_FISH + ","
		+ "20,0," + "3," + R.drawable.fish_03 + "," + R.drawable.fish_03_rev + ");",
		
		"INSERT INTO " + GameCatchablesData.TABLE_NAME + " VALUES ("
		+ "4,\"Small Fish 1\"," + GameCatchable.TYPE_ID_FISH + ","
		+ "10,0," + "2," + R.drawable.fish_04 + "," + R.drawable.fish_04_rev + ");",
		
		"INSERT INTO " + GameCatchablesData.TABLE_NAME + " VALUES ("
		+ "5,\"Small Fish 2\"," + GameCatchable.TYPE_ID_FISH + ","
		+ "10,0," + "3," + R.drawable.fish_05 + "," + R.drawable.fish_05_rev + ");",
		
		"INSERT INTO " + GameCatchablesData.TABLE_NAME + " VALUES ("
		+ "6,\"Small Fish 3\"," + GameCatchable.TYPE_ID_FISH + ","
		+ "10,0," + "4," + R.drawable.fish_05 + "," + R.drawable.fish_05_rev + ");",
		
		"INSERT INTO " + GameCatchablesData.TABLE_NAME + " VALUES ("
		+ "7,\"Small Fish 4\"," + GameCatchable.TYPE_ID_FISH + ","
		+ "10,0," + "2," + R.drawable.fish_06 + "," + R.drawable.fish_06_rev + ");",
		
		/*Rubbish*/
		"INSERT INTO " + GameCatchablesData.TABLE_NAME + " VALUES ("
		+ "8,\"Rubbish Box 1\"," + GameCatchable.TYPE_ID_RUBBISH + ","
		+ "0,10," + "2," + R.drawable.rubbish_01 + "," + R.drawable.rubbish_01_rev + ");",
		
		"INSERT INTO " + GameCatchablesData.TABLE_NAME + " VALUES ("
		+ "9,\"Rubbish Barrel 1\"," + GameCatchable.TYPE_ID_RUBBISH + ","
		+ "0,10," + "2," + R.drawable.rubbish_02 + "," + R.drawable.rubbish_02_rev + ");",
		
		/*Fish 2*/
		"INSERT INTO " + GameCatchablesData.TABLE_NAME + " VALUES ("
		+ "10,\"Big Fish 4\"," + GameCatchable.TYPE_ID_FISH + ","
		+ "10,0," + "3," + R.drawable.fish_07 + "," + R.drawable.fish_07_rev + ");",
		
		/*Rubbish 2*/
		"INSERT INTO " + GameCatchablesData.TABLE_NAME + " VALUES ("
		+ "11,\"Rubbish Box 2\"," + GameCatchable.TYPE_ID_RUBBISH + ","
		+ "0,10," + "2," + R.drawable.rubbish_03 + "," + R.drawable.rubbish_03_rev + ");",
	};

	/**
	 * The wave ids run from 1 to 11, matching the catchable ids, and the link table below pairs
	 * wave n with catchable n.
	 */
	private static final String[] POPULATE_TABLE_GAME_WAVES = new String[] {
		"INSERT INTO " + GameWavesData.TABLE_NAME + " VALUES ("
		+ "1,\"Fish 1\"," + "1" + ");",
		
		"INSERT INTO " + GameWavesData.TABLE_NAME + " VALUES ("
		+ "2,\"Fish 2\"," + "1" + ");",
		
		"INSERT INTO " + GameWavesData.TABLE_NAME + " VALUES ("
		+ "3,\"Fish 3\"," + "1" + ");",
		
		"INSERT INTO " + GameWavesData.TABLE_NAME + " VALUES ("
		+ "4,\"Fish 4\"," + "1" + ");",
		
		"INSERT INTO " + GameWavesData.TABLE_NAME + " VALUES ("
		+ "5,\"Fish 5\"," + "1" + ");",
		
		"INSERT INTO " + GameWavesData.TABLE_NAME + " VALUES ("
		+ "6,\"Fish 6\"," + "1" + ");",
	
		"INSERT INTO " + GameWavesData.TABLE_NAME + " VALUES ("
		+ "7,\"Fish School 1\"," + "1" + ");",
		
		"INSERT INTO " + GameWavesData.TABLE_NAME + " VALUES ("
		+ "8,\"Rubbish 1\"," + "2" + ");",
		
		"INSERT INTO " + GameWavesData.TABLE_NAME + " VALUES ("
		+ "9,\"Rubbish 2\"," + "2" + ");",
		
		/*Fish 2*/
		"INSERT INTO " + GameWavesData.TABLE_NAME + " VALUES ("
		+ "10,\"Fish 7\"," + "1" + ");",
		
		/*Rubbish 2*/
		"INSERT INTO " + GameWavesData.TABLE_NAME + " VALUES ("
		+ "11,\"Rubbish 3\"," + "2" + ");",
	};
	
	/**
	 * Values are wave id, catchable id, offset x and offset y. Wave 7 holds four copies of
	 * catchable 7 at offsets (0,0), (-70,10), (-90,30) and (-30,50). Every other wave holds one
	 * catchable at (0,0).
	 */
	private static final String[] POPULATE_TABLE_GAME_WAVES_CATCHABLES = new String[] {
		"INSERT INTO " + GameWavesCatchablesData.TABLE_NAME + " VALUES ("
		+ "1,1,0,0);",
		
		"INSERT INTO " + GameWavesCatchablesData.TABLE_NAME + " VALUES ("
		+ "2,2,0,0);",

		"INSERT INTO " + GameWavesCatchablesData.TABLE_NAME + " VALUES ("
		+ "3,3,0,0);",
		
		"INSERT INTO " + GameWavesCatchablesData.TABLE_NAME + " VALUES ("
		+ "4,4,0,0);",
		
		"INSERT INTO " + GameWavesCatchablesData.TABLE_NAME + " VALUES ("
		+ "5,5,0,0);",
		
		"INSERT INTO " + GameWavesCatchablesData.TABLE_NAME + " VALUES ("
		+ "6,6,0,0);",
		
		/*Fish School*/
		"INSERT INTO " + GameWavesCatchablesData.TABLE_NAME + " VALUES ("
		+ "7,7,0,0);",
		
		"INSERT INTO " + GameWavesCatchablesData.TABLE_NAME + " VALUES ("
		+ "7,7,-70,10);",
		
		"INSERT INTO " + GameWavesCatchablesData.TABLE_NAME + " VALUES ("
		+ "7,7,-90,30);",
		
		"INSERT INTO " + GameWavesCatchablesData.TABLE_NAME + " VALUES ("
		+ "7,7,-30,50);",
		
		"INSERT INTO " + GameWavesCatchablesData.TABLE_NAME + " VALUES ("
		+ "8,8,0,0);",
		
		"INSERT INTO " + GameWavesCatchablesData.TABLE_NAME + " VALUES ("
		+ "9,9,0,0);",
		
		/*New fish*/
		"INSERT INTO " + GameWavesCatchablesData.TABLE_NAME + " VALUES ("
		+ "10,10,0,0);",
		
		/*New rubbish*/
		"INSERT INTO " + GameWavesCatchablesData.TABLE_NAME + " VALUES ("
		+ "11,11,0,0);",
	};
	
	
	/**
	 * Constructor
	 */
	public GameDAO(Context ctx) {
		// The null cursor factory selects the default cursors. The file is opened, created or
		// upgraded lazily on first database access, not in the constructor.
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/*
	 * Creates all the tables required for the game
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
	 * .SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created. Every table is created before any
		// insert, because each INSERT needs its table to exist.
		Log.d("Arcade Fishing", "Creating DB tables");

		// Create table for sound settings and high scores
		db.execSQL(CREATE_TABLE_GAME_PREFS);
		// Create table for level progress
		db.execSQL(CREATE_TABLE_GAME_LEVEL_PROGRESS);
		// Create table for catchables
		db.execSQL(CREATE_TABLE_GAME_CATCHABLES);
		//Create table for wave names
		db.execSQL(CREATE_TABLE_GAME_WAVES);
		db.execSQL(CREATE_TABLE_GAME_WAVES_CATCHABLES);

		// Populate DB table
		for (String sql : POPULATE_TABLE_GAME_CATCHABLES) {
			// Seed values include R.drawable ids written as plain numbers, so the stored drawables
			// are the ids of the build that ran these inserts.
			db.execSQL(sql);
		}
		// Populate DB table
		for (String sql : POPULATE_TABLE_GAME_WAVES) {
			db.execSQL(sql);
		}
		// Populate DB table
		for (String sql : POPULATE_TABLE_GAME_WAVES_CATCHABLES) {
			db.execSQL(sql);
		}

	}

	/**
	 * oldVersion and newVersion are ignored, so every upgrade step rebuilds the same way. The
	 * level-progress table is also left in place, so saved progress survives.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rebuild the game data tables; the preferences table is kept
		db.execSQL("DROP TABLE IF EXISTS "+ GameCatchablesData.TABLE_NAME);
		// IF EXISTS keeps the upgrade from failing when one of these tables is absent.
		db.execSQL("DROP TABLE IF EXISTS "+ GameWavesData.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+ GameWavesCatchablesData.TABLE_NAME);

		// Create table for catchables
		db.execSQL(CREATE_TABLE_GAME_CATCHABLES);
		//Create table for wave names
		db.execSQL(CREATE_TABLE_GAME_WAVES);
		// The recreated tables start empty, so the same seed inserts as in onCreate follow.
		db.execSQL(CREATE_TABLE_GAME_WAVES_CATCHABLES);
		
		// Populate DB table
		for (String sql : POPULATE_TABLE_GAME_CATCHABLES) {
			db.execSQL(sql);
		}
		// Populate DB table
		for (String sql : POPULATE_TABLE_GAME_WAVES) {
			db.execSQL(sql);
		}
		// Populate DB table
		for (String sql : POPULATE_TABLE_GAME_WAVES_CATCHABLES) {
			db.execSQL(sql);
		}
	}

}
