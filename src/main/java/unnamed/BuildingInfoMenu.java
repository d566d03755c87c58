/*
 * Fills an InfoPanel with text rows for one of three views, chosen by the label: a tile inspection
 * when the label is null, a city summary, or a finance view with numeric values. Each view calls
 * setRows first, then addRow once per row, then build, so the count passed to setRows must match
 * the rows that follow. readFinances is the return path of the finance view: it copies the panel's
 * values back into the game's tax fields and returns to the game screen. bar turns service, hazard
 * and population figures into star strings shown beside their labels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BuildingInfoMenu extends MenuItem implements PanelHandler {
    /**
     * Created once in the constructor and reused by every view; each view refills it starting from
     * setRows.
     */
    private InfoPanel panel;

    public BuildingInfoMenu(final String label) {
        super(label);
        panel = new InfoPanel(this);
    }

    public final void showTileInfo(final Tile tile) {
        if (label == null) {
            // Must equal the rows added below. Empty tiles get 5; buildings that are not type 4
            // get 9 when kind is under 22 and 6 otherwise; type 4 gives 12, or 15 for kind 5,
            // which adds three extra bars.
            panel.setRows(tile.building != null ? tile.building.type == 4 ? tile.building.kind == 5 ? 15 : 12 : tile.building.kind < 22 ? 9 : 6 : 5);

            if (tile.building != null && tile.building.type == 4) {
                // Without traffic access the first two coverage bars always show no stars,
                // whatever the tile counts are.
                boolean access = tile.building.trafficAccess;
                panel.addRow("Độ bao phủ:", null, 0);
                panel.addRow("Buy\u0301t tra\u0323m: ", bar(access ? tile.busStops : 0, 0), 0);
                panel.addRow("Tra\u0323m xe l\u01b0\u0309a: ", bar(access ? tile.trainStations : 0, 0), 0);
                if (tile.building.kind == 5) {
                    panel.addRow("Tr\u01b0\u01a1\u0300ng: ", bar(tile.schools, 0), 0);
                    panel.addRow("B\u00ea\u0323nh vi\u00ea\u0323n: ", bar(tile.hospitals, 0), 0);
                    // The percentage goes to bar with scale 0, so 100 shows five stars and 40
                    // shows two.
                    panel.addRow("Goods: ", bar(((GrowableBuilding) tile.building).getOccupancyPercent(), 0), 0);
                }
                panel.addRow(" ", null, -1);
            }

            panel.addRow("X\u00e2y d\u01b0\u0323ng: " + tile.getConstructionCost(), null, 0);
            panel.addRow("Utilization: " + tile.getUtilization(), null, 0);
            if (tile.building != null && tile.building.kind < 22) {
                panel.addRow("Population: " + tile.getPopulation(), null, 0);
                panel.addRow("Traff.accesibility: " + (tile.building.trafficAccess ? "\u0110\u00f4\u0300ng y\u0301" : "Không"), null, 0);
                panel.addRow("Nha\u0300 ma\u0301y \u0111i\u00ea\u0323n: " + (tile.building.powered ? "\u0110\u00f4\u0300ng y\u0301" : "Không"), null, 0);
            }
            // Scaled against the tile capacity: capacity 50 and population 30 give 30 * 5 / 50 =
            // 3 stars.
            panel.addRow("D\u00e2n s\u00f4\u0301: ", bar(tile.population, tile.getCapacity()), 5);
            panel.addRow("Crime: ", bar(tile.getCrime(), 10), 5);
            panel.addRow("Fire hazard: ", bar(tile.getFireHazard(), 10), 5);
            if (tile.building != null && tile.building.type != 4) {
                panel.addRow("Costs: " + tile.building.getRunningCost(), null, 0);
            }

            panel.build();
            // Asks the VM to collect the temporary strings made while building the rows.
            System.gc();
        }
    }

    /**
     * Indices 2 to 6 follow the order of rows in the finance view, where rows 0 and 1 are the
     * title and a blank line. Values are cast to byte, so anything outside -128..127 wraps. The
     * game screen is restored for every label, not just Finances.
     */
    public final void readFinances(final InfoPanel panel) {
        if (label == "Finances") {
            GameState.game.setTaxRate((byte) panel.getValue(2));
            Building.transportTax = (byte) panel.getValue(3);
            Building.policeTax = (byte) panel.getValue(4);
            Building.healthTax = (byte) panel.getValue(5);
            Building.servicesTax = (byte) panel.getValue(6);
        }
        GameState.game.display.setScreen(Screens.gameScreen);
    }

    public final void activate() {
        Ui.panelIndex = 0;

        // Labels are compared with ==, so a branch matches only when the label is the same String
        // instance as the literal.
        if (label == "Summary") {
            // Marks the stats as shown before the rows read labour, unemployment and power share
            // from them.
            GameState.stats.setShown(true);
            panel.setRows(9);
            panel.addRow("Summary", null, 0);
            panel.addRow(" ", null, 0);
            panel.addRow("Tiền mặt:" + GameState.money + "$", null, 0);
            panel.addRow("Last income: " + GameState.lastIncome + "$", null, 0);
            panel.addRow("Last costs: " + GameState.lastCosts + "$", null, 0);
            panel.addRow("Population: " + GameState.population, null, 0);
            panel.addRow("Labour: " + GameState.stats.labour, null, 0);
            panel.addRow("Unemployment: " + GameState.stats.unemployment + "%", null, 0);
            panel.addRow("Nha\u0300 ma\u0301y \u0111i\u00ea\u0323n: " + GameState.stats.poweredShare + "%", null, 0);
            panel.build();
        } else if (label == "Finances") {
            panel.setRows(7);
            panel.addRow("Finances", null, 0);
            panel.addRow(" ", null, 0);
            // These rows use the overload with a number and a suffix; the panel keeps the number
            // so readFinances can read it back by row index.
            panel.addRow("Tax rate: ", GameState.taxRate, "%");
            panel.addRow("Transportation", Building.transportTax, "%");
            panel.addRow("Police tra\u0323m", Building.policeTax, "%");
            panel.addRow("L\u01b0\u0309a tra\u0323m", Building.healthTax, "%");
            panel.addRow("Services", Building.servicesTax, "%");
            panel.build();
        }
        System.gc();
    }

    // Turns a value into a rating of zero to five stars
    private static String bar(final int value, final int scale) {
        // A positive scale is the full scale: values at or above it give five stars, otherwise
        // value * 5 / scale, so with scale 10 a crime of 7 gives 3. A scale of 0 reads value as a
        // percentage at 20 per star: 45 gives 2, and 100 or more gives 5.
        final int stars = scale > 0 ? value >= scale ? 5 : value * 5 / scale : value / 20;
        switch (stars) {
            case 0:
                return "";
            case 1:
                return "*";
            case 2:
                return "**";
            case 3:
                return "***";
            case 4:
                return "****";
            default:
                return "*****";
        }
    }

    public final void drawBuildingIcon(final Graphics g, final int x, final int y) {
        // Compact layouts draw the icon 8 pixels above y, others 91; the icon is centered on x
        // plus the offset.
        final int oy = y - (Ui.compact ? 8 : 91);
        final int ox = (Ui.compact ? 9 : 6);
        g.drawImage(Ui.icon, x + ox, oy, Graphics.HCENTER | Graphics.TOP);
    }
}
