/*
 * Main menu that, on a fresh start, scrolls up from one screen below and then fades its buttons
 * in. Otherwise it appears in place and fades in at once. It slides sideways between the main page
 * and a second page 1200 units to the right, which carries the "Options" label, the tutorial box
 * and the back button. The constructor lays everything out and routes every button's change event
 * into handleInput. Each frame, update advances the scrolls, fade and cloud drift, and render
 * draws the backgrounds, clouds, title and label, then the stage. The flags and scroll counters
 * are shared between these, and resetScrolling must run before each new scroll.
 */
package com.velmetia.killerkitties.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.velmetia.killerkitties.KillerKitties;
import com.velmetia.killerkitties.ResourceManager;

import java.util.Random;

public class MenuScreen extends Screen
{
	private static final String tag = MenuScreen.class.getSimpleName();

	private enum ButtonPushed
	{
		PLAY, NEWGAME, OPTIONS, TUTORIAL, BACK;
	}

	/**
	 * Wall-clock milliseconds recorded by resetScrolling, from which update derives elapsed
	 * seconds.
	 */
	private long startTimeForScrolling;
	/**
	 * Whole seconds since the last reset, because of integer division (1999 ms gives 1); the intro
	 * scroll waits for 1 and the fade for 2.
	 */
	private long timeSinceStartedScrolling;

	/**
	 * Frames the current scroll has run; the step is 0.02 times its square, so frame 10 moves 2
	 * units and frame 20 moves 8.
	 */
	private long updatesForScrolling;

	private Stage stage;

	/**
	 * True until the intro ends; while set, clicks are ignored and the stage is not drawn.
	 */
	private boolean showSplash;
	/**
	 * Fixed at construction: picks the scroll-in path in both the constructor and update.
	 */
	private boolean newInstance;
	/**
	 * Set while sliding left to the second page; moveFromMenu is set while sliding back.
	 */
	private boolean moveToMenu;
	private boolean moveFromMenu;

	/**
	 * Per-cloud drift per update, from 0.2 to 0.6: nextInt(5) gives 0 to 4, plus 2, times 0.1.
	 */
	private float[] speeds = new float[3];

	private Array<Sprite> clouds;

	private Sprite title;

	/**
	 * Left edge of the two side-by-side backgrounds; the title and label positions move with it
	 * during scrolls.
	 */
	private Vector2 coordsMenuBackground;
	private Vector2 coordsTitle;
	private Vector2 coordsOptions;

	private Random random;

	/**
	 * Shared opacity of all five buttons, starting at 0 so they stay invisible until update fades
	 * them in.
	 */
	private float alphaValue = 0;

	public Preferences PREFERENCES;

 	//Buttons
	private Button btnPlay;
	private Button btnNewGame;
	private Button btnOptions;
	private Button btnTutorial;
	private Button btnBack;

