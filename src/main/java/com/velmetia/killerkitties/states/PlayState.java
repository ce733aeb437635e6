/*
 * Runs one game session of a tower-defense round loop. update advances a per-call counter,
 * playStateUpdates, that every cooldown, spawn and despawn time is measured against, then steps
 * drops, supports, floating text, bullets, defenses and cats in that order before deciding on new
 * rounds and spawning. render draws the field, HUD and build buttons from the same fields in one
 * SpriteBatch pass. Touches go through touchUp, which tries buttons, then cats, drops and the
 * grid, spending resources via createDefense. write and read move the game fields through a nested
 * Descriptor as Base64-encoded JSON in the save file.
 */
package com.velmetia.killerkitties.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.velmetia.killerkitties.Bullet;
import com.velmetia.killerkitties.Bullet.BulletType;
import com.velmetia.killerkitties.Cat;
import com.velmetia.killerkitties.Cat.CatType;
import com.velmetia.killerkitties.ChangingColorText;
import com.velmetia.killerkitties.Defense;
import com.velmetia.killerkitties.Defense.DefenseType;
import com.velmetia.killerkitties.Drop;
import com.velmetia.killerkitties.Drop.DropType;
import com.velmetia.killerkitties.ExtSprite;
import com.velmetia.killerkitties.FloatingText;
import com.velmetia.killerkitties.FloatingText.FloatingTextType;
import com.velmetia.killerkitties.KillerKitties;
import com.velmetia.killerkitties.ResourceManager;
import com.velmetia.killerkitties.Support;
import com.velmetia.killerkitties.Support.SupportType;
import com.velmetia.killerkitties.Tile;
import com.velmetia.killerkitties.screens.PlayScreen;

public class PlayState extends State 
{
	public final static String tag = PlayState.class.getSimpleName();
	
	/**
	 * Count of update calls, used as the game clock: cooldowns, despawn times and spawn timing are
	 * stored as values of this counter and compared against it.
	 */
	public int playStateUpdates = 0;
	
	public int catsMade = 0;
	/**
	 * Boss quota for the current round: bossCatsToMakeThisRound is set to 0 or 1 by
	 * checkIfWeNeedNewRound, and spawnCats counts bossCatsMadeThisRound up to it.
	 */
	public int bossCatsMadeThisRound = 0, bossCatsToMakeThisRound = 0;
	public int catsKilledThisRound = 0;
	/**
	 * catsToKillThisRound is both the spawn cap for catsMadeThisRound and the count of killed or
	 * escaped cats that ends the round.
	 */
	public int catsMadeThisRound = 0, catsToKillThisRound = 0;
	
	/**
	 * lastTime holds the wall-clock milliseconds of the last timer tick; the int fields count
	 * ticks, seconds and minutes, and the string fields hold them zero-padded to two digits for
	 * render.
	 */
	public long lastTime = 0;
	public int intHundreds = 0, intSec = 0, intMin = 0;
	public String strHundreds = "00", strSec = "00", strMin = "00";
	
	public int score = 0;
	public int round = 0;
	/**
	 * Number of updates between a round ending and round being incremented, during which no cats
	 * spawn and the New Round text shows.
	 */
	public final int roundSetupTime = 180;
	/**
	 * Updates between regular cat spawns; zero until the first checkIfWeNeedNewRound call, which
	 * runs before spawnCats uses it as a modulus.
	 */
	public int catSpawnRate = 0;
	public int lastRoundEndedAt = 0;
	/**
	 * True during the setup gap between rounds; starts true so the first update sets up a round
	 * before spawnCats can spawn anything.
	 */
	public boolean newRound = true;
	
	/**
	 * Bottom-left corner of the 7 by 5 placement grid; tiles, cat spawn heights and plane routes
	 * are all offset from it.
	 */
	public final int GRID_START_X = 180, GRID_START_Y = 150;

	/**
	 * City hearts; updateStatusBars shows one heart icon per point, across the ten icons built in
	 * the constructor.
	 */
	public int maxCityHealth = 10;
	public int cityHealth = 10;
	public final int HEALTHBAR_START_X = 815, HEALTHBAR_START_Y = 90;
	
	/**
	 * The resource bar shows cityResources in tenths of maxCityResources.
	 */
	public int maxCityResources = 500;
	public int cityResources = 500;
	public final int RESOURCEBAR_START_X = 195, RESOURCEBAR_START_Y = 90;
	
	/**
	 * Which bottom button is active: HAND enables finger attacks on cats, while BARRICADE and the
	 * three tower kinds show the grid for placement.
	 */
	public enum SelectedDefense
	{
		NONE, HAND, BARRICADE, GUNNER_TOWER, OIL_TOWER, WATCH_TOWER;
	}
	public SelectedDefense selectedDefense = SelectedDefense.NONE;
	public enum BarricadeLevel
	{
		WOOD, STONE, REINFORCED;
	}
	/**
	 * Tier used for new barricades; raised one step by a barricade-upgrade drop and lowered one
	 * step at each new round.
	 */
	public BarricadeLevel barricadeUpgradeLevel = BarricadeLevel.WOOD;

	/**
	 * Update counts before which touchUp ignores touches, and before which a finger tap cannot hit
	 * a cat.
	 */
	public int canTouchAgainAt = 0;
	public int canFingerAttackAgainAt = 0;
	
	/**
	 * Tank cooldown: timeTillCanSendTankOut is set to TANK_RELOAD_TIME when a tank dies,
	 * decremented at each timer second rollover in update, and tankReloading clears once it
	 * reaches zero.
	 */
	public final int TANK_RELOAD_TIME = 60;
	public boolean tankReloading = false;
	public boolean tankIsOut = false;
	public int timeTillCanSendTankOut = 0;
	
	/**
	 * Live game objects; each list is walked every update and render, and the update methods
	 * remove entries in place once they are dead, expired or used.
	 */
	public Array<Tile> tileList;
	public Array<Sprite> trees;
	public Array<Cat> cats;
	public Array<Defense> defenses;
	public Array<Bullet> bullets;
	public Array<Drop> drops;
	public Array<Support> supports;
	public Array<FloatingText> floatingTexts;
	/**
	 * Parallel icon lists: index i of a full list and of its empty counterpart share one screen
	 * position.
	 */
	public Array<ExtSprite> healthBar;
	public Array<Sprite> emptyHealthBar;
	public Array<ExtSprite> resourceBar;
	public Array<Sprite> emptyResourceBar;
	
	/**
	 * Placement grid overlay; its visibility doubles as the flag touchUp checks before trying grid
	 * placement.
	 */
	public ExtSprite grid;
	
	public final static int UNPAUSEBUTTON_LOCATION_X = 750, UNPAUSEBUTTON_LOCATION_Y = 450;
	public final static int PAUSEBUTTON_LOCATION_X = 1090, PAUSEBUTTON_LOCATION_Y = 495;
	/**
	 * Left edges of the bottom button row; didTouchButton hit-tests each from its x to x plus the
	 * button region width, between y 35 and 105.
	 */
	public final static int HANDBUTTON_LOCATION_X = 175, BARRICADEBUTTON_LOCATION_X = 320, GUNNERBUTTON_LOCATION_X = 480, OILBUTTON_LOCATION_X = 640, WATCHBUTTON_LOCATION_X = 800, TANKBUTTON_LOCATION_X = 960, BUTTON_LOCATION_Y = 35, BUTTONTEXT_LOCATION_Y = 130;

	/**
	 * New Round banner, drawn in render while newRound is true outside the tutorial.
	 */
	public ChangingColorText newRoundText;
	
