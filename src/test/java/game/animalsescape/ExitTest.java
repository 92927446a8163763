/*
 * Checks the exit item of the main menu: screen state 5 asks first, F1 (-6) goes back to the main
 * menu, and Enter (-5) leaves the MIDlet running.
 */
package game.animalsescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitAsksFirstF1ReturnsAndF2EndsTheMidlet() {
        Phone.toMainMenu(-6);
        Phone.press(-3, -5);
        assertEquals(5, GameScreen.manager.screenState);
        Phone.press(-6);
        assertEquals(0, GameScreen.manager.screenState);
        // Only F2 (-7) ends the MIDlet, so the current MIDlet stops being this game's instance.
        Phone.press(-5);
        assertSame(GameMID.instance, MIDletBridge.getCurrentMIDlet());
        Phone.press(-7);
        assertNotSame(GameMID.instance, MIDletBridge.getCurrentMIDlet());
    }
}
