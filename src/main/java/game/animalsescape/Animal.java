package game.animalsescape;

/** A small animal that flies out of a point; the stage moves and draws it (AnimalStage.paintField). */
public final class Animal {
    AnimalStage stage;
    /** Position in hundredths of a pixel. */
    int x;
    int y;
    int kind;
    int tick = 0;
    /** 1 when it flies on to the stage's icon. */
    int homing;
    byte duration;
    short speedX;
    short speedY;

    /** Starts at x, y and flies out up (1), down (2), left (3) or right (4). */
    Animal(AnimalStage stage, int x, int y, int kind, int direction, boolean homing) {
        this.stage = stage;
        this.x = x * 100;
        this.y = y * 100;
        this.kind = kind;
        this.homing = homing ? 1 : 0;
        // Speed is 200, 300 or 400 hundredths, so 2 to 4 pixels a step along the chosen direction.
        short speed = (short) ((GameScreen.manager.getRandom().nextInt(3) + 2) * 100);
        // The sideways drift is -100..100 hundredths, up to 1 pixel a step either way, so the
        // animals fan out.
        short spread = (short) (GameScreen.manager.getRandom().nextInt(201) - 100);
        switch (direction) {
            case 1:
                speedX = spread;
                speedY = (short) -speed;
                break;
            case 2:
                speedX = spread;
                speedY = speed;
                break;
            case 3:
                speedX = (short) -speed;
                speedY = spread;
                break;
            // Any direction other than 1, 2 or 3 flies right.
            default:
                speedX = speed;
                speedY = spread;
                break;
        }
    }
}
