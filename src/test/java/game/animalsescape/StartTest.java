/*
 * Follows the first start of the game in name order: logos (screen state 22), loading (state 12)
 * and the sound prompt on the main menu, then a stage started with the sound off.
 */
package game.animalsescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @Test
    public void a_logosAndLoadingLeadToTheSoundPromptWhereTheRightSoftKeyTurnsTheSoundOff() {
        Phone.start("320", "240");
        Phone.waitFor(() -> GameScreen.manager.screenState == 22);
        Phone.waitFor(() -> GameMID.screen.state == 12);
        Phone.waitFor(() -> GameMID.screen.state == 0 && GameScreen.manager.screenState == 0);
        assertEquals(true, Phone.get(GameScreen.manager, "showingSoundPrompt"));
        assertEquals(2, GameScreen.manager.soundLevel);
        // F2 at the prompt closes it and sets the level from the preset 2 to 0, staying on the
        // main menu.
        Phone.press(-7);
        assertEquals(false, Phone.get(GameScreen.manager, "showingSoundPrompt"));
        assertEquals(0, GameScreen.manager.soundLevel);
        assertEquals(0, GameScreen.manager.screenState);
    }

    @Test
    public void b_aStageStartedWithTheSoundOffMakesNoMusicPlayer() {
        Phone.toStage(1);
        Phone.waitFor(() -> GameMID.screen.world.state == 0);
        // At level 0 no music player is created for the stage.
        assertNull(Phone.get(GameScreen.manager, "music"));
    }
}
