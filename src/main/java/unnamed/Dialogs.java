/*
 * Opens a message box over the game canvas: the given text, or built-in text 7 (help) or 8
 * (about). The game canvas paints the open box and closes it on any key.
 */
package unnamed;

public final class Dialogs {
    private static final String HELP = "Map: the arrows move the cursor, FIRE shows the tile, # demolishes, the left soft key opens the menu.\n"
        + "Menu: UP and DOWN choose, FIRE selects.\n"
        + "Panels: UP and DOWN choose a row, LEFT and RIGHT change its value, FIRE closes.\n"
        + "Any key closes this box.";
    private static final String ABOUT = "A small city-building game. Homes, shops and factories grow through four tiers"
        + " where roads, power and services reach them. Set taxes and budgets and grow the city to 1000 people.";
    /**
     * The text of the open box; null when none is open.
     */
    public String text;

    public final void show(String text, int id) {
        this.text = text != null ? text : id == 7 ? HELP : id == 8 ? ABOUT : "";
        GameState.game.display.setScreen(Screens.gameScreen);
        GameState.game.repaint();
    }
}
