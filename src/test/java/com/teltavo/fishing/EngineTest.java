/*
 * Robolectric unit tests for the game's model classes, run without the game loop. They cover
 * GameImage frame stepping, GameUnit ids, overlap and edge tests and hit counts, PlayerUnit's
 * impact box, and default directions. They also cover EnemyUnit turning at its bounds, GameUi
 * states and FishingLine retracting and deploying. Expected widths come from the drawable sizes
 * noted in the comments, so resizing those drawables changes the expected numbers.
 */
package com.teltavo.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	/**
	 * The Robolectric application context, so resource drawables can be decoded.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void animationStepsOneFramePerFrameLengthBothWays() {
		// hook is 16 px wide, fish_04 40 px, fish_01 64 px
		GameImage image = new GameImage(context, R.drawable.hook);
		// No frames means startAnimation returns false, and so does an empty array; with frames it
		// returns true once, then false while already running.
		assertFalse(image.startAnimation());
		image.setAnimationFrames(new int[0]);
		assertFalse(image.startAnimation());
		image.setAnimationFrames(new int[] { R.drawable.fish_01, 0, R.drawable.fish_04 });
		assertTrue(image.startAnimation());
		assertFalse(image.startAnimation());

		// By these assertions frames change at 200, 400 and 600 ms: 399 still leaves frame 1, and
		// 400 reaches frame 2.
		image.updateAnimation(100);
		image.updateAnimation(200); // frame 1 has id 0: the image is kept
		// The hook's own 16 px bitmap is still shown, so neither fish_01 nor the zero id has
		// replaced it yet.
		assertEquals(16, image.getWidth());
		image.updateAnimation(399);
		assertEquals(16, image.getWidth());
		image.updateAnimation(400);
		assertEquals(40, image.getWidth());
		image.updateAnimation(600); // wraps to frame 0
		assertEquals(64, image.getWidth());

		// Reversed, the next step from frame 0 goes back to frame 2, which is 40 px wide.
		image.setReverseAnimation(true);
		image.updateAnimation(800); // wraps back to the last frame
		assertEquals(40, image.getWidth());
		// Stop returns true only the first time, and updates after stopping leave the last frame
		// in place.
		assertTrue(image.stopAnimation());
		assertFalse(image.stopAnimation());
		image.updateAnimation(5000);
		assertEquals(40, image.getWidth());
	}

	@Test
	public void unitsCollideOnOverlapAndImpactOnEdges() {
		// After resetCount, ids start at 1, and getCount reports 3 after two units, which is the
		// next id to be handed out.
		GameUnit.resetCount();
		GameUnit unit = new GameUnit(context, R.drawable.hook, new Point(100, 100)); // 16 x 24
		assertEquals(1, unit.getId());
		assertEquals(2, new GameUnit(context, R.drawable.hook).getId());
		assertEquals(3, GameUnit.getCount());

		// The unit covers x 100 to 115 and y 100 to 123: a box starting at x 116 or y 124 misses,
		// and one starting at x 115 overlaps.
		assertFalse(unit.getCollision(116, 100, 10, 10));
		assertTrue(unit.getCollision(115, 100, 10, 10));
		assertFalse(unit.getCollision(90, 124, 20, 5));
		// getImpact counts the far edges: x up to 116 and y up to 124 hit, while 117 and y 99
		// miss.
		assertTrue(unit.getImpact(116, 124));
		assertFalse(unit.getImpact(117, 100));
		assertFalse(unit.getImpact(100, 99));

		// reachedMaxHits turns true once the hit count equals the maximum.
		unit.setMaxHits(2);
		unit.incrementHits();
		assertFalse(unit.reachedMaxHits());
		unit.incrementHits();
		assertTrue(unit.reachedMaxHits());
	}

	@Test
	public void playerHealthAndImpactBoxAndCatchableDirection() {
		PlayerUnit boat = new PlayerUnit(context, R.drawable.boat, new Point(100, 200)); // 96 x 60
		boat.setHealth(boat.getHealth() - 90);
		assertEquals(0, boat.getHealth());
		// The 96 x 60 boat at (100, 200) has an impact box inset 10 px on every side: x 110, y
		// 210, width 96 - 20 = 76, height 60 - 20 = 40.
		assertEquals(110, boat.getXForEnemyImpact());
		assertEquals(210, boat.getYForEnemyImpact());
		assertEquals(76, boat.getWidthForEnemyImpact());
		assertEquals(40, boat.getHeightForEnemyImpact());

		GameCatchable fish = new GameCatchable(context, R.drawable.fish_01);
		// A GameCatchable starts facing left, while a plain GameUnit from the same drawable starts
		// facing right.
		assertEquals(GameUnit.DIRECTION_LEFT, fish.getDirection());
		assertEquals(GameUnit.DIRECTION_RIGHT, new GameUnit(context, R.drawable.fish_01).getDirection());
		fish.setDirection(GameUnit.DIRECTION_RIGHT);
		assertEquals(GameUnit.DIRECTION_RIGHT, fish.getDirection());
	}

	@Test
	public void enemyTurnsAtItsBounds() {
		// Set at x 100 with 20 px allowed to the left and 30 px to the right, the enemy turns at
		// 80 and 130. Between those points it keeps its current speed of -2 or 2.
		EnemyUnit enemy = new EnemyUnit(context, R.drawable.rubbish_01, new Point(100, 50));
		enemy.setMovementDistanceLeft(20);
		enemy.setMovementDistanceRight(30);
		enemy.setX(130);
		enemy.updateSpeed();
		assertEquals(-2, enemy.getSpeed());
		enemy.setX(115);
		enemy.updateSpeed();
		assertEquals(-2, enemy.getSpeed());
		enemy.setX(80);
		enemy.updateSpeed();
		assertEquals(2, enemy.getSpeed());
		enemy.setX(100);
		enemy.updateSpeed();
		assertEquals(2, enemy.getSpeed());
	}

	@Test
	public void uiStateShowsItsDrawableOrKeepsThePreviousOne() {
		// No active drawable is set, so setStateActive keeps the 24 px inactive image, and only
		// setStateNormal restores the 48 px one.
		GameUi ui = new GameUi(context, R.drawable.ui_sound_on, new Point(0, 0)); // 48 px
		ui.setDrawableStateInactive(R.drawable.ui_coin); // 24 px
		ui.setStateInactive();
		assertTrue(ui.isStateInactive());
		assertEquals(24, ui.getWidth());
		ui.setStateActive();
		assertFalse(ui.isStateInactive());
		assertEquals(24, ui.getWidth());
		ui.setStateNormal();
		assertTrue(ui.isStateNormal());
		assertEquals(48, ui.getWidth());
	}

	@Test
	public void lineRetractsAlongItsSlopeAndDeploysDown() {
		FishingLine line = new FishingLine(200, 100, 290, 105);
		line.setRetracting(true);
		line.updateBounds();
		// Each retract step moves the end 10 px in x and 20 px in y toward the anchor, keeping its
		// slope: from (115, 270), eight more steps reach (195, 110).
		assertEquals(115f, line.getEndX(), 0.001f);
		assertEquals(270f, line.getEndY(), 0.001f);
		for (int i = 0; i < 8; i++)
			line.updateBounds();
		assertEquals(195f, line.getEndX(), 0.001f);
		assertEquals(110f, line.getEndY(), 0.001f);
		assertFalse(line.isRetracted());
		line.updateBounds(); // within 10 px: snaps to the anchor
		// The snap also clears the retracting and deployed flags.
		assertTrue(line.isRetracted());
		assertFalse(line.isRetracting());
		assertFalse(line.isDeployed());
		assertEquals(200f, line.getEndX(), 0.001f);
		assertEquals(100f, line.getEndY(), 0.001f);

		line.setDeploying(true);
		line.updateBounds();
		// Deploying starts from the anchor: the end jumps to x 105 and moves down 15 px per step,
		// and it takes 14 calls in all to be deployed at y 290.
		assertEquals(105f, line.getEndX(), 0.001f);
		assertEquals(115f, line.getEndY(), 0.001f);
		int calls = 1;
		while (!line.isDeployed() && calls < 100) {
			line.updateBounds();
			calls++;
		}
		assertEquals(14, calls);
		assertEquals(290f, line.getEndY(), 0.001f);
		assertFalse(line.isRetracted());
		assertFalse(line.isDeploying());

		line.setEndX(100);
		line.setEndY(200);
		// With the anchor at (200, 100) and the end at (100, 200), dx = -100 and dy = 100, which
		// gives 45 degrees.
		line.recalculateRotateDegrees();
		assertEquals(45, line.getRotateDegrees());

		// an end to the right of and below the anchor closes in too
		line = new FishingLine(200, 100, 300, 250);
		line.setRetracting(true);
		for (calls = 0; !line.isRetracted() && calls < 100; calls++)
			line.updateBounds();
		// Six calls bring this end from (300, 250) back to the anchor.
		assertEquals(6, calls);
	}
}
