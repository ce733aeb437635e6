/*
 * Models one support unit, a plane or a tank, that moves along x and shoots from one of eight
 * fixed offsets on its sprite. The caller drives it by calling move or moveBack each update,
 * checking CheckIfAtTargetLocation and isDead. It spaces out attacks and holds the unit in place
 * by passing its own update counter to setCanAttack and setStayInPositionUntil, which store future
 * counts for comparison.
 */
package com.velmetia.killerkitties;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Support
{

	private static final String tag = Support.class.getSimpleName();

	private ArrayList<Vector2> turretPositions;
	private float speed;
	private float alpha;
	private Vector2 position;
	private float centerX;
	private float centerY;
	private float scale;

	private transient Sprite support;

	private boolean canAttack;
	private int canAttackAgainAt;
	/**
	 * Both timings count game updates, not seconds: a unit holds position for 300 updates, and
	 * after firing it waits 30 updates before it can attack again.
	 */
	private final int stayInPositionFor = 300;
	private final int attackSpeed = 30;
	private int stayInPositionUntil = 0;

	public enum SupportType
	{
		PLANE, TANK;
	}

	private boolean doneShooting;
	private boolean hasDropped;
	private float targetLocation;

	private SupportType supportType;

	public Support()
	{
	}

	public Support(Vector2 location, SupportType supportType, float dropAtLocation)
	{

		turretPositions = new ArrayList<Vector2>();
		position = new Vector2(location.x, location.y);

		int x = 28;
		int y = 18;

		// two columns of four turret offsets relative to the sprite
		for(int i = 0; i < 2; i++)
		{
			for(int j = 0; j < 4; j++)
			{
				Vector2 point = new Vector2(x, j * 6 + y);
				turretPositions.add(point);
			}
			// After the first column the start point moves right and down, so the offsets are
			// (28,18), (28,24), (28,30), (28,36), then (32,14), (32,20), (32,26), (32,32).
			x = 32;
			y = 14;
		}

		this.supportType = supportType;
		this.targetLocation = dropAtLocation;

		createSprites();
	}

	/**
	 * Reads supportType and position, so it only works after the full constructor has set them;
	 * with the no-arg constructor supportType is null and the switch throws.
	 */
	public void createSprites()
	{
		switch(supportType)
		{
			case PLANE:
				support = new Sprite(ResourceManager.plane);
				support.setPosition(position.x, position.y);
				support.setScale(1.5f);
				support.setAlpha(.3f);
				// Integer division of the region size means a 101 px wide plane gets a centre 50
				// px right of its x.
				centerX = support.getX() + (ResourceManager.plane.getRegionWidth() / 2);
				centerY = support.getY() + (ResourceManager.plane.getRegionHeight() / 2);

				this.speed = 8f;
				break;
			case TANK:
				support = new Sprite(ResourceManager.tank);
				support.setPosition(position.x, position.y);
				this.speed = 1;
				centerX = support.getX() + (ResourceManager.tank.getRegionWidth() / 2);
				centerY = support.getY() + (ResourceManager.tank.getRegionHeight() / 2);
				break;
			default:
				break;
		}
	}

	public void render(SpriteBatch sb)
	{
		support.draw(sb);
	}

	public void move()
	{
		position.x -= speed;
		support.setPosition(position.x, position.y);
		centerX -= speed;
	}

	public void moveBack()
	{
		position.x += speed;
		support.setPosition(position.x, position.y);
		centerX += speed;
	}

	// planes leave off the left edge, tanks off the right edge
	public boolean isDead()
	{
		// For a plane region 100 px wide, it counts as dead once x drops below -150, past the left
		// edge at 1.5 scale.
		if(supportType == SupportType.PLANE)
			return support.getX() < (-ResourceManager.plane.getRegionWidth() * 1.5f);
		else
			return support.getX() > 1200f;
	}

	public Vector2 getRandomTurretPosition()
	{
		// Math.random() is below 1, so the index stays within 0 to 7, and the offset is added to
		// the sprite's current position and truncated to whole pixels.
		Vector2 point = turretPositions.get((int) (Math.random() * turretPositions.size()));
		return new Vector2((int) (point.x + support.getX()), (int) (point.y + support.getY()));
	}

	public int getCanAttackAgainAt()
	{
		return canAttackAgainAt;
	}

	public void setCanAttack(boolean canAttack, int gameUpdates)
	{
		this.canAttack = canAttack;
		if(canAttack == false)
		{
			// With canAttack false at update 500, canAttackAgainAt becomes 530. Setting true
			// leaves the stored value unchanged.
			this.canAttackAgainAt = gameUpdates + attackSpeed;
		}
	}

	public boolean getCanAttack()
	{
		return canAttack;
	}

	public void setStayInPositionUntil(int gameUpdates)
	{
		this.stayInPositionUntil = gameUpdates + stayInPositionFor;
	}

	public int getStayInPositionUntil()
	{
		return stayInPositionUntil;
	}

	public boolean isDoneShooting()
	{
		return doneShooting;
	}

	public void setDoneShooting(boolean doneShooting)
	{
		this.doneShooting = doneShooting;
	}

	public boolean CheckIfAtTargetLocation()
	{
		// Assumes leftward travel: it turns true once x reaches or passes the drop location.
		return this.position.x <= this.targetLocation;
	}

	public float getCenterX()
	{
		return centerX;
	}

	public float getCenterY()
	{
		return centerY;
	}

	public boolean getHasDropped()
	{
		return hasDropped;
	}

	public void setHasDropped(boolean hasDropped)
	{
		this.hasDropped = hasDropped;
	}

	public SupportType getSupportType()
	{
		return supportType;
	}
}
