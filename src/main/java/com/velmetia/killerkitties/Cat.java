package com.velmetia.killerkitties;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * An enemy that moves in +x, attacks a Defense, and can be slowed by oil or stealthed. Deadlines
 * are game-timer values.
 */
public class Cat {
	private static final String tag = Cat.class.getSimpleName();
	/**
	 * The sheet is split into this many equal columns. Running uses columns 0-14 and attacking
	 * uses 16-21.
	 */
	private static final int TOTAL_FRAMES_OF_ANIMATION = 23;
	public static final int STAY_UNSTEALTHED_FOR = 180; // frames
	/**
	 * Constructor arguments are (speed, attackSpeed, attack, health, scale, running cycle,
	 * attacking cycle), not field order. The cycle values are Animation cycle times for one full
	 * loop, so larger is slower.
	 */
	public static enum CatType {// speed is when in normal form
		CHEETAH(1.5f, 30, 25, 150, 1.2f, 0.7f, 0.4f), PANTHER(1.0f, 60, 30,
				150, 1.2f, 0.9f, 0.85f), LION(1.0f, 60, 50, 250, 1.2f, 1.0f,
				0.85f), CHEETAH_BOSS(1.2f, 5, 500, 1000, 3.5f, 0.7f, 4.0f), PANTHER_BOSS(
				0.8f, 10, 500, 1000, 3.5f, 0.9f, 0.5f), LION_BOSS(0.8f, 10,
				1000, 1500, 3.5f, 1.0f, 0.6f), LOADING_CAT(0.0f, 0, 0, 0, 2.0f,
				0.7f, 0.0f);

		private float speed;
		private float scale;
		private float runningAnimationSpeed;
		private float attackAnimationSpeed;
		private int attackSpeed;
		private int attack;
		private int health;

		CatType(float speed, int attackSpeed, int attack, int health,
				float scale, float runningAnimationSpeed,
				float attackingAnimationSpeed) {
			this.speed = speed;
			this.scale = scale;
			this.runningAnimationSpeed = runningAnimationSpeed;
			this.attackAnimationSpeed = attackingAnimationSpeed;
			this.attackSpeed = attackSpeed;
			this.attack = attack;
			this.health = health;
		}

		/**
		 * Returns how fast this cat moves.
		 * 
		 * @return how fast this cat moves.
		 */
		public float getSpeed() {
			return speed;
		}

		/**
		 * Returns how big this cat is.
		 * 
		 * @return how big this cat is.
		 */
		public float getScale() {
			return scale;
		}

		/**
		 * Gets how fast the running animation is.
		 * 
		 * @return how fast the running animation is.
		 */
		public float getRunningAnimationSpeed() {
			return runningAnimationSpeed;
		}

		/**
		 * Gets how fast the attacking animation is.
		 * 
		 * @return how fast the attacking animation is.
		 */
		public float getAttackAnimationSpeed() {
			return attackAnimationSpeed;
		}

		/**
		 * Gets how fast this cat can attack.
		 * 
		 * @return how fast this cat can attack.
		 */
		public int getAttackSpeed() {
			return attackSpeed;
		}

		/**
		 * Gets how much damage this cat does.
		 * 
		 * @return how much damage this cat does.
		 */
		public int getAttack() {
			return attack;
		}

		/**
		 * Gets how much health this cat has.
		 * 
		 * @return how much health this cat has.
		 */
		public int getHealth() {
			return health;
		}
	}

	/**
	 * Transient fields here and below are skipped by Java serialization. Call createAnimations
	 * again before update or render.
	 */
	private transient TextureRegion textureRegion;

	private float speed;
	private int health, maxHealth;
	private int attack;
	private int attackSpeed;
	private float distToCenterX, distToCenterY, distToFrontX, distToFrontY;
	private boolean canAttack; // true = can attack, false = just attack
	private int canAttackAgainAt;
	private boolean stealthed;
	private int canStealthAgainAt;
	private boolean slowed;
	private int canSpeedUpAgainAt;
	private CatType catType;
	private transient Animation runningAnimation, attackingAnimation,
			oiledRunningAnimation, oiledAttackingAnimation;
	/**
	 * Set by setStealthed: 0.5 while stealthed, 1.0 once revealed. Only panthers are drawn with it.
	 */
	private float alpha;
	private transient Defense attacking;
	public Vector2 position;
	private int catID;
	private final int HEART_START_Y = -10;

