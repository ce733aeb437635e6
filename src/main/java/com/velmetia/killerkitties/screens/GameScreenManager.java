package com.velmetia.killerkitties.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.velmetia.killerkitties.KillerKitties;
import com.velmetia.killerkitties.ResourceManager;
import com.velmetia.killerkitties.log;

import java.util.Stack;

/**
 * Holds at most one screen. push replaces the top instead of stacking, and an empty stack means
 * the loading screen is updated and rendered.
 */
public class GameScreenManager
{
	private static final String tag = GameScreenManager.class.getSimpleName();

	private volatile boolean canPushMenuScreen = false;

	private Stack<Screen> screens;

	private Screen loadingScreen;
	public Preferences PREFERENCES;

	public GameScreenManager()
	{
		ResourceManager.loadTextures();

		screens = new Stack<Screen>();

		loadingScreen = new LoadingScreen( this );
        PREFERENCES = Gdx.app.getPreferences( KillerKitties.PREFERENCESPATH );
	}

	/**
	 * Only a PlayScreen on top is saved and popped; KillerKitties.dispose also calls this on the
	 * menu, where it does nothing. Popping first leaves the stack empty, so the loading screen
	 * shows until update() sees the flag.
	 */
	public void pushMenuScreenWithSave()
	{
		Thread t = new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				if ( screens.peek().getClass() != PlayScreen.class )
				{
					return;
				}

				PlayScreen temp = (PlayScreen)screens.peek();
				screens.pop();

				log.i( tag, "hi2" );

				PREFERENCES.putBoolean( KillerKitties.ISGAMESAVED, true );
				PREFERENCES.flush();

				temp.playState.write();

				// the menu screen is pushed on the next update
				canPushMenuScreen = true;
			}
		});

		t.start();
	}

	public void saveWithoutMenuScreen()
	{
		Thread t = new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				// Saves only when a PlayScreen is on top; otherwise the thread does nothing.
				if ( screens.peek().getClass() == PlayScreen.class )
				{
					PlayScreen temp = (PlayScreen)screens.peek();

					PREFERENCES.putBoolean( KillerKitties.ISGAMESAVED, true );
					PREFERENCES.flush();

					temp.playState.write();
				}
			}
		});

		t.start();
	}

	public void pushMenuScreenWithoutSave()
	{
		push( new MenuScreen( GameScreenManager.this, false ) );
	}

	public void restore()
	{
		// The PlayScreen is built on the calling thread. Only the state read and the push run on
		// the worker.
		final PlayScreen tempPlayScreen = new PlayScreen( this );

		Thread t = new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				// Emptying the stack shows the loading screen while the saved state is read.
				screens.pop();
				tempPlayScreen.playState.read();
				push( tempPlayScreen );
			}
		});

		t.start();
	}

	/**
	 * On an empty stack this only pushes, so the stack never holds more than one screen.
	 */
	public void push( Screen s )
	{
		synchronized( screens )
		{
			if( !screens.empty() )
			{
				screens.pop();
			}

			screens.push( s );
		}
	}

	public void update( float dt )
	{

		if( canPushMenuScreen )
		{
			// Cleared before pushing so each save pushes exactly one menu.
			canPushMenuScreen = false;
			push( new MenuScreen( GameScreenManager.this, false ) );
		}

		// The save and restore workers pop and push from their own threads, so the check and the
		// peek hold the stack's lock together.
		synchronized( screens )
		{
			if( screens.empty() )
			{
				//update loading screen
				loadingScreen.update( dt );
			}

			else
			{
				screens.peek().update( dt );
			}
		}
	}

	public void render( SpriteBatch sb )
	{
		synchronized( screens )
		{
			if( screens.empty() )
			{
				//render loading screen
				loadingScreen.render( sb );
			}

			else
			{
				screens.peek().render( sb );
			}
		}
	}
}
