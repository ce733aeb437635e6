package com.velmetia.killerkitties;

/**
 * Holds no fields or behaviour beyond its no-argument constructor.
 */
public class Character {

	/**
	 * Creates a new instance of Character.
	 * 
	 * @Note Default Constructor.
	 */
	public Character() {

	}

}
