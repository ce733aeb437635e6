/*
 * Walks a new player through seven explanation pages drawn over the live play view, then hands
 * over to normal play. tutStage selects the page. update places hint arrows and spawns demo
 * defenses and cats in the shared playState, render draws playState, the arrows, the Next/Back
 * controls and the page text, and touchUp moves between pages with a debounce. Every page change
 * goes through resetTutorialState, which empties playState's defenses and cats and hides the
 * arrows, so the next page's update rebuilds only what it shows. Reaching stage 8 switches
 * PlayScreen to play and stores Tutorial as false.
 */
package com.velmetia.killerkitties.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.velmetia.killerkitties.Cat;
import com.velmetia.killerkitties.Defense;
import com.velmetia.killerkitties.FloatingText;
import com.velmetia.killerkitties.KillerKitties;
import com.velmetia.killerkitties.ResourceManager;
import com.velmetia.killerkitties.screens.PlayScreen;

public class TutorialState extends State {
    public static final String tag = TutorialState.class.getSimpleName();

    /**
     * Current page: 1 to 7 show text, and 8 ends the tutorial on the next update. Forward accepts
     * taps only while this is below 9.
     */
    private int tutStage = 1;
    /**
     * tutorialUpdates counts this mode's updates and serves as the debounce clock.
     * canTouchTutorialAgainAt is the count that tutorialUpdates must exceed before the next page
     * tap is accepted.
     */
    private int tutorialUpdates = 0, canTouchTutorialAgainAt = 0, onlyMakeCatsOnce = 0;
    private final int ZIndexForTutorial = 1000;
    private Sprite arrowOne, arrowTwo, arrowThree, arrowFour, backArrow, forwardArrow;
    public Preferences PREFERENCES;

    public TutorialState(PlayScreen playScreen) {
        super(playScreen);
        PREFERENCES = Gdx.app.getPreferences(KillerKitties.PREFERENCESPATH);

        arrowOne = new Sprite(ResourceManager.arrow);
        arrowTwo = new Sprite(ResourceManager.arrow);
        arrowThree = new Sprite(ResourceManager.arrow);
        arrowFour = new Sprite(ResourceManager.arrow);
        backArrow = new Sprite(ResourceManager.arrow);
        // The Back and Forward controls reuse the arrow texture: shrunk to 30% and placed at the
        // bottom corners, with Forward rotated 180 degrees to point the other way.
        backArrow.setPosition(-35, 15);
        backArrow.setScale(0.3f);
        forwardArrow = new Sprite(ResourceManager.arrow);
        forwardArrow.setPosition(1000, 15);
        forwardArrow.setScale(0.3f);
        forwardArrow.setRotation(180);
    }

