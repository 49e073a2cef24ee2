package com.teltavo.fishing;

import android.content.Context;
import android.graphics.Point;

/**
 * EnemyUnit is a GameUnit that moves back and forth within a certain distance.
 * 
 * @see GameUnit
 *
 */
public class EnemyUnit extends GameUnit {
	public static final int WIDTH = 50;
	public static final int HEIGHT = 50;
	private static final int SPEED = 2;
	
	/**
	 * Starts at 1 and becomes -SPEED or +SPEED only once updateSpeed hits a bound. It is negative
	 * after the right bound and positive after the left.
	 */
	private int speed = 1;
	
	// Anchor x and y provide the center for the enemy.
	private int anchorX = 0;
	private int anchorY = 0;
	private int movementDistanceLeft = 0;  // number of pixels to the left of anchor
	private int movementDistanceRight = 0; // number of pixels to the right of anchor
	
	
	public EnemyUnit(Context context, int resourceId, Point startPos) {
		super(context, resourceId, startPos);
		// The sweep is centred on the spawn point unless setAnchorX moves it.
		anchorX = startPos.x;
		anchorY = startPos.y;
	}
	
	/**
	 * @return The speed at which units move and fall.
	 */
	@Override
	public int getSpeed() {
		return speed;
	}

	@Override
	public void setSpeed(int speed) {
		this.speed =  speed;
	}
	
	/**
	 * Flips direction only when x reaches a bound; between bounds the current speed is kept. The
	 * unit sweeps from anchorX - movementDistanceLeft to anchorX + movementDistanceRight. With
	 * both distances 0 it flips every call at the anchor.
	 */
	public void updateSpeed() {
		if (getX() >= (anchorX + movementDistanceRight)) {
			speed = -SPEED;
		} else if (getX() <= (anchorX - movementDistanceLeft)) {
			speed = SPEED;
		}
	}

	public int getAnchorX() {
		return anchorX;
	}

	public void setAnchorX(int anchorX) {
		this.anchorX = anchorX;
	}

	public int getAnchorY() {
		return anchorY;
	}

	public void setAnchorY(int anchorY) {
		this.anchorY = anchorY;
	}

	public int getMovementDistanceLeft() {
		return movementDistanceLeft;
	}

	public void setMovementDistanceLeft(int movementDistanceLeft) {
		this.movementDistanceLeft = movementDistanceLeft;
	}

	public int getMovementDistanceRight() {
		return movementDistanceRight;
	}

	public void setMovementDistanceRight(int movementDistanceRight) {
		this.movementDistanceRight = movementDistanceRight;
	}
	
}
