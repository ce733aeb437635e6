/*
 * Drives the main menu with taps on the headless game and checks the splash timing, the scroll and
 * the button fade, the Play and New Game paths with and without a save, and the options page. Each
 * test starts on the menu of the new game that GameTest creates, with preferences and the save
 * file cleared. Frame timing rests on the mocked 1/60 s delta, while the menu's own pauses need
 * real sleeps.
 */
package com.velmetia.killerkitties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.velmetia.killerkitties.screens.MenuScreen;
import com.velmetia.killerkitties.screens.PlayScreen;

import org.junit.Test;

public class MenuTest extends GameTest {

	// Centres of the menu's buttons on the 1200x600 camera.
	static final float PLAY_Y = 295, NEW_GAME_Y = 195, OPTIONS_Y = 95;

	@Test
	public void startScrollsTheMenuUpAfterASecondThenFadesInTheButtons() throws Exception {
		MenuScreen menu = (MenuScreen) screen();
		Vector2 background = get(menu, "coordsMenuBackground");
		Button play = get(menu, "btnPlay");

		// Ten frames fall inside the one-second pause, so the background still sits a full camera
		// height down, at -600, and the tap is dropped.
		frames(10);
		assertEquals(-600, background.y, 0);
		tap(600, PLAY_Y);
		assertSame("no input during the splash", menu, screen());

		menuReady();
		assertEquals(0, background.y, 0);
		assertEquals(0, play.getColor().a, 0);

		// Another real second plus 61 frames of 1/60 s bring the Play button to full alpha.
		Thread.sleep(1000);
		frames(61);
		assertEquals(1, play.getColor().a, 0);
	}

	@Test
	public void playWithoutASaveStartsANewGameOnTheTutorial() throws Exception {
		menuReady();
		tap(600, PLAY_Y);

		PlayScreen playScreen = (PlayScreen) screen();
		assertEquals(PlayScreen.GameState.TUTORIAL, playScreen.currentState);
		assertEquals(0, playScreen.playState.playStateUpdates);
	}

	/**
	 * Leaves a saved game scoring 1234: writes the play state, marks it saved in preferences, then
	 * goes back to the menu through pushMenuScreenWithoutSave.
	 */
	void saveAGameScoring1234() {
		play(false).playState.score = 1234;
		playState().write();
		prefs().putBoolean(KillerKitties.ISGAMESAVED, true);
		gsm().pushMenuScreenWithoutSave();
	}

	@Test
	public void playWithASavedGameResumesIt() throws Exception {
		saveAGameScoring1234();

		// The menu pushed back from play takes this tap with no splash wait; the restore worker is
		// joined before the score is read.
		tap(600, PLAY_Y);
		awaitWorkers();

		assertEquals(1234, playState().score);
		assertEquals(PlayScreen.GameState.PLAY, ((PlayScreen) screen()).currentState);
	}

	@Test
	public void newGameShowsOnlyWithASaveAndDeletesIt() throws Exception {
		menuReady();
		tap(600, NEW_GAME_Y);
		assertTrue("hidden without a save", screen() instanceof MenuScreen);

		saveAGameScoring1234();

		tap(600, NEW_GAME_Y);

		assertEquals(0, playState().score);
		assertFalse(KillerKitties.SAVEGAMEFILE.exists());
	}

	@Test
	public void optionsScrollsOverWhereTheTutorialBoxTogglesAndBackReturns() throws Exception {
		Vector2 background = get(screen(), "coordsMenuBackground");
		menuReady();

		tap(600, OPTIONS_Y);
		frames(45);
		Button tutorial = get(screen(), "btnTutorial");
		tap(tutorial.getX() + 100, tutorial.getY() + 30); // ignored while the page scrolls
		assertTrue(tutorial.isChecked());
		// By 80 more frames the background has scrolled past -1100, leaving the options page in
		// view.
		frames(80);
		assertTrue(background.x < -1100);

		// 575, 305 is the tutorial box, which starts checked, so the first tap turns the
		// preference off and the second turns it back on.
		tap(575, 305);
		assertFalse(prefs().getBoolean("Tutorial"));
		tap(575, 305);
		assertTrue(prefs().getBoolean("Tutorial"));

		// 575, 130 is Back; 80 frames later the page has scrolled nearly back to x = 0.
		tap(575, 130);
		frames(80);
		assertTrue(background.x > -100);
	}
}