	/**
	 * Builds all lists empty and lays out the fixed scenery: 30 trees at the listed positions, ten
	 * full and empty heart and resource icons, and a 7 by 5 tile grid.
	 */
	public PlayState(PlayScreen playScreen)
	{
		super(playScreen);
		
		tileList = new Array<Tile>();
		trees = new Array<Sprite>();
		cats = new Array<Cat>();
		defenses = new Array<Defense>();
		bullets = new Array<Bullet>();
		drops = new Array<Drop>();
		supports = new Array<Support>();
		floatingTexts = new Array<FloatingText>();
		healthBar = new Array<ExtSprite>();
		emptyHealthBar = new Array<Sprite>();
		resourceBar = new Array<ExtSprite>();
		emptyResourceBar = new Array<Sprite>();

		grid = new ExtSprite(ResourceManager.grid);
		grid.setPosition(GRID_START_X, GRID_START_Y);
		grid.setVisible(false);

		newRoundText = new ChangingColorText("New Round", ResourceManager.avenirChangingFont, new Vector2(515, 510), 3f);
		
		Vector2[] treeLocations = {new Vector2(16,  641), new Vector2(58, 610), new Vector2(78,  604),
						  		   new Vector2(80,  589), new Vector2(14, 568),	 new Vector2( 63,  530),
						  		   new Vector2(3,   515), new Vector2(23, 505),	 new Vector2( 91,   497),
						  		   new Vector2(81,  373), new Vector2(15, 365),	 new Vector2( 4,   362),
						  		   new Vector2(30,  283), new Vector2(5,  253),	 new Vector2(103,  234),
						  		   new Vector2(55,  220), new Vector2(44, 190),	 new Vector2(-4,   190),
						  		   new Vector2(-1,  188), new Vector2(19, 144),	 new Vector2(-22,  102),
						  		   new Vector2(56,   92), new Vector2(63, 92),	 new Vector2( 70,   83),
						  		   new Vector2(100,  70), new Vector2(81, 10),	 new Vector2( 82,    -6),
						           new Vector2(30,  -10), new Vector2(65, -13),	 new Vector2( 98,  -33)};
		
		// The loop count must match the 30 entries of treeLocations.
		for (int i = 0; i < 30; i++)
		{
			Sprite tree = new Sprite(ResourceManager.tree);
			tree.setPosition(treeLocations[i].x, treeLocations[i].y);
			trees.add(tree);
		}
		
		// Both bars sit at y 480 (90 plus 390); icon i is at its bar's start plus 20 times i, so
		// heart 9 is at x 995 and resource 9 at x 375.
		for (int i = 0; i < 10; i++)
		{
			ExtSprite heart = new ExtSprite(ResourceManager.heart);
			heart.setPosition(HEALTHBAR_START_X + 20 * i, HEALTHBAR_START_Y + 390);
			healthBar.add(heart);
			
			Sprite emptyHeart = new Sprite(ResourceManager.emptyHeart);
			emptyHeart.setPosition(HEALTHBAR_START_X + 20 * i, HEALTHBAR_START_Y + 390);
			emptyHealthBar.add(emptyHeart);
			
			ExtSprite resource = new ExtSprite(ResourceManager.resource);
			resource.setPosition(RESOURCEBAR_START_X + (20 * i), RESOURCEBAR_START_Y + 390); 
			resourceBar.add(resource);
			
			Sprite emptyResource = new Sprite(ResourceManager.emptyResource);
			emptyResource.setPosition(RESOURCEBAR_START_X + (20 * i), RESOURCEBAR_START_Y + 390); 
			emptyResourceBar.add(emptyResource);
		}

		// Row i and column j give a tile at x = 180 + 120j, y = 150 + 60i, added row by row, so
		// the list index is 7i + j; row 2, column 3 is index 17 at (540, 270).
		for (float i = 0; i < 5; i++)
		{
			for (float j = 0; j < 7; j++)
			{
				Tile tile = new Tile(j * 120 + GRID_START_X, i * 60 + GRID_START_Y);
				tileList.add(tile);
			}
		}

		// Starts the on-screen timer from now so the first update does not count the time spent
		// before construction.
		lastTime = System.currentTimeMillis();
	}
	
	/**
	 * Copies every saved field into a Descriptor, serializes it, Base64-encodes it and overwrites
	 * the save file; trees, bars, grid, floating texts and the banner have no Descriptor field and
	 * so are not written.
	 */
	public void write()
	{
		Json json = new Json();
		// Selects standard JSON output instead of the libGDX default minimal form.
		json.setOutputType(JsonWriter.OutputType.json);
		Descriptor descriptor = new Descriptor();
		descriptor.playStateUpdates = this.playStateUpdates;
		descriptor.catsMade = this.catsMade;
		descriptor.bossCatsMadeThisRound = this.bossCatsMadeThisRound;
		descriptor.bossCatsToMakeThisRound = this.bossCatsToMakeThisRound;
		descriptor.catsKilledThisRound = this.catsKilledThisRound;
		descriptor.catsMadeThisRound = this.catsMadeThisRound;
		descriptor.catsToKillThisRound = this.catsToKillThisRound;
		descriptor.lastTime = this.lastTime;
		descriptor.intHundreds = this.intHundreds;
		descriptor.intSec = this.intSec;
		descriptor.intMin = this.intMin;
		descriptor.strHundreds = this.strHundreds;
		descriptor.strSec = this.strSec;
		descriptor.strMin = this.strMin;
		descriptor.score = this.score;
		descriptor.round = this.round;
		descriptor.catSpawnRate = this.catSpawnRate;
		descriptor.lastRoundEndedAt = this.lastRoundEndedAt;
		descriptor.newRound = this.newRound;
		descriptor.maxCityHealth = this.maxCityHealth;
		descriptor.cityHealth = this.cityHealth;
		descriptor.maxCityResources = this.maxCityResources;
		descriptor.cityResources = this.cityResources;
		descriptor.tileList = this.tileList;
		descriptor.cats = this.cats;
		descriptor.defenses = this.defenses;
		descriptor.bullets = this.bullets;
		descriptor.drops = this.drops;
		descriptor.supports = this.supports;
		descriptor.selectedDefense = this.selectedDefense;
		descriptor.barricadeUpgradeLevel = this.barricadeUpgradeLevel;
		descriptor.canTouchAgainAt = this.canTouchAgainAt;
		descriptor.canFingerAttackAgainAt = this.canFingerAttackAgainAt;
		descriptor.tankReloading = this.tankReloading;
		descriptor.tankIsOut = this.tankIsOut;
		descriptor.timeTillCanSendTankOut = this.timeTillCanSendTankOut;
		
		// Base64 wraps the JSON text, so read must decode it the same way before parsing; the
		// false flag replaces the file instead of appending.
		String encoded = Base64Coder.encodeString(json.toJson(descriptor));
        KillerKitties.SAVEGAMEFILE.writeString(encoded, false);
	}
	
	/**
	 * Reverses write: decodes the file, parses a Descriptor and copies its fields back, replacing
	 * the object lists wholesale with the parsed ones.
	 */
	public void read()
	{
		Json json = new Json();
		String decoded = Base64Coder.decodeString(KillerKitties.SAVEGAMEFILE.readString());
		Descriptor descriptor = json.fromJson(Descriptor.class, decoded);
		this.playStateUpdates = descriptor.playStateUpdates;
		this.catsMade = descriptor.catsMade;
		this.bossCatsMadeThisRound = descriptor.bossCatsMadeThisRound;
		this.bossCatsToMakeThisRound = descriptor.bossCatsToMakeThisRound;
		this.catsKilledThisRound = descriptor.catsKilledThisRound;
		this.catsMadeThisRound = descriptor.catsMadeThisRound;
		this.catsToKillThisRound = descriptor.catsToKillThisRound;
		// The saved wall-clock time is restored, so the first update after loading sees more than
		// 10 ms elapsed and advances the timer by one tick.
		this.lastTime = descriptor.lastTime;
		this.intHundreds = descriptor.intHundreds;
		this.intSec = descriptor.intSec;
		this.intMin = descriptor.intMin;
		this.strHundreds = descriptor.strHundreds;
		this.strSec = descriptor.strSec;
		this.strMin = descriptor.strMin;
		this.score = descriptor.score;
		this.round = descriptor.round;
		this.catSpawnRate = descriptor.catSpawnRate;
		this.lastRoundEndedAt = descriptor.lastRoundEndedAt;
		this.newRound = descriptor.newRound;
		this.maxCityHealth = descriptor.maxCityHealth;
		this.cityHealth = descriptor.cityHealth;
		this.maxCityResources = descriptor.maxCityResources;
		this.cityResources = descriptor.cityResources;
		this.tileList = descriptor.tileList;
		this.cats = descriptor.cats;
		this.defenses = descriptor.defenses;
		this.bullets = descriptor.bullets;
		this.drops = descriptor.drops;
		this.supports = descriptor.supports;
		this.selectedDefense = descriptor.selectedDefense;
		// As didTouchButton does, a selected barricade or tower shows the grid.
		grid.setVisible(selectedDefense != SelectedDefense.NONE && selectedDefense != SelectedDefense.HAND);
		this.barricadeUpgradeLevel = descriptor.barricadeUpgradeLevel;
		this.canTouchAgainAt = descriptor.canTouchAgainAt;
		this.canFingerAttackAgainAt = descriptor.canFingerAttackAgainAt;
		this.tankReloading = descriptor.tankReloading;
		this.tankIsOut = descriptor.tankIsOut;
		this.timeTillCanSendTankOut = descriptor.timeTillCanSendTankOut;

		// Parsed cats, defenses, drops and supports get createAnimations or createSprites called
		// so they have graphics before the next render; tiles and bullets get no such call.
		for (int i = 0; i < cats.size; i++)
		{
			cats.get(i).createAnimations();
		}
		for (int i = 0; i < defenses.size; i++)
		{
			defenses.get(i).createSprites();
		}
		for (int i = 0; i < drops.size; i++)
		{
			drops.get(i).createSprites();
		}
		for (int i = 0; i < supports.size; i++)
		{
			supports.get(i).createSprites();
		}
	}
	
