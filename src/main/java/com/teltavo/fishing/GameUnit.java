package com.teltavo.fishing;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * GameUnit extends GameImage to add size and location functionality.
 * 
 *
 */
public class GameUnit extends GameImage {
	
	public static final int GRAVITY = 7;
	public static final int DIRECTION_LEFT = 1;
	public static final int DIRECTION_RIGHT = 2;
	
	private static final int DEFAULT_SPEED = 2;
	
	/**
	 * Shared by all units and incremented by both constructors.
	 */
	private static int count = 1;
	
	/**
	 * The initializer runs before the constructor's count++, so the ID is the pre-increment value.
	 * After resetCount the first unit gets 1 and count becomes 2.
	 */
	private int id = count;
	
	private int[] drawableResourceIds; // All possible drawable resource ids for this GameUnit.

	private int hits = 0;
	private int maxHits = 0;
	
	private int speed = DEFAULT_SPEED;

	private int direction = DIRECTION_RIGHT;
	
	
	public GameUnit(Context context, int resourceId) {
		super(context, resourceId);
		
		count++;

	}
	
	public GameUnit(Context context, int resourceId, Point position) {
		super(context, resourceId);
		
		count++;
		mX = position.x;
		mY = position.y;
	}
	
	/**
	 * Right and bottom are exclusive in android.graphics.Rect.
	 */
	public Rect getRect() {
		return new Rect(mX, mY, mX + getWidth(), mY + getHeight());
	}
	
	/**
	 * Check for collision with another object of the given width/height.
	 * 
	 * @param x
	 * @param y
	 * @return true if a collision with the object at x/y
	 */
	public boolean getCollision(int x, int y, int objWidth, int objHeight) {
		// First make a rect representing the other object.
		Rect otherRect = new Rect(x, y, x+objWidth, y+objHeight);
		
		// Then do the intersect check
		if (otherRect.intersects(mX, mY, mX+this.getWidth(), mY+this.getHeight())) {
			// Rect.intersects needs overlapping area; rects that only share an edge do not
			// collide.
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Check if a location x,y intersects with object.
	 * 
	 * @param x
	 * @param y
	 * @return true if x/y and object intersect
	 */
	public boolean getImpact(int x, int y) {
		// Inclusive on both ends, so a point exactly at mX+width still counts as an impact.
		if (x >= mX && x <= (mX+getWidth())) {
			if (y >= mY && y <= (mY+getHeight())) {
				return true;
			}
		}
		return false;
	}
	
	
	public static int getCount() {
		return count;
	}
	
	/**
	 * Call this whenever starting a new game.
	 */
	public static void resetCount() {
		// IDs restart at 1, so they can repeat those of units created earlier.
		count = 1;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setHits(int newValue) {
		this.hits = newValue;
	}

	public int getHits() {
		return hits;
	}

	public void incrementHits() {
		this.hits++;
	}

	public void setMaxHits(int newValue) {
		this.maxHits = newValue;
	}

	public int getMaxHits() {
		return maxHits;
	}
	
	public boolean reachedMaxHits() {
		// With the default maxHits of 0 this is true before any hit.
		if (hits >= maxHits) {
			return true;
		} else {
			return false;	
		}
	}

	
	/**
	 * @return The speed at which units move and fall.
	 */
	public int getSpeed() {
		return speed;
	}

    public void setSpeed(int speed) {
        this.speed = speed;
    }

	
	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	public void setDrawableResourceIds(int[] resourceIds) {
		drawableResourceIds = resourceIds;
	}
	
	public int getDrawableResourceByIndex(int index) {
		// Requires setDrawableResourceIds first and an index in range.
		return drawableResourceIds[index];
	}

}