	/**
	 * Creates a new instance of Cat.
	 * 
	 * @Note Default Constructor.
	 */
	public Cat() {

	}

	/**
	 * Creates a new instance of Cat.
	 * 
	 * @Note NON Default Constructor.
	 * @param location
	 *            the starting location.
	 * @param catType
	 *            the type of the cat
	 * @param catID
	 *            the ID of the cat.
	 * @param rounds
	 *            that have passed.
	 */
	public Cat(Vector2 location, CatType catType, int catID, int rounds) {
		this.catType = catType;
		this.catID = catID;
		// Per-round scaling. At round 10 a CHEETAH gets speed 1.566, attackSpeed 27 and attack 75.
		// The attackSpeed cut is 0 until round 4, because 3 * 0.333 truncates to 0.
		speed = catType.getSpeed() + rounds * 0.0066f;
		attackSpeed = catType.getAttackSpeed() - (int) (rounds * 0.333f);
		attack = catType.getAttack() + rounds * 5;
		maxHealth = catType.getHealth() + rounds * 15;
		health = catType.getHealth() + rounds * 25;
		canAttack = true;
		attacking = null;
		stealthed = false;

		// the rendering for the cat animation is in the method below
		createAnimations();

		// this variable hold a value for the frame of the animation
		textureRegion = runningAnimation.getFrame();

		// initialize these variables to help determine how we want to attack
		// and get hit
		distToCenterX = runningAnimation.getFrameWidth() / 2;
		// Offsets use the unscaled running frame size, while rendering multiplies by the type's
		// scale.
		distToCenterY = runningAnimation.getFrameHeight() / 2;
		distToFrontX = runningAnimation.getFrameWidth();
		// The front is the right edge at mid-height, matching movement in +x.
		distToFrontY = runningAnimation.getFrameHeight() / 2;

		position = new Vector2(location.x, location.y);
		slowed = false;

		// Panthers start stealthed, drawn at half alpha, also where no update has run yet (the
		// tutorial).
		if (catType == CatType.PANTHER || catType == CatType.PANTHER_BOSS)
			setStealthed(true, 0);
	}

	/**
	 * Creates every animation for each type of cat. Creating cat animation for
	 * NORMAL, STEALTHED, and OILED for running and attacking breaks up the
	 * SpriteSheets that are used to create the animations.
	 */
	public void createAnimations() {

		// oiled cat's animation
		oiledRunningAnimation = new Animation(ResourceManager.oiledCat,
				TOTAL_FRAMES_OF_ANIMATION, 0, 15,
				catType.getRunningAnimationSpeed());
		// All cat types share the oiled sheet; only the normal sheets differ per type.
		oiledAttackingAnimation = new Animation(ResourceManager.oiledCat,
				TOTAL_FRAMES_OF_ANIMATION, 16, 22,
				catType.getAttackAnimationSpeed());

		// normal cat animation
		switch (catType) {
		// LOADING_CAT reuses the cheetah sheet. After this switch textureRegion holds the whole
		// sheet, not a single frame, until a frame is assigned.
		case LOADING_CAT:
		case CHEETAH:
		case CHEETAH_BOSS:
			textureRegion = ResourceManager.cheetah;
			runningAnimation = new Animation(textureRegion,
					TOTAL_FRAMES_OF_ANIMATION, 0, 15,
					catType.getRunningAnimationSpeed());
			textureRegion = ResourceManager.cheetah;
			attackingAnimation = new Animation(textureRegion,
					TOTAL_FRAMES_OF_ANIMATION, 16, 22,
					catType.getAttackAnimationSpeed());
			break;
		case PANTHER:
		case PANTHER_BOSS:
			textureRegion = ResourceManager.panther;
			runningAnimation = new Animation(textureRegion,
					TOTAL_FRAMES_OF_ANIMATION, 0, 15,
					catType.getRunningAnimationSpeed());
			textureRegion = ResourceManager.panther;
			attackingAnimation = new Animation(textureRegion,
					TOTAL_FRAMES_OF_ANIMATION, 16, 22,
					catType.getAttackAnimationSpeed());
			break;
		case LION:
		case LION_BOSS:
			textureRegion = ResourceManager.lion;
			runningAnimation = new Animation(textureRegion,
					TOTAL_FRAMES_OF_ANIMATION, 0, 15,
					catType.getRunningAnimationSpeed());
			textureRegion = ResourceManager.lion;
			attackingAnimation = new Animation(textureRegion,
					TOTAL_FRAMES_OF_ANIMATION, 16, 22,
					catType.getAttackAnimationSpeed());
			break;
		default:
			break;
		}
	}

