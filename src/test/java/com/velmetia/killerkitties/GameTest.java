package com.velmetia.killerkitties;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.velmetia.killerkitties.screens.GameScreenManager;
import com.velmetia.killerkitties.screens.PlayScreen;
import com.velmetia.killerkitties.screens.Screen;
import com.velmetia.killerkitties.states.PlayState;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.Stack;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.mockito.Answers;

/**
 * Runs the game on libGDX's headless backend with a mocked GL20, in a 1200x600 window whose
 * input processor the tests drive as a player's taps.
 */
public abstract class GameTest {

	static HeadlessApplication app;
	static InputProcessor processor;
	static int pointerX, pointerY;

	protected KillerKitties game;

	@BeforeClass
	public static void boot() {
		if (app != null)
			return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.renderInterval = -1; // the tests render frame by frame themselves
		app = new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		// Shader compile and link queries answer success, and created GL objects get handle 1.
		Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
			String name = invocation.getMethod().getName();
			Object pname = invocation.getArguments().length > 1 ? invocation.getArgument(1) : null;
			if (pname != null && (pname.equals(GL20.GL_COMPILE_STATUS) || pname.equals(GL20.GL_LINK_STATUS)))
				((IntBuffer) invocation.getArgument(2)).put(0, 1);
			return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : Answers.RETURNS_DEFAULTS.answer(invocation);
		});
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return KillerKitties.CAM_WIDTH; }
			public int getHeight() { return KillerKitties.CAM_HEIGHT; }
			public float getDeltaTime() { return 1 / 60f; }
		};
		Gdx.input = new MockInput() {
			public void setInputProcessor(InputProcessor p) { processor = p; }
			public InputProcessor getInputProcessor() { return processor; }
			public int getX() { return pointerX; }
			public int getY() { return pointerY; }
		};
	}

	@Before
	public void startGame() {
		prefs().clear();
		prefs().flush();
		PlayScreen.Debugging = false;
		game = new KillerKitties();
		game.create();
		KillerKitties.SAVEGAMEFILE.delete();
	}

	@After
	public void awaitWorkers() throws InterruptedException {
		// GameScreenManager saves and restores on plain threads of their own.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith("Thread-") && t != Thread.currentThread())
				t.join(10000);
	}

	protected static Preferences prefs() {
		return Gdx.app.getPreferences(KillerKitties.PREFERENCESPATH);
	}

	protected GameScreenManager gsm() {
		return get(game, "gsm");
	}

	protected Screen screen() {
		Stack<Screen> screens = get(gsm(), "screens");
		return screens.empty() ? null : screens.peek();
	}

	/** A new game past the menu, as MenuScreen pushes it; Tutorial=false skips the tutorial. */
	protected PlayScreen play(boolean tutorial) {
		prefs().putBoolean("Tutorial", tutorial);
		gsm().push(new PlayScreen(gsm()));
		return (PlayScreen) screen();
	}

	protected PlayState playState() {
		return ((PlayScreen) screen()).playState;
	}

	protected void frames(int n) {
		for (int i = 0; i < n; i++)
			game.render();
	}

	/** A tap at a point of the 1200x600 camera: the pointer moves there, a frame passes, then press and release. */
	protected void tap(float x, float y) {
		pointerX = (int) x;
		pointerY = KillerKitties.CAM_HEIGHT - 1 - (int) y;
		game.render();
		processor.touchDown(pointerX, pointerY, 0, 0);
		processor.touchUp(pointerX, pointerY, 0, 0);
	}

	/** Runs the PlayState until the condition holds, failing after the given number of updates. */
	protected void until(String what, int updates, java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < updates && !condition.getAsBoolean(); i++)
			game.render();
		assertTrue(what, condition.getAsBoolean());
	}

	/** Waits out the menu's one-second pause and its scroll up, after which it takes input. */
	protected void menuReady() throws InterruptedException {
		Thread.sleep(1100);
		frames(60);
	}

	/** A cat with an ID of its own, as PlayState.spawnCats makes them. */
	protected Cat cat(Cat.CatType type, float x, float y) {
		playState().catsMade++;
		playState().createCat(x, y, type);
		return playState().cats.peek();
	}

	protected static int health(Cat cat) {
		return get(cat, "health");
	}

	@SuppressWarnings("unchecked")
	protected static <T> T get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
