/*
 * Starts the headless MIDlet and checks the first screen: the Game canvas is shown, tile 0 holds a
 * powered home with traffic access, tile 9 holds a type-1 facility, and the loop runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {
    @Test
    public void startShowsTheCityWithTheLoopRunning() throws InterruptedException {
        Game game = City.start();
        assertTrue(City.current() == game);
        assertEquals(5, game.map[0].building.kind);
        assertEquals(1, ((Facility) game.map[9].building).type);
        assertTrue(game.map[0].building.trafficAccess && game.map[0].building.powered);
        assertTrue(game.running && game.canResume());
        game.paint(Image.createImage(game.getWidth(), game.getHeight()).getGraphics());
    }
}
