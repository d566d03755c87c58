/*
 * Tests turns and the growth arithmetic of buildings. The whole-city tests play turns on the
 * paused shared game. The others use building(), which starts the MIDlet, then gives a new
 * GrowableBuilding a fresh Tile with traffic access and power set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TurnTest {
    private static GrowableBuilding building(int kind) {
        City.start();
        GrowableBuilding b = new GrowableBuilding((byte) kind);
        b.tile = new Tile();
        b.trafficAccess = b.powered = true;
        return b;
    }

    @Test
    public void turnsGrowTheStartingCityAndMoveTheMoney() {
        Game game = City.paused();
        for (int i = 0; i < 16; ++i) {
            int money = GameState.money;
            game.playTurn();
            // Each turn changes money by exactly its income minus its costs.
            assertEquals(money + GameState.lastIncome - GameState.lastCosts, GameState.money);
        }
        assertTrue(GameState.lastIncome > 0 && GameState.lastCosts > 0);
        assertTrue(game.map[0].building.getStatusText().startsWith("I/"));
        assertTrue(game.map[6].building.workers > 0);
        assertTrue(game.map[6].building.sprite == Building.factorySprites[0]);
        assertEquals(10, ((Facility) game.map[17].building).totalServed);
    }

    @Test
    public void poundRemovesAHomeWithItsPopulationAndServedWorkers() {
        Game game = City.paused();
        for (int i = 0; i < 5; ++i) {
            game.playTurn();
        }
        Facility hall = (Facility) game.map[17].building;
        int staff = hall.totalServed;
        int population = GameState.population;
        Building home = game.map[47].building;
        GameState.setState((byte) 0);
        City.cursorTo(47);
        // Pound removes the building under the cursor. The population drops by that home's
        // residents, and the hall serves fewer workers.
        game.keyPressed(Game.KEY_POUND);
        assertNull(game.map[47].building);
        assertEquals(population - home.residents, GameState.population);
        assertTrue(hall.totalServed < staff);
    }

    @Test
    public void updateTiersUpAndDown() {
        GrowableBuilding factory = building(3);
        factory.workers = 10;
        factory.update();
        assertEquals("I/9%", factory.getStatusText());
        factory.workerTarget = 300;
        factory.workers = 110;
        factory.update();
        assertEquals("II/52%", factory.getStatusText());
        assertTrue(factory.sprite == Building.factorySprites[1]);
        factory.workers = 50;
        factory.update();
        assertEquals("I/45%", factory.getStatusText());
        assertTrue(factory.sprite == Building.factorySprites[0]);
        assertEquals(Building.factoryValues[0], factory.value);
    }

    @Test
    public void servicesOnTheTileCapTheTier() {
        GrowableBuilding home = building(5);
        home.residents = 29;
        home.update();
        // Without bus stops, 129 residents stay at tier I, 100%. Adding 60 bus stops lets the same
        // update reach tier II.
        home.residents = 129;
        home.update();
        assertEquals("I/100%", home.getStatusText());
        home.tile.busStops = 60;
        home.update();
        assertEquals("II/57%", home.getStatusText());
    }

    @Test
    public void flowsFollowTheExamplesOfTheirComments() {
        GrowableBuilding home = building(5);
        // With 46 residents, inflows of 20 and then 7 return 8 and 0, and occupancy ends at 50%.
        home.residents = 46;
        home.update();
        assertEquals(8, home.absorbInflow(20));
        assertEquals(0, home.absorbInflow(7));
        assertEquals(50, home.getOccupancyPercent());
        assertEquals(7, home.takeIncome());
        home.workers = 9;
        // transferWorkers(3, 10) returns 10 with 9 workers and 7 with 4 workers.
        assertEquals(10, home.transferWorkers(3, 10));
        home.workers = 4;
        assertEquals(7, home.transferWorkers(3, 10));
        GrowableBuilding shop = building(1);
        // A shop (kind 1) holding 17 returns 2 when 5 more are added, and its capacity reads 20. A
        // shop holding 3 returns -2 when 5 are removed, and its capacity reads 0.
        shop.addOccupants((byte) 17);
        assertEquals(2, shop.addOccupants((byte) 5));
        assertEquals(20, shop.getCapacity());
        shop = building(1);
        shop.addOccupants((byte) 3);
        assertEquals(-2, shop.addOccupants((byte) -5));
        assertEquals(0, shop.getCapacity());
    }
}
