/*
 * Switches the MIDlet's display between the game canvas and the panels.
 */
package unnamed;

import cz.dj.simtown.CityTycoonMidlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class Screens {
    /**
     * The game canvas, set when the game is created.
     */
    public static Displayable gameScreen;

    public final void setScreen(Displayable screen) {
        Display.getDisplay(CityTycoonMidlet.instance).setCurrent(screen);
    }
}
