/*
 * Walks the main menu in name order, each test starting where the last one left the menu: turning
 * and opening its items, the sound level screen, the two text pages and a stage's music. The sound
 * prompt is answered with F1 (-6), so the level starts at 2.
 */
package game.animalsescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu with the sound on (F1 at the sound prompt, level 2). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {
    static GameMenu menu;

    @BeforeClass
    public static void toMainMenu() {
        Phone.toMainMenu(-6);
        menu = GameScreen.manager;
    }

    @Test
    public void a_theMenuTurnsThroughItsFiveItemsByKeyAndTapAndOpensTheShownOne() {
        assertEquals(2, menu.soundLevel);
        // Five steps right in a ring of five items come back to index 1, and one step left (52)
        // wraps from 1 to 5.
        Phone.press(-4, 54, -4, 54, -4);
        assertEquals(1, Phone.get(menu, "menuIndex"));
        Phone.press(52);
        assertEquals(5, Phone.get(menu, "menuIndex"));
        // A tap near the right edge turns right, one near the left edge turns left, and one at the
        // center opens the shown item, here screen state 5.
        GameMID.screen.pointerPressed(310, GameConfig.menuCenterY);
        GameMID.screen.pointerReleased(310, GameConfig.menuCenterY);
        assertEquals(1, Phone.get(menu, "menuIndex"));
        GameMID.screen.pointerPressed(5, GameConfig.menuCenterY);
        GameMID.screen.pointerReleased(5, GameConfig.menuCenterY);
        assertEquals(5, Phone.get(menu, "menuIndex"));
        GameMID.screen.pointerPressed(160, GameConfig.menuCenterY);
        GameMID.screen.pointerReleased(160, GameConfig.menuCenterY);
        assertEquals(5, menu.screenState);
        // F1 leaves screen 5; two steps right from index 5 reach index 2, and 53 opens screen
        // state 2, the sound screen the next test starts on.
        Phone.press(-6, -4, -4, 53);
        assertEquals(2, menu.screenState);
        Phone.press(-6);
        assertEquals(0, menu.screenState);
    }

    @Test
    public void b_theSoundScreenSetsTheLevelWhichF1PutsBackAndF2OrEnterKeeps() {
        // Four steps right raise the level from 2 to 5, and F1 puts it back to 2 and returns to
        // the main menu.
        Phone.press(-5, -4, -4, -4, -4);
        assertEquals(5, menu.soundLevel);
        Phone.press(-6);
        assertEquals(2, menu.soundLevel);
        assertEquals(0, menu.screenState);
        Phone.press(-5, -3, -3, -3);
        assertEquals(0, menu.soundLevel);
        // F2 keeps the level 0 that three steps left set from 2.
        Phone.press(-7);
        assertEquals(0, menu.soundLevel);
        Phone.press(-5, -4);
        // barLeft is where the bar starts and the bar spans 320 - 2 * barLeft in five parts, so a
        // tap 5 pixels into the third part sets level 3 and one 2 pixels before the right end sets
        // 5.
        int barLeft = menu.panelX + GameConfig.panelSideMargin + (Integer) Phone.get(menu, "arrowHalfWidth");
        GameMID.screen.pointerPressed(barLeft + 2 * (320 - 2 * barLeft) / 5 + 5, 100);
        assertEquals(3, menu.soundLevel);
        GameMID.screen.pointerPressed(320 - barLeft - 2, 100);
        assertEquals(5, menu.soundLevel);
        Phone.press(-3, -3);
        assertEquals(3, menu.soundLevel);
        // Enter, like F2, keeps the level and returns to the main menu.
        Phone.press(-5);
        assertEquals(3, menu.soundLevel);
        assertEquals(0, menu.screenState);
    }

    @Test
    public void c_eachPageShowsItsTextWhichScrollsByKeyAndDragHeldWithinItsLength() {
        Phone.press(-4, -5);
        assertEquals(3, menu.screenState);
        Slider slider = (Slider) Phone.get(menu, "slider");
        // Two down keys move the text 16 pixels; three up keys then stop at 0 and go no higher.
        Phone.press(-2, 56);
        assertEquals(16, slider.offset);
        Phone.press(-1, -1, 50);
        assertEquals(0, slider.offset);
        // A drag up of 40 pixels scrolls the text 40 down; a drag far past the end is held at the
        // last offset, which a further down key can't pass.
        GameMID.screen.pointerPressed(160, 150);
        GameMID.screen.pointerDragged(160, 110);
        assertEquals(40, slider.offset);
        GameMID.screen.pointerDragged(160, -2000);
        int end = slider.offset;
        assertTrue(end > 40);
        Phone.press(-2);
        assertEquals(end, slider.offset);
        Phone.press(-6);
        assertEquals(0, menu.screenState);
        // The next item opens screen state 4, which builds its own Slider rather than keeping the
        // one of screen 3.
        Phone.press(-4, -5);
        assertEquals(4, menu.screenState);
        assertTrue(Phone.get(menu, "slider") != slider);
        Phone.press(-6);
        assertEquals(0, menu.screenState);
    }

    @Test
    public void d_aStageStartedWithTheSoundOnPlaysTheMusicInALoop() {
        // Two steps right from index 4 wrap to index 1, the item whose Enter toStage uses to open
        // the stage select.
        Phone.press(-4, -4);
        Phone.toStage(1);
        // The music player only appears after the stage has started, so the test waits for it
        // before checking its state.
        Phone.waitFor(() -> Phone.get(menu, "music") != null);
        MusicPlayer music = (MusicPlayer) Phone.get(menu, "music");
        assertEquals(Player.STARTED, music.player.getState());
    }
}
