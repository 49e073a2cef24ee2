package com.teltavo.fishing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A GameImage represents an image on the screen.  It can be positioned
 * anywhere on the screen and have any drawable set as its image.
 */
public class GameImage {
	
	public static final int DEFAULT_ANIMATION_FRAME_LENGTH = 200;
	
	private Context mContext = null;
	private Bitmap img = null;
	
	protected int mX = 0;
	protected int mY = 0;
	
	private int width = 0;
	private int height = 0;
	
	private int[] animationFrames; // All possible drawable resource IDs for this GameImage.
	private int animationFrameLength = DEFAULT_ANIMATION_FRAME_LENGTH; // Number of ms between animated frames.
	private boolean animationRunning = false;
	private boolean mReverseAnimation = false; // if true, animate frames in reverse order.
	/**
	 * Starts at 0, but the shown image is the constructor's resource, not necessarily frame 0. The
	 * first forward step shows frame 1.
	 */
	private int mLastAnimationFrame = 0;
	private long mLastAnimationTime = 0; // Time of the last animation update.
	
	public GameImage(Context ctx, int resourceId) {
		mContext = ctx;
		setDrawable(ctx, resourceId);
	}
	
	public void setDrawable(Context ctx, int resourceId) {
		// Get the bitmap for input drawable resource.
		img  = BitmapFactory.decodeResource(ctx.getResources(), resourceId);
		
		// Size follows whichever bitmap was decoded last, so it can change with each animation
		// frame and shift the centre getters.
		width = img.getWidth();
		height = img.getHeight();
	}
	
	/**
	 * Determines and sets the next animation frame to display.
	 */
	public void updateAnimation(long currentTime) {
		// Advances at most one frame per call, and the time resets to currentTime, so lag is not
		// caught up. Example: length 200, last 1000, call at 1450 gives one step, with the next
		// due at 1650. With the time still 0, the first call after starting steps at once.
		if (animationRunning
				&&
			(currentTime >= (mLastAnimationTime + animationFrameLength))) {
			// Iterate through the animation frames in order.
			int nextAnimationFrame = 0;
			int maxAnimationFrameIndex = animationFrames.length - 1;
			if (mReverseAnimation) {
				// Move to the previous frame (or the last frame if at the first).
				if ((mLastAnimationFrame - 1) < 0) {
					// With 3 frames, reverse runs 0, 2, 1, 0 and forward runs 0, 1, 2, 0.
					nextAnimationFrame = maxAnimationFrameIndex;
				} else {
					nextAnimationFrame = mLastAnimationFrame - 1;
				}
			} else {
				// Move to the next frame (or the first frame if at the last).
				if ((mLastAnimationFrame + 1) > maxAnimationFrameIndex) {
					nextAnimationFrame = 0;
				} else {
					nextAnimationFrame = mLastAnimationFrame + 1;
				}				
			}
			// The index advances even when the frame's ID is 0 and the image is kept.
			mLastAnimationFrame = nextAnimationFrame;
			mLastAnimationTime = currentTime;
			
			// Set the drawable in the animation frames pointed to.
			// A resource ID of 0 means the frame at this index will be skipped.
			// That is, the prior frame will be used again.
			if (animationFrames[nextAnimationFrame] > 0) {
				// Re-decodes the bitmap on every frame change.
				setDrawable(mContext, animationFrames[nextAnimationFrame]);
			}
		}
	}
	
	/**
	 * Returns true only when it changes state. It needs non-null, non-empty frames and does not
	 * reset the frame index or time.
	 */
	public boolean startAnimation() {
		boolean animationStarted = false;
		if (animationFrames != null && animationFrames.length > 0
				&& !animationRunning) {
			animationRunning = true;
			animationStarted = true;
		}
		return animationStarted;
	}
	
	public boolean stopAnimation() {
		boolean animationStopped = false;
		if (animationRunning) {
			animationRunning = false;
			animationStopped = true;
		}
		return animationStopped;
	}

	public Bitmap getBitmap() {
		return img;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	void setX (int x) {
		mX = x;
	}
	
	public int getX() {
		return mX;
	}
	
	public void setY(int y) {
		mY = y;
	}
	
	public int getY() {
		return mY;
	}
	
	public int[] getAnimationFrames() {
		return animationFrames;
	}

	/**
	 * Set the array of drawable resources that will be used when animating
	 * this GameImage.
	 * 
	 * @param animationFrames The array of all R.drawable.xxx drawables to be used
	 * as animation frames.
	 */
	public void setAnimationFrames(int[] animationFrames) {
		this.animationFrames = animationFrames;
	}

	public int getAnimationFrameLength() {
		return animationFrameLength;
	}

	public void setAnimationFrameLength(int animationFrameLength) {
		this.animationFrameLength = animationFrameLength;
	}
	
	public boolean isReverseAnimation() {
		return mReverseAnimation;
	}

	public void setReverseAnimation(boolean mReverseAnimation) {
		this.mReverseAnimation = mReverseAnimation;
	}
	
	public void setCenterX(int centerX) {
		// Integer halving: width 51 and centre 100 give x 75, and getCenterX gives 75+25=100. The
		// round trip holds while the width is unchanged.
		mX = centerX - (this.getWidth()/2);
	}
	
	public int getCenterX() {
		return mX + (this.getWidth()/2);
	}
	
	public void setCenterY(int centerY) {
		mY = centerY - (this.getHeight()/2);
	}
	
	public int getCenterY() {
		return mY + (this.getHeight()/2);
	}
}