	@Override
	public void update(float dt) 
	{
	    // The timer ticks at most once per call and only after more than 10 ms of wall-clock time,
	    // so at low frame rates it runs slower than real time; ticks roll into a second at 60.
	    if (lastTime + 10 < System.currentTimeMillis())
	    {
			lastTime = System.currentTimeMillis();
			
			intHundreds++;
	    }
		if (intHundreds == 60)
		{
			intHundreds = 0;
			intSec++;
			// The tank countdown is measured in these timer seconds, so a reload of 60 lasts 60
			// second rollovers.
			timeTillCanSendTankOut--;
		}
		if (intSec == 60)
		{
			intSec = 0;
			intMin++;
		}
		
		// Zero-pads each part to two digits, so 5 seconds shows as 05.
		if (intHundreds <= 9)
		{
			strHundreds = "0" + intHundreds;
		}
		else
		{
			strHundreds = "" + intHundreds;
		}
		if (intSec <= 9)
		{
			strSec = "0" + intSec;
		}
		else
		{
			strSec = "" + intSec;
		}
		if (intMin <= 9)
		{
			strMin = "0" + intMin;
		}
		else
		{
			strMin = "" + intMin;
		}
		
		// Advanced once per call before anything below reads it, so every cooldown compared in
		// this call sees the new value.
		playStateUpdates++;
		
		// Hands control to the lost screen but still finishes the rest of this update.
		if (cityHealth <= 0)
		{
			playScreen.setCityLostState();
		}
		
		// tankReloading is cleared here rather than where the countdown changes, so render swaps
		// the countdown back to the tank icon on the first update at or below zero.
		if (timeTillCanSendTankOut <= 0)
		{
			tankReloading = false;
		}
		
		updateStatusBars();
		
		// Order matters: drops and supports run first since a plane may create a drop, bullets
		// resolve against cats before updateCats re-arms and fires defenses, and round bookkeeping
		// runs after cats so this call's kills count.
		updateDrops(dt);
		updateSupports();
		updateFloatingText();
		updateBullets();
		updateDefenses();
		updateCats(dt);
		
		checkIfWeNeedNewRound();
		spawnCats();
		
		// Once every 60 updates, and only while the bar is below maximum, grants a random 0 to 24
		// resources; addResources caps the total and a roll of 0 shows no text.
		if (playStateUpdates % 60 == 0)
		{
			if (cityResources != maxCityResources)
			{
				checkAchievements();
				
				int r = (int)(Math.random() * 25);
				addResources(r);
			}
		}
	}
	
	@Override
	public void render(SpriteBatch sb) 
	{
		// Everything is drawn in one begin/end pair, and later draws cover earlier ones, so the
		// order below sets the layering.
		sb.begin();

		sb.draw(ResourceManager.ground, 0, 0, ResourceManager.ground.getWidth(), ResourceManager.ground.getHeight());
		grid.draw(sb);
		
		sb.draw(ResourceManager.town, 1200 - ResourceManager.town.getRegionWidth(), 0, ResourceManager.town.getRegionWidth(), ResourceManager.town.getRegionHeight());
		
		// Regular cats are drawn before trees and defenses so those cover them; renderBossCat runs
		// in a second pass after defenses so bosses appear above towers.
		for (int i = 0; i < cats.size; i++)
		{
			cats.get(i).renderCat(sb);
		}
		
		for (int i = 0; i < trees.size; i++)
		{
			trees.get(i).draw(sb);
		}
		
		for (int i = 0; i < defenses.size; i++)
		{
			defenses.get(i).render(sb);
		}
		
		for (int i = 0; i < cats.size; i++)
		{
			cats.get(i).renderBossCat(sb);
		}
		
		for (int i = 0; i < supports.size; i++)
		{
			supports.get(i).render(sb);
		}
		
		for (int i = 0; i < bullets.size; i++)
		{
			bullets.get(i).render(sb);
		}
		
		for (int i = 0; i < drops.size; i++)
		{
			drops.get(i).render(sb);
		}		
		
		// HUD: the scoreboard panel sits 15 pixels below the top of a 600-high view, followed by
		// the timer, score and round labels.
		sb.draw(ResourceManager.scoreBoard, 150, (600 - ResourceManager.scoreBoard.getRegionHeight()) - 15, ResourceManager.scoreBoard.getRegionWidth(), ResourceManager.scoreBoard.getRegionHeight());
		
		ResourceManager.avenir25pt.draw(sb, strMin + ":" + strSec + ":" + strHundreds, 540, 550);
		ResourceManager.avenir25pt.draw(sb, "Score", 257, 572);
		// Centers the score on x 295 by measuring its width with the font cache and subtracting
		// half; the round number and Tutorial label are centered on 915 the same way.
		ResourceManager.avenir25pt.draw(sb, score + "", 295 - ResourceManager.avenir25pt.getCache().setText(score + "", 0, 0).width / 2, 550);
		ResourceManager.avenir25pt.draw(sb, "Round", 870, 572);
		if (playScreen.currentState != PlayScreen.GameState.TUTORIAL)
		{
			if (newRound)
			{
				newRoundText.draw(sb);
			}
		}
		if (playScreen.currentState == PlayScreen.GameState.TUTORIAL)
		{
			ResourceManager.avenir25pt.draw(sb, "Tutorial", 915 - ResourceManager.avenir25pt.getCache().setText("Tutorial", 0, 0).width / 2, 550);
		}
		else
		{
			ResourceManager.avenir25pt.draw(sb, round + "", 915 - ResourceManager.avenir25pt.getCache().setText(round + "", 0, 0).width / 2, 550);
		}
		ResourceManager.avenir25pt.draw(sb, "Health", 870, 520);
		ResourceManager.avenir25pt.draw(sb, "Resources", 230, 520);
		// All four icon lists hold ten sprites, so one index draws a heart slot and a resource
		// slot together; visibility set in updateStatusBars decides which full icons appear.
		for (int i = 0; i < healthBar.size; i++)
		{
			healthBar.get(i).draw(sb);
			emptyHealthBar.get(i).draw(sb);
			resourceBar.get(i).draw(sb);
			emptyResourceBar.get(i).draw(sb); 
		}
		
		sb.draw(ResourceManager.pauseButton, PAUSEBUTTON_LOCATION_X, PAUSEBUTTON_LOCATION_Y, (int)(ResourceManager.pauseButton.getRegionWidth() * 0.8), (int)(ResourceManager.pauseButton.getRegionHeight() * 0.8));
		
		// Button backgrounds use 80% of the selectedButton width and 70% of its height for both
		// selected and unselected art; the highlighted one matches selectedDefense.
		double scaleX = 0.8;
		double scaleY = 0.7;
		if (selectedDefense == SelectedDefense.HAND)
		{	
			sb.draw(ResourceManager.selectedButton, HANDBUTTON_LOCATION_X, BUTTON_LOCATION_Y, (int)(ResourceManager.selectedButton.getRegionWidth() * scaleX), (int)(ResourceManager.selectedButton.getRegionHeight() * scaleY));
		}
		else
		{	
			sb.draw(ResourceManager.unselectedButton, HANDBUTTON_LOCATION_X, BUTTON_LOCATION_Y, (int)(ResourceManager.selectedButton.getRegionWidth() * scaleX), (int)(ResourceManager.selectedButton.getRegionHeight() * scaleY));
		}
		
		if (selectedDefense == SelectedDefense.BARRICADE)
		{
			sb.draw(ResourceManager.selectedButton, BARRICADEBUTTON_LOCATION_X, BUTTON_LOCATION_Y, (int)(ResourceManager.selectedButton.getRegionWidth() * scaleX), (int)(ResourceManager.selectedButton.getRegionHeight() * scaleY));
		}
		else
		{
			sb.draw(ResourceManager.unselectedButton, BARRICADEBUTTON_LOCATION_X, BUTTON_LOCATION_Y, (int)(ResourceManager.selectedButton.getRegionWidth() * scaleX), (int)(ResourceManager.selectedButton.getRegionHeight() * scaleY));
		}
		 
		if (selectedDefense == SelectedDefense.GUNNER_TOWER)
		{
			sb.draw(ResourceManager.selectedButton, GUNNERBUTTON_LOCATION_X, BUTTON_LOCATION_Y, (int)(ResourceManager.selectedButton.getRegionWidth() * scaleX), (int)(ResourceManager.selectedButton.getRegionHeight() * scaleY));
		}
		else
		{
			sb.draw(ResourceManager.unselectedButton, GUNNERBUTTON_LOCATION_X, BUTTON_LOCATION_Y, (int)(ResourceManager.selectedButton.getRegionWidth() * scaleX), (int)(ResourceManager.selectedButton.getRegionHeight() * scaleY));
		}
		
		if (selectedDefense == SelectedDefense.OIL_TOWER)
		{
			sb.draw(ResourceManager.selectedButton, OILBUTTON_LOCATION_X, BUTTON_LOCATION_Y, (int)(ResourceManager.selectedButton.getRegionWidth() * scaleX), (int)(ResourceManager.selectedButton.getRegionHeight() * scaleY));
		}
		else
		{
			sb.draw(ResourceManager.unselectedButton, OILBUTTON_LOCATION_X, BUTTON_LOCATION_Y, (int)(ResourceManager.selectedButton.getRegionWidth() * scaleX), (int)(ResourceManager.selectedButton.getRegionHeight() * scaleY));
		}
		
		if (selectedDefense == SelectedDefense.WATCH_TOWER)
		{
			sb.draw(ResourceManager.selectedButton, WATCHBUTTON_LOCATION_X, BUTTON_LOCATION_Y, (int)(ResourceManager.selectedButton.getRegionWidth() * scaleX), (int)(ResourceManager.selectedButton.getRegionHeight() * scaleY));
		}
		else
		{
			sb.draw(ResourceManager.unselectedButton, WATCHBUTTON_LOCATION_X, BUTTON_LOCATION_Y, (int)(ResourceManager.selectedButton.getRegionWidth() * scaleX), (int)(ResourceManager.selectedButton.getRegionHeight() * scaleY));
		}
		
		ResourceManager.avenir20pt.draw(sb, "Finger", 185, BUTTONTEXT_LOCATION_Y);
		sb.draw(ResourceManager.hand, 185, 45, (int)(ResourceManager.hand.getRegionWidth() * 0.5f), (int)(ResourceManager.hand.getRegionHeight() * 0.5f));
		
		ResourceManager.avenir20pt.draw(sb, "Barricade", 310, BUTTONTEXT_LOCATION_Y);
		// The barricade button icon follows the current upgrade tier.
		switch (barricadeUpgradeLevel)
		{
			case WOOD:
				sb.draw(ResourceManager.woodBarricade, 340, 45, (int)(ResourceManager.woodBarricade.getRegionWidth() * .8f), (int)(ResourceManager.woodBarricade.getRegionHeight() * .8f));
				break;
			case STONE:
				sb.draw(ResourceManager.stoneBarricade, 340, 45, (int)(ResourceManager.stoneBarricade.getRegionWidth() * .8f), (int)(ResourceManager.stoneBarricade.getRegionHeight() * .8f));
				break;
			case REINFORCED:
				sb.draw(ResourceManager.reinforcedBarricade, 340, 45, (int)(ResourceManager.reinforcedBarricade.getRegionWidth() * .8f), (int)(ResourceManager.reinforcedBarricade.getRegionHeight() * .8f));
				break;
		}
		
		ResourceManager.avenir20pt.draw(sb, "Gunner Tower", 450, BUTTONTEXT_LOCATION_Y);
		sb.draw(ResourceManager.towerBase, 490, 45, (int)(ResourceManager.towerBase.getRegionWidth() * 0.8f), (int)(ResourceManager.towerBase.getRegionHeight() * 0.8f));
		sb.draw(ResourceManager.gun, 494, 72, (int)(ResourceManager.gun.getRegionWidth() * 0.8f), (int)(ResourceManager.gun.getRegionHeight() * 0.8f));
		
		ResourceManager.avenir20pt.draw(sb, "Oil Tower", 630, BUTTONTEXT_LOCATION_Y);
		sb.draw(ResourceManager.towerBase, 650, 45, (int)(ResourceManager.towerBase.getRegionWidth() * 0.8f), (int)(ResourceManager.towerBase.getRegionHeight() * 0.8f));
		sb.draw(ResourceManager.oilGun, 660, 72, (int)(ResourceManager.oilGun.getRegionWidth() * 0.8f), (int)(ResourceManager.oilGun.getRegionHeight() * 0.8f));
		
		ResourceManager.avenir20pt.draw(sb, "Watch Tower", 775, BUTTONTEXT_LOCATION_Y);
		sb.draw(ResourceManager.watchTower, 810, 45, (int)(ResourceManager.watchTower.getRegionWidth() * 0.8f), (int)(ResourceManager.towerBase.getRegionHeight() * 0.8f));
		
		ResourceManager.avenir20pt.draw(sb, "Special", 960, BUTTONTEXT_LOCATION_Y);
		// While reloading, the tank button shows the remaining countdown instead of the button and
		// tank art; otherwise the button is highlighted while a tank is out.
		if (tankReloading == false)
		{
			if (tankIsOut == true)
			{
				sb.draw(ResourceManager.selectedButton, TANKBUTTON_LOCATION_X, BUTTON_LOCATION_Y, (int)(ResourceManager.selectedButton.getRegionWidth() * scaleX), (int)(ResourceManager.selectedButton.getRegionHeight() * scaleY));
			}
			else
			{
				sb.draw(ResourceManager.unselectedButton, TANKBUTTON_LOCATION_X, BUTTON_LOCATION_Y, (int)(ResourceManager.selectedButton.getRegionWidth() * scaleX), (int)(ResourceManager.selectedButton.getRegionHeight() * scaleY));
			}
			sb.draw(ResourceManager.tank, 970, 52, (int)(ResourceManager.tank.getRegionWidth() * 0.75f), (int)(ResourceManager.tank.getRegionHeight() * 0.75f));
		}
		else
		{
			ResourceManager.avenir25pt.draw(sb, ":" + timeTillCanSendTankOut, ResourceManager.selectedButton.getRegionWidth() / 2 + TANKBUTTON_LOCATION_X - 30, ResourceManager.selectedButton.getRegionHeight() / 2 + BUTTON_LOCATION_Y);
		}
		
		// Floating texts are drawn after the HUD so damage and heal numbers sit on top of it.
		for (int i = 0; i < floatingTexts.size; i++)
		{
			floatingTexts.get(i).draw(sb);
		}
		
		// Debug overlay in the top-left corner: newRound, update count, cats made and killed this
		// round, and frame rate.
		if (PlayScreen.Debugging)
		{
    		ResourceManager.avenir25pt.draw(sb, newRound + "", 0, 600);
    		ResourceManager.avenir25pt.draw(sb, playStateUpdates + "", 0, 575);
    		ResourceManager.avenir25pt.draw(sb, catsMadeThisRound + "", 0, 550);
    		ResourceManager.avenir25pt.draw(sb, catsKilledThisRound + "", 0, 525);
    		ResourceManager.avenir25pt.draw(sb, Gdx.graphics.getFramesPerSecond() + "", 0, 500);
		}
		
		sb.end();
	}
	
