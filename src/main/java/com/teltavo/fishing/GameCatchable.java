package com.teltavo.fishing;

import android.content.Context;

/**
 * GameCatchable represents fish or rubbish, or anything else that can be
 * caught on a hook.
 * 
 */

public class GameCatchable extends GameUnit {

	public static final int TYPE_ID_FISH = 1;
	public static final int TYPE_ID_RUBBISH = 2;
	
	private boolean mHooked = false;
	
	private int mPoints = 0; // points added to score when caught.
	private int mDamage = 0; // damage caused by hitting hook, line etc.
	/**
	 * Kept apart from GameUnit's direction, which the overrides below hide. It defaults to left
	 * where GameUnit defaults to right.
	 */
	private int mDirection = DIRECTION_LEFT;
	
	
	/**
	 * There is no position argument, so the unit sits at 0,0 until placed.
	 */
	public GameCatchable(Context ctx, int resourceId) {
		super(ctx, resourceId);

		
	}

	public void setHooked(boolean mHooked) {
		this.mHooked = mHooked;
	}

	public boolean isHooked() {
		return mHooked;
	}

	public void setPoints(int mPoints) {
		this.mPoints = mPoints;
	}

	public int getPoints() {
		return mPoints;
	}

	public void setDamage(int mDamage) {
		this.mDamage = mDamage;
	}

	public int getDamage() {
		return mDamage;
	}

	@Override
	public void setDirection(int direction) {
		mDirection = direction;
	}

	@Override
	public int getDirection() {
		return mDirection;
	}


}