	public MenuScreen( GameScreenManager gsm, boolean showSplash )
	{
		super( gsm );

		cam.setToOrtho( false, KillerKitties.CAM_WIDTH, KillerKitties.CAM_HEIGHT );
		PREFERENCES = Gdx.app.getPreferences( KillerKitties.PREFERENCESPATH );

		stage = new Stage();
        stage.getViewport().setCamera( cam );
        Gdx.input.setInputProcessor( stage );

		this.showSplash = showSplash;
		newInstance = showSplash;

		random = new Random();

		clouds = new Array<Sprite>();

		clouds.add( new Sprite( ResourceManager.cloudOne ) );
		clouds.add(new Sprite( ResourceManager.cloudTwo ) );
		clouds.add(new Sprite( ResourceManager.cloudThree ) );

		title = new Sprite( ResourceManager.nameOfGame, ResourceManager.nameOfGame.getWidth(), ResourceManager.nameOfGame.getHeight() );
		title.setScale( 1.25f, 1 );

		// First cloud's x is 0 to 1199; each following cloud is placed 200 to 349 units further
		// right.
		float tempX = random.nextInt( 1200 );

		if( newInstance )
		{
			// start everything one screen below so the menu can scroll up into view
			coordsMenuBackground = new Vector2( 0, -600 );

			// Each start position is its resting position lowered by 600: 325 - 600 = -275 for the
			// title, and 500 - 600 = -100 for the label.
			coordsTitle = new Vector2( 375, -275 );

			coordsOptions = new Vector2( 1625, -100 );

			for( int i = 0; i < 3; ++i )
			{
				// Random height that keeps the whole cloud inside a 600-unit band, then lowered by
				// 600 to start below the screen.
				clouds.get( i ).setPosition( tempX, random.nextInt( 600 - (int)clouds.get( i ).getHeight() ) - 600 );

				speeds[i] = (random.nextInt( 5 ) + 2 ) * .1f;

				tempX += random.nextInt( 150 ) + 200;
			}


		}


		else
		{
			coordsMenuBackground = new Vector2( 0, 0 );
			coordsTitle = new Vector2( 375, 325 );
			coordsOptions = new Vector2( 1625, 500 );

			for( int i = 0; i < 3; ++i )
			{
				clouds.get( i ).setPosition( tempX, random.nextInt( 600 - (int)clouds.get( i ).getHeight() ) );

				speeds[i] = (random.nextInt( 5 ) + 2) * .1f;

				tempX += random.nextInt( 150 ) + 200;
			}
		}

		Button.ButtonStyle btnStylePlay = new Button.ButtonStyle();

		btnStylePlay.up = new TextureRegionDrawable( ResourceManager.playUpButton );
		btnStylePlay.down = new TextureRegionDrawable( ResourceManager.playDownButton );

		btnPlay = new Button( btnStylePlay );
		btnPlay.setTransform( true );
		btnPlay.setScale( 0.4f );
		btnPlay.setPosition( 475, 265 );
		// Starts fully transparent; update raises the alpha.
		btnPlay.setColor( btnPlay.getColor().r, btnPlay.getColor().g, btnPlay.getColor().b, alphaValue );

		btnPlay.addListener( new ChangeListener()
		{
			public void changed (ChangeEvent event, Actor actor)
			{
				handleInput( ButtonPushed.PLAY );
			}
		});

		stage.addActor( btnPlay );

		Button.ButtonStyle btnStyleNewGame = new Button.ButtonStyle();

		btnStyleNewGame.up = new TextureRegionDrawable( ResourceManager.newGameUpButton );
		btnStyleNewGame.down = new TextureRegionDrawable( ResourceManager.newGameDownButton );

		btnNewGame = new Button( btnStyleNewGame );
		btnNewGame.setTransform( true );
		btnNewGame.setScale( 0.4f );
		btnNewGame.setPosition( 475, 165 );
		btnNewGame.setColor( btnNewGame.getColor().r, btnNewGame.getColor().g, btnNewGame.getColor().b, alphaValue );

		// A missing key reads as false, so the new-game button only appears once a save has been
		// recorded.
		if( !PREFERENCES.getBoolean( KillerKitties.ISGAMESAVED ) )
		{
			btnNewGame.setDisabled( true );
			btnNewGame.setVisible( false );
		}

		btnNewGame.addListener( new ChangeListener()
		{
			public void changed (ChangeEvent event, Actor actor)
			{
				handleInput( ButtonPushed.NEWGAME );
			}
		});

		stage.addActor( btnNewGame );

		Button.ButtonStyle btnStyleOptions = new Button.ButtonStyle();

		btnStyleOptions.up = new TextureRegionDrawable( ResourceManager.optionsUpButton );
		btnStyleOptions.down = new TextureRegionDrawable( ResourceManager.optionsDownButton );

		btnOptions = new Button( btnStyleOptions );
		btnOptions.setTransform( true );
		btnOptions.setScale( 0.4f );
		btnOptions.setPosition( 475, 65 );
		btnOptions.setColor( btnOptions.getColor().r, btnOptions.getColor().g, btnOptions.getColor().b, alphaValue );

		btnOptions.addListener( new ChangeListener()
		{
			public void changed (ChangeEvent event, Actor actor)
			{
				handleInput( ButtonPushed.OPTIONS );
			}
		});

		stage.addActor( btnOptions );

		Button.ButtonStyle btnStyleTutorial = new Button.ButtonStyle();

		btnStyleTutorial.checked = new TextureRegionDrawable( ResourceManager.tutorialCheckedButton );
		btnStyleTutorial.up = new TextureRegionDrawable( ResourceManager.tutorialUncheckedButton );

		btnTutorial = new Button( btnStyleTutorial );

		// With no stored setting the box starts checked, matching how handleInput treats a missing
		// key.
		if( PREFERENCES.contains( "Tutorial" ) )
		{
			btnTutorial.setChecked( PREFERENCES.getBoolean( "Tutorial" ) );
		}

		else
		{
			btnTutorial.setChecked( true );
		}

		// handleInput sets the box itself, and that must not fire another change event.
		btnTutorial.setProgrammaticChangeEvents( false );
		btnTutorial.setTransform( true );
		btnTutorial.setScale( 0.4f );
		btnTutorial.setPosition( 1650, 275 );
		btnTutorial.setColor( btnTutorial.getColor().r, btnTutorial.getColor().g, btnTutorial.getColor().b, alphaValue );

		btnTutorial.addListener( new ChangeListener()
		{
			public void changed (ChangeEvent event, Actor actor)
			{
				handleInput( ButtonPushed.TUTORIAL );
			}
		});

		stage.addActor( btnTutorial );

		Button.ButtonStyle btnStyleBack = new Button.ButtonStyle();

		btnStyleBack.up = new TextureRegionDrawable( ResourceManager.backUpButton );
		btnStyleBack.down = new TextureRegionDrawable( ResourceManager.backDownButton );

		btnBack = new Button( btnStyleBack );
		btnBack.setTransform( true );
		btnBack.setScale( 0.4f );
		btnBack.setPosition( 1650, 100 );
		btnBack.setColor( btnBack.getColor().r, btnBack.getColor().g, btnBack.getColor().b, alphaValue );

		btnBack.addListener( new ChangeListener()
		{
			public void changed (ChangeEvent event, Actor actor)
			{
				handleInput( ButtonPushed.BACK );
			}
		});

		stage.addActor( btnBack );

		// Starts the timer here, so the intro's one- and two-second delays count from
		// construction.
		resetScrolling();
	}