	/**
	 * Renders the cat animation for the boss cats (LION_BOSS, CHEETAH_BOSS,
	 * PANTHER_BOSS). By creating the cat animations in a NORMAL, STEALTHED, and
	 * OILED format we can manually tell the game if we want the cat to make the
	 * animation opaque.
	 * 
	 * @param sb
	 *            the SpriteBatch which controls what gets rendered on the
	 *            screen.
	 */
	public void renderBossCat(SpriteBatch sb) {
		// Draws nothing for non-boss types. renderCat covers the normal types and LOADING_CAT.
		if (catType == CatType.PANTHER_BOSS || catType == CatType.LION_BOSS
				|| catType == CatType.CHEETAH_BOSS) {
			if (catType == CatType.PANTHER_BOSS) {
				Color color = sb.getColor();
				float opaque = color.a;
				color.a *= alpha;
				sb.setColor(color);
				sb.draw(
						textureRegion,
						position.x,
						position.y,
						textureRegion.getRegionWidth() * catType.getScale(),
						textureRegion.getRegionHeight() * catType.getScale());
				// Restores the batch alpha so later draws with this batch are not faded.
				color.a = opaque;
				sb.setColor(color);
			} else {
				sb.draw(
						textureRegion,
						position.x,
						position.y,
						textureRegion.getRegionWidth() * catType.getScale(),
						textureRegion.getRegionHeight() * catType.getScale());
			}
		}
	}

	/**
	 * Renders the cat animation for the normal cats (LION, CHEETAH, PANTHER).
	 * By creating the cat animations in a NORMAL, STEALTHED, and OILED format
	 * we can manually tell the game if we want the cat to make the animation
	 * opaque.
	 * 
	 * @param sb
	 *            the SpriteBatch which controls what gets rendered on the
	 *            screen.
	 */
	public void renderCat(SpriteBatch sb) {
		// Draws nothing for boss types.
		if (catType == CatType.PANTHER || catType == CatType.LION
				|| catType == CatType.CHEETAH || catType == CatType.LOADING_CAT) {
			if (catType == CatType.PANTHER) {
				Color color = sb.getColor();
				float opaque = color.a;
				color.a *= alpha;
				sb.setColor(color);
				sb.draw(
						textureRegion,
						position.x,
						position.y,
						textureRegion.getRegionWidth() * catType.getScale(),
						textureRegion.getRegionHeight() * catType.getScale());
				color.a = opaque;
				sb.setColor(color);
			} else {
				sb.draw(
						textureRegion,
						position.x,
						position.y,
						textureRegion.getRegionWidth() * catType.getScale(),
						textureRegion.getRegionHeight() * catType.getScale());
			}
		}
	}

