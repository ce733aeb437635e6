/*
 * Sets the contract for PlayScreen's modes. PlayScreen forwards update, render and touches in
 * world coordinates to the current mode, and the playScreen reference lets a mode reach sibling
 * modes and switch state.
 */
package com.velmetia.killerkitties.states;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.velmetia.killerkitties.screens.PlayScreen;

public abstract class State {
    public PlayScreen playScreen;

    public State(PlayScreen playScreen) {
        this.playScreen = playScreen;
    }

    public abstract void update(float dt);

    public abstract void render(SpriteBatch sb);

    public abstract void touchUp(float x, float y);

    public abstract void touchDragged(float x, float y);

    public abstract void touchDown(float x, float y);
}
