package game.animalsescape;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet the phone starts: it shows the one GameScreen, which runs the game loop. */
public final class GameMID extends MIDlet {
    static GameMID instance;
    static GameScreen screen;

    public GameMID() {
        instance = this;
    }

    protected final void startApp() {
        if (screen == null) {
            screen = new GameScreen(true);
        }
        Display.getDisplay(this).setCurrent(screen);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }
}