    @Override
    public void update(float dt) {
        // Counted on every update, stage 8 included, so the debounce clock keeps running on every
        // page.
        tutorialUpdates++;
        // Floating text keeps animating on every page, so the damage numbers from stage 4 taps
        // still move.
        playScreen.playState.updateFloatingText();
        // Each case re-applies its arrow layout on every update. This is harmless to repeat, and
        // it restores alpha 1 to the arrows that resetTutorialState hid when the page was entered.
        switch (tutStage) {
            case 1:
                backArrow.setAlpha(1);
                forwardArrow.setAlpha(1);

                arrowOne.setPosition(235, 160);
                arrowOne.setRotation(90);
                arrowOne.setScale(0.5f);
                arrowOne.setAlpha(1);

                arrowTwo.setPosition(395, 160);
                arrowTwo.setRotation(90);
                arrowTwo.setScale(0.5f);
                arrowTwo.setAlpha(1);

                arrowThree.setPosition(555, 160);
                arrowThree.setRotation(90);
                arrowThree.setScale(0.5f);
                arrowThree.setAlpha(1);

                arrowFour.setPosition(715, 160);
                arrowFour.setRotation(90);
                arrowFour.setScale(0.5f);
                arrowFour.setAlpha(1);
                break;
            case 2:
                backArrow.setAlpha(1);
                forwardArrow.setAlpha(1);

                arrowOne.setPosition(100, 300);
                arrowOne.setRotation(0);
                arrowOne.setScale(0.5f);
                arrowOne.setAlpha(1);

                arrowTwo.setPosition(850, 300);
                arrowTwo.setRotation(180);
                arrowTwo.setScale(0.5f);
                arrowTwo.setAlpha(1);
                break;
            case 3:
                // Cats advance only on this page, so the demo lion moves while the page is open,
                // and the grid is shown for the placement hint.
                playScreen.playState.updateCats(dt);
                backArrow.setAlpha(1);
                forwardArrow.setAlpha(1);
                playScreen.playState.grid.setVisible(true);

                arrowOne.setPosition(230, 125);
                arrowOne.setRotation(90);
                arrowOne.setScale(0.4f);
                arrowOne.setAlpha(1);

                arrowTwo.setPosition(390, 125);
                arrowTwo.setRotation(90);
                arrowTwo.setScale(0.4f);
                arrowTwo.setAlpha(1);

                arrowThree.setPosition(225, 250);
                arrowThree.setRotation(0);
                arrowThree.setScale(0.4f);
                arrowThree.setAlpha(1);

                // The spawn is guarded by an empty defenses list, so it happens once per visit.
                // resetTutorialState empties the list on every page change, so returning with Back
                // respawns the demo. Both defenses share the point (182, 270).
                if (playScreen.playState.defenses.size == 0) {
                    playScreen.playState.createDefense(182, 270, Defense.DefenseType.GUNNER_TOWER);
                    playScreen.playState.createDefense(182, 270, Defense.DefenseType.WOOD_BARRICADE);
                    playScreen.playState.createCat(20, 280, Cat.CatType.LION);
                }
                break;
            case 4:
                backArrow.setAlpha(1);
                forwardArrow.setAlpha(1);
                // Three demo cats are created once per visit. updateCats runs only at creation,
                // unlike on stage 3, so these cats are not advanced on later updates of this page.
                if (playScreen.playState.cats.size == 0) {
                    playScreen.playState.createCat(400, 300, Cat.CatType.CHEETAH);
                    playScreen.playState.createCat(600, 300, Cat.CatType.LION);
                    playScreen.playState.createCat(800, 300, Cat.CatType.PANTHER);
                    playScreen.playState.updateCats(dt);
                }
                break;
            case 5:
                backArrow.setAlpha(1);
                forwardArrow.setAlpha(1);
                arrowOne.setRotation(270);
                arrowOne.setPosition(780, 380);
                arrowOne.setAlpha(1);
                break;
            case 6:
                backArrow.setAlpha(1);
                forwardArrow.setAlpha(1);
                arrowOne.setRotation(270);
                arrowOne.setPosition(170, 380);
                arrowOne.setAlpha(1);
                break;
            case 7:
                backArrow.setAlpha(1);
                // The last page hides the Forward sprite, but its hit box still works, and render
                // labels it Play!.
                forwardArrow.setAlpha(0);
                break;
            case 8:
                // Stage 8 has no page text. Its first update switches to play and records that the
                // tutorial is done, so later PlayScreens start in play.
                playScreen.setPlayState();
                PREFERENCES.putBoolean("Tutorial", false);
                PREFERENCES.flush();
                break;
        }
    }

