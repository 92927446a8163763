/*
 * Checks that a portrait screen pauses the game with a warning and that turning back resumes it
 * where it was.
 */
package game.animalsescape;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

public class WarningTest {
    /**
     * Sets the emulated display to the given size and tells the MIDlet the size changed.
     */
    static void turn(int width, int height) {
        DeviceDisplayImpl display = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
        display.setDisplayRectangle(new Rectangle(0, 0, width, height));
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
    }

    @Test
    public void onATurnedScreenTheGameWarnsIgnoresKeysAndWaitsThenGoesOnWhereItWas() {
        Phone.start("240", "320");
        Phone.waitFor(() -> Phone.get(GameMID.screen, "paused").equals(true));
        // gridFlashLevel stands still over ten frames, so the logo animation is held while paused.
        int logoLevel = (Integer) Phone.get(GameScreen.manager, "gridFlashLevel");
        Phone.frames(10);
        assertEquals(logoLevel, Phone.get(GameScreen.manager, "gridFlashLevel"));

        turn(320, 240);
        Phone.waitFor(() -> GameMID.screen.state == 0 && GameScreen.manager.screenState == 0);
        turn(240, 320);
        Phone.waitFor(() -> Phone.get(GameMID.screen, "paused").equals(true));
        // F2 while paused is ignored and the level stays 2; the same key after turning back
        // answers the prompt and sets 0.
        Phone.press(-7);
        assertEquals(2, GameScreen.manager.soundLevel);
        turn(320, 240);
        Phone.waitFor(() -> Phone.get(GameMID.screen, "paused").equals(false));
        Phone.press(-7);
        assertEquals(0, GameScreen.manager.soundLevel);
    }
}
