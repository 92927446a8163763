/*
 * Holds the shared screen size, 320 by 240, in mutable package-visible static fields.
 */
package game.animalsescape;

public final class ScreenSize {
	static int screenWidth = 320;
	static int screenHeight = 240;
}
