/*
 * Shared state of the user interface.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Ui {
    /**
     * The selected row of the open panel.
     */
    public static int panelIndex;
    /**
     * True when the game canvas is under 200 pixels high.
     */
    public static boolean compact;
    /**
     * The building icon drawn at the foot of the panels; a blank placeholder.
     */
    public static Image icon;
    /**
     * Set when the game canvas must be painted again; the game loop repaints and clears it.
     */
    public static boolean repaintNeeded;
    public static boolean mouseHeld;
}
