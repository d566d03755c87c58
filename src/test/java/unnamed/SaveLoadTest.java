/*
 * Saves the shared city into the in-memory record store "city" and restores it. The load test
 * plays turns, saves, plays more turns, and removes the building on tile 0 with the pound key. It
 * then loads and checks that the status, home sprite, money and population match the saved values
 * and that the loop runs again on the map.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveLoadTest {
    @Test
    public void saveWritesTheCityAndMakesLoadAvailable() throws Exception {
        City.start();
        City.choose("Lưu");
        assertTrue(MenuCommand.loadItem.isAvailable());
        // Exactly one record exists after saving, so the whole city goes into a single record.
        assertEquals(1, RecordStore.openRecordStore("city", false).getNumRecords());
    }

    @Test
    public void loadBringsBackTheSavedCity() throws Exception {
        Game game = City.paused();
        for (int i = 0; i < 20; ++i) {
            game.playTurn();
        }
        String status = game.map[0].building.getStatusText();
        int money = GameState.money;
        int population = GameState.population;
        City.choose("Lưu");
        for (int i = 0; i < 10; ++i) {
            game.playTurn();
        }
        GameState.setState((byte) 0);
        City.cursorTo(0);
        game.keyPressed(Game.KEY_POUND);
        City.choose("Load");
        assertTrue(status.startsWith("I/"));
        assertEquals(status, game.map[0].building.getStatusText());
        assertTrue(game.map[0].building.sprite == Building.homeSprites[0]);
        assertEquals(money, GameState.money);
        assertEquals(population, GameState.population);
        assertTrue(game.running && City.current() == game);
        assertEquals(0, GameState.state);
    }
}
