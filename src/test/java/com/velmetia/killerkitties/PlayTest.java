/*
 * Plays through rounds, building, combat, supports, drops and status bars of PlayState, mostly by
 * tapping the bottom buttons and grid tiles in camera coordinates and rendering frames, and partly
 * by calling PlayState methods directly to set up exact cases. Every test starts from play(false),
 * so no tutorial stands in the way. Cats made through GameTest.cat get IDs of their own. Where
 * only kill and escape bookkeeping matters, updateCats(0) stands in for a whole frame.
 */
package com.velmetia.killerkitties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.velmetia.killerkitties.Cat.CatType;
import com.velmetia.killerkitties.Defense.DefenseType;
import com.velmetia.killerkitties.Drop.DropType;
import com.velmetia.killerkitties.screens.PlayScreen;
import com.velmetia.killerkitties.states.PlayState;
import com.velmetia.killerkitties.states.PlayState.BarricadeLevel;
import com.velmetia.killerkitties.states.PlayState.SelectedDefense;

import org.junit.Test;

public class PlayTest extends GameTest {

	// Centres of the bottom row of buttons, and of the first tile of the grid.
	static final float BUTTON_Y = 70, HAND_X = 245, BARRICADE_X = 390, GUNNER_X = 550, TANK_X = 1030;
	static final float TILE_X = 240, TILE_Y = 180;

	@Test
	public void roundsSendCatsOutOfTheForestAndEachOneInTheCityTakesAHeart() throws Exception {
		PlayState ps = play(false).playState;
		frames(1);
		assertTrue(ps.newRound);
		assertEquals(6, ps.catsToKillThisRound);
		// until's budget is the setup time itself, so round 1 must begin within roundSetupTime
		// frames.
		until("round 1 starts after the setup", ps.roundSetupTime, () -> ps.round == 1);
		assertFalse(ps.newRound);
		until("a cat comes out of the forest", 120, () -> ps.cats.size > 0);
		Cat first = ps.cats.get(0);
		// Cats come out at x = -25, left of the camera, and walk toward larger x.
		assertEquals(-25, first.position.x, 0);
		frames(10);
		assertTrue(first.position.x > -25);

		// At x = 1078 a cat has reached the city: one frame later it is gone and the city is down
		// one heart, from 10 to 9.
		Cat escaping = cat(CatType.CHEETAH, 1078, 300);
		frames(1);
		assertFalse(ps.cats.contains(escaping, true));
		assertEquals(9, ps.cityHealth);

		// A lion killed outright scores 50, the same as in the points table below.
		cat(CatType.LION, 600, 300).decreaseHealth(1000);
		frames(1);
		assertEquals(50, ps.score);

		// The round timer runs on real time, so intHundreds moves only because of the 20 ms sleep
		// before the frame.
		int hundreds = ps.intHundreds;
		Thread.sleep(20);
		frames(1);
		assertTrue("the timer runs", ps.intHundreds != hundreds);

		ps.cityResources = 100;
		frames(300);
		assertTrue("resources come back", ps.cityResources > 100);
	}

	@Test
	public void eachNewRoundSetsItsCatsItsBossAndBonusResources() {
		PlayState ps = play(false).playState;
		// Each row is {round before, cats to kill next, bosses next}; finishing a round sets these
		// counts, and every new round adds maxCityResources / 3, with integer division, to the
		// resources.
		int[][] roundCatsBoss = {{0, 6, 0}, {3, 10, 1}, {4, 14, 0}, {5, 20, 0}, {20, 30, 0}, {6, 26, 1}};
		for (int[] expected : roundCatsBoss) {
			ps.round = expected[0];
			ps.catsKilledThisRound = ps.catsToKillThisRound;
			ps.cityResources = 100;
			ps.checkIfWeNeedNewRound();
			assertTrue(ps.newRound);
			assertEquals("cats of round " + expected[0], expected[1], ps.catsToKillThisRound);
			assertEquals("bosses of round " + expected[0], expected[2], ps.bossCatsToMakeThisRound);
			assertEquals(100 + ps.maxCityResources / 3, ps.cityResources);
		}

		// With newRound cleared, spawnCats after round 6 makes a boss as the newest cat, at x =
		// -175, further back than the -25 of ordinary cats.
		ps.newRound = false;
		ps.spawnCats();
		assertTrue("a boss follows round 6", ps.cats.peek().getCatType().name().endsWith("_BOSS"));
		assertEquals(-175, ps.cats.peek().position.x, 0);
	}

