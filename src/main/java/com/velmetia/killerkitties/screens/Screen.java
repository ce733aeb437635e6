/*
 * Base for screens driven by GameScreenManager: holds the manager, an orthographic camera whose
 * setup is left to subclasses, and one reusable vector for unprojecting the pointer.
 */
package com.velmetia.killerkitties.screens;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public abstract class Screen {

    GameScreenManager gsm;
    OrthographicCamera cam;
    Vector3 mouse;

    Screen(GameScreenManager gsm) {
        this.gsm = gsm;
        cam = new OrthographicCamera();
        mouse = new Vector3();
    }

    public abstract void update(float dt);

    public abstract void render(SpriteBatch sb);
}