    @Override
    public void render(SpriteBatch sb) {
        playScreen.playState.render(sb);
        sb.begin();
        arrowOne.draw(sb);
        arrowTwo.draw(sb);
        arrowThree.draw(sb);
        arrowFour.draw(sb);

        // On the last page the forward label reads Play! in the larger font, placed 90 rather than
        // 100 units right and 25 units lower than Next.
        if(tutStage == 7){
            ResourceManager.avenir25pt.draw(sb, "Play!", forwardArrow.getX() + 90,
                forwardArrow.getY() + forwardArrow.getHeight() - 25);
        } else {
        ResourceManager.avenir20pt.draw(sb, "Next", forwardArrow.getX() + 100,
                forwardArrow.getY() + forwardArrow.getHeight());
        }
        forwardArrow.draw(sb);
        // Page 1 has no Back control, and touchUp also refuses Back there.
        if (tutStage != 1) {
            ResourceManager.avenir20pt.draw(sb, "Back", backArrow.getX() + 100,
                    backArrow.getY() + backArrow.getHeight());
            backArrow.draw(sb);
        }

        switch (tutStage) {
            case 1:
            ResourceManager.avenir20pt.draw(sb,
                "These are your defenses. You can tap to select one and then place them on the grid.",
                        175, 325);
                break;
            case 2:
            ResourceManager.avenir20pt.draw(sb,
                    "Kitties will pour out from the forest to the left and move toward the city on the right.",
                        175, 275);
                break;
            case 3:
            ResourceManager.avenir20pt.draw(sb,
                    "By placing barricades and gunner towers on the grid you can slow them.", 250, 390);
                break;
            case 4:
            ResourceManager.avenir20pt.draw(sb,
                    "These are your enemy! Each kitty has a different strength/ability.", 285, 375);
            ResourceManager.avenir20pt.draw(sb,
                    "Tap one. Your finger will damage them!", 425, 225);
                break;
            case 5:
            ResourceManager.avenir20pt.draw(sb,
                    "This is the city's health. Each kitty to enter the city will take away one heart.", 250, 300);
                break;
            case 6:
            ResourceManager.avenir20pt.draw(sb,
                    "This is the city's resources. Placing defenses will deplete your supply.", 275, 300);
                break;
            case 7:
            ResourceManager.avenir20pt.draw(sb,
                    "Thats the basics! Have fun!", 500, 300);
                break;
        }

        sb.end();
    }

    @Override
    public void touchDown(float x, float y) {
    }

    @Override
    public void touchDragged(float x, float y) {
    }

    @Override
    public void touchUp(float x, float y) {
        // Back needs the tap inside the arrow's box, a page above 1 and an expired debounce. For
        // example, a tap accepted at tutorialUpdates 40 sets the gate to 50, so the next page tap
        // works from update 51.
        if (x >= backArrow.getX() && x <= backArrow.getX() + backArrow.getWidth() && y >= backArrow.getY()
                && y <= backArrow.getY() + backArrow.getHeight() && tutStage > 1
                && canTouchTutorialAgainAt < tutorialUpdates) {
            canTouchTutorialAgainAt = tutorialUpdates + PlayScreen.TOUCH_DELAY;
            tutStage--;
            resetTutorialState();
        }
        if (x >= forwardArrow.getX() && x <= forwardArrow.getX() + forwardArrow.getWidth() && y >= forwardArrow.getY()
                && y <= forwardArrow.getY() + forwardArrow.getHeight() && tutStage < 9
                && canTouchTutorialAgainAt < tutorialUpdates) {
            // The gate is set before the page changes, and because the back test runs first and
            // sets it too, one tap can never move back and then forward in the same call.
            canTouchTutorialAgainAt = tutorialUpdates + PlayScreen.TOUCH_DELAY;
            tutStage++;
            resetTutorialState();
        }
        // On the enemy page each touched cat gets a floating damage number of 50, placed 5 units
        // left of and below its position. This method itself does not change the cat.
        if (tutStage == 4) {
            for (int i = 0; i < playScreen.playState.cats.size; i++) {
                if (playScreen.playState.cats.get(i).didTouch(x, y)) {
                    playScreen.playState.createFloatingText(
                            new Vector2(playScreen.playState.cats.get(i).position.x - 5,
                                    playScreen.playState.cats.get(i).position.y - 5),
                            50, FloatingText.FloatingTextType.DAMAGE);
                }
            }
        }
    }

    /**
     * Called on every page change. It passes 0 to size - 1 to libGDX Array.removeRange, which
     * removes that span inclusively and so empties both lists; the size > 0 checks keep an end
     * index of -1 away from an empty list. Emptying matters because stages 3 and 4 spawn their
     * demo objects only when these lists are empty.
     */
    private void resetTutorialState() {
        if (playScreen.playState.defenses.size > 0)
            playScreen.playState.defenses.removeRange(0, playScreen.playState.defenses.size - 1);
        if (playScreen.playState.cats.size > 0)
            playScreen.playState.cats.removeRange(0, playScreen.playState.cats.size - 1);
        playScreen.playState.grid.setVisible(false);
        // Hides all four hint arrows. render always draws all four, so the new page's update shows
        // only the ones it sets back to alpha 1.
        arrowOne.setAlpha(0);
        arrowTwo.setAlpha(0);
        arrowThree.setAlpha(0);
        arrowFour.setAlpha(0);

    }
}
