/*
 * A GameUnit created at a given start position, adding nothing of its own.
 */
package com.teltavo.fishing;

import android.content.Context;
import android.graphics.Point;

public class FishingHook extends GameUnit {
	
	public FishingHook(Context ctx, int resourceId, Point startPos) {
		super(ctx, resourceId, startPos);
	}
	
}