	/**
	 * Handles a touch once the shared cooldown has passed: buttons first, then a finger hit on one
	 * cat if HAND is active and its own cooldown has passed, then a landed drop if no cat was hit,
	 * then grid placement if the grid shows and nothing else was hit.
	 */
	@Override
	public void touchUp(float x, float y) 
	{	
		boolean didTouchDrop = false;
		boolean didTouchCat = false;
		if (canTouchAgainAt < playStateUpdates)
		{
			// The result is not used, so a touch on a button still goes on to the cat, drop and
			// grid checks below.
			didTouchButton(x, y);
			
			if (selectedDefense == SelectedDefense.HAND)
			{
				if (canFingerAttackAgainAt < playStateUpdates)
				{
					didTouchCat = didTouchCat(x, y);
				}
			}
			if (!didTouchCat)
			{
				didTouchDrop = didTouchDrop(x, y);
			}
			
			if (grid.isVisible())
			{
				if (!didTouchCat && !didTouchDrop)
				{
					didTouchGrid(x, y);
				}
			}
		}
	}
	
	@Override
	public void touchDown(float x, float y) 
	{	
		
	}
	
	/**
	 * Each drag event is handled as a tap at that point, throttled only by the cooldowns the
	 * handlers set.
	 */
	@Override
	public void touchDragged(float x, float y) 
	{
		touchUp(x, y);
	}
	