	@Test
	public void buildButtonsShowTheGridAndATapPlacesTheDefenceForItsCost() {
		PlayState ps = play(false).playState;
		tap(GUNNER_X, BUTTON_Y);
		assertEquals(SelectedDefense.GUNNER_TOWER, ps.selectedDefense);
		assertTrue(ps.grid.isVisible());
		frames(10);
		tap(TILE_X, TILE_Y);
		assertEquals(DefenseType.GUNNER_TOWER, ps.defenses.peek().getDefenseType());
		// Resources fall to 450 after the gunner and to 445 after the barricade, so the barricade
		// costs 5.
		assertEquals(450, ps.cityResources);

		tap(BARRICADE_X, BUTTON_Y);
		frames(10);
		// A barricade tapped onto open ground is refused; it goes only on a tile that already
		// holds a tower.
		tap(600, 300);
		assertEquals("a barricade needs a tower", 1, ps.defenses.size);
		tap(TILE_X, TILE_Y);
		assertEquals(DefenseType.WOOD_BARRICADE, ps.defenses.peek().getDefenseType());
		assertEquals(445, ps.cityResources);

		// Tapping the selected build button again clears the selection and hides the grid.
		tap(BARRICADE_X, BUTTON_Y);
		assertEquals(SelectedDefense.NONE, ps.selectedDefense);
		assertFalse(ps.grid.isVisible());
	}

	@Test
	public void placingIsRefusedOnATakenTileOrWhenShort() {
		PlayState ps = play(false).playState;
		ps.selectedDefense = SelectedDefense.GUNNER_TOWER;
		// The second tap of each kind lands on a tile already taken, so one tower and one
		// barricade are built in all.
		ps.didTouchGrid(TILE_X, TILE_Y);
		ps.didTouchGrid(TILE_X, TILE_Y);
		ps.selectedDefense = SelectedDefense.BARRICADE;
		ps.didTouchGrid(TILE_X, TILE_Y);
		ps.didTouchGrid(TILE_X, TILE_Y);
		assertEquals(2, ps.defenses.size);

		// 49 is short of a gunner's cost, so the refused build must neither spend anything nor
		// mark the second tile, tileList index 1, 120 to the right.
		ps.cityResources = 49;
		ps.selectedDefense = SelectedDefense.GUNNER_TOWER;
		ps.didTouchGrid(TILE_X + 120, TILE_Y);
		assertEquals(2, ps.defenses.size);
		assertEquals(49, ps.cityResources);
		assertEquals(Tile.hasTower.NO_TOWER, ps.tileList.get(1).getHasTower());
	}

	@Test
	public void aDestroyedDefenceFreesItsTile() {
		PlayState ps = play(false).playState;
		ps.selectedDefense = SelectedDefense.GUNNER_TOWER;
		ps.didTouchGrid(TILE_X, TILE_Y);
		ps.selectedDefense = SelectedDefense.BARRICADE;
		ps.didTouchGrid(TILE_X, TILE_Y);
		// decreaseHealth only lowers health; removing the dead defences and clearing their tile
		// happens over the two rendered frames.
		for (Defense defense : ps.defenses)
			defense.decreaseHealth(1000);
		frames(2);
		assertEquals(0, ps.defenses.size);
		assertEquals(Tile.hasTower.NO_TOWER, ps.tileList.get(0).getHasTower());
		assertEquals(Tile.hasBarricade.NO_BARRICADE, ps.tileList.get(0).getHasBarricade());

		ps.selectedDefense = SelectedDefense.GUNNER_TOWER;
		ps.didTouchGrid(TILE_X, TILE_Y);
		assertEquals(1, ps.defenses.size);
	}

	@Test
	public void towersShootOilAndRevealCatsWhileCatsAttackWhatTheyTouch() {
		PlayState ps = play(false).playState;
		ps.createDefense(180, 150, DefenseType.GUNNER_TOWER);
		Defense gunner = ps.defenses.peek();
		ps.createDefense(660, 390, DefenseType.OIL_TOWER);
		ps.createDefense(660, 150, DefenseType.WATCH_TOWER);
		// The lion starts next to the gunner, the cheetah next to the oil tower and the panther
		// next to the watch tower, so each effect shows within a few frames.
		Cat lion = cat(CatType.LION, 100, 160);
		Cat cheetah = cat(CatType.CHEETAH, 560, 420);
		Cat panther = cat(CatType.PANTHER, 500, 200);
		int lionHealth = health(lion);

		frames(2);
		assertTrue("the gunner hits the lion", health(lion) < lionHealth);
		assertFalse("the watch tower reveals the panther", panther.getStealthed());
		until("oil slows the cheetah", 100, cheetah::getSlowed);
		// The lion, at 100, 160, is in touch with the gunner at 180, 150, and cats attack what
		// they touch.
		until("the lion attacks the gunner", 200, () -> gunner.getHealth() < gunner.getMaxHealth());
	}

