package com.teltavo.fishing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the host's part for a SurfaceView, which Robolectric does not: a holder that hands out a
 * Canvas over a Bitmap, posts about 60 frames a second like a display, and lets a test create and
 * destroy the surface.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {

	private final Surface surface = new Surface();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return surface;
	}

	public static class Surface extends FakeSurfaceHolder {
		// Robolectric's default display
		public static final int WIDTH = 320;
		public static final int HEIGHT = 470;

		private final Bitmap mDrawn = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		private final Object mPostLock = new Object();
		private Bitmap mPosted = null;
		private long mLastPost = 0;
		public volatile int frames = 0;

		public void create() {
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceCreated(this);
				callback.surfaceChanged(this, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
			}
		}

		public void destroy() {
			for (SurfaceHolder.Callback callback : getCallbacks())
				callback.surfaceDestroyed(this);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(mDrawn);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (mPostLock) {
				mPosted = mDrawn.copy(Bitmap.Config.ARGB_8888, false);
			}
			frames++;
			long wait = mLastPost + 16 - System.currentTimeMillis();
			try {
				if (wait > 0)
					Thread.sleep(wait);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			mLastPost = System.currentTimeMillis();
		}

		/** The last frame posted. */
		public Bitmap frame() {
			synchronized (mPostLock) {
				return mPosted;
			}
		}
	}
}
