package com.velmetia.killerkitties;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * A projectile that steers toward a stored target point on each move call and carries a game-timer
 * deadline.
 */
public class Bullet {
	private static final String tag = Bullet.class.getSimpleName();
	public static final int SLOW_EFFECT = 450;

	public static enum BulletType {
		OIL, ROCKET
	};

	public Vector2 position;
	public float rotation;
	private Vector2 targetsLastLocation;
	private int damage;
	private float speed;
	private float scale;
	private BulletType bulletType;
	private int targetCatID;
	private int stayAliveTill;
	/**
	 * Added to the constructor's GameTimer to give stayAliveTill.
	 */
	private final int stayAliveFor = 180; // frames
	private boolean atTargetLastLocation;

	/**
	 * Creates a new instance of Bullet.
	 * 
	 * @Note Default Constructor.
	 */
	public Bullet() {

	}

	/**
	 * Creates a new instance of Bullet.
	 * 
	 * @Note NON Default Constructor.
	 * @param location
	 *            #bullet the location for the bullet.
	 * @param targetLocation
	 *            #cat the enemie's location.
	 * @param bulletType
	 *            the type of the bullet.
	 * @param targetCatID
	 *            the ID of the cat we are targeting.
	 * @param GameTimer
	 *            the time in the game.
	 */
	public Bullet(Vector2 location, Vector2 targetLocation,
			BulletType bulletType, int targetCatID, int GameTimer) {
		position = new Vector2(location.x, location.y);
		this.bulletType = bulletType;
		atTargetLastLocation = false;
		// Stores the caller's vector itself, so setTargetsLastLocation writes into that shared
		// object.
		targetsLastLocation = targetLocation;
		this.targetCatID = targetCatID;
		stayAliveTill = GameTimer + stayAliveFor;

		// OIL leaves damage at 0; only ROCKET sets it.
		switch (bulletType) {
		case OIL:
			speed = 5.0f;
			scale = 3.5f;
			break;

		case ROCKET:
			damage = 75;
			speed = 10.0f;
			scale = 1.7f;
			break;
		}
	}

	/**
	 * Renders the bullet.
	 * 
	 * @param sb
	 *            the SprieBatch which controls what gets rendered.
	 */
	public void render(SpriteBatch sb) {
		if (bulletType == BulletType.OIL) {
			sb.draw(
					ResourceManager.oil,
					position.x,
					position.y,
					ResourceManager.oil.getRegionWidth() * 2,
					ResourceManager.oil.getRegionHeight() * 2);
		} else {
			sb.draw(
					ResourceManager.rocket,
					position.x,
					position.y,
					0,
					0,
					ResourceManager.rocket.getRegionWidth(),
					ResourceManager.rocket.getRegionHeight(),
					1,
					1,
					rotation);
		}
	}

	/**
	 * Moves the bullet towards the enemy.
	 */
	public void move() {
		if (!atTargetLastLocation) {
			// Angle in whole degrees toward the target. A target straight to the right gives 180.
			rotation = (int) ((Math.atan2((targetsLastLocation.x - position.x),
					-(targetsLastLocation.y - position.y)) * 180 / Math.PI) + 90);
			double distance = Math.pow(Math.pow(targetsLastLocation.x
					- position.x, 2)
					+ Math.pow(targetsLastLocation.y - position.y, 2), 0.5);
			// Each call moves exactly speed units along the line to the target, whatever distance
			// remains.
			position.x += (targetsLastLocation.x - position.x) * (speed / distance);
			position.y += (targetsLastLocation.y - position.y) * (speed / distance);

			// Once reached, this flag is never cleared, so later target updates no longer move or
			// turn the bullet.
			atTargetLastLocation = isAtTargetsLastLocation();
		}
	}

	/**
	 * Checks if the bullet is at the enemy's location.
	 * 
	 * @return True if the bullet is at the enemy's location, else false.
	 */
	public boolean isAtTargetsLastLocation() {
		// An inclusive 10-by-10 box around the target, not a circular radius.
		if (position.x >= targetsLastLocation.x - 5
				&& position.x <= targetsLastLocation.x + 5
				&& position.y >= targetsLastLocation.y - 5
				&& position.y <= targetsLastLocation.y + 5)
			return true;

		return false;
	}

	/**
	 * Gets the time till this bullet will despawn.
	 * 
	 * @return the time till this bullet will despawn.
	 */
	public int getStayAliveTill() {
		return stayAliveTill;
	}

	/**
	 * Returns the ID of the cat that this bullet is targeting.
	 * 
	 * @return the ID of the cat that this bullet is targeting.
	 */
	public int getTargetCatID() {
		return targetCatID;
	}

	/**
	 * Sets our target's location to this specified x,y location.
	 * 
	 * @param locX
	 *            the x location for our target.
	 * @param locY
	 *            the y location for our target.
	 */
	public void setTargetsLastLocation(float locX, float locY) {
		targetsLastLocation.x = locX;
		targetsLastLocation.y = locY;
	}

	/**
	 * Gets the type of this bullet.
	 * 
	 * @return the type of this bullet.
	 */
	public BulletType getBulletType() {
		return bulletType;
	}

	/**
	 * Returns the damage that this bullet does.
	 * 
	 * @return the damage that this bullet does.
	 */
	public int getDamage() {
		// The offset truncates toward zero, giving -2 to 2, so a ROCKET deals 73 to 77.
		return (int) (Math.random() * 6 - 3) + damage;
	}
}
