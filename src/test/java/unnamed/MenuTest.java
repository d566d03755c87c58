/*
 * Drives the one shared headless game through its menu and checks the labels, GameState fields and
 * dialog texts that each choice leaves behind. The tests share that game and GameState for the
 * whole JVM. City.choose sends the left soft key only when the menu is not already open (state 2),
 * so a test may start with the menu either open or closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuTest {
    @Test
    public void leftSoftKeyOpensTheMenuOfAvailableEntries() {
        Game game = City.start();
        GameState.setState((byte) 0);
        // -6 is the key code that City.choose also sends to open the menu, and state 2 is the open
        // menu.
        game.keyPressed(-6);
        assertEquals(2, GameState.state);
        // Paints into an off-screen image the size of the canvas, so the menu branch of paint runs
        // before the selection is read.
        game.paint(Image.createImage(game.getWidth(), game.getHeight()).getGraphics());
        assertEquals("Pause", game.menu[game.selected].getLabel());
        // The load entry is not offered here. Pressing UP from the first entry lands on the quit
        // label, so the selection wraps around.
        assertFalse(MenuCommand.loadItem.isAvailable());
        City.press(Canvas.UP);
        assertEquals("Thoa\u0301t", game.menu[game.selected].getLabel());
    }

    @Test
    public void pauseStopsTheTurnsAndTheSameEntryResumesThem() {
        Game game = City.start();
        // Pause and resume share menu slot 0. Pausing stops running and relabels the slot, and
        // choosing the new label restarts the loop and returns to state 0, the map view.
        City.choose("Pause");
        assertFalse(game.running);
        assertTrue(game.menu[0].isAvailable());
        assertEquals("Ti\u00ea\u0301p tu\u0323c", game.menu[0].getLabel());
        City.choose("Ti\u00ea\u0301p tu\u0323c");
        assertTrue(game.running && game.canResume());
        assertEquals(0, GameState.state);
    }

    @Test
    public void soundEntryTogglesAndMarksTheSound() {
        // The sound entry stays in the open menu (state 2), and its label gains a trailing x when
        // the sound is on.
        City.choose("Âm thanh");
        assertTrue(GameState.isSoundOn());
        assertEquals("Âm thanh  x", City.start().menu[6].getLabel());
        assertEquals(2, GameState.state);
    }

    @Test
    public void speedEntriesSetThePaceOfTheTurns() throws InterruptedException {
        Game game = City.start();
        // The faster pace sets gameSpeed to 30 and frameDelay to 40. It marks entry 9 and pads the
        // normal-pace entry 7 with spaces in place of its mark.
        City.choose("Nhanh hơn");
        assertEquals(30, GameState.gameSpeed);
        assertEquals(40, GameState.frameDelay);
        assertEquals("Nhanh hơn  x", game.menu[9].getLabel());
        assertEquals("Bi\u0300nh th\u01b0\u01a1\u0300ng   ", game.menu[7].getLabel());
        // Waits up to 40 × 100 ms for lastTurn to change, which shows that the loop still plays
        // turns at the new pace.
        byte turn = GrowableBuilding.lastTurn;
        for (int i = 0; i < 40 && GrowableBuilding.lastTurn == turn; ++i) {
            Thread.sleep(100);
        }
        assertTrue(GrowableBuilding.lastTurn != turn);
    }

    @Test
    public void helpAndAboutOpenOverTheMenuAndCloseOnAnyKey() {
        Game game = City.start();
        // The help dialog lives in GameState.dialogs. Any key, here LEFT and later FIRE, sets its
        // text to null and leaves the menu open.
        City.choose("Giu\u0301p \u0111\u01a1\u0303");
        assertTrue(GameState.dialogs.text.indexOf("soft key") >= 0);
        game.paint(Image.createImage(game.getWidth(), game.getHeight()).getGraphics());
        City.press(Canvas.LEFT);
        assertNull(GameState.dialogs.text);
        City.choose("About");
        assertTrue(GameState.dialogs.text.indexOf("city-building game") >= 0);
        City.press(Canvas.FIRE);
        assertNull(GameState.dialogs.text);
        assertEquals(2, GameState.state);
    }

    @Test
    public void goalShowsThePopulationReached() {
        // Locks the game object, as City.paused does to change running, while the goal text is
        // built and compared with the population.
        synchronized (City.start()) {
            City.choose("Muc tiêu");
            assertEquals("Goal: a population of 1000.\nReached: " + GameState.population, GameState.dialogs.text);
        }
        // Closes the goal dialog after the lock is released.
        City.press(Canvas.FIRE);
    }
}
