/*
 * Adds a visibility flag to a Sprite: setVisible shows or hides it only through alpha, so a hidden
 * sprite is still drawn.
 */
package com.velmetia.killerkitties;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ExtSprite extends Sprite{

	private boolean visible;

	public ExtSprite(TextureRegion textureRegion) {
		super(textureRegion);
	}


	public void setVisible(boolean turnVisible) {
		visible = turnVisible;
		if(visible) {
			setAlpha(1);
		} else {
			setAlpha(0);
		}
	}
	
	public boolean isVisible() {
		return visible;
	}
	
}
