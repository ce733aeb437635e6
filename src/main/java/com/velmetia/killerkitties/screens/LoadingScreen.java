/*
 * Shows an animated cat while the screen manager's stack is empty, since GameScreenManager
 * forwards update and render here in that case. The camera uses the game's fixed width and height,
 * and the cat sits at a fixed position.
 */
package com.velmetia.killerkitties.screens;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.velmetia.killerkitties.Cat;
import com.velmetia.killerkitties.KillerKitties;

public class LoadingScreen extends Screen
{
	private Cat cat;

	LoadingScreen( GameScreenManager gsm )
	{
		super( gsm );
		cam.setToOrtho( false, KillerKitties.CAM_WIDTH, KillerKitties.CAM_HEIGHT );

		cat = new Cat( new Vector2( 600, 300 ), Cat.CatType.LOADING_CAT, 0, 0 );
	}


	@Override
	public void update(float dt)
	{
		cat.update( dt );
	}

	@Override
	public void render(SpriteBatch sb )
	{
		sb.setProjectionMatrix( cam.combined );
		cam.unproject( mouse );

		cam.update();

		sb.begin();
		cat.renderCat( sb );
		sb.end();
	}

}
