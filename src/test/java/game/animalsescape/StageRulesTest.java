/*
 * Runs stage 1's rules one frame at a time by calling update and paint directly on an off-screen
 * 320x240 image, while the game screen sits in state 10 so its loop leaves the stage alone. play()
 * puts a grid in place with a chosen column, no rise progress, score 0 and state 0 before each
 * case.
 */
package game.animalsescape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules a stage rests on, frame by frame: stage 1 (own animal kind 1) taken out of the game loop. */
public class StageRulesTest {
    static AnimalStage stage;
    static Graphics graphics;

    @BeforeClass
    public static void startStageOne() {
        Phone.toMainMenu(-6);
        stage = Phone.toStage(1);
        Phone.waitFor(() -> stage.state == 0);
        GameMID.screen.state = 10; // the loop leaves the stage alone; keys still reach it
        graphics = Image.createImage(320, 240).getGraphics();
    }

    static int[][] play(int column, String... rows) {
        int[][] grid = Phone.grid(rows);
        Phone.set(stage, "grid", grid);
        Phone.set(stage, "selectedCol", column);
        Phone.set(stage, "riseTicks", 0);
        Phone.set(stage, "score", 0);
        stage.state = 0;
        return grid;
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            stage.update();
            stage.paint(graphics);
        }
    }

    @Test
    public void aThrownGroupSmallerThanItsKindNeedsStaysAndALargerOneOfAnotherKindScoresTwoEach() {
        // The single 4 at the bottom of column 0 is grabbed and thrown into column 1, where it
        // lands at row 2 and stays with no score, one being too few for its kind.
        int[][] grid = play(0, "23232323", "32323232", "40000000");
        stage.keyPressed(-2);
        Phone.set(stage, "selectedCol", 1);
        stage.keyPressed(-1);
        frames(15);
        assertEquals(4, grid[2][1]);
        assertEquals(0, Phone.get(stage, "score"));

        // Grabbing column 1's two bottom 2s and throwing them back joins them with the 2 at row 2,
        // column 0; the three clear at 2 points each for 6, emptying row 1's column 1 and row 2's
        // column 0.
        grid = play(1, "23232323", "32323232", "22000000");
        stage.keyPressed(-2);
        assertEquals((byte) 2, Phone.get(stage, "heldCount"));
        stage.keyPressed(-1);
        frames(15);
        assertEquals(6, Phone.get(stage, "score"));
        assertArrayEquals(new int[] {3, 0, 3, 2, 3, 2, 3, 2}, grid[1]);
        assertEquals(0, grid[2][0]);
    }

    @Test
    public void aThrowWithNoRoomBelowTheStackComesBackToTheHand() {
        // Column 0 is full down to row 7, so after three frames the thrown 4 is back in the hand
        // and row 8 stays empty.
        int[][] grid = play(1, "24000000", "34000000", "20000000", "30000000", "20000000", "30000000",
                "20000000", "30000000");
        stage.keyPressed(-2);
        Phone.set(stage, "selectedCol", 0);
        stage.keyPressed(-1);
        frames(3);
        assertEquals(true, Phone.get(stage, "holding"));
        assertEquals(4, Phone.get(stage, "heldType"));
        assertEquals(0, grid[8][0]);
    }

    @Test
    public void rowsComeDownFasterAndEarlyWhenFewAnimalsAreLeftWithTheStagesKindsOnly() {
        // With riseTicks one short of riseInterval 300, one frame brings in a row: the old rows
        // move down by one, the new top row holds only kinds 1 to 5, and the interval drops by 5
        // to 295.
        play(0, "23232323", "32323232", "23232323");
        Phone.set(stage, "riseTicks", 299);
        Phone.set(stage, "riseInterval", 300);
        frames(1);
        int[][] grid = (int[][]) Phone.get(stage, "grid");
        assertArrayEquals(new int[] {3, 2, 3, 2, 3, 2, 3, 2}, grid[2]);
        assertArrayEquals(new int[] {2, 3, 2, 3, 2, 3, 2, 3}, grid[3]);
        for (int kind : grid[0]) {
            assertTrue(kind >= 1 && kind <= 5);
        }
        assertEquals(295, Phone.get(stage, "riseInterval"));
        Phone.set(stage, "riseTicks", 299);
        // From 82 a drop of 5 would give 77, but the interval stops at 80.
        Phone.set(stage, "riseInterval", 82);
        frames(1);
        assertEquals(80, Phone.get(stage, "riseInterval"));

        // With a single row left, a new row comes in at once although riseTicks is only 20, and
        // riseTicks resets to 0.
        play(0, "23232323");
        Phone.set(stage, "riseTicks", 20);
        frames(1);
        assertEquals(0, Phone.get(stage, "riseTicks"));
        assertArrayEquals(new int[] {2, 3, 2, 3, 2, 3, 2, 3}, ((int[][]) Phone.get(stage, "grid"))[1]);
    }

    @Test
    public void atGameOverAllAnimalsFallOutAndALowerScoreIsNoRecord() {
        // Six full rows and a forced rise end the game (state 6); the score 20 under the stored
        // best 100 is no record and leaves the best as it was.
        int[][] grid = play(0, "23232323", "32323232", "23232323", "32323232", "23232323", "32323232");
        GameScreen.manager.levelScreen.bestScores[0] = 100;
        Phone.set(stage, "score", 20);
        Phone.set(stage, "riseTicks", 10000);
        frames(1);
        assertEquals(6, stage.state);
        assertEquals(false, Phone.get(stage, "newRecord"));
        assertEquals(100, GameScreen.manager.levelScreen.bestScores[0]);
        // Every cell empties into fallingBlocks; 56 is seven rows of 8, one row more than the six
        // placed, and 200 frames see them all fall out.
        for (int[] row : grid) {
            assertArrayEquals(new int[8], row);
        }
        Vector falling = (Vector) Phone.get(stage, "fallingBlocks");
        assertEquals(56, falling.size());
        frames(200);
        assertEquals(0, falling.size());
    }
}