	/**
	 * Hit-tests the pause button and the six bottom buttons as rectangles, acts on the first that
	 * contains the point and returns whether any did. Tapping the active tool deselects it,
	 * tapping another selects it; both restart the touch cooldown for TOUCH_DELAY updates and set
	 * grid visibility, hidden for NONE and HAND, shown for placement tools.
	 */
	public boolean didTouchButton(float objX, float objY)
	{
		boolean didTouch = false;
		
		//Pause Button
		if (objX >= PAUSEBUTTON_LOCATION_X && objX <= PAUSEBUTTON_LOCATION_X + ResourceManager.pauseButton.getRegionWidth()
				&& objY >= PAUSEBUTTON_LOCATION_Y && objY <= PAUSEBUTTON_LOCATION_Y + ResourceManager.pauseButton.getRegionHeight())
		{
			didTouch = true;
			
			playScreen.setPausedState();
		}
		//Hand Button
		else if (objX >= HANDBUTTON_LOCATION_X && objX <= HANDBUTTON_LOCATION_X + ResourceManager.selectedButton.getRegionWidth()
				&& objY >= BUTTON_LOCATION_Y && objY <= 105)
		{
			didTouch = true;
			
			// A tap inside the cooldown still reports a hit but leaves the selection unchanged.
			if (selectedDefense != SelectedDefense.HAND && canTouchAgainAt < playStateUpdates)
			{
				selectedDefense = SelectedDefense.HAND;
				canTouchAgainAt = playStateUpdates + PlayScreen.TOUCH_DELAY;
				grid.setVisible(false);
			}
			else if (canTouchAgainAt < playStateUpdates)
			{
				selectedDefense = SelectedDefense.NONE;
				canTouchAgainAt = playStateUpdates + PlayScreen.TOUCH_DELAY;
				grid.setVisible(false);
			}
		}
		//Barricade Button
		else if (objX >= BARRICADEBUTTON_LOCATION_X && objX <= BARRICADEBUTTON_LOCATION_X + ResourceManager.selectedButton.getRegionWidth()
				&& objY >= BUTTON_LOCATION_Y && objY <= 105)
		{
			didTouch = true;

			if (selectedDefense != SelectedDefense.BARRICADE && canTouchAgainAt < playStateUpdates)
			{
				selectedDefense = SelectedDefense.BARRICADE;
				canTouchAgainAt = playStateUpdates + PlayScreen.TOUCH_DELAY;
				grid.setVisible(true);
			}
			else if (canTouchAgainAt < playStateUpdates)
			{
				selectedDefense = SelectedDefense.NONE;
				canTouchAgainAt = playStateUpdates + PlayScreen.TOUCH_DELAY;
				grid.setVisible(false);
			}
		}
		//Gunner Tower Button
		else if (objX >= GUNNERBUTTON_LOCATION_X && objX <= GUNNERBUTTON_LOCATION_X + ResourceManager.selectedButton.getRegionWidth()
				&& objY >= BUTTON_LOCATION_Y && objY <= 105)
		{
			didTouch = true;

			if (selectedDefense != SelectedDefense.GUNNER_TOWER && canTouchAgainAt < playStateUpdates)
			{
				selectedDefense = SelectedDefense.GUNNER_TOWER;
				canTouchAgainAt = playStateUpdates + PlayScreen.TOUCH_DELAY;
				grid.setVisible(true);
			}
			else if (canTouchAgainAt < playStateUpdates)
			{
				selectedDefense = SelectedDefense.NONE;
				canTouchAgainAt = playStateUpdates + PlayScreen.TOUCH_DELAY;
				grid.setVisible(false);
			}
		}
		//Oil Tower Button
		else if (objX >= OILBUTTON_LOCATION_X && objX <= OILBUTTON_LOCATION_X + ResourceManager.selectedButton.getRegionWidth()
				&& objY >= BUTTON_LOCATION_Y && objY <= 105)
		{
			didTouch = true;

			if (selectedDefense != SelectedDefense.OIL_TOWER && canTouchAgainAt < playStateUpdates)
			{
				selectedDefense = SelectedDefense.OIL_TOWER;
				canTouchAgainAt = playStateUpdates + PlayScreen.TOUCH_DELAY;
				grid.setVisible(true);
			}
			else if (canTouchAgainAt < playStateUpdates)
			{
				selectedDefense = SelectedDefense.NONE;
				canTouchAgainAt = playStateUpdates + PlayScreen.TOUCH_DELAY;
				grid.setVisible(false);
			}
		}
		//Watch Tower Button
		else if (objX >= WATCHBUTTON_LOCATION_X && objX <= WATCHBUTTON_LOCATION_X + ResourceManager.selectedButton.getRegionWidth()
				&& objY >= BUTTON_LOCATION_Y && objY <= 105)
		{
			didTouch = true;

			if (selectedDefense != SelectedDefense.WATCH_TOWER && canTouchAgainAt < playStateUpdates)
			{
				selectedDefense = SelectedDefense.WATCH_TOWER;
				canTouchAgainAt = playStateUpdates + PlayScreen.TOUCH_DELAY;
				grid.setVisible(true);
			}
			else if (canTouchAgainAt < playStateUpdates)
			{
				selectedDefense = SelectedDefense.NONE;
				canTouchAgainAt = playStateUpdates + PlayScreen.TOUCH_DELAY;
				grid.setVisible(false);
			}
		}
		//Tank Button
		else if (objX >= TANKBUTTON_LOCATION_X && objX <= TANKBUTTON_LOCATION_X + ResourceManager.selectedButton.getRegionWidth()
				&& objY >= BUTTON_LOCATION_Y && objY <= 105)
		{
			didTouch = true;
			
			// The tank button does not change selectedDefense; it sends a tank unless one is
			// reloading, and createTank itself refuses while a tank is on the field.
			if (!tankReloading)
			{
				createTank();
			}
		}
		
		return didTouch;
	}

	/**
	 * Finger attack: the first cat in list order containing the point takes 50 damage, and both
	 * the 15-update finger cooldown and the general touch cooldown start; other overlapping cats
	 * are left alone.
	 */
	public boolean didTouchCat(float objX, float objY)
	{
		boolean didTouchCat = false;
		
		for (int i = 0; i < cats.size; i++)
		{
			if (cats.get(i).didTouch(objX, objY))
			{
				if (!didTouchCat)
				{
					didTouchCat = true;
					
					canFingerAttackAgainAt = playStateUpdates + 15;
					canTouchAgainAt = playStateUpdates + PlayScreen.TOUCH_DELAY;
					
					cats.get(i).decreaseHealth(50);
					createFloatingText(new Vector2(cats.get(i).position.x, cats.get(i).position.y + 10), 50, FloatingTextType.DAMAGE);
				}
			}
		}
		
		return didTouchCat;
	}
	
	/**
	 * Collects the first landed drop under the point, skipping drops still falling, applies its
	 * effect and removes it.
	 */
	public boolean didTouchDrop(float objX, float objY)
	{
		boolean didTouchDrop = false;
		
		for (int i = 0; i < drops.size; i++)
		{
			if (drops.get(i).didTouch(objX, objY) && drops.get(i).isDropping() == false)
			{
				if (!didTouchDrop)
				{
					didTouchDrop = true;
					
					canTouchAgainAt = playStateUpdates + PlayScreen.TOUCH_DELAY;
					
					switch (drops.get(i).getDropType())
					{
						// Max health restores every defense to full and shows each healed amount,
						// a full defense showing nothing since zero-point text is skipped, then
						// adds one city heart through addHealth, which stops at the maximum.
						case MAX_HEALTH:
							if (cityHealth + 1 > maxCityHealth)
							{
								cityHealth++;
							}
							for (int j = 0; j < defenses.size; j++)
							{
								int d = defenses.get(j).getMaxHealth() - defenses.get(j).getHealth();
								defenses.get(j).increaseHealth(d);
								createFloatingText(new Vector2(defenses.get(j).getCenterX(), defenses.get(j).getCenterY()), d, FloatingTextType.HEAL);
								
							}
							addHealth();
							break;
						// Fills the resource bar directly, without a floating text.
						case MAX_RESOURCES:
							cityResources = maxCityResources;
							break;
						case BARRICADE_UPGRADE:
							promoteBarricadeLevel();
							break;
					}
					
					// Removing index i shifts later drops down one; the didTouchDrop flag stops
					// any further drop from being collected in this call.
					drops.removeIndex(i);
				}
			}
		}
		
		return didTouchDrop;
	}
	
	/**
	 * Places the selected defense on the first tile containing the point: a tower needs a tile
	 * without a tower, and a barricade needs a tile that already has a tower and no barricade.
	 * Tile flags are set only when createDefense could pay, so an unaffordable tap leaves the tile
	 * free.
	 */
	public boolean didTouchGrid(float objX, float objY)
	{
		boolean didTouchGrid = false;
		for (int i = 0; i < tileList.size; i++)
		{
			if (tileList.get(i).didTouch(objX, objY))
			{
				if (didTouchGrid == false)
				{
					didTouchGrid = true;
					
					if (tileList.get(i).getHasTower() == Tile.hasTower.NO_TOWER)
					{
						switch (selectedDefense)
						{
							case GUNNER_TOWER:
								if(createDefense(tileList.get(i).getXPos(), tileList.get(i).getYPos(), DefenseType.GUNNER_TOWER) == true)
								{
									tileList.get(i).setHasTower(Tile.hasTower.TOWER);
								}
								break;
							case OIL_TOWER:
								if(createDefense(tileList.get(i).getXPos(), tileList.get(i).getYPos(), DefenseType.OIL_TOWER) == true)
								{
									tileList.get(i).setHasTower(Tile.hasTower.TOWER);
								}
								break;
							case WATCH_TOWER:
								if(createDefense(tileList.get(i).getXPos(), tileList.get(i).getYPos(), DefenseType.WATCH_TOWER) == true)
								{
									tileList.get(i).setHasTower(Tile.hasTower.TOWER);
								}
								break;
						}
					}
					// Barricades share a tower's tile; since the switch above only handles tower
					// selections, one tap never places both.
					if (selectedDefense == SelectedDefense.BARRICADE && tileList.get(i).getHasBarricade() == Tile.hasBarricade.NO_BARRICADE && tileList.get(i).getHasTower() == Tile.hasTower.TOWER)
					{
						switch (barricadeUpgradeLevel)
						{
							case WOOD:
								if(createDefense(tileList.get(i).getXPos(), tileList.get(i).getYPos(), DefenseType.WOOD_BARRICADE) == true)
								{
									tileList.get(i).setHasBarricade(Tile.hasBarricade.BARRICADE);
								}
								break;
							case STONE:
								if(createDefense(tileList.get(i).getXPos(), tileList.get(i).getYPos(), DefenseType.STONE_BARRICADE) == true)
								{
									tileList.get(i).setHasBarricade(Tile.hasBarricade.BARRICADE);
								}
								break;
							case REINFORCED:
								if(createDefense(tileList.get(i).getXPos(), tileList.get(i).getYPos(), DefenseType.REINFORCED_BARRICADE) == true)
								{
									tileList.get(i).setHasBarricade(Tile.hasBarricade.BARRICADE);
								}
								break;
						}
					}
				}
			}
		}
		
		return didTouchGrid;
	}
	