	/**
	 * Every button lands here. All clicks are ignored while the intro or either slide is running.
	 */
	private void handleInput( ButtonPushed buttonPushed )
	{
		if( !moveFromMenu && !moveToMenu && !showSplash )
		{
			switch( buttonPushed )
			{
				case PLAY:
				{
					// With a save, restore replaces the menu from a worker thread; otherwise push
					// swaps in a fresh PlayScreen right away. Either way the stage is disposed
					// because this screen is leaving.
					if( PREFERENCES.getBoolean( KillerKitties.ISGAMESAVED ) )
					{
						gsm.restore();
						stage.dispose();
						return;
					}

					else
					{
						gsm.push( new PlayScreen( gsm ) );
						stage.dispose();
						return;
					}
				}

				case NEWGAME:
				{
					// The save file is deleted before a fresh PlayScreen replaces the menu.
					KillerKitties.SAVEGAMEFILE.delete();

					gsm.push( new PlayScreen( gsm ) );
					stage.dispose();

					return;
				}

				case OPTIONS:
				{
					// Breaking out of the switch falls through to the slide code below; this is
					// the only case that reaches it.
					break;
				}

				case TUTORIAL:
				{
					// A missing key counts as true, like the box's default, so the first click
					// stores false. The box is set to match each stored value.
					if( PREFERENCES.contains( "Tutorial" ) )
					{
						if( PREFERENCES.getBoolean( "Tutorial" ) )
						{
							PREFERENCES.putBoolean( "Tutorial", false );
							btnTutorial.setChecked( false );
						}

						else
						{
							PREFERENCES.putBoolean( "Tutorial", true );
							btnTutorial.setChecked( true );
						}
					}

					else
					{
						PREFERENCES.putBoolean( "Tutorial", false );
						btnTutorial.setChecked( false );
					}

					// Flushing writes the toggle to storage at once.
					PREFERENCES.flush();

					return;
				}

				case BACK:
				{
					// Restarting the counters makes the return slide start from a zero step and
					// accelerate.
					resetScrolling();
					moveFromMenu = true;
					return;
				}
			}

			// scroll over to the options page
			resetScrolling();
			moveToMenu = true;
		}

		// An ignored click has still toggled the box, so it is set back to the stored setting.
		else if( buttonPushed == ButtonPushed.TUTORIAL )
		{
			btnTutorial.setChecked( !btnTutorial.isChecked() );
		}
	}

