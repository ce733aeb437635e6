/*
 * Starts the game on the LWJGL3 desktop backend in a window the size of the game's camera, titled
 * from the game and held to 60 frames per second in the foreground.
 */
package com.velmetia.killerkitties.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.velmetia.killerkitties.KillerKitties;

public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(KillerKitties.TITLE);
		config.setWindowedMode(KillerKitties.CAM_WIDTH, KillerKitties.CAM_HEIGHT);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new KillerKitties(), config);
	}

}
