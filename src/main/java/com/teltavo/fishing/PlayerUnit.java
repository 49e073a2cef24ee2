package com.teltavo.fishing;

import android.content.Context;
import android.graphics.Point;

/**
 * Class that represents a player unit
 */
public class PlayerUnit extends GameUnit {

	public static final int STATE_NORMAL = 1;
	public static final int STATE_DEAD = 2;

	/**
	 * A new unit always starts in the normal state with MAX_HEALTH.
	 */
	private int state = STATE_NORMAL;

	public final static int SPEED = 4;
	public final static int MAX_HEALTH = 80;

	private GameImage mCoreImg;
	private int mUnmodifiedX = 0;
	private int mUnmodifiedY = 0;
	Context mContext;
	private int mHealth = MAX_HEALTH;

	/**
	 * The impact box is inset by this amount on every side. For example, a 64x48 unit at (100,200)
	 * gives a box at (110,210) of 44x28. Width or height goes negative for a sprite under 20
	 * pixels.
	 */
	public final static int ENEMY_IMPACT_PADDING = 10;

	public PlayerUnit(Context context, int resourceId, Point spawnPoint) {
		super(context, resourceId, spawnPoint);

		mContext = context;
	}

	public int getXForEnemyImpact() {
		return getX() + ENEMY_IMPACT_PADDING;
	}

	public int getYForEnemyImpact() {
		return getY() + ENEMY_IMPACT_PADDING;
	}

	public int getWidthForEnemyImpact() {
		return getWidth() - (ENEMY_IMPACT_PADDING * 2);
	}

	public int getHeightForEnemyImpact() {
		return getHeight() - (ENEMY_IMPACT_PADDING * 2);
	}

	/**
	 * Sets the state of the player to be normal.
	 */
	public void setStateNormal() {
		state = STATE_NORMAL;
		// Clears the core image, so getCoreImg() returns null until it is set again.
		mCoreImg = null;
	}

	/**
	 * Sets the state of the player to be dead.
	 */
	public void setStateDead() {
		state = STATE_DEAD;
	}

	/**
	 * Returns true if the player is in the normal state, false otherwise.
	 */
	public boolean isStateNormal() {
		return (state == STATE_NORMAL);
	}

	/**
	 * Returns true if the player is dead, false otherwise.
	 */
	public boolean isStateDead() {
		return (state == STATE_DEAD);
	}

	public int getUnmodifiedX() {
		return this.mUnmodifiedX;
	}

	public void setUnmodifiedX(int x) {
		this.mUnmodifiedX = x;
	}

	public int getUnmodifiedY() {
		return this.mUnmodifiedY;
	}

	public void setUnmodifiedY(int y) {
		this.mUnmodifiedY = y;
	}

	public int getHealth() {
		return mHealth;
	}

	public void setHealth(int healthToSet) {
		// Health is clamped at 0 from below only; values above MAX_HEALTH are stored as given.
		if (healthToSet < 0)
			healthToSet = 0;
		mHealth = healthToSet;
	}

	public GameImage getCoreImg() {
		return this.mCoreImg;
	}

}
