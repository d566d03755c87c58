/*
 * Opens the tile and menu info panels on the paused shared game and checks their row count, labels
 * and star-bar texts. Each check ends with FIRE, which brings the display back to the Game canvas.
 * showTile puts the game back on the map, moves the cursor with the arrow keys, presses FIRE, and
 * waits through City.current for the panel to become the current screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PanelTest {
    private static InfoPanel showTile(int index) throws InterruptedException {
        // State 0 makes FIRE act on the map even when an earlier test left a menu or dialog open.
        GameState.setState((byte) 0);
        City.cursorTo(index);
        City.press(Canvas.FIRE);
        return (InfoPanel) City.current();
    }

    @Test
    public void fireOnATileShowsItsFiguresAndFireCloses() throws InterruptedException {
        Game game = City.paused();
        // Each tile index pairs with the row count its panel should show. In the starting map,
        // tile 0 is a home, 6 a factory and 17 the hall.
        int[] tiles = {0, 2, 6, 17, 3, 7};
        int[] rows = {15, 12, 12, 9, 6, 5};
        for (int i = 0; i < tiles.length; ++i) {
            assertEquals(rows[i], showTile(tiles[i]).count);
        }
        InfoPanel panel = showTile(0);
        // Bars are strings of up to five stars.
        assertEquals("***", panel.texts[1]);
        assertEquals("**", panel.texts[2]);
        assertEquals("Utilization: không ai", panel.labels[8]);
        assertEquals("Traff.accesibility: \u0110\u00f4\u0300ng y\u0301", panel.labels[10]);
        // For the facility on tile 17, row 8 shows its costs where the home's panel shows
        // utilization.
        assertEquals("Costs: 10", showTile(17).labels[8]);
        City.press(panel, Canvas.FIRE);
        assertTrue(City.current() == game);
    }

    @Test
    public void barsScaleByFullScalePercentageAndSmallCapacity() throws InterruptedException {
        // Writes into tile 0 directly. With population 3, capacity 4 and 45 bus stops, rows 1, 12
        // and 13 show two, three and no stars. At population 260 without traffic access, rows 1
        // and 2 are empty and rows 12 and 13 show all five stars.
        Tile tile = City.paused().map[0];
        tile.population = 3;
        tile.capacity = 4;
        tile.busStops = 45;
        InfoPanel panel = showTile(0);
        assertEquals("**", panel.texts[1]);
        assertEquals("***", panel.texts[12]);
        assertEquals("", panel.texts[13]);
        tile.population = 260;
        tile.building.trafficAccess = false;
        panel = showTile(0);
        assertEquals("", panel.texts[1]);
        assertEquals("", panel.texts[2]);
        assertEquals("*****", panel.texts[12]);
        assertEquals("*****", panel.texts[13]);
        // Closes the panel so that later tests find the Game canvas current.
        City.press(panel, Canvas.FIRE);
    }

    @Test
    public void summaryShowsTheCityFiguresFromTheMap() throws InterruptedException {
        Game game = City.paused();
        for (int i = 0; i < 5; ++i) {
            // Plays turns so the summary reflects a grown city, not the starting one.
            game.playTurn();
        }
        City.choose("Summary");
        InfoPanel panel = (InfoPanel) City.current();
        int drawn = 0;
        int idle = 0;
        // Recomputes the expected figures from the homes (kind 5). For each home, labour adds half
        // the residents minus the workers, and idle adds the workers. For example, 40 residents
        // with 6 workers add 14 to labour and 6 to idle.
        for (int i = 0; i < game.map.length; ++i) {
            Building b = game.map[i].building;
            if (b != null && b.kind == 5) {
                drawn += b.residents / 2 - b.workers;
                idle += b.workers;
            }
        }
        assertEquals(9, panel.count);
        assertEquals("Tiền mặt:" + GameState.money + "$", panel.labels[2]);
        assertEquals("Population: " + GameState.population, panel.labels[5]);
        assertEquals("Labour: " + drawn, panel.labels[6]);
        // Idle is taken as a whole percent of half the population. For example, 6 idle out of a
        // population of 40 gives 6*100/20 = 30%. The population must be at least 2, or this
        // expected value divides by zero.
        assertEquals("Unemployment: " + idle * 100 / (GameState.population / 2) + "%", panel.labels[7]);
        assertEquals("Nha\u0300 ma\u0301y \u0111i\u00ea\u0323n: 97%", panel.labels[8]);
        City.press(panel, Canvas.FIRE);
        assertTrue(City.current() == game);
    }

    @Test
    public void financesEditTaxAndBudgetsThatTheCityUses() throws InterruptedException {
        Game game = City.paused();
        City.choose("Finances");
        InfoPanel panel = (InfoPanel) City.current();
        // Two DOWN presses reach the tax row, where RIGHT raises the tax. The next two rows are
        // budgets that LEFT lowers, and the test then expects tax 15 and lower running costs on
        // tiles 26 and 28.
        City.press(panel, Canvas.DOWN);
        City.press(panel, Canvas.DOWN);
        for (int i = 0; i < 5; ++i) {
            City.press(panel, Canvas.RIGHT);
        }
        City.press(panel, Canvas.DOWN);
        for (int i = 0; i < 50; ++i) {
            City.press(panel, Canvas.LEFT);
        }
        City.press(panel, Canvas.DOWN);
        for (int i = 0; i < 100; ++i) {
            City.press(panel, Canvas.LEFT);
        }
        City.press(panel, Canvas.FIRE);
        assertTrue(City.current() == game);
        assertEquals(15, GameState.taxRate);
        assertEquals(5, game.map[26].building.getRunningCost());
        assertEquals(10, game.map[28].building.getRunningCost());
        // refresh recomputes the tile figures from the new budgets before crime is read.
        game.refresh();
        assertEquals(5, game.map[0].getCrime());
        // A new factory (kind 3) with 20 workers adds 6 to lastIncome at tax 15.
        Building factory = new GrowableBuilding((byte) 3);
        factory.workers = 20;
        int income = GameState.lastIncome;
        factory.collectRevenue();
        assertEquals(income + 6, GameState.lastIncome);
        // Restores tax 10 and both budgets to 100, because every test class uses the same
        // GameState.
        GameState.taxRate = 10;
        Building.transportTax = Building.policeTax = 100;
    }
}
