/*
 * Runs the in-game screen as a small state machine. The constructor loads textures if needed,
 * builds one object per mode and starts either the tutorial or normal play, based on the stored
 * "Tutorial" preference. update, render and the touch callbacks switch on currentState and forward
 * to that mode, with touches first unprojected into camera coordinates. The set...State methods
 * change mode, and some of them prime their target mode (pause time, unpausing start, lost timer)
 * before the switch. The screen registers itself as the libGDX input processor, so keys and
 * touches arrive here directly.
 */
package com.velmetia.killerkitties.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.velmetia.killerkitties.KillerKitties;
import com.velmetia.killerkitties.ResourceManager;
import com.velmetia.killerkitties.states.LostState;
import com.velmetia.killerkitties.states.PausedState;
import com.velmetia.killerkitties.states.PlayState;
import com.velmetia.killerkitties.states.TutorialState;
import com.velmetia.killerkitties.states.UnpausingState;

public class PlayScreen extends Screen implements InputProcessor {
    public static final String tag = PlayScreen.class.getSimpleName();

    /**
     * One value per mode. update, render and the touch handlers each switch on it, and a value
     * with no case in a switch means that event is ignored in that mode; update has no PAUSED
     * case, so nothing advances while paused.
     */
    public enum GameState {
        TUTORIAL, PLAY, UNPAUSING, PAUSED, LOST
    }

    /**
     * Static, so it outlives a single screen. F1 flips it, but this class reads it only in the
     * constructor, so a flip changes the city health of PlayScreens built afterwards.
     */
    public static boolean Debugging = false;
    public GameState currentState;
    /**
     * Tap debounce, counted in updates. TutorialState and PlayState add it to the current count,
     * and a tap is accepted only once the count has passed that sum.
     */
    public final static int TOUCH_DELAY = 10; // How many updates between accepted touches
    /**
     * Update counter used as a time base; setCityLostState adds the lost-screen delay to it.
     */
    public int totalUpdates = 0;
    public Preferences PREFERENCES;

    // game states
    public TutorialState tutorialState;
    public PlayState playState;
    public PausedState pausedState;
    public UnpausingState unpausingState;
    public LostState lostState;

    public PlayScreen(GameScreenManager gsm) {
        super(gsm);

        // Textures load once, keyed on ResourceManager.ground being null. This must come before
        // the states are built, because their fields and sprites read ResourceManager regions
        // while they are constructed.
        if (ResourceManager.ground == null)
            ResourceManager.loadTextures();

        cam.setToOrtho(false, KillerKitties.CAM_WIDTH, KillerKitties.CAM_HEIGHT);

        PREFERENCES = Gdx.app.getPreferences(KillerKitties.PREFERENCESPATH);
        // Replaces whatever input processor was set before, so this screen now receives all key
        // and touch events.
        Gdx.input.setInputProcessor(this);

        // create all of the different states
        tutorialState = new TutorialState(this);
        playState = new PlayState(this);
        pausedState = new PausedState(this);
        unpausingState = new UnpausingState(this);
        lostState = new LostState(this);

        if(Debugging) {
            playState.maxCityHealth = 1;
            playState.cityHealth = 1;
        }

        // A missing "Tutorial" key or a stored true starts the tutorial; only a stored false,
        // which TutorialState writes when it finishes, goes straight to play.
        if(PREFERENCES.contains("Tutorial")){
            if(PREFERENCES.getBoolean("Tutorial") == true){
                setTutorialState();
            }else{
                setPlayState();
            }
        }else{
            setTutorialState();
        }

        PREFERENCES.flush();
    }

    public void update(float dt) {
        // Based on the game Status update differently
        switch (currentState) {
            case TUTORIAL:
                tutorialState.update(dt);
                break;
            case PLAY:
                playState.update(dt);
                break;
            case UNPAUSING:
                unpausingState.update(dt);
                break;
            case LOST:
                lostState.update(dt);
                break;
        }
    }

    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        // The pointer is unprojected into world units on every render. The touch handlers set
        // mouse from their own screenX/screenY the same way before they read it.
        mouse.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        cam.unproject(mouse);
        cam.update();

        // Based on the game Status render differently
        switch (currentState) {
            case TUTORIAL:
                tutorialState.render(sb);
                break;
            case PLAY:
                playState.render(sb);
                break;
            case UNPAUSING:
                unpausingState.render(sb);
                break;
            case PAUSED:
                pausedState.render(sb);
                break;
            case LOST:
                lostState.render(sb);
                break;
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // debugging toggle key
        switch (keycode) {
            case Input.Keys.F1:
                Debugging = !Debugging;
                break;
        }
        // Returning false reports the event as unhandled to libGDX; the same holds for every input
        // callback here.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Screen pixels are turned into world coordinates before the mode sees them, so each State
        // hit-tests in the same units it draws in.
        mouse.set(screenX, screenY, 0);
        cam.unproject(mouse);
        // Based on the game status handle touch events differently
        switch (currentState) {
            case TUTORIAL:
                tutorialState.touchUp(mouse.x, mouse.y);
                break;
            case PLAY:
                playState.touchUp(mouse.x, mouse.y);
                break;
            case PAUSED:
                pausedState.touchUp(mouse.x, mouse.y);
                break;
            case UNPAUSING:
                unpausingState.touchUp(mouse.x, mouse.y);
                break;
            case LOST:
                // In the lost state any release ends the game: the saved-game flag is cleared and
                // flushed, the save file is deleted, and the menu is pushed without saving.
                PREFERENCES.putBoolean(KillerKitties.ISGAMESAVED, false);
                PREFERENCES.flush();
                KillerKitties.SAVEGAMEFILE.delete();
                gsm.pushMenuScreenWithoutSave();
                break;
        }
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        mouse.set(screenX, screenY, 0);
        cam.unproject(mouse);
        // Based on the game status handle touch events differently
        switch (currentState) {
            // Only the paused mode reacts to presses, to show its buttons in their pressed look;
            // the other modes act on release.
            case PAUSED:
                pausedState.touchDown(mouse.x, mouse.y);
                break;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        mouse.set(screenX, screenY, 0);
        cam.unproject(mouse);
        switch (currentState) {
            // Drags reach only the tutorial and play modes.
            case TUTORIAL:
                tutorialState.touchDragged(mouse.x, mouse.y);
                break;
            case PLAY:
                playState.touchDragged(mouse.x, mouse.y);
                break;
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public void pushMenuScreenWithSave() {
        gsm.pushMenuScreenWithSave();
    }

    public void setTutorialState() {
        currentState = GameState.TUTORIAL;
    }

    public void setPlayState() {
        currentState = GameState.PLAY;
    }

    public void setPausedState() {
        // Stamps the pause start in wall-clock milliseconds, readable later through
        // getStartPauseTime, and only then switches.
        pausedState.didPause();
        currentState = GameState.PAUSED;
    }

    public void setUnpausingState() {
        // Primes the unpausing mode before the next update or render reaches it.
        unpausingState.startUnpausing();
        currentState = GameState.UNPAUSING;
    }

    public void setCityLostState() {
        currentState = GameState.LOST;
        // The save file is deleted at once, before any tap. Then the lost timer is set 180 updates
        // past totalUpdates; at totalUpdates 1000 it becomes 1180.
        KillerKitties.SAVEGAMEFILE.delete();
        lostState.updatesToCityLost = totalUpdates + lostState.TIME_TO_SHOW_CITY_LOST;
    }
}