	/**
	 * Updates the cat.
	 * 
	 * @param dt
	 *            the time it takes for one increment in the game for the
	 *            animation to go.
	 */
	public void update(float dt) {

		// Oiled sheets take precedence while slowed. Attacking picks the attack loop in either
		// set.
		if (!slowed) {
			// Normal animations
			if (attacking == null) {
				runningAnimation.update(dt);
				textureRegion = runningAnimation.getFrame();
			} else {

				attackingAnimation.update(dt);
				textureRegion = attackingAnimation.getFrame();
			}
		} else {
			// Oiled Animations
			if (attacking == null) {
				oiledRunningAnimation.update(dt);
				textureRegion = oiledRunningAnimation.getFrame();
			} else {
				oiledAttackingAnimation.update(dt);
				textureRegion = oiledAttackingAnimation.getFrame();
			}
		}

		// Movement happens per call, is not scaled by dt, and stops entirely while attacking.
		if (attacking == null) {
			// make it so that the cat can't move backwards
			if (speed <= 0.2f)
				speed = catType.getSpeed();
			position.x += speed;
		}
	}

	/**
	 * Sets the attack animation so that the cat can attack the enemy.
	 * 
	 * @param defense
	 *            the enemy we are attacking.
	 * @param GameTimer
	 *            the time of the game.
	 */
	public void setAttackingAnim(Defense defense, int GameTimer) {
		setAttacking(defense);

		canAttack = false;
		// Deadline falls attackSpeed-5 to attackSpeed+4 ticks ahead. An attackSpeed of 30 at timer
		// 1000 gives 1025 to 1034.
		canAttackAgainAt = (int) (Math.random() * 10 + (attackSpeed - 5))
				+ GameTimer;
	}

	/**
	 * Computes an alpha value for the cat's animation.
	 * 
	 * @param value
	 *            the value of the opaqueness.
	 * @param maxTD
	 *            the time the cat is diminished.
	 * @return a new alpha.
	 */
	private float getAlpha(float value, float maxTD) {
		// Reduces to value / maxTD, so 90 of 180 gives 0.5. maxTD must be non-zero.
		return (1.0f - ((maxTD - value) / maxTD));
	}

	/**
	 * Takes the health away from the cat.
	 * 
	 * @param value
	 *            the value to decrease the health.
	 */
	public void decreaseHealth(int value) {
		// There is no floor, so health may go negative, which isDead treats as dead.
		health -= value;
	}

	/**
	 * Adds to the health of the cat.
	 * 
	 * @param value
	 *            the value to add to the health.
	 */
	public void increaseHealth(int value) {
		health += value;
	}

	/**
	 * Gets the cat's x position.
	 * 
	 * @return cat's x position.
	 */
	public float getCenterX() {
		return position.x + distToCenterX;
	}

	/**
	 * Gets the cat's y position.
	 * 
	 * @return cat's y position.
	 */
	public float getCenterY() {
		return position.y + distToCenterY;
	}

	/**
	 * Gets the x position at the front of the cat.
	 * 
	 * @return x position at the front of the cat.
	 */
	public float getFrontX() {
		return position.x + distToFrontX;
	}

	/**
	 * Gets the y position at the front of the cat.
	 * 
	 * @return y position at the front of the cat.
	 */
	public float getFrontY() {
		return position.y + distToFrontY;
	}

	/**
	 * Checks if the cat touches the specified x and y location.
	 * 
	 * @param touchX
	 *            the x of our point.
	 * @param touchY
	 *            the y of our point.
	 * @return true if touch the point, else false.
	 */
	public boolean didTouch(float touchX, float touchY) {

		// The hit area is the unscaled running frame plus a 25-unit margin on every side.
		if (touchX >= position.x - 25
				&& touchX <= position.x + runningAnimation.getFrameWidth() + 25
				&& touchY >= position.y - 25
				&& touchY <= position.y + runningAnimation.getFrameHeight() + 25)
			return true;

		return false;
	}

	/**
	 * Set the defense mechanisms that this cat is attacking.
	 * 
	 * @param attacking
	 *            the defense that this cat is attacking.
	 */
	public void setAttacking(Defense attacking) {
		this.attacking = attacking;
	}

	/**
	 * Gets the defense that this cat is attacking.
	 * 
	 * @return the defense that this cat is attacking.
	 */
	public Defense getAttacking() {
		return attacking;
	}

