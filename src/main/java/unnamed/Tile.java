/*
 * One cell of the map: its building and the figures recomputed every turn, the population moved
 * by the building's tier, the capacity, and the coverage in percent by the nearest bus stop,
 * train station, school and hospital.
 */
package unnamed;

public final class Tile {
    public Building building;
    public int population;
    public int busStops;
    public int trainStations;
    public int schools;
    public int hospitals;
    int capacity;

    public final void adjust(int delta) {
        this.population += delta;
    }

    public final void adjustCapacity(int delta) {
        this.capacity += delta;
    }

    public final int getCapacity() {
        return this.capacity;
    }

    public final int getPopulation() {
        return this.building != null ? this.building.getCapacity() : 0;
    }

    public final int getConstructionCost() {
        return this.building != null ? this.building.value : 0;
    }

    public final String getUtilization() {
        return this.building != null ? this.building.getStatusText() : "";
    }

    public final int getCrime() {
        return (this.population + 100 - Building.policeTax) / 20;
    }

    public final int getFireHazard() {
        return (this.population + 100 - Building.servicesTax) / 20;
    }
}
