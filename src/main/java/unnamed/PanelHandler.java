/*
 * What an InfoPanel hands back to its owner: the closed panel, to read its values from, and the
 * place to draw the building icon when the panel paints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface PanelHandler {
    void readFinances(InfoPanel panel);

    void drawBuildingIcon(Graphics g, int x, int y);
}
