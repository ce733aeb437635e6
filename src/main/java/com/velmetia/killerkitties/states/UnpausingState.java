package com.velmetia.killerkitties.states;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.velmetia.killerkitties.ResourceManager;
import com.velmetia.killerkitties.screens.PlayScreen;

public class UnpausingState extends State {

    public static final String tag = UnpausingState.class.getSimpleName();
    public int unpausingUpdates;
    public int updatesToUnpause;//update count at which the game unpauses
    public final int updatesToWaitForUnpause = 180;//updates needed to wait till unpause (60 updates per 1 second)

    public int secondsToDisplayTillUnpause;

    public final int ZIndexForUnpausing = 1500;//needs to be above play state
    public final int ZIndexForPaused = 2000;//needs to be above play state and above unpausing

    //-- For the current selection in menu
    public final int MENU_PLAY = 0, MENU_HIGHSCORES = 1, MENU_OPTIONS = 2;


    public UnpausingState(PlayScreen playScreen) {
        super(playScreen);

    }

    @Override
    public void update(float dt) {
        unpausingUpdates++;

        // The checks run from farthest to nearest and are not else-if, so a later true check
        // overwrites an earlier one. The digit drops every 60 updates (one second).
        if(updatesToUnpause - 180 < unpausingUpdates){
            secondsToDisplayTillUnpause = 3;
            playScreen.lostState.cityLostBackground.setAlpha(0.6f);
        }
        if(updatesToUnpause - 120 < unpausingUpdates){
            secondsToDisplayTillUnpause = 2;
            playScreen.lostState.cityLostBackground.setAlpha(0.4f);
        }
        if(updatesToUnpause - 60 < unpausingUpdates){
            secondsToDisplayTillUnpause = 1;
            playScreen.lostState.cityLostBackground.setAlpha(0.2f);
        }
        // This fires on the 181st update after startUnpausing. Alpha goes back to 0.6 so the next
        // countdown starts from the same shade.
        if(updatesToUnpause < unpausingUpdates){
            playScreen.lostState.cityLostBackground.setAlpha(0.6f);
            playScreen.setPlayState();//unpause
        }


    }

    @Override
    public void render(SpriteBatch sb) {

        playScreen.playState.render(sb);//render the play state (the actual game)

        sb.begin();

        // This is drawn over the play state so the game shows through, dimmed.
        playScreen.lostState.cityLostBackground.draw(sb);//re-draw the dark thing

        ResourceManager.avenir75pt.draw(sb, "" + secondsToDisplayTillUnpause, 575, 340);

        sb.end();
    }

    @Override
    public void touchUp(float screenX, float screenY) {

    }

    @Override
    public void touchDown(float screenX, float screenY) {

    }

    @Override
    public void touchDragged(float screenX, float screenY) {

    }


    public void startUnpausing(){
        // The deadline is relative because the counter never resets. Without this call the
        // deadline stays 0, and the first update unpauses at once.
        updatesToUnpause = unpausingUpdates + updatesToWaitForUnpause;
    }


}