	public void updateStatusBars()
	{
		for (int i = 0; i < healthBar.size; i++)
		{
			if (i < cityHealth)
			{
				healthBar.get(i).setVisible(true);
			}
			else
			{
				healthBar.get(i).setVisible(false);
			}
		}
		for (int i = 0; i < resourceBar.size; i++)
		{
			// Each resource icon stands for a tenth of the maximum; with the default 500 that is
			// 50 per icon, so 230 resources shows 230 / 50 = 4 icons and 499 shows 9.
			if (i < (cityResources / (maxCityResources / 10)))
			{
				resourceBar.get(i).setVisible(true);
			}
			else
			{
				resourceBar.get(i).setVisible(false);
			}
		}
	}
	
	/**
	 * Steps each drop with the update count and frame time and removes it once canDespawn reports
	 * its time is up.
	 */
	public void updateDrops(float dt)
	{
		for (int i = 0; i < drops.size; i++)
		{
			drops.get(i).update(playStateUpdates, dt);
			if (drops.get(i).canDespawn(playStateUpdates))
			{
				drops.removeIndex(i);
			}
		}
	}
	
	/**
	 * Planes fly, release one drop the first time they reach their target and are removed when
	 * dead. Other supports drive out to their target, stamp their stay time on arrival, fire
	 * whenever their attack cooldown has passed, mark themselves done once the stay time is behind
	 * the counter and drive back; when one dies the tank button starts its reload.
	 */
	public void updateSupports()
	{
		for (int i = 0; i < supports.size; i++)
		{
			if (supports.get(i).getSupportType() == SupportType.PLANE)
			{
				supports.get(i).move();

				if (supports.get(i).CheckIfAtTargetLocation() && supports.get(i).getHasDropped() == false)
				{
					supports.get(i).setHasDropped(true);
					// Offsets by half the box size so the crate's center lands on the plane's
					// center.
					float xPos = supports.get(i).getCenterX() - ResourceManager.box.getRegionWidth() / 2;
					float yPos = supports.get(i).getCenterY() - ResourceManager.box.getRegionHeight() / 2;
					createDrop(new Vector2(xPos, yPos));
				}
				
				if (supports.get(i).isDead())
				{
					supports.removeIndex(i);
				}
			}
			else
			{
				if (supports.get(i).CheckIfAtTargetLocation() == false && supports.get(i).isDoneShooting() == false)
				{
					supports.get(i).move();
				}
				// The stay time starts at 0 and is stamped once with the arrival update; the
				// nonzero check below keeps the support from firing before that stamp.
				if (supports.get(i).CheckIfAtTargetLocation() && supports.get(i).getStayInPositionUntil() == 0)
				{
					supports.get(i).setStayInPositionUntil(playStateUpdates);
				}
				if (supports.get(i).isDoneShooting())
				{
					supports.get(i).moveBack();
				}
				if (supports.get(i).CheckIfAtTargetLocation() && supports.get(i).getCanAttackAgainAt() < playStateUpdates && supports.get(i).getStayInPositionUntil() != 0)
				{
					supports.get(i).setCanAttack(true, playStateUpdates);
				}
				if (supports.get(i).CheckIfAtTargetLocation() && supports.get(i).getStayInPositionUntil() < playStateUpdates)
				{
					supports.get(i).setDoneShooting(true);
				}
				
				if (supports.get(i).getCanAttack() && supports.get(i).CheckIfAtTargetLocation())
				{
					supports.get(i).setCanAttack(false, playStateUpdates);
					
					// Each volley fires one rocket at every cat on the field from a random turret
					// point; bullets track their cat by ID in updateBullets.
					for (int j = 0; j < cats.size; j++)
					{
						Vector2 point = supports.get(i).getRandomTurretPosition();
						createBullet(point, new Vector2(cats.get(j).getCenterX(), cats.get(j).getCenterY()), cats.get(j).getCatID(), BulletType.ROCKET);
					}
				}
				
				if (supports.get(i).isDead())
				{
					supports.removeIndex(i);
					// Every non-plane support takes this branch, so its death puts the tank button
					// into reload for TANK_RELOAD_TIME timer seconds.
					tankIsOut = false;
					tankReloading = true;
					timeTillCanSendTankOut = TANK_RELOAD_TIME;
				}
			}
		}
	}
	
	/**
	 * Moves each text and removes it once the update count passes its stay-alive time.
	 */
	public void updateFloatingText()
	{
		for (int i = 0; i < floatingTexts.size; i++)
		{
			floatingTexts.get(i).Move();
			if (floatingTexts.get(i).getStayAliveTill() < playStateUpdates)
			{
				floatingTexts.removeIndex(i);
			}
		}
	}
	
	/**
	 * Moves each bullet and looks up its target cat by ID: a live target refreshes the bullet's
	 * aim point and, if the bullet lies inside the cat, rockets deal their damage and oil slows
	 * the cat. A bullet is removed when it expires, reaches its last aim point or hits; with its
	 * target gone it keeps flying to the last point seen.
	 */
	public void updateBullets()
	{
		for (int i = 0; i < bullets.size; i++)
		{
			bullets.get(i).move();
			boolean didHit = false;
			for (int j = 0; j < cats.size; j++)
			{
				if (bullets.get(i).getTargetCatID() == cats.get(j).getCatID())
				{
					bullets.get(i).setTargetsLastLocation(cats.get(j).getCenterX(), cats.get(j).getCenterY());
					
					if (cats.get(j).didTouch(bullets.get(i).position.x, bullets.get(i).position.y))
					{
						if (bullets.get(i).getBulletType() == BulletType.ROCKET)
						{
							int damage = bullets.get(i).getDamage();
							cats.get(j).decreaseHealth(damage);
							createFloatingText(new Vector2(4 + cats.get(j).position.x, cats.get(j).position.y + 10), damage, FloatingTextType.DAMAGE);
						}
						if (bullets.get(i).getBulletType() == BulletType.OIL)
						{
							cats.get(j).setSlowed(true, playStateUpdates);
						}
						
						didHit = true;
					}
				}
			}
			if (bullets.get(i).getStayAliveTill() < playStateUpdates || bullets.get(i).isAtTargetsLastLocation() || didHit)
			{
				bullets.removeIndex(i);
			}
		}
	}
	
	/**
	 * Per defense: swing the gun back once it has been idle 120 updates past its cooldown, re-arm
	 * it when the cooldown has passed, and when it is dead clear the flag on the tile at its tile
	 * coordinates before removing it, so that tile can be built on again.
	 */
	public void updateDefenses()
	{
		for (int i = 0; i < defenses.size; i++)
		{
			if (defenses.get(i).getCanAttackAgainAt() + 120 < playStateUpdates)
			{
				defenses.get(i).returnGunToStart();
			}
			defenses.get(i).checkIfCanSetGunToZero(playStateUpdates);
			if (defenses.get(i).getCanAttackAgainAt() < playStateUpdates)
			{
				defenses.get(i).setCanAttack(true, playStateUpdates);
			}
			if (defenses.get(i).isDead())
			{
				for (int k = 0; k < tileList.size; k++)
				{
					if (tileList.get(k).getXPos() == defenses.get(i).getTileX() && tileList.get(k).getYPos() == defenses.get(i).getTileY())
					{
						// A tower and a barricade can share a tile, so only the flag for this
						// defense's kind is cleared; a dead tower leaves the barricade flag set.
						if (defenses.get(i).getDefenseType() == DefenseType.GUNNER_TOWER || defenses.get(i).getDefenseType() == DefenseType.OIL_TOWER || defenses.get(i).getDefenseType() == DefenseType.WATCH_TOWER)
						{
							tileList.get(k).setHasTower(Tile.hasTower.NO_TOWER);	
						}
						else if (defenses.get(i).getDefenseType() == DefenseType.WOOD_BARRICADE || defenses.get(i).getDefenseType() == DefenseType.STONE_BARRICADE || defenses.get(i).getDefenseType() == DefenseType.REINFORCED_BARRICADE)
						{
							tileList.get(k).setHasBarricade(Tile.hasBarricade.NO_BARRICADE);
						}
					}
				}
				defenses.removeIndex(i);
			}
		}
	}
	
