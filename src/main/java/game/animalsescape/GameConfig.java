package game.animalsescape;

import javax.microedition.lcdui.Font;

public final class GameConfig {
	static Font smallFont;
	static int cellSize = 8;
	static int hudHeight = 19;
	static int hudMargin = 15;
	static String recordStoreName = "animals_rms";
	static int horizontalOffset = -5;
	static byte playerStartX = 35;
	static byte playerStartY = 15;
	static int doorX = 150;
	static int moveSpeed = 8;
	static int floorY = 157;
	static int goalX = 214;
	static int centerY = 120;
	static int textOffsetX = -5;
	static int textOffsetY = -5;
	static short animalWidth = 77;
	static short animalHeight = 57;
	static byte rows = 9;
	static byte columns = 8;
	static byte deadLine = 6;
	static int initialCount = 5;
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
		Font.getFont(0, 0, 16);
		smallFont = Font.getFont(0, 0, 8);
	}
}
