package com.teltavo.fishing;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.Log;

public class FishingLine
	extends ShapeDrawable {
	
	public static final int WIDTH = 3;
	
	public static final int DEGREES_PER_ROTATION = 3;
	public static final int MIN_ROTATE_DEGREES = 0;
	public static final int MAX_ROTATE_DEGREES = 360;
	
	public static final int RETRACT_SPEED = 10;
	public static final int DEPLOY_SPEED = 15;
	
	private float mAnchorX = 0;
	private float mAnchorY = 0;
	private int mRotateAnchorX = 0; // x position of rotation/ anchor point.
	private int mRotateAnchorY = 0; // y position of rotation/ anchor point.
	private float mEndX = 0;
	private float mEndY = 0;
	private int mTargetEndX = 0;
	private int mTargetEndY = 0;
	/**
	 * Set only while retracting or through the setters, not from the drawable's bounds.
	 */
	private float mWidth = 0;
	private float mHeight = 0;
	private boolean mRotatePositive = false; // when false, rotate counter clockwise.
	private boolean mRotating = false;
	private int mRotateDegrees = 0; // current number of degrees to rotate.
	private boolean mDeploying = false;
	private boolean mRetracting = false;
	/**
	 * Starts deployed, matching the constructor placing the end at its target.
	 */
	private boolean mDeployed = true;
	private boolean mRetracted = false;
	
	
	
	/**
	 * The parameter order is endY then endX. The end starts at this point and later deploys back
	 * to it as the target.
	 */
	public FishingLine(int anchorX, int anchorY, int endY, int endX) {
		super(new RectShape());
		
		mAnchorX = anchorX;
		mAnchorY = anchorY;
		mEndX = endX;
		mEndY = endY;
		mTargetEndX = endX;
		mTargetEndY = endY;
		
		this.getPaint().setColor(Color.BLACK);
	}	
	
	/**
	 * Reset line back to starting position.
	 */
	public void reset() {
		mEndX = mAnchorX;
		mEndY = mAnchorY;
	}
	
	public void updateBounds() {
		// Retracting is tested first, so if both flags are set, retraction wins.
		if (mRetracting) {
			// Check if already completely retracted.
			if (mEndX >= (mAnchorX-10) && mEndY <= (mAnchorY+10)) {
				Log.d("Fishing", "Fully retracted.");
				mRetracted = true;
				mRetracting = false;
				mDeployed = false;
				// Snaps the end onto the anchor, closing the up-to-10-pixel gap the completion
				// test allows.
				reset(); // return to starting position
			} else {
				
				// Recomputed from the current end each call so every step follows the slope toward
				// the anchor. Each step moves x one pixel toward the anchor, so the end closes in
				// from either side. Example: anchor (200,100), end (100,300) gives width 100 and
				// height -200. Each step is x+1, y-2, so ten steps reach (110,280).
				mWidth = mAnchorX - mEndX;
				mHeight = mAnchorY - mEndY;
				int step = (mWidth < 0) ? -1 : 1;
				/*
				 * Each step moves the end x position by step (1 toward the anchor) and the end y
				 * position by step times height/width, following the line's slope.
				 */
				for (int i = 1; i <= RETRACT_SPEED; i++) {
					mEndX += step;
					mEndY += step * (mHeight/mWidth);
				}
			}
		} else if (mDeploying) {
			// x jumps to the target at once; only y advances, by DEPLOY_SPEED per call. Example: y
			// 100 to target 145 goes 115, 130, 145, and the next call marks deployed. Overshoot is
			// clamped on that same later call.
			mEndX = mTargetEndX;
			if (mEndY >= mTargetEndY) {
				// These three flags change together so exactly one settled state is reported.
				mDeployed = true;
				mDeploying = false;
				mRetracted = false;
				
				mEndY = mTargetEndY;
			} else {
				mEndY += DEPLOY_SPEED;
			}
		}
	}
	
	public void setEndX(int endX) {
		mEndX = endX;
	}
	
	public void setEndY(int endY) {
		mEndY = endY;
	}
	
	public float getEndX() {
		return mEndX;
	}
	
	public float getEndY() {
		return mEndY;
	}

	public float getAnchorX() {
		return mAnchorX;
	}

	public void setAnchorX(int mAnchorX) {
		this.mAnchorX = mAnchorX;
	}

	public float getAnchorY() {
		return mAnchorY;
	}

	public void setAnchorY(int mAnchorY) {
		this.mAnchorY = mAnchorY;
	}
	
	public void setRotateAnchorX(int x) {
		mRotateAnchorX = x;
	}
	
	public int getRotateAnchorX() {
		return mRotateAnchorX;
	}
	
	public void setRotateAnchorY(int y) {
		mRotateAnchorY = y;
	}
	
	public int getRotateAnchorY() {
		return mRotateAnchorY;
	}

	public float getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

    public boolean isRotating() {
        return mRotating;
    }

    public void setRotatePositive(boolean rotatePositive) {
        mRotatePositive = rotatePositive;
    }

    public boolean isRotatePositive() {
        return mRotatePositive;
    }

    public void setRotating(boolean rotating) {
        this.mRotating = rotating;
    }
    
    /**
     * Calculate the current degrees based on the current position of the end
     * of the fishing line.
     */
    public void recalculateRotateDegrees() {
		// first recalculate the angle of the rotation based on the
		// position of the end of the fishing line.
		float distFromAnchorX = mAnchorX - mEndX;
		float distFromAnchorY = mEndY - mAnchorY;
		// atan yields only -90 to 90, so the quadrant is lost, and the cast truncates toward zero.
		// Example: anchor (200,100), end (100,200) gives 45. When dx is 0, float division gives
		// infinity and atan gives plus or minus 90.
		mRotateDegrees = (int) Math.toDegrees(Math.atan(distFromAnchorY/distFromAnchorX));
    }

    public int getRotateDegrees() {
        return mRotateDegrees;
    }

    public void setRotateDegrees(int degrees) {
        this.mRotateDegrees = degrees;
    }

	public void setDeploying(boolean mDeploying) {
		this.mDeploying = mDeploying;
	}

	public boolean isDeploying() {
		return mDeploying;
	}
	
	public void setRetracting(boolean mRetracting) {
		this.mRetracting = mRetracting;
	}

	public boolean isRetracting() {
		return mRetracting;
	}

	public void setDeployed(boolean mDeployed) {
		this.mDeployed = mDeployed;
	}

	public boolean isDeployed() {
		return mDeployed;
	}
	
	public void setRetracted(boolean mRetracted) {
		this.mRetracted = mRetracted;
	}

	public boolean isRetracted() {
		return mRetracted;
	}


}