	/**
	 * For each cat: step it, re-arm its attack, re-cloak panthers whose stealth cooldown has
	 * passed and lift expired slows. It then checks each defense whose range holds the cat, where
	 * cats hit defenses and defenses hit cats. Finally a dead cat scores and may call a plane, a
	 * cat past x 1078 costs a heart, and either way it counts toward the round and is removed.
	 */
	public void updateCats(float dt)
	{
		for (int i = 0; i < cats.size; i++)
		{
			cats.get(i).update(dt);
			
			if (cats.get(i).getCanAttackAgainAt() < playStateUpdates)
			{
				cats.get(i).setCanAttack(true);
			}
			if (cats.get(i).getCanStealthAgainAt() < playStateUpdates)
			{
				if (cats.get(i).getCatType() == Cat.CatType.PANTHER || cats.get(i).getCatType() == Cat.CatType.PANTHER_BOSS)
				{
					// Re-stealthing also drops the current attack target, so a cloaked panther
					// stops attacking.
					cats.get(i).setStealthed(true, playStateUpdates);
					if (cats.get(i).getAttacking() != null)
					{
						cats.get(i).setAttacking(null);
					}
				}
			}
			if (cats.get(i).getCanSpeedUpAgainAt() < playStateUpdates)
			{
				if (cats.get(i).getSlowed())
				{
					cats.get(i).setSlowed(false, playStateUpdates);
				}
			}
			
			boolean defenseStillUp = false;
			for (int j = 0; j < defenses.size; j++)
			{
				if (defenses.get(j).isInsideRange(cats.get(i).position.x, cats.get(i).position.y))
				{
					if (defenses.get(j).didTouch(cats.get(i).getFrontX(), cats.get(i).getFrontY()))
					{
						if (cats.get(i).getCanAttack())
						{
							if (cats.get(i).getStealthed() == false)
							{
								// Cheetahs attack a defense only while slowed by oil; an unslowed
								// cheetah passes without attacking.
								if (cats.get(i).getCatType() != Cat.CatType.CHEETAH || cats.get(i).getSlowed())
								{
									cats.get(i).setAttackingAnim(defenses.get(j), playStateUpdates);
									
									int damage = cats.get(i).getAttackDamage();
									createFloatingText(new Vector2(defenses.get(j).getCenterX() - 5, defenses.get(j).getCenterY() - 5), damage, FloatingTextType.DAMAGE);
									defenses.get(j).decreaseHealth(damage);
								}
							}
						}
					}
					
					// Records whether the cat's current target is still among the in-range
					// defenses, for the target clearing after this loop.
					if (cats.get(i).getAttacking() == defenses.get(j))
					{
						defenseStillUp = true;
					}
					
					// A watch tower in range reveals panthers, and this runs before the visibility
					// check below so towers can fire on them in the same update.
					if (defenses.get(j).getDefenseType() == DefenseType.WATCH_TOWER)
					{
						if (cats.get(i).getCatType() == Cat.CatType.PANTHER || cats.get(i).getCatType() == Cat.CatType.PANTHER_BOSS)
						{
							cats.get(i).setStealthed(false, playStateUpdates);
						}
					}
					
					if (cats.get(i).getStealthed() == false)
					{
						defenses.get(j).setGunRotation(cats.get(i).getCenterX(), cats.get(i).getCenterY());
						
						// A defense has one shot per cooldown: the first visible cat in list order
						// within range uses it, and later cats in this update find getCanAttack
						// false.
						if (defenses.get(j).getCanAttack())
						{
							switch (defenses.get(j).getDefenseType())
							{
								// Gunner towers hit instantly without creating a bullet.
								case GUNNER_TOWER:
									int damage = (int) (Math.random() * 4) + 3;	//3, 4, 5, or 6
									cats.get(i).decreaseHealth(damage);
									createFloatingText(new Vector2(4 + cats.get(i).position.x, cats.get(i).position.y + 10), damage, FloatingTextType.DAMAGE);
									defenses.get(j).setCanAttack(false, playStateUpdates);
									break;
								case OIL_TOWER:
									// Oil towers skip cats already slowed, keeping the shot for
									// another cat.
									if (!cats.get(i).getSlowed())
									{
										createBullet(new Vector2(defenses.get(j).getGunLocX(), defenses.get(j).getGunLocY()), new Vector2(cats.get(i).getCenterX(), cats.get(i).getCenterY()), cats.get(i).getCatID(), BulletType.OIL);
										defenses.get(j).setCanAttack(false, playStateUpdates);
									}
									break;
							}
						}
					}
				}
			}
			
			if (defenseStillUp == false)
			{
				// Clears a target no longer in range exactly 5 updates after the cat's attack
				// cooldown ends; the equality test matches on that one update only.
				if (cats.get(i).getCanAttackAgainAt() + 5 == playStateUpdates)
				{
					cats.get(i).setAttacking(null);
				}
			}
			
			// Escaping and dying are handled together: both count toward catsKilledThisRound, so
			// the round ends once all its cats are gone either way.
			if (1078 < cats.get(i).position.x || cats.get(i).isDead())
			{
				if (cats.get(i).isDead())
				{
					switch (cats.get(i).getCatType())
					{
						case CHEETAH:
							addScore(25);
							break;
						case PANTHER:
							addScore(25);
							break;
						case LION:
							addScore(50);
							break;
						case CHEETAH_BOSS:
							addScore(75);
							break;
						case PANTHER_BOSS:
							addScore(75);
							break;
						case LION_BOSS:
							addScore(100);
							break;
						default:
							break;
					}
					
					// A 5% chance per dead cat to send a supply plane.
					if (Math.random() < 0.05)
					{
						createPlane();
					}
				}
				// Only escapes cost a heart, and minusHealth also stops at zero.
				if (1078 < cats.get(i).position.x && cityHealth != 0)
				{
					minusHealth();
				}
				
				catsKilledThisRound++;
				cats.removeIndex(i);
			}
		}
	}
	
	/**
	 * When the round's quota of killed or escaped cats is met, resets the round counters, picks a
	 * spawn interval of 30 to 119 updates, starts the setup gap, lowers the barricade tier, grants
	 * a third of max resources, and sets the boss quota and next cat quota. roundSetupTime updates
	 * later, round is incremented and spawning resumes.
	 */
	public void checkIfWeNeedNewRound()
	{
		// On the first update both counters are 0, so a round is set up at once and round becomes
		// 1 after the setup gap.
		if (catsKilledThisRound >= catsToKillThisRound)
		{
			catsKilledThisRound = 0;
			catsMadeThisRound = 0;
			bossCatsMadeThisRound = 0;
			catSpawnRate = (int)(Math.random() * 90d + 30d);
			lastRoundEndedAt = playStateUpdates;
			
			newRoundText.setVisible(true);
			
			newRound = true;
			demoteBarricadeLevel();
			addResources(maxCityResources / 3);
			// Tested before round is incremented below, so round values 3, 6 and 9 here give one
			// boss in displayed rounds 4, 7 and 10.
			if ((round % 3 == 0) && round != 0)
			{
				bossCatsToMakeThisRound = 1;	
			}
			else
			{
				bossCatsToMakeThisRound	= 0;
			}
			// With d = round / 0.7 the exponent is just -round. Round 0 gives ceil(25 / 101) + 5 =
			// 6, round 3 gives ceil(25 / 5.98) + 5 = 10, round 5 gives ceil(25 / 1.67) + 5 = 20,
			// and the value tops out at 30; the quota uses round before its increment.
			double k = 0.7;
			double d = round / k;
			catsToKillThisRound = (int) Math.ceil(25 / (1 + 100 * Math.pow(Math.E, (-k * d)))) + 5;	//Logistic Function
		}
		// Equality against the update count means this matches on exactly one update after each
		// round end.
		if (lastRoundEndedAt + roundSetupTime == playStateUpdates)
		{
			round++;
			
			newRoundText.setVisible(false);
			
			newRound = false;
		}
	}
	
	/**
	 * Spawns a regular cat every catSpawnRate updates and any boss at once, only outside the setup
	 * gap and while the round's spawn count is under its quota; bosses count toward that quota
	 * too.
	 */
	public void spawnCats()
	{
		int spawnX, spawnY;
		if (newRound == false && catsMadeThisRound < catsToKillThisRound && playStateUpdates % catSpawnRate == 0)
		{	
			catsMade++;					//Create cat  
			catsMadeThisRound++;	
			spawnX = -25;  
			// y is random from one cheetah height above the grid bottom up to one cheetah height
			// below the grid top, so cats start within the grid's rows.
			spawnY = (int)(Math.random() * (ResourceManager.grid.getRegionHeight() - ResourceManager.cheetah.getRegionHeight() * 2) + (ResourceManager.cheetah.getRegionHeight() + GRID_START_Y)); 
			double d = Math.random();
			// Type odds are 30% cheetah, 30% panther and 40% lion; bosses use the same split.
			if (d < 0.30)
			{
				createCat(spawnX, spawnY, CatType.CHEETAH);
			}
			else if (d < 0.60)
			{
				createCat(spawnX, spawnY, CatType.PANTHER);
			}
			else
			{
				createCat(spawnX, spawnY, CatType.LION);
			}
		}
		if (newRound == false && catsMadeThisRound < catsToKillThisRound && bossCatsMadeThisRound < bossCatsToMakeThisRound)
		{
			catsMade++;					//Create cat  
			catsMadeThisRound++;
			bossCatsMadeThisRound++;
			spawnX = -25;  
			spawnY = (int)(Math.random() * (ResourceManager.grid.getRegionHeight() - ResourceManager.cheetah.getRegionHeight() * 2) + (ResourceManager.cheetah.getRegionHeight() + GRID_START_Y));
			// Bosses start further off screen to the left, at x -175.
			spawnX -= 150;
			double d = Math.random();
			if (d < 0.30)
			{
				createCat(spawnX, spawnY, CatType.CHEETAH_BOSS);
			}
			else if (d < 0.60)
			{
				createCat(spawnX, spawnY, CatType.PANTHER_BOSS);
			}
			else
			{
				createCat(spawnX, spawnY, CatType.LION_BOSS);
			}
		}
	}
	
