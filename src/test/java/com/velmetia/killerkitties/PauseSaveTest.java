/*
 * Covers leaving and re-entering a game: pause with its three-second unpause countdown, going to
 * the menu from pause with a save and a loading animation, losing the city, saving on pause or
 * dispose then resuming from the menu, and a race between the restore worker and the render loop.
 * saved() counts a game as saved only when the save file exists and the ISGAMESAVED preference is
 * set as well. Saves and restores run on worker threads, so the tests join them through
 * awaitWorkers before they check results.
 */
package com.velmetia.killerkitties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.velmetia.killerkitties.Cat.CatType;
import com.velmetia.killerkitties.Defense.DefenseType;
import com.velmetia.killerkitties.screens.MenuScreen;
import com.velmetia.killerkitties.screens.PlayScreen;
import com.velmetia.killerkitties.screens.PlayScreen.GameState;
import com.velmetia.killerkitties.screens.Screen;
import com.velmetia.killerkitties.states.PlayState;

import java.util.Stack;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class PauseSaveTest extends GameTest {

	// The pause button, and the centres of the paused overlay's Unpause and Menu buttons.
	static final float PAUSE_X = 1130, PAUSE_Y = 535, OVERLAY_X = 600, UNPAUSE_Y = 390, MENU_Y = 240;

	boolean saved() {
		return KillerKitties.SAVEGAMEFILE.exists() && prefs().getBoolean(KillerKitties.ISGAMESAVED);
	}

	@Test
	public void pauseFreezesTheGameAndUnpauseCountsThreeSecondsBackIn() {
		PlayScreen playScreen = play(false);
		tap(PAUSE_X, PAUSE_Y);
		assertEquals(GameState.PAUSED, playScreen.currentState);
		int updates = playScreen.playState.playStateUpdates;
		frames(30);
		assertEquals(updates, playScreen.playState.playStateUpdates);

		tap(OVERLAY_X, UNPAUSE_Y);
		assertEquals(GameState.UNPAUSING, playScreen.currentState);
		// 61 frames of 1/60 s pass the first second, so the countdown shows 2; 119 more make 180
		// frames, three seconds, yet the state stays UNPAUSING until one frame after that.
		frames(61);
		assertEquals(2, playScreen.unpausingState.secondsToDisplayTillUnpause);
		frames(119);
		assertEquals(GameState.UNPAUSING, playScreen.currentState);
		frames(1);
		assertEquals(GameState.PLAY, playScreen.currentState);
	}

	@Test
	public void menuFromPauseSavesAndShowsTheLoadingCatRunningUntilTheMenu() throws Exception {
		play(false);
		tap(PAUSE_X, PAUSE_Y);
		tap(OVERLAY_X, MENU_Y);
		awaitWorkers();
		// Right after the save the screen stack is empty and gsm renders its loading screen; the
		// menu appears only on the next rendered frame.
		assertNull(screen());
		assertTrue(saved());

		// A mocked batch records the loading cat's draws, so two renders with ten 1/60 s updates
		// between them must draw different frames at the camera centre, 600, 300.
		SpriteBatch batch = mock(SpriteBatch.class);
		gsm().render(batch);
		Screen loading = get(gsm(), "loadingScreen");
		for (int i = 0; i < 10; i++)
			loading.update(1 / 60f);
		gsm().render(batch);
		ArgumentCaptor<TextureRegion> frame = ArgumentCaptor.forClass(TextureRegion.class);
		verify(batch, times(2)).draw(frame.capture(), eq(600f), eq(300f), anyFloat(), anyFloat());
		assertNotSame("the cat runs", frame.getAllValues().get(0), frame.getAllValues().get(1));

		frames(1);
		assertTrue(screen() instanceof MenuScreen);
	}

	@Test
	public void atNoHealthTheCityIsLostTheSaveDeletedAndATapReturnsToTheMenu() throws Exception {
		PlayScreen playScreen = play(false);
		// A save is written first so the test can see that losing deletes it.
		playScreen.playState.write();
		prefs().putBoolean(KillerKitties.ISGAMESAVED, true);
		// Zero health alone is enough for one frame to switch the screen to LOST.
		playScreen.playState.cityHealth = 0;
		frames(1);
		assertEquals(GameState.LOST, playScreen.currentState);
		assertFalse(KillerKitties.SAVEGAMEFILE.exists());

		// Any tap on the lost screen returns to the menu; workers are joined before the saved flag
		// and the file are checked.
		tap(600, 300);
		awaitWorkers();
		assertTrue(screen() instanceof MenuScreen);
		assertFalse(prefs().getBoolean(KillerKitties.ISGAMESAVED));
		assertFalse(KillerKitties.SAVEGAMEFILE.exists());
	}

	/** The window opens again after a close, which disposed the game. */
	void restart() {
		game = new KillerKitties();
		game.create();
	}

	@Test
	public void minimisingOrClosingSavesTheGameAndPlayResumesIt() throws Exception {
		// Pause and dispose on the menu run work on other threads, where an exception would not
		// fail the test, so the default handler catches it into uncaught[0].
		Throwable[] uncaught = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught[0] = e);
		game.pause();
		game.dispose();
		awaitWorkers();
		// Clearing the handler keeps later tests from writing into this array.
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertFalse("nothing to save on the menu", saved());
		assertNull(uncaught[0]);
		restart();

		PlayState ps = play(false).playState;
		// One of each thing a save holds: a defence, a boss cat, a tank, a plane and the box the
		// plane drops, so the restore can be compared item by item.
		ps.createDefense(180, 150, DefenseType.OIL_TOWER);
		ps.createCat(300, 300, CatType.PANTHER_BOSS);
		ps.createTank();
		ps.createPlane();
		until("the plane drops its box", 200, () -> ps.drops.size == 1);
		ps.cityResources = 123;
		// pause() alone writes the save.
		game.pause();
		awaitWorkers();
		assertTrue(saved());

		// The score changes to 75 after resume and before dispose, so a resumed score of 75 shows
		// that dispose wrote a second, newer save.
		game.resume();
		ps.score = 75;
		game.dispose();
		awaitWorkers();
		restart();
		menuReady();
		tap(600, MenuTest.PLAY_Y);
		awaitWorkers();

		PlayState back = playState();
		// A different PlayState object shows that the game came back from the file, not from the
		// live one.
		assertNotSame(ps, back);
		assertEquals(75, back.score);
		assertEquals(ps.round, back.round);
		assertEquals(123, back.cityResources);
		assertEquals(DefenseType.OIL_TOWER, back.defenses.get(0).getDefenseType());
		assertEquals(CatType.PANTHER_BOSS, back.cats.get(0).getCatType());
		assertEquals(ps.cats.get(0).position, back.cats.get(0).position);
		assertEquals(ps.drops.get(0).getDropType(), back.drops.get(0).getDropType());
		assertEquals(Support.SupportType.TANK, back.supports.get(0).getSupportType());
		assertEquals(Support.SupportType.PLANE, back.supports.get(1).getSupportType());
		// The restored plane must not drop another box on its first frame.
		frames(1);
		assertEquals("the plane drops only once", 1, back.drops.size);
	}

	@Test
	public void theGameLoopRunsOnWhileTheRestoreWorkerEmptiesTheStack() throws Exception {
		// A save must exist for restore() to read.
		play(false).playState.write();
		// The worker's pop waits until the loop has checked the stack, and the loop then takes a
		// moment before it peeks.
		CountDownLatch checked = new CountDownLatch(1);
		Stack<Screen> screens = new Stack<Screen>() {
			public boolean empty() {
				boolean empty = super.empty();
				checked.countDown();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				return empty;
			}

			public Screen pop() {
				try {
					checked.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				return super.pop();
			}
		};
		// The current PlayScreen goes into the slowed stack before reflection swaps that stack in
		// for gsm's own.
		screens.push(screen());
		java.lang.reflect.Field field = gsm().getClass().getDeclaredField("screens");
		field.setAccessible(true);
		field.set(gsm(), screens);

		// restore() starts the worker; the next frame runs through the slowed empty() and must not
		// fail when the worker pops under it, and after the join a second frame finds the restored
		// game in PLAY.
		gsm().restore();
		frames(1);
		awaitWorkers();
		frames(1);
		assertEquals(GameState.PLAY, ((PlayScreen) screen()).currentState);
	}
}
