/*
 * Draws the city-lost overlay: the last play view, covered by an enlarged half-transparent oil
 * sprite with a "City Lost" caption on top. update and the touch handlers do nothing. PlayScreen
 * handles taps in this mode itself, and setCityLostState fills updatesToCityLost from
 * TIME_TO_SHOW_CITY_LOST.
 */
package com.velmetia.killerkitties.states;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.velmetia.killerkitties.ResourceManager;
import com.velmetia.killerkitties.screens.PlayScreen;

public class LostState extends State {
    public static final String tag = LostState.class.getSimpleName();

    public final int TIME_TO_SHOW_CITY_LOST = 180;
    public int updatesToCityLost = 0;
    public final int ZIndexForCityLost = 2500;
    public Sprite cityLostBackground;
    public int onlyShowAdOnce = 0;

    public LostState(PlayScreen playScreen) {
        super(playScreen);

        cityLostBackground = new Sprite(ResourceManager.oil, 0, 0, ResourceManager.oil.getRegionWidth(),
                ResourceManager.oil.getRegionHeight());
        // The small region is enlarged 500-fold and set to half alpha, so it acts as a translucent
        // wash over the play view rather than as a picture.
        cityLostBackground.setScale(500, 500);
        cityLostBackground.setPosition(500, 500);
        cityLostBackground.setAlpha(0.5f);
    }

    @Override
    public void update(float dt) {
    }

    @Override
    public void render(SpriteBatch sb) {
        // The play view is drawn first, so the wash and caption land on top of it.
        playScreen.playState.render(sb);

        sb.begin();
        cityLostBackground.draw(sb);
        ResourceManager.avenir75pt.draw(sb, "City Lost", 430, 350);
        sb.end();
    }

    @Override
    public void touchDown(float x, float y) {
    }

    @Override
    public void touchDragged(float x, float y) {
    }

    @Override
    public void touchUp(float x, float y) {
    }
}
