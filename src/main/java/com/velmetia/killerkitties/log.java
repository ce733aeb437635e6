package com.velmetia.killerkitties;

import com.badlogic.gdx.Gdx;

/**
 * Short logging calls, written through the application's log.
 */
public class log {

	public static void i(String tag, String message) {
		Gdx.app.log(tag, message);
	}

}
