/*
 * Static settings read across the game: layout offsets, grid and cell sizes, speeds, the record
 * store name, and the sound and difficulty flags. They are mutable package-level fields, so any
 * class in the package can change them at run time.
 */
package game.animalsescape;

import javax.microedition.lcdui.Font;

public final class GameConfig {
	static Font smallFont;
	static int textScrollStep = 8;
	static int logoGridColumns = 19;
	static int logoGridRows = 15;
	static String recordStoreName = "animals_rms";
	static int panelY = -5;
	static byte panelHeaderHeight = 35;
	static byte panelSideMargin = 15;
	static int panelBodyHeight = 150;
	static int moveSpeed = 8;
	static int menuCenterX = 157;
	static int menuCenterY = 214;
	static int centerY = 120;
	static int edgeOffsetX = -5;
	static int edgeOffsetY = -5;
	static short animalWidth = 77;
	static short animalHeight = 57;
	static byte rows = 9;
	static byte columns = 8;
	static byte deadLine = 6;
	static int gridY = 5;
	static short messageSpeed = 9;
	static short iconOffsetX = 67;
	static short scoreOffsetY = 24;
	static short scoreOffsetX = 67;
	static short iconOffsetY = 47;
	static short gravity = 100;
	static byte difficulty = 2;
	static boolean soundEnabled = true;
	static int shooterMargin = 10;

	static {
		// The MIDP constants give the system face, plain style and small size. Setting it in the
		// static block makes the font ready before any drawing code reads it.
		smallFont = Font.getFont(0, 0, 8);
	}
}