	@Override
	public void update(float dt)
	{
		// Recomputed every frame from the wall clock, independent of dt.
		timeSinceStartedScrolling = ( System.currentTimeMillis() - startTimeForScrolling ) / 1000;

		// scroll distance grows quadratically with the number of scrolling updates
		float moveby = (float) ( 0.02f * Math.pow( updatesForScrolling, 2) );

		if( newInstance )
		{
			// The upward scroll starts after one second and runs while the background is below 0.
			// On the first frame the counter is 0, so moveby is 0 and nothing moves yet.
			if( ( showSplash ) && ( timeSinceStartedScrolling >= 1 ) && ( coordsMenuBackground.y < 0 ) )
			{
				++updatesForScrolling;

				for (int i = 0; i < clouds.size; ++i)
				{
					clouds.get( i ).setPosition( clouds.get( i ).getX(), clouds.get( i ).getY() + moveby );
				}

				coordsMenuBackground.set( coordsMenuBackground.x, coordsMenuBackground.y + moveby);
				coordsTitle.set( coordsTitle.x, coordsTitle.y + moveby );
				coordsOptions.set( coordsOptions.x, coordsOptions.y + moveby );


				if( coordsMenuBackground.y > 0 )
				{
					// Overshoot past 0 is snapped back, and ending showSplash here enables input
					// and drawing of the stage.
					coordsMenuBackground.y = 0;
					showSplash = false;
				}
			}

			// After two seconds the alpha rises by dt per frame, reaching full in about a second.
			// Because the test is <= 1, the last step may end slightly above 1. Clearing
			// showSplash here ends the splash even if the scroll is still running.
			if( ( timeSinceStartedScrolling >= 2 ) && ( alphaValue != 1 ) && ( alphaValue <= 1 ) )
			{
				alphaValue += 1 * dt;

				btnPlay.setColor( btnPlay.getColor().r, btnPlay.getColor().g, btnPlay.getColor().b, alphaValue );
				btnNewGame.setColor( btnNewGame.getColor().r, btnNewGame.getColor().g, btnNewGame.getColor().b, alphaValue );
				btnOptions.setColor( btnOptions.getColor().r, btnOptions.getColor().g, btnOptions.getColor().b, alphaValue );

				btnTutorial.setColor( btnTutorial.getColor().r, btnTutorial.getColor().g, btnTutorial.getColor().b, alphaValue );
				btnBack.setColor( btnBack.getColor().r, btnBack.getColor().g, btnBack.getColor().b, alphaValue );

				showSplash = false;
			}
		}

		else
		{
			// Without the intro the fade starts at once, but frames longer than 50 ms are skipped,
			// so one long first frame cannot jump the alpha.
			if( ( dt < 0.05f ) && ( alphaValue <= 1 ) )
			{
				alphaValue += 1 * dt;

				btnPlay.setColor( btnPlay.getColor().r, btnPlay.getColor().g, btnPlay.getColor().b, alphaValue );
				btnNewGame.setColor( btnNewGame.getColor().r, btnNewGame.getColor().g, btnNewGame.getColor().b, alphaValue );
				btnOptions.setColor( btnOptions.getColor().r, btnOptions.getColor().g, btnOptions.getColor().b, alphaValue );

				btnTutorial.setColor( btnTutorial.getColor().r, btnTutorial.getColor().g, btnTutorial.getColor().b, alphaValue );
				btnBack.setColor( btnBack.getColor().r, btnBack.getColor().g, btnBack.getColor().b, alphaValue );
			}
		}

		if( moveFromMenu )
		{
			++updatesForScrolling;

			// Slides right until the next step would pass 0, then stops without snapping. Clouds
			// get an extra +2 on top of their drift.
			if( coordsMenuBackground.x + moveby < 0 )
			{
				coordsMenuBackground.set( coordsMenuBackground.x + moveby, coordsMenuBackground.y );
				coordsTitle.set( coordsTitle.x + moveby, coordsTitle.y );
				coordsOptions.set( coordsOptions.x + moveby, coordsOptions.y );

				btnOptions.setX( btnOptions.getX() + moveby );
				btnPlay.setX( btnPlay.getX() + moveby );
				btnNewGame.setX( btnNewGame.getX() + moveby );
				btnTutorial.setX( btnTutorial.getX() + moveby );
				btnBack.setX( btnBack.getX() + moveby );

				for (int i = 0; i < clouds.size; ++i)
				{
					clouds.get( i ).setX( clouds.get( i ).getX() + 2 );
				}
			}

			else
			{
				moveFromMenu = false;
			}
		}

		if( moveToMenu )
		{
			++updatesForScrolling;

			// Slides left until the next step would reach -1200, which puts the second page in
			// view.
			if( coordsMenuBackground.x - moveby > -1200 )
			{
				coordsMenuBackground.set( coordsMenuBackground.x - moveby, coordsMenuBackground.y );
				coordsTitle.set( coordsTitle.x - moveby, coordsTitle.y );
				coordsOptions.set( coordsOptions.x - moveby, coordsOptions.y );

				btnOptions.setX( btnOptions.getX() - moveby );
				btnPlay.setX( btnPlay.getX() - moveby );
				btnNewGame.setX( btnNewGame.getX() - moveby );
				btnTutorial.setX( btnTutorial.getX() - moveby );
				btnBack.setX( btnBack.getX() - moveby );

				for (int i = 0; i < clouds.size; ++i)
				{
					clouds.get( i ).setX( clouds.get( i ).getX() - 2);
				}
			}

			else
			{
				moveToMenu = false;
			}
		}

		for( int i = 0; i < clouds.size; ++i )
		{
			// wrap clouds that left the screen back to the left side at a new height
			if( clouds.get( i ).getX() > 1200 )
			{
				// A cloud that leaves the right edge is placed 50 to 149 units beyond its own
				// width to the left of 0, at a new random height.
				clouds.get( i ).setX( -( clouds.get( i ).getWidth() + ( random.nextInt( 100 ) + 50 ) ) );
				clouds.get( i ).setY( random.nextInt( 600 - (int)clouds.get( i ).getHeight() ) );

			}

			// Drift runs every frame, including during slides.
			clouds.get( i ).setPosition( clouds.get( i ).getX() + speeds[i], clouds.get( i ).getY() );
		}

		// The title sprite is moved only here, so it follows coordsTitle one update later.
		title.setPosition( coordsTitle.x, coordsTitle.y );
	}


