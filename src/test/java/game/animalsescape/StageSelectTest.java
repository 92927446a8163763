/*
 * Checks the stage select opened from the main menu, whose sound prompt is answered with F2 (-7),
 * and the best scores it keeps in the record store.
 */
package game.animalsescape;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StageSelectTest {
    @BeforeClass
    public static void toMainMenu() {
        Phone.toMainMenu(-7);
    }

    @Test
    public void a_theArrowsMoveOverTheEightStagesAndF1GoesBack() {
        Phone.press(-5);
        BonusScene scene = GameScreen.manager.levelScreen;
        assertEquals(7, GameScreen.manager.screenState);
        // Right adds 1 and down adds 4, both mod 8, so 0 goes to 1 then 5; 52 steps back to 4, 50
        // adds 4 to give 0, -3 wraps that to 7, and 54 wraps 7 to 0.
        Phone.press(-4);
        assertEquals(1, scene.selectedIndex);
        Phone.press(-2);
        assertEquals(5, scene.selectedIndex);
        Phone.press(52);
        assertEquals(4, scene.selectedIndex);
        Phone.press(50, -3);
        assertEquals(7, scene.selectedIndex);
        Phone.press(54);
        assertEquals(0, scene.selectedIndex);
        Phone.press(-6);
        assertEquals(0, GameScreen.manager.screenState);
    }

    @Test
    public void b_aSavedBestScoreOutlastsARestartAndATappedStageStarts() {
        // saveRecord takes the stage number and an array whose second value is the score; stage 3
        // is written to record 3 and read back as bestScores[2], while stage 2 stays 0.
        Vector<Object> record = new Vector<>();
        record.addElement(Integer.valueOf(3));
        record.addElement(new int[] {3, 90});
        GameScreen.manager.levelScreen.saveRecord(record);
        assertEquals(90, new BonusScene().bestScores[2]);
        assertEquals(0, new BonusScene().bestScores[1]);

        Phone.press(-5);
        BonusScene scene = GameScreen.manager.levelScreen;
        // A release on the third button's position selects it and starts loading stage 3 (state
        // 12), whose animal id is 3.
        GameMID.screen.pointerReleased(scene.positions[2][0], scene.positions[2][1]);
        assertEquals(2, scene.selectedIndex);
        assertEquals(12, GameMID.screen.state);
        Phone.waitFor(() -> GameMID.screen.state == 1);
        assertEquals(3, Phone.get(GameMID.screen.world, "animalId"));
    }
}
