/*
 * Shows the pause overlay: the frozen play view under a half-transparent wash, with an unpause
 * button above a menu button. A press only sets a flag that swaps that button to its pressed
 * image. The action happens on release inside a button: it goes to the menu with a save, or into
 * the unpausing mode. didPause records when the pause began.
 */
package com.velmetia.killerkitties.states;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.velmetia.killerkitties.ResourceManager;
import com.velmetia.killerkitties.screens.PlayScreen;

public class PausedState extends State {
    public static final String tag = PausedState.class.getSimpleName();

    // pause stuff
    private boolean touchDownOnBtnUnpause = false;
    /**
     * Pressed-look flags, set by touchDown when a press lands on a button and cleared on every
     * release.
     */
    private boolean touchDownOnBtnMenu = false;
    /**
     * Buttons are drawn at 40% of their region size and centered on x = 600. For example, with a
     * 200 by 100 region each button is drawn 80 by 40, spanning x 560 to 640. The menu button sits
     * at y = 300 - 60 = 240, spanning 240 to 280; the unpause button sits at y = 300 + 40 = 340,
     * spanning 340 to 380, leaving 300 in the gap. These initializers read ResourceManager when
     * the object is built, so textures must already be loaded.
     */
    private final float menuButtonX = 600.0f - ((ResourceManager.menuUpButton.getRegionWidth() * 0.4f) / 2);
    private final float menuButtonY = 300.0f - (ResourceManager.menuUpButton.getRegionHeight() * 0.6f);
    private final float unpauseButtonX = 600.0f - ((ResourceManager.unpauseUpButton.getRegionWidth() * 0.4f) / 2);
    private final float unpauseButtonY = 300.0f + ResourceManager.unpauseUpButton.getRegionHeight() * 0.4f;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, set by didPause.
     */
    private long startPauseTime;
    public Sprite pausedStateBackground;

    public PausedState(PlayScreen playScreen) {
        super(playScreen);

        // pause
        pausedStateBackground = new Sprite(ResourceManager.oil, 0, 0, ResourceManager.oil.getRegionWidth(),
                ResourceManager.oil.getRegionHeight());
        pausedStateBackground.setScale(500, 500);
        pausedStateBackground.setPosition(500, 500);
        pausedStateBackground.setAlpha(0.5f);
    }

    @Override
    public void update(float dt) {
    }

    @Override
    public void render(SpriteBatch sb) {
        // The play view is drawn unchanged beneath the overlay. update is empty, and PlayScreen
        // skips it while paused, so nothing moves.
        playScreen.playState.render(sb);

        sb.begin();
        pausedStateBackground.draw(sb);
        // unpause button
        if (touchDownOnBtnUnpause) {
            sb.draw(ResourceManager.unpauseDownButton, unpauseButtonX, unpauseButtonY,
                    ResourceManager.unpauseDownButton.getRegionWidth() * 0.4f,
                    ResourceManager.unpauseDownButton.getRegionHeight() * 0.4f);
        } else {
            sb.draw(ResourceManager.unpauseUpButton, unpauseButtonX, unpauseButtonY,
                    ResourceManager.unpauseUpButton.getRegionWidth() * 0.4f,
                    ResourceManager.unpauseUpButton.getRegionHeight() * 0.4f);
        }
        // Menu button
        if (touchDownOnBtnMenu) {
            sb.draw(ResourceManager.menuDownButton, menuButtonX, menuButtonY,
                    ResourceManager.menuDownButton.getRegionWidth() * 0.4f,
                    ResourceManager.menuDownButton.getRegionHeight() * 0.4f);
        } else {
            sb.draw(ResourceManager.menuUpButton, menuButtonX, menuButtonY,
                    ResourceManager.menuUpButton.getRegionWidth() * 0.4f,
                    ResourceManager.menuUpButton.getRegionHeight() * 0.4f);
        }
        sb.end();
    }

    @Override
    public void touchDown(float x, float y) {
        // Hit boxes match the drawn size, from the button's corner to that corner plus 40% of the
        // region. didTouch bounds are inclusive, so a touch exactly on an edge counts.
        if (didTouch(x, y, menuButtonX, menuButtonX + ResourceManager.menuUpButton.getRegionWidth() * 0.4f, menuButtonY,
                menuButtonY + ResourceManager.menuUpButton.getRegionHeight() * 0.4f))
            touchDownOnBtnMenu = true;
        if (didTouch(x, y, unpauseButtonX, unpauseButtonX + ResourceManager.unpauseUpButton.getRegionWidth() * 0.4f,
                unpauseButtonY, unpauseButtonY + ResourceManager.unpauseUpButton.getRegionHeight() * 0.4f))
            touchDownOnBtnUnpause = true;
    }

    @Override
    public void touchDragged(float x, float y) {
    }

    @Override
    public void touchUp(float x, float y) {
        // Both flags clear on any release, so a press that slides off a button restores its up
        // image and triggers nothing.
        touchDownOnBtnMenu = false;
        touchDownOnBtnUnpause = false;

        // A release inside a button acts no matter where the press began.
        if (didTouch(x, y, menuButtonX, menuButtonX + ResourceManager.menuUpButton.getRegionWidth() * 0.4f, menuButtonY,
                menuButtonY + ResourceManager.menuUpButton.getRegionHeight() * 0.4f))
            playScreen.pushMenuScreenWithSave();
        if (didTouch(x, y, unpauseButtonX, unpauseButtonX + ResourceManager.unpauseUpButton.getRegionWidth() * 0.4f,
                unpauseButtonY, unpauseButtonY + ResourceManager.unpauseUpButton.getRegionHeight() * 0.4f))
            playScreen.setUnpausingState();
    }

    // tests to see if touch was in bounds of rectangle
    private boolean didTouch(float objX, float objY, float xPos, float xMaxPos, float yPos, float yMaxPos) {
        return (objX >= xPos && objX <= xMaxPos && objY >= yPos && objY <= yMaxPos);
    }

    public void didPause() {
        startPauseTime = System.currentTimeMillis();
    }

    public long getStartPauseTime() {
        return startPauseTime;
    }
}
