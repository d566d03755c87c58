/*
 * The MIDlet the host starts: creates the game with its starting city the first time, and shows
 * and starts it; pausing or destroying the MIDlet stops the game loop.
 */
package cz.dj.simtown;

import javax.microedition.midlet.MIDlet;

import unnamed.Game;
import unnamed.GameState;
import unnamed.Screens;

public final class CityTycoonMidlet extends MIDlet {
    public static CityTycoonMidlet instance;

    protected final void startApp() {
        instance = this;
        if (GameState.game == null) {
            new Game();
            GameState.game.startGame();
        }
        this.showGame();
    }

    protected final void pauseApp() {
        GameState.game.stopGame();
    }

    protected final void destroyApp(boolean unconditional) {
        GameState.game.stopGame();
    }

    public final void quit() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }

    public final void showGame() {
        GameState.game.display.setScreen(Screens.gameScreen);
        if (!GameState.game.canResume()) {
            GameState.game.startGame();
        }
    }
}
