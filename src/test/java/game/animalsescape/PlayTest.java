/*
 * Plays stage 1 through the running game loop in name order, pressing keys and tapping as a player
 * does and reading the stage's private fields by reflection. play() sets a test grid and puts
 * riseTicks back to 0 so a rise is as far off as it can be.
 */
package game.animalsescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Playing stage 1 (its animal is kind 1, two of which clear) through the game loop, as a player does. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    static AnimalStage stage;

    @BeforeClass
    public static void startStageOne() {
        Phone.toMainMenu(-6);
        stage = Phone.toStage(1);
    }

    static void play(String... rows) {
        Phone.set(stage, "riseTicks", 0);
        Phone.set(stage, "grid", Phone.grid(rows));
    }

    static int score() {
        return (Integer) Phone.get(stage, "score");
    }

    @Test
    public void a_theStageShowsItsTargetThenPlayStarts() {
        // A new stage first shows its target in state 1, and play runs in state 0.
        assertEquals(1, stage.state);
        Phone.waitFor(() -> stage.state == 0);
    }

    @Test
    public void b_keysMoveTheShooterGrabAndThrowAndAGroupClearsForTenEach() {
        play("22332233", "33223322", "41545454", "11454545");
        // The moves end at column 0, where the grab (-2) takes the single 1 at the bottom of the
        // column.
        Phone.press(-3, 52, -3, 102, -2);
        assertEquals(0, Phone.get(stage, "selectedCol"));
        assertEquals(1, Phone.get(stage, "heldType"));
        assertEquals((byte) 1, Phone.get(stage, "heldCount"));
        // One step right and 98 take the two 1s at the bottom of column 1 as well, three in hand.
        Phone.press(-4, 98);
        assertEquals((byte) 3, Phone.get(stage, "heldCount"));
        // Column 2 ends in a 4, which doesn't match the held 1s, so 56 takes nothing: heldCount
        // stays 3 and blinkCol marks column 2.
        Phone.press(104, 56);
        assertEquals(2, Phone.get(stage, "blinkCol"));
        assertEquals((byte) 3, Phone.get(stage, "heldCount"));
        // Thrown under the 4, the three 1s clear at 10 each for 30, then row 4 of column 2 empties
        // while the 4 above stays.
        Phone.press(-1);
        Phone.waitFor(() -> score() == 30);
        int[][] grid = (int[][]) Phone.get(stage, "grid");
        Phone.waitFor(() -> grid[4][2] == 0);
        assertEquals(4, grid[3][2]);
    }

    @Test
    public void c_aTapMovesTheShooterASwipeDownGrabsASwipeUpThrows() {
        play("22332233", "33223322");
        // x is 3 pixels into column 5; a press and release in place selects it, a drag down of 30
        // pixels grabs the 3 at its bottom, and a drag up of 30 throws it until the hand is empty.
        int x = stage.gridX + 5 * stage.cellWidth + 3;
        GameMID.screen.pointerPressed(x, 150);
        GameMID.screen.pointerReleased(x, 150);
        assertEquals(5, Phone.get(stage, "selectedCol"));
        GameMID.screen.pointerPressed(x, 100);
        GameMID.screen.pointerDragged(x, 130);
        GameMID.screen.pointerReleased(x, 130);
        assertEquals(true, Phone.get(stage, "holding"));
        assertEquals(3, Phone.get(stage, "heldType"));
        GameMID.screen.pointerPressed(x, 200);
        GameMID.screen.pointerDragged(x, 170);
        GameMID.screen.pointerReleased(x, 170);
        assertEquals(false, Phone.get(stage, "holding"));
        Phone.waitFor(() -> Phone.get(stage, "heldType").equals(0));
    }

    @Test
    public void d_reachingTheTargetClearsTheStageAndKeepsTheBestScore() {
        // With one point pending on 39 the score reaches stage 1's target of 40, which shows the
        // clear message and stores 40 both in memory and in the record store.
        Phone.set(stage, "score", 39);
        Phone.set(stage, "pendingScore", 1);
        Phone.waitFor(() -> Phone.get(stage, "showMessage").equals(true));
        assertEquals(40, GameScreen.manager.levelScreen.bestScores[0]);
        assertEquals(40, new BonusScene().bestScores[0]);
    }

    @Test
    public void e_animalsReachingTheLineEndTheGameWhichF2RestartsAndF1Leaves() {
        // Six full rows and a forced rise end the game; the score 50 beats the 40 stored by test
        // d, so it counts as a new record and is saved.
        play("22332233", "33223322", "22332233", "33223322", "22332233", "33223322");
        Phone.set(stage, "score", 50);
        Phone.set(stage, "riseTicks", 10000);
        Phone.waitFor(() -> stage.state == 6);
        assertEquals(true, Phone.get(stage, "newRecord"));
        assertEquals(50, new BonusScene().bestScores[0]);
        // F2 at game over restarts the stage: target state 1 with the score back to 0.
        Phone.press(-7);
        assertEquals(1, stage.state);
        assertEquals(0, score());
        Phone.waitFor(() -> stage.state == 0);
        play("22332233", "33223322", "22332233", "33223322", "22332233", "33223322");
        Phone.set(stage, "riseTicks", 10000);
        Phone.waitFor(() -> stage.state == 6);
        // F1 at game over leaves for the stage select and frees the stage, so world becomes null.
        Phone.press(-6);
        Phone.waitFor(() -> GameMID.screen.state == 0 && GameScreen.manager.screenState == 7);
        assertTrue(GameMID.screen.world == null);
    }
}
