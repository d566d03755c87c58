/*
 * City figures for the summary, recomputed from the map when shown: the workers employed, the
 * unemployment of the work force and the share of buildings with power.
 */
package unnamed;

public final class Stats {
    public int labour;
    /**
     * Percent of the work force, half the population, not employed.
     */
    public int unemployment;
    /**
     * Percent of the map's buildings with power.
     */
    public int poweredShare;

    public final void setShown(boolean shown) {
        if (shown) {
            Tile[] map = GameState.game.map;
            int buildings = 0;
            int withPower = 0;
            this.labour = 0;
            for (int i = 0; i < map.length; ++i) {
                Building b = map[i].building;
                if (b != null) {
                    ++buildings;
                    if (b.powered) {
                        ++withPower;
                    }
                    if (b instanceof Facility) {
                        this.labour += ((Facility) b).totalServed;
                    } else if (b.kind == 3) {
                        this.labour += b.workers;
                    }
                }
            }
            int workforce = GameState.population / 2;
            this.unemployment = workforce > 0 ? Math.max(0, (workforce - this.labour) * 100 / workforce) : 0;
            this.poweredShare = buildings > 0 ? withPower * 100 / buildings : 0;
        }
    }
}