	public void checkAchievements()
	{
	}

	public void addScore(int i)
	{
		score += i;
	}
	
	/**
	 * Adds up to the cap and shows the amount actually added: at 480 of 500, adding 30 adds 20 and
	 * shows +20.
	 */
	public void addResources(int i)
	{
		if (cityResources + i > maxCityResources)
		{
			int d = maxCityResources - cityResources;
			cityResources += d;
			createFloatingText(new Vector2(185, 505), d, FloatingTextType.HEAL);
		}
		else
		{
			cityResources += i;
			createFloatingText(new Vector2(185, 505), i, FloatingTextType.HEAL);
		}
	}
	
	/**
	 * Has no floor of its own; createDefense checks the cost before calling it.
	 */
	public void minusResources(int i)
	{
		cityResources -= i;
		createFloatingText(new Vector2(185, 505), i, FloatingTextType.DAMAGE);
	}
	
	/**
	 * Raises the city one heart at a time, never past maxCityHealth, with a heal text by the
	 * health bar.
	 */
	public void addHealth()
	{
		if (cityHealth < maxCityHealth)
		{
			cityHealth += 1;
			createFloatingText(new Vector2(805, 505), 1, FloatingTextType.HEAL);
		}
	}
	
	/**
	 * Lowers the city one heart at a time, never below zero, with a damage text by the health bar.
	 */
	public void minusHealth()
	{
		if (cityHealth > 0)
		{
			cityHealth -= 1;
			createFloatingText(new Vector2(805, 505), 1, FloatingTextType.DAMAGE);
		}
	}
	
	/**
	 * STONE is checked before WOOD so one call climbs one tier; in the other order WOOD would pass
	 * through STONE to REINFORCED.
	 */
	public void promoteBarricadeLevel()
	{
		if (barricadeUpgradeLevel == BarricadeLevel.STONE)
		{
			barricadeUpgradeLevel = BarricadeLevel.REINFORCED;
		}
		if (barricadeUpgradeLevel == BarricadeLevel.WOOD)
		{
			barricadeUpgradeLevel = BarricadeLevel.STONE;
		}
	}
	
	/**
	 * STONE is checked before REINFORCED for the same reason, so one call drops exactly one tier.
	 */
	public void demoteBarricadeLevel()
	{
		if (barricadeUpgradeLevel == BarricadeLevel.STONE)
		{
			barricadeUpgradeLevel = BarricadeLevel.WOOD;
		}
		if (barricadeUpgradeLevel == BarricadeLevel.REINFORCED)
		{
			barricadeUpgradeLevel = BarricadeLevel.STONE;
		}
	}
	
	/**
	 * catsMade is incremented before this call, so cat IDs start at 1 and are unique within the
	 * session; bullets find their target by that ID.
	 */
	public void createCat(float spawnX, float spawnY, CatType catType)
	{
		Cat cat = new Cat(new Vector2(spawnX, spawnY), catType, catsMade, round);
		cats.add(cat);
	}
	
	/**
	 * Buys a defense only if resources stay at or above zero after the cost, and returns whether
	 * it did, which decides whether the tile gets marked.
	 */
	public boolean createDefense(float xPos, float yPos, DefenseType defenseType)
	{
		boolean boughtDefense = false;
		if (cityResources - defenseType.getResourceCost() >= 0)
		{
			minusResources(defenseType.getResourceCost());
			Defense defense = new Defense(new Vector2(xPos, yPos), defenseType);
			defenses.add(defense);
			boughtDefense = true;
		}
		return boughtDefense;
	}
	
	/**
	 * Passes the current update count, against which the bullet's stay-alive time is judged in
	 * updateBullets.
	 */
	public void createBullet(Vector2 location, Vector2 targetLocation, int targetID, BulletType bulletType)
	{
		Bullet bullet = new Bullet(location, targetLocation, bulletType, targetID, playStateUpdates);
		bullets.add(bullet);
	}
	
	/**
	 * Heals show green with a plus sign, anything else red with a minus; zero or negative amounts
	 * create no text.
	 */
	public void createFloatingText(Vector2 location, int points, FloatingTextType floatingTextType)
	{
		if (floatingTextType == FloatingTextType.HEAL)
		{
			if (points > 0)
			{
				FloatingText text = new FloatingText(location, ResourceManager.avenirGreenFloatingFont, "+" + points, floatingTextType, playStateUpdates);
				floatingTexts.add(text);
			}
		}
		else
		{
			if (points > 0)
			{
				FloatingText text = new FloatingText(location, ResourceManager.avenirRedFloatingFont, "-" + points, floatingTextType, playStateUpdates);
				floatingTexts.add(text);
			}
		}
	}
	
	/**
	 * Starts a plane one plane-width past the right edge of the 1200-wide view at a random height
	 * within the grid, with a random drop x across the grid's width.
	 */
	public void createPlane()
	{
		float locationXDrop = (float) ((Math.random() * grid.getWidth()) + GRID_START_X);
		float xPos = 1200 + ResourceManager.plane.getRegionWidth();
		float yPos = (float) ((Math.random() * (grid.getHeight() - ResourceManager.plane.getRegionHeight())) + GRID_START_Y);
		Support plane = new Support(new Vector2(xPos, yPos), SupportType.PLANE, locationXDrop);
		supports.add(plane);
	}
	
	/**
	 * Counts tanks on the field and sends one only if none is out, from (1200, 320) toward a point
	 * 15 pixels inside the town's left edge.
	 */
	public void createTank()
	{
		int tankCount = 0;
		for (int i = 0; i < supports.size; i++)
		{
			if (supports.get(i).getSupportType() == SupportType.TANK)
			{
				tankCount++;
			}
		}
		if (tankCount == 0)
		{
			float xPos = 1200;
			float yPos = 320;
			Support tank = new Support(new Vector2(xPos, yPos), SupportType.TANK, 1200 - ResourceManager.town.getRegionWidth() + 15);
			tankIsOut = true;
			supports.add(tank);
		}
	}
	
	/**
	 * Splits the roll 50% barricade upgrade, 20% max health and 30% max resources; Math.random is
	 * always below 1, so the last branch takes the rest.
	 */
	public void createDrop(Vector2 location)
	{
		double d = Math.random();
		if (d < 0.5)
		{
			Drop drop = new Drop(location, DropType.BARRICADE_UPGRADE, playStateUpdates);
			drops.add(drop);
		}
		else if (d < 0.70)
		{
			Drop drop = new Drop(location, DropType.MAX_HEALTH, playStateUpdates);
			drops.add(drop);
		}
		else if (d < 1)
		{
			Drop drop = new Drop(location, DropType.MAX_RESOURCES, playStateUpdates);
			drops.add(drop);
		}
	}

    /**
     * Field-only snapshot used by write and read; the public no-argument constructor lets Json
     * create it before filling fields from the file.
     */
    private static class Descriptor {
        public int playStateUpdates;

        public int catsMade;
        public int bossCatsMadeThisRound;
        public int bossCatsToMakeThisRound;
        public int catsKilledThisRound;
        public int catsMadeThisRound;
        public int catsToKillThisRound;

        public long lastTime;
        public int intHundreds;
        public int intSec;
        public int intMin;

        public String strHundreds;
        public String strSec;
        public String strMin;

        public int score;
        public int round;
        public int catSpawnRate;
        public int lastRoundEndedAt;
        public boolean newRound;

        public int maxCityHealth;
        public int cityHealth;
        public int maxCityResources;
        public int cityResources;

        public Array<Tile> tileList;
        public Array<Cat> cats;
        public Array<Defense> defenses;
        public Array<Bullet> bullets;
        public Array<Drop> drops;
        public Array<Support> supports;

        public SelectedDefense selectedDefense;
        public BarricadeLevel barricadeUpgradeLevel;

        public int canTouchAgainAt;
        public int canFingerAttackAgainAt;
        public boolean tankReloading;
        public boolean tankIsOut;
        public int timeTillCanSendTankOut;

        /**
         * Defaults match a fresh PlayState except newRound, which is false here; a field absent
         * from the file keeps its default.
         */
        public Descriptor()
        {
            playStateUpdates = 0;
            catsMade = 0;
            bossCatsMadeThisRound = 0;
            bossCatsToMakeThisRound = 0;
            catsKilledThisRound = 0;
            catsMadeThisRound = 0;
            catsToKillThisRound = 0;
            lastTime = 0;
            intHundreds = 0;
            intSec = 0;
            intMin = 0;
            strHundreds = "00";
            strSec = "00";
            strMin = "00";
            score = 0;
            round = 0;
            catSpawnRate = 0;
            lastRoundEndedAt = 0;
            newRound = false;
            maxCityHealth = 10;
            cityHealth = 10;
            maxCityResources = 500;
            cityResources = 500;
            selectedDefense = SelectedDefense.NONE;
            barricadeUpgradeLevel = BarricadeLevel.WOOD;
            canTouchAgainAt = 0;
            canFingerAttackAgainAt = 0;
            tankReloading = false;
            tankIsOut = false;
            timeTillCanSendTankOut = 0;
        }
    }
}
