package game.animalsescape;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/** Starts the game once in this JVM in MicroEmulator without a display, and drives it as the phone does. */
final class Phone {
    static void start(String width, String height) {
        if (GameMID.screen == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", width, height,
                    "game.animalsescape.GameMID"});
        }
        waitFor(() -> GameMID.screen != null);
    }

    /** Starts the game and answers the sound prompt with the given soft key: the main menu shows. */
    static void toMainMenu(int softKey) {
        start("320", "240");
        waitFor(() -> GameMID.screen.state == 0 && GameScreen.manager.screenState == 0);
        press(softKey);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ImageLoader.sleep(20);
        }
    }

    static void press(int... keys) {
        for (int key : keys) {
            GameMID.screen.keyPressed(key);
            GameMID.screen.keyReleased(key);
        }
    }

    /** Lets the game loop run the given number of frames, about 20 a second. */
    static void frames(int count) {
        ImageLoader.sleep(count * 50L);
    }
}
