/*
 * Holds a short text that rises and drifts sideways from where it appears. The caller draws it and
 * calls Move on each update. getStayAliveTill gives the update count 25 after creation, but
 * nothing in this class acts on it.
 */
package com.velmetia.killerkitties;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class FloatingText {

	public static enum FloatingTextType {
		HEAL, DAMAGE;
	}
	
	private BitmapFont font;
	private Vector2 location;
	private FloatingTextType floatingTextType;
	private String text;
	private Direction direction;
	private final float moveUpAmount = 25, speed = 1;
	private final int stayAliveFor = 25;
	private float moveUpTo;
	private int stayAliveTill;
	
	public FloatingText(Vector2 location, BitmapFont font, String text, FloatingTextType floatingTextType, int totalUpdates) {
		// The vector is kept, not copied, so Move changes the caller's Vector2.
		this.location = location;
		moveUpTo = location.y + moveUpAmount;
		this.font = font;
		this.text = text;
		this.floatingTextType = floatingTextType;
		stayAliveTill = totalUpdates + stayAliveFor;
		
		
		double rand = Math.random();
		if(rand > 0.5) {
			direction = Direction.RIGHT;
		} else {
			direction = Direction.LEFT;
		}
		
	}

	public void draw(SpriteBatch sb) {
		font.draw(sb, text, location.x, location.y);
	}
	
	public void Move() {
		// Each call raises the text by speed until it is exactly 25 above the start. On about two
		// of every three calls, it also drifts one unit in the direction drawn at construction.
		if(location.y != moveUpTo) {
			location.set(location.x, location.y + speed);
			double r = Math.random();
			if(r > 0.333) {
				switch (direction) {
				case LEFT:
					location.set(location.x - speed, location.y);
					break;
				case RIGHT:
					location.set(location.x + speed, location.y);
					break;
				default:
					break;
				}
			}
		}
	}
	
	public int getStayAliveTill() {
		return stayAliveTill;
	}

	private static enum Direction {
		RIGHT, LEFT;
	}

}
