/*
 * Models one placed defense, a barricade or a tower, from its DefenseType. The constructor copies
 * its stats, fixes a square range box and a draw position, and builds gun sprites for the two
 * shooting towers. Targets are tested with isInsideRange, touches with didTouch, and the gun is
 * aimed with setGunRotation or turned back with returnGunToStart. Shot timing is kept in the
 * caller's update count: setCanAttack(false) sets the next allowed attack and a short firing-frame
 * window, and checkIfCanSetGunToZero ends that window. render draws the base texture and, for gun
 * towers, the idle or firing gun frame chosen by showFireGun.
 */
package com.velmetia.killerkitties;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Defense {
	
	
	private static final String tag = Defense.class.getSimpleName();
	
	private DefenseType defenseType;
	/**
	 * The timing fields hold absolute update counts, not durations. attacking holds whatever id
	 * setAttacking was last given.
	 */
	private int attackSpeed, 
				canAttackAgainAt, 
				canSetGunToZeroAt, 
				attacking;
	/**
	 * tileX and tileY keep the original location. The range bounds are fixed at construction and
	 * do not follow position. boundingX and boundingY are scratch values that every didTouch call
	 * refills.
	 */
	private float tileX, tileY, 
				  xMinRange, xMaxRange, 
				  yMinRange, yMaxRange,
				  boundingX, boundingY;
	private Vector2 position;
	private boolean canAttack, showFireGun = false;
	
	//health
	private int health, maxHealth;
	/**
	 * Being transient, these fields are skipped by serializers that honor the modifier, and the
	 * no-arg constructor leaves them unset; gun and firingGun get values only from createSprites.
	 */
	private transient Array<ExtSprite> healthbar, emptyhealthbar;
	
	//for shooting towers
	private transient Sprite gun, firingGun;
	
	public Defense() {
		
	}
	
	/**
	 * Example: a GUNNER_TOWER (range 120) at (100, 200) gets an x range of -20..280 and a y range
	 * of 80..380, because the max side adds 60 before the range.
	 */
	public Defense(Vector2 location, DefenseType defenseType) {
		healthbar = new Array<ExtSprite>();
		emptyhealthbar = new Array<ExtSprite>();
		
		this.defenseType = defenseType;
		
		attackSpeed = defenseType.getAttackSpeed();
		health = defenseType.getMaxHealth();
		maxHealth = defenseType.getMaxHealth();
		
		tileX = location.x;
		tileY = location.y;
		xMinRange = location.x - defenseType.getRange();
		xMaxRange = location.x + 60 + defenseType.getRange();
		
		yMinRange = location.y - defenseType.getRange();
		yMaxRange = location.y + 60 + defenseType.getRange();
		
		showFireGun = false;
		// Barricades are drawn at the location itself, and every other type is shifted 60 to the
		// right. render, didTouch, getCenterX and the gun sprites all use this shifted position.
		if(defenseType == DefenseType.WOOD_BARRICADE || 
		   defenseType == DefenseType.STONE_BARRICADE ||
		   defenseType == DefenseType.REINFORCED_BARRICADE) {
			position = new Vector2(location.x, location.y);
			
		} else {
			position = new Vector2(location.x + 60, location.y);
		}
		
		
		// This must come after position is set, because the gun sprites are placed relative to it.
		createSprites();
		
	}
	
	/**
	 * Only GUNNER_TOWER and OIL_TOWER get gun sprites; for the other types gun stays null. render,
	 * setGunRotation, returnGunToStart, checkIfCanSetGunToZero and setCanAttack all test gun for
	 * null before using it.
	 */
	public void createSprites() {
		
		switch (defenseType) {
		case WOOD_BARRICADE:
			break;
		case STONE_BARRICADE:
			break;
		case REINFORCED_BARRICADE:
			break;
		case WATCH_TOWER:
			break;
		case GUNNER_TOWER:
		{
			
			// The strip holds two frames side by side: the left half becomes the idle gun and the
			// right half the firing gun. Both share an origin and a position, so swapping them in
			// render does not shift the image.
			int width = ResourceManager.gunStrip.getRegionWidth() / 2;
			TextureRegion textureRegion = new TextureRegion(ResourceManager.gunStrip, 0, 0, width, ResourceManager.gunStrip.getRegionHeight());
			TextureRegion textureRegion2 = new TextureRegion(ResourceManager.gunStrip, width, 0, width, ResourceManager.gunStrip.getRegionHeight());
			
			gun = new Sprite(textureRegion);
			firingGun = new Sprite(textureRegion2);
			
			// The origin is the rotation pivot, measured from the sprite's bottom-left corner.
			gun.setOrigin(defenseType.getXCenterGunLoc(), defenseType.getYCenterGunLoc());
			firingGun.setOrigin(defenseType.getXCenterGunLoc(), defenseType.getYCenterGunLoc());
			
			gun.setPosition(position.x + defenseType.getXGunLoc(), position.y + defenseType.getYGunLoc());
			firingGun.setPosition(position.x + defenseType.getXGunLoc(), position.y + defenseType.getYGunLoc());
		}
			
			break;
		case OIL_TOWER:
			
		{
			
			int w = ResourceManager.oilGunStrip.getRegionWidth() / 2;
			TextureRegion textureRegion = new TextureRegion(ResourceManager.oilGunStrip, 0, 0, w, ResourceManager.oilGunStrip.getRegionHeight());
			TextureRegion textureRegion2 = new TextureRegion(ResourceManager.oilGunStrip, w, 0, w, ResourceManager.oilGunStrip.getRegionHeight());
			
			
			gun = new Sprite(textureRegion);
			firingGun = new Sprite(textureRegion2);
			
			gun.setOrigin(defenseType.getXCenterGunLoc(), defenseType.getYCenterGunLoc());
			firingGun.setOrigin(defenseType.getXCenterGunLoc(), defenseType.getYCenterGunLoc());
			
			gun.setPosition(position.x + defenseType.getXGunLoc(), position.y + defenseType.getYGunLoc());
			firingGun.setPosition(position.x + defenseType.getXGunLoc(), position.y + defenseType.getYGunLoc());
		}
			
			break;
		}
		
	}

	public void render(SpriteBatch sb) {
		switch (defenseType) {
		case WOOD_BARRICADE:
			sb.draw(ResourceManager.woodBarricade, position.x, position.y);
			break;
		case STONE_BARRICADE:
			sb.draw(ResourceManager.stoneBarricade, position.x, position.y);
			break;
		case REINFORCED_BARRICADE:
			sb.draw(ResourceManager.reinforcedBarricade, position.x, position.y);
			break;
		case WATCH_TOWER:
			sb.draw(ResourceManager.watchTower, position.x, position.y);
			break;
		case GUNNER_TOWER:
		case OIL_TOWER:
			sb.draw(ResourceManager.towerBase, position.x, position.y);
			if(gun != null) {
				if(showFireGun) {
					firingGun.draw(sb);
				} else {
					gun.draw(sb);
				}
			}
			break;
		}
	}
	
	/**
	 * The test is inclusive against the bounds fixed in the constructor. The box is square, not
	 * circular, so its corners reach beyond the nominal range.
	 */
	public boolean isInsideRange(float objX, float objY) {
		if(objX >= xMinRange && objX <= xMaxRange && 
		   objY >= yMinRange && objY <= yMaxRange) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The three barricades all use the wood barricade's texture size, and the three towers use the
	 * tower base's size. The box is anchored at the draw position's bottom-left corner, and its
	 * edges count as a hit.
	 */
	public boolean didTouch(float objX, float objY) {

		switch (defenseType) {
		case WOOD_BARRICADE:
		case STONE_BARRICADE:
		case REINFORCED_BARRICADE:
			boundingX = ResourceManager.woodBarricade.getRegionWidth();
			boundingY = ResourceManager.woodBarricade.getRegionHeight();
			
			break;
		case WATCH_TOWER:
		case GUNNER_TOWER:
		case OIL_TOWER:
			boundingX = ResourceManager.towerBase.getRegionWidth();
			boundingY = ResourceManager.towerBase.getRegionHeight();
			
			break;
		}
		
		if(objX >= position.x && objX <= position.x + boundingX && 
		   objY >= position.y && objY <= position.y + boundingY)
			return true;
		else
			return false;
	}

	public DefenseType getDefenseType() {
		return defenseType;
	}
	
	public void setGunRotation(float objX, float objY) {
		if(gun != null) {
			if(gun.getRotation() != 0 || gun.getRotation() != 360) {
				
				// angle from the gun's pivot towards the target, in degrees
				double rad = Math.atan2(objX - (position.x + defenseType.getXCenterGunLoc()), -(objY - (position.y + defenseType.getYCenterGunLoc())));
				// The atan2 arguments are swapped and the y difference is negated, then 90 is
				// added. A target straight above the pivot gives atan2(0, negative) = 180 degrees,
				// so the rotation is 270.
				int degrees = (int) ((rad * 180 / Math.PI) + 90);
				
				gun.setRotation(degrees);
				firingGun.setRotation(degrees);
			}
		}
	}
	
	/**
	 * Each call moves the rotation one whole degree toward 0, after truncating any fraction, so a
	 * gun at 45 needs 45 calls. A rotation of 0 or 360 counts as at rest.
	 */
	public void returnGunToStart() {
		if(gun != null) {
			if(gun.getRotation() != 0 && gun.getRotation() != 360) {
				if(gun.getRotation() >= 0) { 
					gun.setRotation((int)gun.getRotation() - 1);
					firingGun.setRotation(gun.getRotation());
				} else {
					gun.setRotation((int)gun.getRotation() + 1);
					firingGun.setRotation(gun.getRotation());
				}
			}
		}
	}
	
	/**
	 * setCanAttack puts the window end at T+4, so the firing frame is cleared on the first check
	 * where totalUpdates is T+5 or later.
	 */
	public void checkIfCanSetGunToZero(int totalUpdates) {
		if(gun != null) {
			if(canSetGunToZeroAt < totalUpdates) {
				showFireGun = false;
			}
		}
	}
	
	public int getCanAttackAgainAt() {
		return canAttackAgainAt;
	}
	
	public void setCanAttack(boolean canAttack, int totalUpdates) {
		this.canAttack = canAttack;
		
		if(!canAttack) {
			if(gun != null) {
				showFireGun = true;
				canSetGunToZeroAt = totalUpdates + 4;
			}
			// The next attack comes a random 0.5 to 1.5 times attackSpeed later, in whole updates:
			// for GUNNER_TOWER (35) that is 17 to 51 updates. For barricades (-1), both terms
			// truncate to 0, so they may attack again at once.
			canAttackAgainAt = (int) (Math.random() * attackSpeed + attackSpeed/2) + totalUpdates;
		}
			
	}
	
	public boolean getCanAttack() {
		return canAttack;
	}

	public void setAttacking(int catID) {
		this.attacking = catID;
	}
	
	public int getAttacking() {
		return attacking;
	}

	/**
	 * The gun's pivot in world coordinates: the sprite's offset from position plus the origin
	 * inside the sprite.
	 */
	public float getGunLocX() {
		return position.x + defenseType.getXGunLoc() + defenseType.getXCenterGunLoc();
	}

	public float getGunLocY() {
		return position.y + defenseType.getYGunLoc() + defenseType.getYCenterGunLoc();
	}

	/**
	 * The offset is a fixed 30, whatever the texture size.
	 */
	public float getCenterX() {
		return position.x + 30;
	}

	public float getCenterY() {
		return position.y + 30;
	}

	public float getTileX() {
		return tileX;
	}

	public float getTileY() {
		return tileY;
	}

	/**
	 * Neither this method nor increaseHealth clamps, so health can go below 0 or above maxHealth.
	 * isDead only checks for 0 or less.
	 */
	public void decreaseHealth(int damage) {
		health -= damage;
	}
	
	public void increaseHealth(int heal) {
		health += heal;
	}
	
	public int getHealth() {
		return health;
	}

	public int getMaxHealth() {
		return maxHealth;
	}
	

	public boolean isDead() {
		if(health <= 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Stats per type, in the column order given above the constants. The four gun values are pixel
	 * offsets used by createSprites and the gun-location getters, and they are 0 for types without
	 * a gun.
	 */
	public static enum DefenseType {
		//costs, attackSpeed, maxHealth, attackRange, xForRotation, yForRotation, xCenterForRotation, yCenterForRotation
		WOOD_BARRICADE(5, -1, 350, 60, 0, 0, 0, 0),
		STONE_BARRICADE(10, -1, 550, 60, 0, 0, 0, 0),
		REINFORCED_BARRICADE(15, -1, 950, 60, 0, 0, 0, 0),
		
		GUNNER_TOWER(50, 35, 300, 120, 7, 32, 35, 9),
		OIL_TOWER(30, 75, 250, 120, 13, 33, 28, 9),
		
		WATCH_TOWER(30, 1, 250, 180, 0, 0, 0, 0);
		
		private int resourceCost, attackSpeed, maxHealth, range, xGunLoc, yGunLoc, xCenterGunLoc, yCenterGunLoc;
		
		DefenseType(int costs, int attackSpeed, int maxHealth, int attackRange, int xGunLoc, int yGunLoc, int xCenterGunLoc, int yCenterGunLoc) {
			this.resourceCost = costs;
			this.attackSpeed = attackSpeed;
			this.maxHealth = maxHealth;
			this.range = attackRange;
			this.xGunLoc = xGunLoc;
			this.yGunLoc = yGunLoc;
			this.xCenterGunLoc = xCenterGunLoc;
			this.yCenterGunLoc = yCenterGunLoc;
		}
		
		public int getResourceCost() {
			return resourceCost;
		}
		
		public int getAttackSpeed() {
			return attackSpeed;
		}
		
		public int getMaxHealth() {
			return maxHealth;
		}
		
		public int getRange() {
			return range;
		}
		
		public int getXGunLoc() {
			return xGunLoc;
		}

		public int getYGunLoc() {
			return yGunLoc;
		}

		public int getXCenterGunLoc() {
			return xCenterGunLoc;
		}

		public int getYCenterGunLoc() {
			return yCenterGunLoc;
		}

	}
	
	
}
