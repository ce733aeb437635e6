/*
 * Walks the tutorial's seven stages with the Next and Back arrows in the bottom corners and checks
 * the sample defences and cats that each stage sets out in the PlayState. next() and back() first
 * render TOUCH_DELAY + 1 frames so that the tap falls outside the touch delay, and the last stage
 * ends in play with the Tutorial preference turned off.
 */
package com.velmetia.killerkitties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velmetia.killerkitties.screens.PlayScreen;
import com.velmetia.killerkitties.states.PlayState;

import org.junit.Test;

public class TutorialTest extends GameTest {

	void next() {
		frames(PlayScreen.TOUCH_DELAY + 1);
		tap(1100, 65);
	}

	void back() {
		frames(PlayScreen.TOUCH_DELAY + 1);
		tap(65, 65);
	}

	@Test
	public void sevenStagesWithSamplesEndInPlay() {
		PlayScreen playScreen = play(true);
		PlayState playState = playScreen.playState;
		assertEquals(PlayScreen.GameState.TUTORIAL, playScreen.currentState);
		back(); // stage 1 has no Back arrow
		assertEquals(1, (int) get(playScreen.tutorialState, "tutStage"));

		next();
		next();
		frames(1);
		// Stage 3 lays out a gunner tower and a wood barricade on the grid and sends a lion at
		// them.
		assertTrue("stage 3 shows the grid", playState.grid.isVisible());
		assertEquals(Defense.DefenseType.GUNNER_TOWER, playState.defenses.get(0).getDefenseType());
		assertEquals(Defense.DefenseType.WOOD_BARRICADE, playState.defenses.get(1).getDefenseType());
		Cat lion = playState.cats.get(0);
		float start = lion.position.x;
		frames(30);
		assertTrue("the lion walks at them", lion.position.x > start);

		next();
		frames(1);
		assertEquals(3, playState.cats.size);
		// Stage 4 shows three cats, with the cheetah first and a stealthed panther at half alpha
		// third; tapping the cheetah deals the finger's 50.
		assertEquals("the panther shows, stealthed", 0.5f, get(playState.cats.get(2), "alpha"), 0);
		Cat cheetah = playState.cats.get(0);
		int texts = playState.floatingTexts.size;
		tap(cheetah.getCenterX(), cheetah.getCenterY());
		assertEquals(texts + 1, playState.floatingTexts.size);
		assertEquals("-50", get(playState.floatingTexts.peek(), "text"));

		back();
		tap(65, 65); // a second tap within the touch delay is ignored
		frames(1);
		assertEquals("back on stage 3", 1, playState.cats.size);
		assertTrue(playState.grid.isVisible());

		// From stage 3, five Next taps go past the seventh stage and start play.
		for (int i = 0; i < 5; i++)
			next();
		frames(1);
		assertEquals(PlayScreen.GameState.PLAY, playScreen.currentState);
		assertFalse(prefs().getBoolean("Tutorial"));
	}
}
