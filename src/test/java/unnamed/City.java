/*
 * Test helper: starts the MIDlet headless once per JVM, as the host does, and drives the game
 * canvas with the keys a player presses.
 */
package unnamed;

import cz.dj.simtown.CityTycoonMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

final class City {
    static Game start() {
        if (GameState.game == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", CityTycoonMidlet.class.getName()});
        }
        return GameState.game;
    }

    /** Stops the turns of the loop, so that a test plays them itself. */
    static Game paused() {
        synchronized (start()) {
            GameState.game.running = false;
        }
        return GameState.game;
    }

    static void press(int action) {
        press(GameState.game, action);
    }

    static void press(Canvas canvas, int action) {
        if (canvas instanceof Game) {
            ((Game) canvas).keyPressed(canvas.getKeyCode(action));
        } else {
            ((InfoPanel) canvas).keyPressed(canvas.getKeyCode(action));
        }
    }

    /** Moves the map cursor to the tile with the arrow keys. */
    static void cursorTo(int index) {
        for (int i = 0; i < 8; ++i) {
            press(Canvas.UP);
            press(Canvas.LEFT);
        }
        for (int i = 0; i < index / 8; ++i) {
            press(Canvas.DOWN);
        }
        for (int i = 0; i < index % 8; ++i) {
            press(Canvas.RIGHT);
        }
    }

    /** Opens the menu with the left soft key when closed, selects the entry and activates it. */
    static void choose(String label) {
        Game game = start();
        if (GameState.state != 2) {
            game.keyPressed(-6);
        }
        for (int i = 0; i < game.menu.length && !game.menu[game.selected].getLabel().startsWith(label); ++i) {
            press(Canvas.DOWN);
        }
        press(Canvas.FIRE);
    }

    /** The current screen, once the screen changes asked for so far have been made. */
    static Displayable current() throws InterruptedException {
        Display display = Display.getDisplay(CityTycoonMidlet.instance);
        final Thread test = Thread.currentThread();
        synchronized (test) {
            display.callSerially(new Runnable() {
                public void run() {
                    synchronized (test) {
                        test.notify();
                    }
                }
            });
            test.wait(5000);
        }
        return display.getCurrent();
    }
}
