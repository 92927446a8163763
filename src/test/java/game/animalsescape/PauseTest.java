/*
 * Drives the pause menu of stage 1 and the ways a stopped stage comes back, with the tests run in
 * name order on one shared stage. pause() presses F1 until the stage reports state 3, because a
 * first F1 may only bring back the bar.
 */
package game.animalsescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The pause menu of stage 1 and the ways back into a stage, with the sound on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {
    static AnimalStage stage;

    @BeforeClass
    public static void startStageOne() {
        Phone.toMainMenu(-6);
        stage = Phone.toStage(1);
        Phone.waitFor(() -> stage.state == 0);
    }

    static void pause() {
        Phone.waitFor(() -> {
            Phone.press(-6);
            return stage.state == 3;
        });
    }

    @Test
    public void a_f1BringsBackTheBarThenPausesAndThePauseMenuLeadsToEachItem() {
        // Once the bar has gone (transitionState 5), the first F1 only brings it back (6) and the
        // stage keeps playing; the second F1 pauses it.
        Phone.waitFor(() -> GameScreen.manager.transitionState == 5);
        Phone.press(-6);
        assertEquals(0, stage.state);
        assertEquals(6, GameScreen.manager.transitionState);
        Phone.press(-6);
        assertEquals(3, stage.state);

        // Two steps down and one up pick the second pause item, which opens menu screen 2 with the
        // game screen in state 0; F2 returns to the paused stage.
        Phone.press(-2, 56, -1, -5);
        assertEquals(0, GameMID.screen.state);
        assertEquals(2, GameScreen.manager.screenState);
        Phone.press(-7);
        assertEquals(1, GameMID.screen.state);
        assertEquals(3, stage.state);
        // The item below opens screen 4, which F1 leaves back to the paused stage.
        Phone.press(-2, -5);
        assertEquals(4, GameScreen.manager.screenState);
        Phone.press(-6);
        assertEquals(1, GameMID.screen.state);

        // F2 on this item is expected to print a line starting with dashes, so standard output is
        // caught around that one press.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        Phone.press(-7);
        System.setOut(out);
        assertTrue(printed.toString().startsWith("----"));

        Phone.press(-6);
        assertEquals(0, stage.state);
        pause();
        // The score is set first so the stage select can be checked to have stored 33 as stage 1's
        // best; the release falls in the last quarter of the panel body.
        Phone.set(stage, "score", 33);
        int top = GameScreen.manager.panelY + GameConfig.panelHeaderHeight;
        GameMID.screen.pointerReleased(160, top + 3 * GameConfig.panelBodyHeight / 4 + 2);
        Phone.waitFor(() -> GameMID.screen.state == 0 && GameScreen.manager.screenState == 7);
        assertEquals(33, new BonusScene().bestScores[0]);
    }

    @Test
    public void b_aStageHiddenByThePhoneOrStalledComesBackPausedAndRestartsFromItsMenu() {
        // Hiding and showing the screen pauses a playing stage, and F1 then resumes it.
        stage = Phone.toStage(1);
        Phone.waitFor(() -> stage.state == 0);
        GameMID.screen.hideNotify();
        GameMID.screen.showNotify();
        assertEquals(3, stage.state);
        Phone.press(-6);
        assertEquals(0, stage.state);
        // lastFrameTime is set three seconds back on each check until the stage pauses, so the
        // loop sees a stalled frame.
        Phone.waitFor(() -> {
            Phone.set(GameMID.screen, "lastFrameTime", System.currentTimeMillis() - 3000);
            return stage.state == 3;
        });
        // Enter on the first pause item restarts the stage: state 1 and the score back to 0.
        Phone.set(stage, "score", 12);
        Phone.press(-5);
        assertEquals(1, stage.state);
        assertEquals(0, Phone.get(stage, "score"));
    }

    @Test
    public void c_theLoadingBackToTheStageSelectHiddenByThePhoneLeadsThereWithTheSoundLevelKept() {
        pause();
        int level = GameScreen.manager.soundLevel;
        // Up and Enter take the bottom item; the wait catches loading state 12 after the stage is
        // freed, and the screen is hidden and shown there.
        Phone.press(-1, -5);
        Phone.waitFor(() -> GameMID.screen.state == 12 && GameMID.screen.world == null);
        GameMID.screen.hideNotify();
        GameMID.screen.showNotify();
        Phone.waitFor(() -> GameMID.screen.state == 0 && GameScreen.manager.screenState == 7);
        // The sound level must be the same after the hide and show as before.
        assertEquals(level, GameScreen.manager.soundLevel);
    }
}
