/*
 * Marks a clickable grid cell that can hold a tower or a barricade, each tracked by a two-value
 * enum. The hit area is two cells wide and one cell high, starting at the cell's lower-left
 * position.
 */
package com.velmetia.killerkitties;

public class Tile
{

	private hasTower towerType;
	private hasBarricade barricadeType;
	private float xPos;
	private float yPos;
	private float xMaxPos;
	private float yMaxPos;
	public final static float tileSize = 60;

	public enum hasTower
	{
		NO_TOWER, TOWER;
	}

	public enum hasBarricade
	{
		NO_BARRICADE, BARRICADE;
	}

	public Tile()
	{

	}

	public Tile(float xPos, float yPos)
	{

		this.towerType = hasTower.NO_TOWER;
		this.barricadeType = hasBarricade.NO_BARRICADE;

		this.xPos = xPos;
		this.yPos = yPos;

		// A tile at (0, 0) spans x 0 to 120 and y 0 to 60. The bounds are inclusive, so a point on
		// a shared edge hits both neighbouring tiles.
		this.xMaxPos = xPos + (2 * tileSize);
		this.yMaxPos = yPos + tileSize;
	}

	public boolean didTouch(float x, float y)
	{
		return (x >= this.xPos && x <= this.xMaxPos && y >= this.yPos && y <= this.yMaxPos);
	}

	public void setHasTower(hasTower tower)
	{
		this.towerType = tower;
	}

	public hasTower getHasTower()
	{
		return this.towerType;
	}

	public void setHasBarricade(hasBarricade barricade)
	{
		this.barricadeType = barricade;
	}

	public hasBarricade getHasBarricade()
	{
		return this.barricadeType;
	}

	public float getXPos()
	{
		return xPos;
	}

	public float getYPos()
	{
		return yPos;
	}
}
