package game.animalsescape;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/** Starts the game once in this JVM in MicroEmulator without a display, and drives it as the phone does. */
final class Phone {
    static void start(String width, String height) {
        // Only the first call boots the emulator. Later test classes in this JVM reuse the running
        // game, so its state carries over between them.
        if (GameMID.screen == null) {
            // The system class loader is given so the MIDlet shares these classes, and their
            // static fields, with the tests.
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
        // Every wait fails the test after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ImageLoader.sleep(20);
        }
    }

    static void press(int... keys) {
        for (int key : keys) {
            // Each key is released right after its press, as one tap of a phone key.
            GameMID.screen.keyPressed(key);
            GameMID.screen.keyReleased(key);
        }
    }

    /** Starts the stage selected in the stage select from the main menu; returns when it shows. */
    static AnimalStage toStage(int stage) {
        press(-5);
        waitFor(() -> GameScreen.manager.screenState == 7);
        // The selection is set directly: stage n is index n - 1.
        GameScreen.manager.levelScreen.selectedIndex = (byte) (stage - 1);
        press(-5);
        waitFor(() -> GameMID.screen.state == 1);
        return GameMID.screen.world;
    }

    /** A private field, read as the game holds it. */
    static Object get(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            // Primitive fields come back boxed, e.g. a byte as Byte, so tests compare with (byte)
            // values.
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A stage's grid from the top rows given as digits, the rest empty. */
    static int[][] grid(String... rows) {
        // Rows not given stay 0, the empty cell. Each given row needs at least GameConfig.columns
        // digits.
        int[][] grid = new int[GameConfig.rows][GameConfig.columns];
        for (int row = 0; row < rows.length; row++) {
            for (int col = 0; col < GameConfig.columns; col++) {
                grid[row][col] = rows[row].charAt(col) - '0';
            }
        }
        return grid;
    }

    /** Lets the game loop run the given number of frames, about 20 a second. */
    static void frames(int count) {
        // At 50 ms a frame this only waits; the frames the loop runs are not counted exactly.
        ImageLoader.sleep(count * 50L);
    }
}
