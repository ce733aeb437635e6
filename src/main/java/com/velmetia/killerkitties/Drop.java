/*
 * Models a pickup that falls in as a shrinking box, then shows an animated icon that fades out
 * before it despawns. All timing is in the caller's update count: the constructor fixes dropUntil
 * and despawnAt, and update advances the animation, the box scale and the fade alpha. canDespawn
 * reports when despawnAt is reached, and didTouch tests a touch against a padded box around the
 * landing spot.
 */
package com.velmetia.killerkitties;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Drop {

	private static final String tag = Drop.class.getSimpleName();
	
	private DropType dropType;
	private float xMinTouch, yMinTouch, xMaxTouch, yMaxTouch, alpha;
	private Vector2 position;
	private boolean dropping;
	
	private transient TextureRegion textureRegion;
	private transient Animation drop;
	private transient Sprite box;
	private int dropUntil, despawnAt;
	
	/**
	 * A drop falls for 120 updates and then stays 600 more. despawnAt is the spawn update plus
	 * both.
	 */
	private final int dropForTotalUpdates = 2*60,
					  timeToStayAlive = 10*60;
	
	public Drop() {
		dropping = true;
	}
	
	public Drop(Vector2 location, DropType dropType, int totalUpdates) {
		
		dropping = true;
		dropUntil = totalUpdates + dropForTotalUpdates;
		despawnAt = totalUpdates + dropForTotalUpdates + timeToStayAlive;
		this.dropType = dropType;
		
		position = new Vector2(location.x, location.y);

		// The touch area is the box texture's size, padded by 25 on each side.
		xMinTouch = location.x - 25;
		yMinTouch = location.y - 25;
		xMaxTouch = location.x + ResourceManager.box.getRegionWidth() + 25;
		yMaxTouch = location.y + ResourceManager.box.getRegionHeight() + 25;

		createSprites();
	}

	public void createSprites() {
		
		switch (dropType) {
		case MAX_HEALTH:
			drop = new Animation(ResourceManager.healthDrop, dropType.getFrameCount(), 0, dropType.getFrameCount() - 1, 0.8f);
			break;
		case MAX_RESOURCES:
			drop = new Animation(ResourceManager.resourceDrop, dropType.getFrameCount(), 0, dropType.getFrameCount() - 1, 0.8f);
			break;
		case BARRICADE_UPGRADE:
			drop = new Animation(ResourceManager.upgradeBarricadeDrop, dropType.getFrameCount(), 0, dropType.getFrameCount() - 1, 0.8f);
			break;
		}
		
		// The region is seeded from the animation so render has a frame before the first update.
		textureRegion = drop.getFrame();
		
		box = new Sprite(ResourceManager.box);
		box.setPosition(position.x + 5, position.y + 5);
		box.setScale(3);
	}
	
	public void render(SpriteBatch sb) {
		if(!dropping) {
			// The pickup is drawn only after the drop lands, at 1.3 times its size. alpha stays 0
			// until update starts the fade.
			if(alpha > 0)
				sb.setColor(1, 1, 1, alpha);
			sb.draw(textureRegion, position.x, position.y, textureRegion.getRegionWidth() * 1.3f, textureRegion.getRegionHeight() * 1.3f);
			// The tint is reset so later draws in the same batch are not faded.
			sb.setColor(Color.WHITE);
		}
		box.draw(sb);
	}

	public void update(int totalUpdates, float deltaTime) {

		drop.update(deltaTime);
		textureRegion = drop.getFrame();
		
		// the box shrinks while dropping, then disappears
		if(totalUpdates <= dropUntil) {
			float temp = dropUntil - totalUpdates;
			// The scale runs from 3.2 at spawn (120 of 120 updates left) down to 2.2 at dropUntil.
			box.setScale(2.2f + temp/dropForTotalUpdates);
		} else {
			box.setAlpha(0f);
			dropping = false;
		}
		
		
		// The fade starts 180 updates before despawn at 180/240 = 0.75 alpha and reaches 0 at
		// despawnAt.
		if(despawnAt - 3*60 <= totalUpdates) {
			float temp = despawnAt - totalUpdates;
			alpha = temp/(4*60);
		}

	}

	public boolean canDespawn(int totalUpdates) {
		return despawnAt <= totalUpdates;
	}
	
	public boolean isDropping() {
		return dropping;
	}
	
	public boolean didTouch(float objX, float objY) {

		if(objX >= xMinTouch && objX <= xMaxTouch && 
		   objY >= yMinTouch && objY <= yMaxTouch)
			return true;
		else
			return false;
	}
	
	public DropType getDropType() {
		return dropType;
	}
	
	/**
	 * Each frame count tells createSprites how many frames that drop's strip holds.
	 */
	public static enum DropType {
		MAX_HEALTH(18),
		MAX_RESOURCES(12),
		
		BARRICADE_UPGRADE(11);
		
		private int frameCount;
		
		DropType(int frameCount) {
			this.frameCount = frameCount;
		}

		public int getFrameCount() {
			return frameCount;
		}
	}

	
}
