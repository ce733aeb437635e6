package com.velmetia.killerkitties;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Text drawn one character at a time, with each character cycling through hues on its own.
 */
public class ChangingColorText {
	private boolean isVisible;
	private Array<String> characters;
	private Array<Vector2> locations;
	private Array<Float> hues;
	private float addTo;
	private BitmapFont font;

	/**
	 * Creates a new instance of ChangingColorText.
	 * 
	 * @Note NON Default Constructor.
	 * @param text
	 *            the text that has a changing color through out.
	 * @param font
	 *            the font for the ChangingColorText.
	 * @param location
	 *            the start location for our changing color text.
	 * @param addTo
	 *            the value that will increment the color.
	 */
	public ChangingColorText(String text, BitmapFont font, Vector2 location,
			float addTo) {
		isVisible = true;
		characters = new Array<String>();
		locations = new Array<Vector2>();
		hues = new Array<Float>();
		this.font = font;
		this.addTo = addTo;
		float hue = 0;

		// Advances the caller's location.x by 20 per character, so the passed vector ends shifted
		// by 20 times the text length.
		for (int i = 0; i < text.length(); i++) {
			// get each character individually so we can increment the location
			// when we look at the different hue
			characters.add(text.charAt(i) + "");
			locations.add(new Vector2(location.x, location.y));
			hues.add(hue);
			location.x += 20;
			// Starting hues step by 25 degrees. From index 15 they exceed 360 and are reset to 0
			// on the first draw.
			hue += 25;
		}

	}

	/**
	 * Draws each character of the text according to the colors.
	 * 
	 * @param sb
	 *            the SpriteBatch which controls what gets rendered.
	 */
	public void draw(SpriteBatch sb) {
		if (isVisible) {
			for (int i = 0; i < characters.size; i++) {
				// Wraps to 0 instead of subtracting 360. Hues advance once per draw call, so the
				// colour rate depends on frame rate.
				if (hues.get(i) + addTo > 360)
					hues.set(i, 0f);
				else
					hues.set(i, hues.get(i) + addTo);

				font.setColor(new Color(ColorUtils.HSV_to_RGB(hues.get(i),
						100, 100)));

				font.draw(
						sb,
						characters.get(i),
						locations.get(i).x,
						locations.get(i).y);
			}
		}
	}

	/**
	 * Renders the animation of changing color.
	 * 
	 * @param value
	 *            true if we want the changing color text to be visible else
	 *            false.
	 */
	public void setVisible(boolean value) {
		isVisible = value;
	}

	/**
	 * Check if there is a changing color text in the game that should be viewed
	 * by the player.
	 * 
	 * @return true if we want the changing color text to be visible else false.
	 */
	public boolean isVisible() {
		return isVisible;
	}
}