	@Override
	public void render(SpriteBatch sb)
	{
		sb.setProjectionMatrix( cam.combined );

		sb.begin();
		sb.draw( ResourceManager.menuBackground, coordsMenuBackground.x, coordsMenuBackground.y, ResourceManager.menuBackground.getWidth(), ResourceManager.menuBackground.getHeight() );

		// The second copy, one screen width to the right, is the background of the second page.
		sb.draw( ResourceManager.menuBackground, coordsMenuBackground.x + 1200, coordsMenuBackground.y, ResourceManager.menuBackground.getWidth(), ResourceManager.menuBackground.getHeight() );

		for (int i = 0; i < clouds.size; ++i)
		{
			clouds.get( i ).draw( sb );
		}

		title.draw( sb );

		// The label is drawn with the batch, so it scrolls with coordsOptions rather than with the
		// stage.
		ResourceManager.blkchry75pt.draw( sb, "Options", coordsOptions.x, coordsOptions.y );

		sb.end();

		if( !showSplash )
		{
			// The stage is drawn after the batch ends, so the buttons sit on top.
			stage.draw();
		}
	}

	/**
	 * Restarts both the frame counter and the timer. Each scroll then begins with a zero step, and
	 * the time-based delays measure from this call.
	 */
	private void resetScrolling()
	{
		updatesForScrolling = 0;
		timeSinceStartedScrolling = 0;

		startTimeForScrolling = System.currentTimeMillis();
	}
}
