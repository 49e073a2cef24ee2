package com.teltavo.fishing;

import android.content.Context;
import android.graphics.Point;

public class GameUi
	extends GameUnit {
	
	// States and their associated drawable resource IDs
	public static final int STATE_NORMAL = 1;
	public static final int STATE_INACTIVE = 2;
	public static final int STATE_ACTIVE = 3;
	public static final int STATE_READY = 4;
	
	private int state = STATE_NORMAL;
	private int mDrawableStateNormal = 0;   // resource id for image corresponding to default/ normal state.
	private int mDrawableStateInactive = 0; // resourceId for inactive state.
	private int mDrawableStateActive = 0;   // resourceId for active state. e.g. button press animation.
	private int mDrawableStateReady = 0; 	// The state that the UI feature is "ready" to be activated.
											// This could, for example, represent a UI "button" to perform
											// something. For example, activating a special weapon.
	private Context mContext = null;
	
	
	/**
	 * The constructor's resource becomes the normal-state image; the other states stay 0 until
	 * set.
	 */
	public GameUi(Context context, int resourceId, Point position) {
		super(context, resourceId, position);
		this.mContext = context;
		mDrawableStateNormal = resourceId;
	}
	
	/**
	 * The state changes even without an image for it. An ID of 0 keeps whatever image the previous
	 * state showed.
	 */
	public void setStateNormal() {
		this.state = STATE_NORMAL;
		if (mDrawableStateNormal > 0) {
			this.setDrawable(mContext, mDrawableStateNormal);
		}
	}
	
	public void setStateInactive() {
		this.state = STATE_INACTIVE;
		if (mDrawableStateInactive > 0) {
			this.setDrawable(mContext, mDrawableStateInactive);
		}
	}
	
	public void setStateActive() {
		this.state = STATE_ACTIVE;
		if (mDrawableStateActive > 0) {
			this.setDrawable(mContext, mDrawableStateActive);
		}
	}
	
	/**
	 * The same rule applies: a ready state without a ready drawable still shows the earlier image.
	 */
	public void setStateReady() {
		this.state = STATE_READY;
		if (mDrawableStateReady > 0) {
			this.setDrawable(mContext, mDrawableStateReady);
		}
	}

	public int getDrawableStateNormal() {
		return mDrawableStateNormal;
	}

	public void setDrawableStateNormal(int mDrawableStateNormal) {
		// Does not redraw; the new image appears on the next setStateNormal.
		this.mDrawableStateNormal = mDrawableStateNormal;
	}

	public int getDrawableStateInactive() {
		return mDrawableStateInactive;
	}

	public void setDrawableStateInactive(int mDrawableStateInactive) {
		this.mDrawableStateInactive = mDrawableStateInactive;
	}

	public int getDrawableStateActive() {
		return mDrawableStateActive;
	}

	public void setDrawableStateActive(int mDrawableStateActive) {
		this.mDrawableStateActive = mDrawableStateActive;
	}

	public int getDrawableStateReady() {
		return mDrawableStateReady;
	}

	public void setDrawableStateReady(int mDrawableStateReady) {
		this.mDrawableStateReady = mDrawableStateReady;
	}
	
	public boolean isStateNormal() {
		return (state == STATE_NORMAL);
	}
	
	public boolean isStateInactive() {
		return (state == STATE_INACTIVE);
	}
}