	@Test
	public void stealthedPanthersAreNotShotAndCheetahsAttackOnlyWhenOiled() {
		PlayState ps = play(false).playState;
		ps.createDefense(180, 150, DefenseType.GUNNER_TOWER);
		ps.createDefense(660, 150, DefenseType.WOOD_BARRICADE);
		Defense barricade = ps.defenses.peek();
		// No watch tower stands near, so the stealthed panther takes no shots over 60 frames, and
		// the cheetah beside the barricade is not oiled, so the barricade keeps full health.
		Cat panther = cat(CatType.PANTHER, 250, 160);
		cat(CatType.CHEETAH, 615, 160);
		int pantherHealth = health(panther);

		frames(60);
		assertEquals(pantherHealth, health(panther));
		assertEquals(barricade.getMaxHealth(), barricade.getHealth());
	}

	@Test
	public void theFingerDeals50ToATappedCatThenWaits() {
		PlayState ps = play(false).playState;
		tap(HAND_X, BUTTON_Y);
		assertEquals(SelectedDefense.HAND, ps.selectedDefense);
		Cat lion = cat(CatType.LION, 600, 300);
		int before = health(lion);
		frames(10);

		// With the hand selected, a tap on a cat deals 50 and adds a -50 floating text.
		tap(lion.getCenterX(), lion.getCenterY());
		assertEquals(before - 50, health(lion));
		assertEquals("-50", get(ps.floatingTexts.peek(), "text"));

		frames(10);
		// Only 10 frames separate the two taps, fewer than the finger's wait, so the second tap
		// does nothing.
		tap(lion.getCenterX(), lion.getCenterY());
		assertEquals("the finger waits 15 updates", before - 50, health(lion));
	}

	@Test
	public void theTankFiresRocketsAtEveryCatThenDrivesOffAndReloads() throws Exception {
		PlayState ps = play(false).playState;
		Cat lion = cat(CatType.LION, 300, 300);
		Cat cheetah = cat(CatType.CHEETAH, 200, 400);
		tap(TANK_X, BUTTON_Y);
		assertEquals(Support.SupportType.TANK, ps.supports.peek().getSupportType());
		assertTrue(ps.tankIsOut);

		// The rockets get 450 frames to kill both cats, then the tank gets up to 600 more to drive
		// off.
		until("the rockets kill both cats", 450, () -> lion.isDead() && cheetah.isDead());
		until("the tank drives off", 600, () -> !ps.tankIsOut);
		assertTrue(ps.tankReloading);
		// Driving off starts the reload at full length, and while it lasts the tank button sends
		// nothing out.
		assertEquals(ps.TANK_RELOAD_TIME, ps.timeTillCanSendTankOut);
		tap(TANK_X, BUTTON_Y);
		assertFalse(ps.tankIsOut);

		// the last timer second of the reload
		ps.timeTillCanSendTankOut = 1;
		ps.intHundreds = 59;
		// After a real 20 ms, one frame runs the timer past this last second, which ends the
		// reload so the tank can go out again.
		Thread.sleep(20);
		frames(1);
		assertFalse(ps.tankReloading);
		tap(TANK_X, BUTTON_Y);
		assertTrue(ps.tankIsOut);
	}

	@Test
	public void aSupplyPlaneDropsABoxToTakeOnceItHasLanded() {
		PlayState ps = play(false).playState;
		ps.createPlane();
		until("the plane drops a box", 200, () -> ps.drops.size == 1);
		Drop drop = ps.drops.get(0);
		// The drop's private position aims the taps 10 units inside the box.
		Vector2 at = get(drop, "position");
		tap(at.x + 10, at.y + 10);
		assertEquals("a falling box is not taken", 1, ps.drops.size);

		until("the box lands", 130, () -> !drop.isDropping());
		ps.cityResources = 100;
		ps.cityHealth = 5;
		tap(at.x + 10, at.y + 10);
		assertEquals(0, ps.drops.size);
		// The game picks the drop's type, so each case checks its own effect: full resources, one
		// heart back, or the barricade raised to STONE.
		switch (drop.getDropType()) {
		case MAX_RESOURCES:
			assertEquals(ps.maxCityResources, ps.cityResources);
			break;
		case MAX_HEALTH:
			assertEquals(6, ps.cityHealth);
			break;
		default:
			assertEquals(BarricadeLevel.STONE, ps.barricadeUpgradeLevel);
		}
	}

	/**
	 * Builds a drop at 600, 300, updates it once and adds it, then expects didTouchDrop at 610,
	 * 310, 10 inside the box, to take it.
	 */
	void pickUp(PlayState ps, DropType type) {
		Drop drop = new Drop(new Vector2(600, 300), type, -200);
		drop.update(0, 0);
		ps.drops.add(drop);
		assertTrue(ps.didTouchDrop(610, 310));
	}

