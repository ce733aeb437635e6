/*
 * Loads and holds the game's shared graphics in public static fields that screens and game objects
 * read directly. loadTextures() fills every field in one pass, so nothing here can be used until
 * it has run, and because it creates textures it must run where libGDX has a GL context. Most
 * images are named regions cut from two texture atlases. A few backgrounds are standalone
 * textures. Fonts are rasterised at start-up from TrueType files with FreeType, each at a fixed
 * size, colour and border.
 */
package com.velmetia.killerkitties;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class ResourceManager
{
	private static final String tag = ResourceManager.class.getSimpleName();

	/**
	 * The atlases stay referenced after loading because every region taken from them by findRegion
	 * draws from the atlas's own page textures, so disposing an atlas would leave those regions
	 * pointing at released textures.
	 */
	private static TextureAtlas assetAtlas;
	private static TextureAtlas buttonAtlas;

	//backgrounds
	public static Texture menuBackground;
	public static Texture ground;

	public static Texture nameOfGame;

	public static TextureRegion cloudOne;
	public static TextureRegion cloudTwo;
	public static TextureRegion cloudThree;

	public static TextureRegion playUpButton;
	public static TextureRegion playDownButton;

	public static TextureRegion newGameUpButton;
	public static TextureRegion newGameDownButton;

	public static TextureRegion optionsUpButton;
	public static TextureRegion optionsDownButton;

	public static TextureRegion backUpButton;
	public static TextureRegion backDownButton;

	public static TextureRegion tutorialCheckedButton;
	public static TextureRegion tutorialUncheckedButton;

	public static TextureRegion menuUpButton;
	public static TextureRegion menuDownButton;

	public static TextureRegion unpauseUpButton;
	public static TextureRegion unpauseDownButton;

	/**
	 * Each font is baked at one pixel size with its colour and border built in, so different sizes
	 * or border widths need separate BitmapFont objects, not scaling at draw time.
	 */
	public static BitmapFont blkchry75pt;
	public static BitmapFont avenir20pt;
	public static BitmapFont avenir25pt;
	public static BitmapFont avenir75pt;
	public static BitmapFont avenirChangingFont;
	public static BitmapFont avenirGreenFloatingFont;
	public static BitmapFont avenirRedFloatingFont;

	//tileMap stuff
	public static TextureRegion grid;
	public static TextureRegion town;
	public static TextureRegion tree;
	public static TextureRegion scoreBoard;

	//characters
	public static TextureRegion cheetah;
	public static TextureRegion lion;
	public static TextureRegion panther;
	public static TextureRegion oiledCat;
	public static TextureRegion tank;
	public static TextureRegion plane;

	//powerups
	public static TextureRegion box;
	public static TextureRegion upgradeBarricadeDrop;
	public static TextureRegion healthDrop;
	public static TextureRegion resourceDrop;

	//towers/barricades
	public static TextureRegion gunStrip;
	public static TextureRegion gun;
	public static TextureRegion oilGunStrip;
	public static TextureRegion oilGun;
	public static TextureRegion towerBase;
	public static TextureRegion watchTower;
	public static TextureRegion woodBarricade;
	public static TextureRegion stoneBarricade;
	public static TextureRegion reinforcedBarricade;

	public static TextureRegion hand;

	//buttons
	public static TextureRegion pauseButton;
	public static TextureRegion unpauseButton;
	public static TextureRegion selectedButton;
	public static TextureRegion unselectedButton;

	public static TextureRegion heart;
	public static TextureRegion emptyHeart;
	public static TextureRegion resource;
	public static TextureRegion emptyResource;
	public static TextureRegion oil;

	//bullets
	public static TextureRegion rocket;
	public static TextureRegion arrow;

	/**
	 * Builds the atlases first, because each findRegion call below needs them, then cuts regions,
	 * loads standalone textures and generates fonts. Calling it again creates new objects and
	 * reassigns the fields.
	 */
	public static void loadTextures()
	{
		// Both atlas files are read from the internal assets folder, and each one loads its page
		// textures.
		assetAtlas = new TextureAtlas("AssetPack.atlas");
		buttonAtlas = new TextureAtlas("ButtonPack.atlas");

		//backgrounds
		menuBackground = new Texture("BackgroundScreen.png");

		nameOfGame = new Texture("NameOfGame.png");

		cloudOne = assetAtlas.findRegion("CloudOne");
		cloudTwo = assetAtlas.findRegion("CloudTwo");
		cloudThree = assetAtlas.findRegion("CloudThree");

		// findRegion returns null when no region has the given name, so a misspelt or missing name
		// leaves the field null and fails only when that image is drawn or measured.
		playUpButton = buttonAtlas.findRegion("PlayUpButton");
		playDownButton = buttonAtlas.findRegion("PlayDownButton");

		newGameUpButton = buttonAtlas.findRegion("NewGameUpButton");
		newGameDownButton = buttonAtlas.findRegion("NewGameDownButton");

		optionsUpButton = buttonAtlas.findRegion("OptionsUpButton");
		optionsDownButton = buttonAtlas.findRegion("OptionsDownButton");

		backUpButton = buttonAtlas.findRegion("BackUpButton");
		backDownButton = buttonAtlas.findRegion("BackDownButton");

		tutorialCheckedButton = buttonAtlas.findRegion("CheckedTutorialButton");
		tutorialUncheckedButton = buttonAtlas.findRegion("UncheckedTutorialButton");

		menuUpButton = buttonAtlas.findRegion("MenuUpButton");
		menuDownButton = buttonAtlas.findRegion("MenuDownButton");

		unpauseUpButton = buttonAtlas.findRegion("UnpauseUpButton");
		unpauseDownButton = buttonAtlas.findRegion("UnpauseDownButton");

		// The generator reads the font file once, and generateFont turns the parameter settings
		// into a bitmap font with its own glyph textures.
		FreeTypeFontGenerator blkchry75ptGenerator = new FreeTypeFontGenerator(Gdx.files.internal("BlkChry.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter blkchry75ptParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		blkchry75ptParameter.color = new Color(.13f, .58f, .17f, 1);
		blkchry75ptParameter.borderWidth = 3;
		blkchry75ptParameter.borderColor = new Color(0, 0, 0, 1);
		// The font is generated at 75 px with a 3 px black border.
		blkchry75ptParameter.size = 75;
		blkchry75pt = blkchry75ptGenerator.generateFont(blkchry75ptParameter);
		// Disposing the generator right after generateFont is safe for the result: the generated
		// BitmapFont keeps its glyph textures, and only the native FreeType data is released.
		blkchry75ptGenerator.dispose();

		//tilemap stuff

		ground = new Texture("GameScreenBackground.png");
		// Grid is a standalone texture wrapped in a region that covers the whole image, so it can
		// be passed wherever a TextureRegion is expected.
		grid = new TextureRegion(new Texture("Grid.png"));
		town = assetAtlas.findRegion("Town");
		tree = assetAtlas.findRegion("Tree");
		scoreBoard = assetAtlas.findRegion("ScoreBoard");

		//characters
		cheetah = assetAtlas.findRegion("Cheetah");
		lion = assetAtlas.findRegion("Lion");
		panther = assetAtlas.findRegion("Panther");
		oiledCat = assetAtlas.findRegion("OiledCat");
		tank = assetAtlas.findRegion("Tank");
		plane = assetAtlas.findRegion("Plane");

		//powerups
		box = assetAtlas.findRegion("BoxDrop");
		upgradeBarricadeDrop = assetAtlas.findRegion("BarricadeUpgradeDrop");
		healthDrop = assetAtlas.findRegion("MaxHealthDrop");
		resourceDrop = assetAtlas.findRegion("MaxResourceDrop");

		//towers/barricades
		gunStrip = assetAtlas.findRegion("Gun");
		// The "Gun" atlas image is a strip, and gun keeps only its left half from x 0; for a strip
		// 64 px wide and 32 px high this gives a 32 by 32 region. Integer division drops a spare
		// pixel on odd widths, so 65 also yields 32. If "Gun" is not found, gunStrip is null and
		// this line throws.
		gun = new TextureRegion(gunStrip, 0, 0, gunStrip.getRegionWidth() / 2, gunStrip.getRegionHeight());
		oilGunStrip = assetAtlas.findRegion("OilGun");
		// Same halving as for gun, applied to the "OilGun" strip.
		oilGun = new TextureRegion(oilGunStrip, 0, 0, oilGunStrip.getRegionWidth() / 2, oilGunStrip.getRegionHeight());
		towerBase = assetAtlas.findRegion("TowerBase");
		watchTower = assetAtlas.findRegion("WatchTower");
		woodBarricade = assetAtlas.findRegion("WoodBarricade");
		stoneBarricade = assetAtlas.findRegion("StoneBarricade");
		reinforcedBarricade = assetAtlas.findRegion("ReinforcedBarricade");

		hand = assetAtlas.findRegion("HandButton");

		//buttons
		pauseButton = buttonAtlas.findRegion("PauseButton");
		unpauseButton = buttonAtlas.findRegion("UnpauseButton");
		unselectedButton = buttonAtlas.findRegion("UnselectedButton");
		selectedButton = buttonAtlas.findRegion("SelectedButton");

		heart = assetAtlas.findRegion("Heart");
		emptyHeart = assetAtlas.findRegion("EmptyHeart");
		resource = assetAtlas.findRegion("Resource");
		emptyResource = assetAtlas.findRegion("EmptyResource");
		oil = assetAtlas.findRegion("Oil");

		//bullets
		rocket = assetAtlas.findRegion("Rocket");
		arrow = assetAtlas.findRegion("Arrow");

		// Each Avenir font opens its own generator on the same font collection file and disposes
		// it right after use, so the file is parsed once per font.
		FreeTypeFontGenerator avenir20ptGenerator = new FreeTypeFontGenerator(Gdx.files.internal("AvenirNext.ttc"));
		FreeTypeFontGenerator.FreeTypeFontParameter avenir20ptParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		avenir20ptParameter.color = new Color(1, 1, 1, 1);
		avenir20ptParameter.borderWidth = 1;
		avenir20ptParameter.borderColor = new Color(0, 0, 0, 1);
		avenir20ptParameter.size = 20;
		avenir20pt = avenir20ptGenerator.generateFont(avenir20ptParameter);
		avenir20ptGenerator.dispose();

		FreeTypeFontGenerator avenir25ptGenerator = new FreeTypeFontGenerator(Gdx.files.internal("AvenirNext.ttc"));
		FreeTypeFontGenerator.FreeTypeFontParameter avenir25ptParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		avenir25ptParameter.color = new Color(1, 1, 1, 1);
		avenir25ptParameter.borderWidth = 1;
		avenir25ptParameter.borderColor = new Color(0, 0, 0, 1);
		avenir25ptParameter.size = 25;
		avenir25pt = avenir25ptGenerator.generateFont(avenir25ptParameter);
		avenir25ptGenerator.dispose();

		FreeTypeFontGenerator avenir75ptGenerator = new FreeTypeFontGenerator(Gdx.files.internal("AvenirNext.ttc"));
		FreeTypeFontGenerator.FreeTypeFontParameter avenir75ptParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		avenir75ptParameter.color = new Color(1, 1, 1, 1);
		avenir75ptParameter.borderWidth = 1;
		avenir75ptParameter.borderColor = new Color(0, 0, 0, 1);
		avenir75ptParameter.size = 75;
		avenir75pt = avenir75ptGenerator.generateFont(avenir75ptParameter);
		avenir75ptGenerator.dispose();

		// Same size and colours as avenir25pt. The border is 2 px instead of 1, so the two fonts
		// differ only in outline thickness.
		FreeTypeFontGenerator avenirChangingGenerator = new FreeTypeFontGenerator(Gdx.files.internal("AvenirNext.ttc"));
		FreeTypeFontGenerator.FreeTypeFontParameter avenirChangingParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		avenirChangingParameter.color = new Color(1, 1, 1, 1);
		avenirChangingParameter.borderWidth = 2;
		avenirChangingParameter.borderColor = new Color(0, 0, 0, 1);
		avenirChangingParameter.size = 25;
		avenirChangingFont = avenirChangingGenerator.generateFont(avenirChangingParameter);
		avenirChangingGenerator.dispose();

		FreeTypeFontGenerator avenirGreenFloatingGenerator = new FreeTypeFontGenerator(Gdx.files.internal("AvenirNext.ttc"));
		FreeTypeFontGenerator.FreeTypeFontParameter avenirGreenFloatingParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// The green and red floating fonts are both 12 px with a 1 px black border. They differ
		// only in the first argument passed to ColorUtils.HSV_to_RGB, 110 here and 0 for the red
		// one.
		avenirGreenFloatingParameter.color = new Color(ColorUtils.HSV_to_RGB(110, 100, 85));
		avenirGreenFloatingParameter.borderWidth = 1;
		avenirGreenFloatingParameter.borderColor = new Color(0, 0, 0, 1);
		avenirGreenFloatingParameter.size = 12;
		avenirGreenFloatingFont = avenirGreenFloatingGenerator.generateFont(avenirGreenFloatingParameter);
		avenirGreenFloatingGenerator.dispose();

		FreeTypeFontGenerator avenirRedFloatingGenerator = new FreeTypeFontGenerator(Gdx.files.internal("AvenirNext.ttc"));
		FreeTypeFontGenerator.FreeTypeFontParameter avenirRedFloatingParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		avenirRedFloatingParameter.color = new Color(ColorUtils.HSV_to_RGB(0, 100, 85));
		avenirRedFloatingParameter.borderWidth = 1;
		avenirRedFloatingParameter.borderColor = new Color(0, 0, 0, 1);
		avenirRedFloatingParameter.size = 12;
		avenirRedFloatingFont = avenirRedFloatingGenerator.generateFont(avenirRedFloatingParameter);
		avenirRedFloatingGenerator.dispose();
	}
}
