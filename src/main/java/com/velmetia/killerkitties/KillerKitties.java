/*
 * Application entry point that owns the sprite batch and the screen manager. create opens on a
 * menu screen, and render clears the frame, then updates and draws through the manager. The pause
 * and dispose hooks save through the manager. While paused, render does nothing until resume
 * clears the flag.
 */
package com.velmetia.killerkitties;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.velmetia.killerkitties.screens.GameScreenManager;
import com.velmetia.killerkitties.screens.MenuScreen;

public class KillerKitties extends ApplicationAdapter {

	public static final String TITLE = "Killer Kitties", PREFERENCESPATH = "KillerKittiesPREFERENCES", ISGAMESAVED = "isGameSaved";
	public static final int CAM_WIDTH = 1200, CAM_HEIGHT = 600;
	public static FileHandle SAVEGAMEFILE;
	
	private static final String tag = KillerKitties.class.getSimpleName();

	private SpriteBatch batch;
	private GameScreenManager gsm;
	private boolean paused = false;

	@Override
	public void create() {
		
		// The save file lives in local storage under bin. It is assigned here, so it stays null
		// until create runs.
		SAVEGAMEFILE = Gdx.files.local("bin/generic.file");
		batch = new SpriteBatch();
		gsm = new GameScreenManager();
		Gdx.gl.glClearColor(0.26f, 0.26f, 0.26f, 1);
		gsm.push(new MenuScreen(gsm, true));

	}

	@Override
	public void render() {

		if(!paused) {
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			gsm.update(Gdx.graphics.getDeltaTime());
			gsm.render(batch);
		}
		
	}

	@Override
	public void pause() {
		super.pause();
		log.i(tag, "paused");
		gsm.saveWithoutMenuScreen();
		paused = true;
	}
	
	@Override
	public void resume() {
		super.resume();
		log.i(tag, "resumed");
		paused = false;
	}
	
	@Override
	public void dispose() {
		
		super.dispose();
		log.i(tag, "bye");
		// The manager saves and pushes the menu before the batch is disposed.
		gsm.pushMenuScreenWithSave();
		batch.dispose();
	}

}