	@Test
	public void dropsHealEveryDefenceAndTheCityOrFillTheResources() {
		PlayState ps = play(false).playState;
		ps.createDefense(180, 150, DefenseType.GUNNER_TOWER);
		ps.createDefense(180, 150, DefenseType.WOOD_BARRICADE);
		for (Defense defense : ps.defenses)
			defense.decreaseHealth(100);
		ps.cityHealth = 5;
		// MAX_HEALTH restores every defence to full health and gives the city one heart back, 5 to
		// 6.
		pickUp(ps, DropType.MAX_HEALTH);
		for (Defense defense : ps.defenses)
			assertEquals(defense.getMaxHealth(), defense.getHealth());
		assertEquals(6, ps.cityHealth);

		ps.cityResources = 100;
		pickUp(ps, DropType.MAX_RESOURCES);
		assertEquals(ps.maxCityResources, ps.cityResources);
	}

	@Test
	public void theBarricadeGoesUpAStepPerUpgradeAndDownAStepPerRound() {
		PlayState ps = play(false).playState;
		// One upgrade reaches STONE; three from the start reach REINFORCED.
		pickUp(ps, DropType.BARRICADE_UPGRADE);
		assertEquals(BarricadeLevel.STONE, ps.barricadeUpgradeLevel);
		pickUp(ps, DropType.BARRICADE_UPGRADE);
		pickUp(ps, DropType.BARRICADE_UPGRADE);
		assertEquals(BarricadeLevel.REINFORCED, ps.barricadeUpgradeLevel);

		ps.selectedDefense = SelectedDefense.GUNNER_TOWER;
		ps.didTouchGrid(TILE_X, TILE_Y);
		ps.selectedDefense = SelectedDefense.BARRICADE;
		ps.didTouchGrid(TILE_X, TILE_Y);
		// A barricade built now takes its type from the current upgrade level.
		assertEquals(DefenseType.REINFORCED_BARRICADE, ps.defenses.peek().getDefenseType());

		// Finished rounds bring the level down through STONE to WOOD, and a third round leaves it
		// at WOOD, the floor.
		BarricadeLevel[] steps = {BarricadeLevel.STONE, BarricadeLevel.WOOD, BarricadeLevel.WOOD};
		for (BarricadeLevel step : steps) {
			ps.catsKilledThisRound = ps.catsToKillThisRound;
			ps.checkIfWeNeedNewRound();
			assertEquals(step, ps.barricadeUpgradeLevel);
		}
	}

	@Test
	public void healthAndResourcesStayWithinTheirBounds() {
		PlayState ps = play(false).playState;
		ps.cityResources = 490;
		// Resources stop at 500, so 490 + 25 gives 500; addHealth leaves the health at 10, its
		// cap.
		ps.addResources(25);
		assertEquals(500, ps.cityResources);
		ps.addHealth();
		assertEquals(10, ps.cityHealth);

		// The bar shows one icon per full tenth of the 500 maximum: 249 holds 4 tenths of 50, so 4
		// icons show.
		ps.cityResources = 249;
		ps.updateStatusBars();
		int shown = 0;
		for (ExtSprite icon : ps.resourceBar)
			shown += icon.isVisible() ? 1 : 0;
		assertEquals("one icon a tenth", 4, shown);

		ps.cityHealth = 0;
		// minusHealth never takes the health below zero.
		ps.minusHealth();
		assertEquals(0, ps.cityHealth);
	}

	@Test
	public void killsScoreByTheirKindAndEscapesScoreNothing() {
		PlayState ps = play(false).playState;
		// Points per CatType in declaration order; each kill is scored by updateCats(0) alone.
		int[] points = {25, 25, 50, 75, 75, 100};
		for (int i = 0; i < points.length; i++) {
			int before = ps.score;
			cat(CatType.values()[i], 600, 300).decreaseHealth(10000);
			ps.updateCats(0);
			assertEquals(CatType.values()[i].name(), before + points[i], ps.score);
		}
		// A lion at the city edge escapes: it leaves the list, costs a heart and scores nothing,
		// yet it still counts toward the round, making 6 + 1 cats killed.
		cat(CatType.LION, 1078, 300);
		ps.updateCats(0);
		assertEquals(0, ps.cats.size);
		assertEquals(6 + 1, ps.catsKilledThisRound);
		assertEquals(9, ps.cityHealth);
	}

	@Test
	public void f1TogglesDebuggingAndADebugGameHasOneHeart() {
		play(false);
		// F1 goes straight to the input processor and turns Debugging on; a game started while it
		// is on has a single heart.
		processor.keyDown(Input.Keys.F1);
		assertTrue(PlayScreen.Debugging);

		PlayScreen debugGame = play(false);
		assertEquals(1, debugGame.playState.cityHealth);
		frames(1);
		processor.keyDown(Input.Keys.F1);
		assertFalse(PlayScreen.Debugging);
	}
}
