package game.animalsescape;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
    private static Random random = new Random();

    /** Returns the image resource of the given name, or null when it can't be read. */
    public static Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            System.out.println(new StringBuffer("can't load ").append(name).toString());
            return null;
        }
    }

    /** A random number from min to max, both included. */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static boolean isPointInRect(int px, int py, int x, int y, int width, int height) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }
}
