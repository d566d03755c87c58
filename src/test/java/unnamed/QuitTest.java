/*
 * Checks that the quit entry ends the shared MIDlet: afterwards the game neither runs nor can
 * resume, and the bridge reports another MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.dj.simtown.CityTycoonMidlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {
    @Test
    public void quitEndsTheMidlet() {
        Game game = City.start();
        City.choose("Thoa\u0301t");
        assertFalse(game.canResume() || game.running);
        assertTrue(MIDletBridge.getCurrentMIDlet() != CityTycoonMidlet.instance);
    }
}
