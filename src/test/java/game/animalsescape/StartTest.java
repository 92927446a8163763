package game.animalsescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void logosAndLoadingLeadToTheSoundPromptWhereTheRightSoftKeyTurnsTheSoundOff() throws Exception {
        Phone.start("320", "240");
        Phone.waitFor(() -> GameScreen.manager.screenState == 22);
        Phone.waitFor(() -> GameMID.screen.state == 12);
        Phone.waitFor(() -> GameMID.screen.state == 0 && GameScreen.manager.screenState == 0);
        java.lang.reflect.Field prompt = GameMenu.class.getDeclaredField("showingLogo");
        prompt.setAccessible(true);
        assertTrue(prompt.getBoolean(GameScreen.manager));
        assertEquals(2, GameScreen.manager.soundLevel);
        Phone.press(-7);
        assertEquals(false, prompt.getBoolean(GameScreen.manager));
        assertEquals(0, GameScreen.manager.soundLevel);
        assertEquals(0, GameScreen.manager.screenState);
    }
}