	/**
	 * Gets when the cat can attack again.
	 * 
	 * @return when the cat can attack again.
	 */
	public int getCanAttackAgainAt() {
		return canAttackAgainAt;
	}

	/**
	 * Gets when the cat can stealth again.
	 * 
	 * @return when the cat can stealth again.
	 */
	public int getCanStealthAgainAt() {
		return canStealthAgainAt;
	}

	/**
	 * Gets when the cat can speed up/unslow again.
	 * 
	 * @return when the cat can speed up/unslow again.
	 */
	public int getCanSpeedUpAgainAt() {
		return canSpeedUpAgainAt;
	}

	/**
	 * Gets if the cat can attack.
	 * 
	 * @return if the cat can attack.
	 */
	public boolean getCanAttack() {
		return canAttack;
	}

	/**
	 * Sets if the cat can attack.
	 * 
	 * @param value
	 *            the boolean value for the cat's ability to attack.
	 */
	public void setCanAttack(boolean value) {
		canAttack = value;
	}

	/**
	 * Gets if the cat is slowed.
	 * 
	 * @return if the cat is slowed.
	 */
	public boolean getSlowed() {
		return slowed;
	}

	/**
	 * Sets if the cat is slowed (oiled), if true it slows the cat, if false it
	 * unslows the cat and reverts back to normal.
	 * 
	 * @param slow
	 *            true if cat is slowed else false.
	 * @param GameTimer
	 *            the time in the game.
	 */
	public void setSlowed(boolean slow, int GameTimer) {
		if (slow) {
			// Only cats at speed 0.9 or more drop to 0.6 and get a new deadline. Slower cats keep
			// their speed and deadline.
			if (speed - 0.5f >= 0.4f) {
				canSpeedUpAgainAt = GameTimer + Bullet.SLOW_EFFECT;
				speed = 0.6f;
			}
		} else {
			// Restores the type speed only when the current speed is 1.1 or less.
			if (speed + 0.5f <= 1.6f)
				speed = catType.getSpeed();
		}
		// The flag is set either way, so the oiled animation shows even when speed was left
		// unchanged.
		slowed = slow;
	}

	/**
	 * Gets if the cat is stealthed.
	 * 
	 * @return if the cat is stealthed.
	 */
	public boolean getStealthed() {
		return stealthed;
	}

	/**
	 * Sets if the cat is stealthed, if true it stealths the cat, if false it
	 * unstealths the cat and reverts back to normal.
	 * 
	 * @param stealth
	 *            true if cat is stealthed else false.
	 * @param GameTimer
	 *            the time in the game.
	 */
	public void setStealthed(boolean stealth, int GameTimer) {
		// Ignored while slowed, so oil freezes the stealth state, alpha and speed here.
		if (!slowed) {
			stealthed = stealth;
			if (!stealthed) {
				// Unstealthing sets a fixed 1.2 speed regardless of type or round, and records
				// when stealth is allowed again.
				canStealthAgainAt = GameTimer + STAY_UNSTEALTHED_FOR;
				alpha = 1.0f;
				speed = 1.2f;
			} else {
				alpha = 0.5f;
				speed = 0.6f;
			}
		}
	}

	/**
	 * Gets how much damage this cat inflicts.
	 * 
	 * @return how much damage this cat inflicts.
	 */
	public int getAttackDamage() {
		// Gives -2 to 2 around attack, as in Bullet.getDamage.
		return (int) (Math.random() * 6 - 3) + attack;
	}

	/**
	 * Gets the type of this cat.
	 * 
	 * @return the type of this cat.
	 */
	public CatType getCatType() {
		return catType;
	}

	/**
	 * Gets the ID of this cat.
	 * 
	 * @return the ID of this cat.
	 */
	public int getCatID() {
		return catID;
	}

	/**
	 * Checks if this cat is dead.
	 * 
	 * @return if the cat is dead.
	 */
	public boolean isDead() {
		return health <= 0;
	}
}
