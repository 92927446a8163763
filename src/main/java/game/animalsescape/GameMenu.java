/*
 * Runs the game's front-end screens: a sound prompt, a five-item main menu that slides sideways
 * between items, a five-step volume bar, two scrolling text pages, an exit confirmation, a
 * level-select grid and two logo splashes that dissolve through a grid of random cells. The
 * integer screenState picks the branch that paint, paintMenuState, update, keyPressed and the
 * three pointer handlers take, and the pointer handlers mostly turn touches into the same key
 * codes and call keyPressed. Images come in numbered groups through loadResources, and each
 * screen's group has to be loaded before that screen is painted. A separate transitionState drives
 * the sliding soft-key bar in paintSoftKeyBar, and soundLevel (0 to 5) sets the music volume in
 * playMusic.
 */
package game.animalsescape;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenu {
    
    /**
     * Splash logos drawn in states 21 and 22; the constructor loads them as group 1, and update
     * sets each to null once its splash has faded out.
     */
    private Image logoImage1, logoImage2;
    private Image menuBackground;
    /**
     * Backdrop that paintBackground centers and that the sound prompt draws at the origin; group 3
     * loads it only while it is still null.
     */
    Image backImage;
    private Image houseImage;
    private Image volumeImage;
    /**
     * Soft-key images cut in group 10: softLeftImage is the left two-thirds of the upper half of
     * softl.png, and softRightImage and softRightHalfImage are the upper and lower halves of
     * softr.png; paintSoftKey types 0, 1 and 3 select them.
     */
    private Image softLeftImage;
    private Image softRightImage;
    private Image softRightHalfImage;
    /**
     * Icon of the opening sound prompt; paintMenuState sets it to null on the first main-menu
     * frame after the prompt is answered.
     */
    private Image soundIconImage;
    private Image exitImage;
    /**
     * Panel frame; group 5 loads it once and derives panelX, panelY, panelWidth and panelHeight
     * from it, which the volume bar, slider, titles and pointer hit areas all use.
     */
    private Image panelImage;
    int panelX, panelY, panelWidth;
    private int panelHeight;
    private static Font sliderFont;
    /**
     * Selects the active screen: 0 main menu (sound prompt first while showingSoundPrompt), 2
     * volume, 3 and 4 the two text pages, 5 exit confirmation, 7 level select, 21 and 22 the two
     * logo splashes; 20 draws and updates nothing here.
     */
    int screenState;
    
    /**
     * Dissolve grid for the splashes: each cell holds its own random threshold and is covered with
     * white while that value exceeds gridFlashLevel.
     */
    private int gridColumns;
    private int gridRows;
    private int[][] gridCells;
    
    /**
     * Strip of five rows, each menuItemHeight tall and menuItemWidth wide: main-menu item k shows
     * row k - 1, and paintTitle reuses rows 1 to 4 as the titles of the volume, text and exit
     * panels.
     */
    private Image menuStrip;
    /**
     * Arrow sheet of two columns and two rows: the left column is the left arrow, the right column
     * the right arrow, and the lower row the highlighted form; the half sizes are one cell,
     * recomputed from the image by group 10.
     */
    private Image arrowImage;
    private int arrowHalfWidth;
    private int arrowHalfHeight;
    private int arrowBlinkTimer;
    /**
     * 0 no highlight, 1 left arrow highlighted, 2 right arrow highlighted; set by left and right
     * moves, cleared by pointer release or clearArrowDirection.
     */
    private byte arrowDirection;
    /**
     * Selected main-menu item, 1 to 5, wrapping at both ends.
     */
    private int menuIndex;
    /**
     * Horizontal slide of the menu strip in pixels: a move sets it to plus or minus menuItemWidth,
     * and update walks it back to 0 by scrollStep each frame.
     */
    private int scrollOffset;
    private int scrollStep;
    private int menuItemHeight;
    private int menuItemWidth;
    
    /**
     * True from construction until the sound prompt is answered; while it holds, paint draws
     * nothing, paintMenuState draws only the prompt, and keys and taps only answer it.
     */
    private boolean showingSoundPrompt;
    private Slider slider;
    /**
     * Pixels the text slider moves per key press, or per frame while a key is held.
     */
    private int sliderStep;
    private MusicPlayer music;
    /**
     * Level-select scene, created on the first choice of menu item 1 and kept for later visits.
     */
    BonusScene levelScreen;
    /**
     * Lower half of softl.png; it slides in paintSoftKeyBar, and its size sets the soft-key tap
     * areas.
     */
    private Image softKeyBar;
    private Image menuTriangleImage;
    /**
     * Start time in milliseconds of the current timed transition phase; 0 means that phase has not
     * started its timer yet.
     */
    private long stateStartTime;
    /**
     * Vertical displacement in pixels of the sliding bar or triangle; positive values move the
     * image down toward and past the bottom edge.
     */
    private int softKeyOffset;
    /**
     * Phase of the soft-key bar animation run by paintSoftKeyBar; starts at 1 and comes to rest at
     * 5.
     */
    int transitionState;
    
    /**
     * Volume to restore when the volume screen is left with -6; the snapshot is taken on entering
     * that screen.
     */
    int savedSoundLevel;
    /**
     * Volume step 0 to 5; playMusic multiplies it by 20, so step 5 is volume 100.
     */
    int soundLevel;
    /**
     * Direction and current step of the splash dissolve: the level climbs to 15, pauses, then
     * falls back to 0.
     */
    private boolean gridFlashUp;
    private int gridFlashLevel;
    private Random random;
    
    /**
     * Starts on the main-menu state with the sound prompt showing and volume step 2; only the logo
     * group is loaded here, so every other group has to be loaded through loadResources before its
     * screen is painted.
     */
    GameMenu(final GameScreen screen) {
        this.gridColumns = GameConfig.logoGridColumns;
        this.gridRows = GameConfig.logoGridRows;
        this.gridCells = new int[this.gridRows][this.gridColumns];
        this.arrowHalfWidth = 16;
        this.arrowHalfHeight = 22;
        this.arrowBlinkTimer = 0;
        this.arrowDirection = 0;
        this.menuIndex = 1;
        this.scrollOffset = 0;
        this.scrollStep = GameConfig.moveSpeed;
        this.showingSoundPrompt = true;
        this.sliderStep = GameConfig.textScrollStep;
        this.stateStartTime = 0L;
        this.softKeyOffset = 0;
        this.transitionState = 1;
        this.savedSoundLevel = 2;
        this.soundLevel = 2;
        this.gridFlashUp = true;
        this.gridFlashLevel = 1;
        // Gives every grid cell its own random threshold, so cells appear and vanish at different
        // steps of the dissolve; the loop order does not matter.
        for (int i = this.gridColumns - 1; i >= 0; --i) {
            for (int j = this.gridRows - 1; j >= 0; --j) {
                this.gridCells[j][i] = ImageLoader.randomInt(0, 15);
            }
        }
        this.loadResources(1);
        this.screenState = 0;
    }
    
    /**
     * Draws the full-screen backdrop for the current state; each screen's own content is drawn by
     * paintMenuState.
     */
    final void paint(final Graphics g) {
        g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
        switch (this.screenState) {
            case 0: {
                if (this.showingSoundPrompt) {
                    return;
                }
                // No break: control falls into the return of states 20 to 22, so the main menu
                // gets only its background here, while states 2, 3, 4, 5 and 7 reach the default
                // and get paintBackground.
                g.drawImage(this.menuBackground, 0, 0, 0);
            }
            case 20:
            case 21:
            case 22: {
                return;
            }
            default: {
                this.paintBackground(g);
            }
        }
    }
    
    /**
     * Needs groups 3 and 5. The back image is centered: for a 240-wide screen and 200-wide image,
     * x = (240 - 200) >> 1 = 20, since subtraction binds before the shift. The house is anchored
     * to the bottom-right corner inset by the configured edge offsets, and the panel is drawn at
     * panelX, panelY after the clip is reset.
     */
    public final void paintBackground(final Graphics graphics) {
        graphics.drawImage(this.backImage, ScreenSize.screenWidth - this.backImage.getWidth() >> 1, ScreenSize.screenHeight - this.backImage.getHeight() >> 1, 0);
        graphics.drawImage(this.houseImage, ScreenSize.screenWidth - GameConfig.edgeOffsetX - this.houseImage.getWidth(), ScreenSize.screenHeight - GameConfig.edgeOffsetY - this.houseImage.getHeight(), 0);
        GameScreen.resetClip(graphics);
        graphics.drawImage(this.panelImage, this.panelX, this.panelY, 0);
    }
    
    /**
     * Side 0 draws at the bottom-left corner with anchor 36 (BOTTOM | LEFT), any other side at the
     * bottom-right with anchor 40 (BOTTOM | RIGHT), both 3 pixels in from the edges; type 0, 1 or
     * 3 picks the image, and any other type draws nothing.
     */
    final void paintSoftKey(final Graphics g, final int side, final int type) {
        GameScreen.resetClip(g);
        if (side == 0) {
            if (type == 0) {
                g.drawImage(this.softLeftImage, 3, ScreenSize.screenHeight - 3, 36);
            }
            else if (type == 1) {
                g.drawImage(this.softRightImage, 3, ScreenSize.screenHeight - 3, 36);
            }
            else if (type == 3) {
                g.drawImage(this.softRightHalfImage, 3, ScreenSize.screenHeight - 3, 36);
            }
        }
        else if (type == 0) {
            g.drawImage(this.softLeftImage, ScreenSize.screenWidth - 3, ScreenSize.screenHeight - 3, 40);
        }
        else if (type == 1) {
            g.drawImage(this.softRightImage, ScreenSize.screenWidth - 3, ScreenSize.screenHeight - 3, 40);
        }
        else if (type == 3) {
            g.drawImage(this.softRightHalfImage, ScreenSize.screenWidth - 3, ScreenSize.screenHeight - 3, 40);
        }
    }
    
    /**
     * Draws each screen's content over the backdrop from paint. Most branches show one frame of an
     * image sheet by clipping to that frame's box and drawing the whole sheet shifted so the
     * wanted frame lands inside the clip.
     */
    final void paintMenuState(final Graphics g) {
        switch (this.screenState) {
            case 0: {
                // Prompt: the back image at the origin with the sound icon centered over it.
                if (this.showingSoundPrompt) {
                    g.drawImage(this.backImage, 0, 0, 0);
                    final int iconX = ScreenSize.screenWidth - this.soundIconImage.getWidth() >> 1;
                    final int iconY = ScreenSize.screenHeight - this.soundIconImage.getHeight() >> 1;
                    g.drawImage(this.soundIconImage, iconX, iconY, 0);
                    return;
                }
                this.soundIconImage = null;
                // Centers the item box on the configured menu center; the arrows go on both sides
                // of it, and the clip keeps the sliding strip inside it.
                final int left = GameConfig.menuCenterX - menuItemWidth / 2;
                final int top = GameConfig.menuCenterY - menuItemHeight / 2;
                this.paintArrows(g, left, top, menuItemWidth, menuItemHeight);
                g.setClip(left, top, menuItemWidth, menuItemHeight);
                final int stripX = left + (menuItemWidth - this.menuStrip.getWidth() >> 1);
                // The vertical term is zero because the row height equals the box height, so rows
                // start at top; shifting the strip up by (menuIndex - 1) rows puts row menuIndex -
                // 1 in the box.
                final int stripY = top + (menuItemHeight - this.menuItemHeight >> 1);
                final int rowHeight = this.menuItemHeight;
                // while scrolling, the neighbouring items are drawn beside the current one
                if (this.scrollOffset != 0) {
                    // Previous item, one box to the left; from item 1 it wraps to item 5 (row 4).
                    // Example: pressing left on item 1 gives menuIndex 5 and scrollOffset
                    // +menuItemWidth, so item 5 enters from the left while item 1, drawn as the
                    // next item at row 0, leaves to the right.
                    if (this.menuIndex - 2 >= 0) {
                        g.drawImage(this.menuStrip, stripX - menuItemWidth - this.scrollOffset, stripY - (this.menuIndex - 2) * rowHeight, 0);
                    }
                    else {
                        g.drawImage(this.menuStrip, stripX - menuItemWidth - this.scrollOffset, stripY - rowHeight * 4, 0);
                    }
                }
                g.drawImage(this.menuStrip, stripX - this.scrollOffset, stripY - (this.menuIndex - 1) * rowHeight, 0);
                if (this.scrollOffset != 0) {
                    // Next item, one box to the right; after item 5 it wraps to item 1 (row 0).
                    if (this.menuIndex < 5) {
                        g.drawImage(this.menuStrip, stripX + menuItemWidth - this.scrollOffset, stripY - this.menuIndex * rowHeight, 0);
                    }
                    else {
                        g.drawImage(this.menuStrip, stripX + menuItemWidth - this.scrollOffset, stripY, 0);
                    }
                }
                // Returning from a text page leaves its Slider behind; the first main-menu frame
                // drops it.
                if (this.slider != null) {
                    this.slider = null;
                    return;
                }
                break;
            }
            case 3:
            case 4: {
                g.setColor(0);
                // The Slider draws the page text inside the panel body; the title is strip row 2
                // for state 3 and row 3 for state 4, and only the left soft key is shown.
                if (this.slider != null) {
                    this.slider.paint(g);
                }
                if (this.screenState == 3) {
                    this.paintTitle(g, 0, this.panelY, ScreenSize.screenWidth, GameConfig.panelHeaderHeight, 2);
                }
                else {
                    this.paintTitle(g, 0, this.panelY, ScreenSize.screenWidth, GameConfig.panelHeaderHeight, 3);
                }
                this.paintSoftKey(g, 0, 1);
                return;
            }
            case 2: {
                // Volume screen: the bar spans the panel width less both side margins and both
                // arrow widths, split into five equal steps.
                final int x = this.panelX;
                final int y = this.panelY + GameConfig.panelHeaderHeight;
                final int width = this.panelWidth;
                final int rowHeight = GameConfig.panelBodyHeight;
                // volume.png holds two frames side by side, lit on the left and unlit on the
                // right, each barHalfWidth wide.
                final int barHalfWidth = this.volumeImage.getWidth() >> 1;
                final int height = this.volumeImage.getHeight();
                final int left = x + (GameConfig.panelSideMargin + this.arrowHalfWidth);
                final int top = y + (rowHeight - height) / 2;
                this.paintTitle(g, 0, this.panelY, ScreenSize.screenWidth, top - this.panelY, 1);
                final int barWidth = width - (GameConfig.panelSideMargin << 1) - (this.arrowHalfWidth << 1);
                this.paintArrows(g, left, top + (height - this.arrowHalfHeight) / 2, barWidth, this.arrowHalfHeight);
                final int step = barWidth / 5;
                // Centers each frame in its step. Example: barWidth 150 gives step 30; with
                // barHalfWidth 10, start = left + 10, and the frames sit at left + 10, 40, 70, 100
                // and 130.
                final int start = left + (step - barHalfWidth >> 1);
                for (int i = 0; i < 5; ++i) {
                    // Steps below soundLevel show the lit frame, the rest show the unlit one by
                    // shifting the sheet one frame left; with soundLevel 3, steps 0 to 2 are lit
                    // and steps 3 and 4 unlit.
                    if (i < this.soundLevel) {
                        g.setClip(start + i * step, top, barHalfWidth, height);
                        g.drawImage(this.volumeImage, start + i * step, top, 0);
                    }
                    else {
                        g.setClip(start + i * step, top, barHalfWidth, height);
                        g.drawImage(this.volumeImage, start + i * step - barHalfWidth, top, 0);
                    }
                }
                this.paintSoftKey(g, 0, 1);
                this.paintSoftKey(g, 1, 0);
                return;
            }
            case 5: {
                // Exit confirmation: the exit image is centered in the panel body, with title row
                // 4 centered in the space above it.
                final int exitX = ScreenSize.screenWidth - this.exitImage.getWidth() >> 1;
                final int exitY = this.panelY + GameConfig.panelHeaderHeight + (GameConfig.panelBodyHeight - this.exitImage.getHeight()) / 2;
                g.drawImage(this.exitImage, exitX, exitY, 0);
                this.paintTitle(g, 0, this.panelY, ScreenSize.screenWidth, exitY - this.panelY, 4);
                this.paintSoftKey(g, 0, 1);
                this.paintSoftKey(g, 1, 0);
                break;
            }
            case 7: {
                final BonusScene scene = this.levelScreen;
                // Sheets laid out horizontally: animalImage has 8 frames, buttonImage 2 (normal,
                // then selected), numberImage 10.
                final int animalWidth = scene.animalImage.getWidth() / 8;
                final int animalHeight = scene.animalImage.getHeight();
                final int buttonWidth = scene.buttonImage.getWidth() / 2;
                final int buttonHeight = scene.buttonImage.getHeight();
                final int numberWidth = scene.numberImage.getWidth() / 10;
                final int numberHeight = scene.numberImage.getHeight();
                for (int i = 0; i < scene.positions.length; ++i) {
                    final int buttonX = scene.positions[i][0] - buttonWidth / 2;
                    final int buttonY = scene.positions[i][1] - buttonHeight / 2;
                    g.setClip(buttonX, buttonY, buttonWidth, buttonHeight);
                    // The selected button shows the second frame by shifting the sheet one frame
                    // left.
                    if (scene.selectedIndex == i) {
                        g.drawImage(scene.buttonImage, buttonX - buttonWidth, buttonY, 0);
                    }
                    else {
                        g.drawImage(scene.buttonImage, buttonX, buttonY, 0);
                    }
                    // A level whose best score reaches its target shows animal frame stageIds[i] -
                    // 1; otherwise it shows number frame i + 1, so the first button shows frame 1.
                    if (scene.bestScores[i] >= scene.targetScores[i]) {
                        final int animalX = scene.positions[i][0] - animalWidth / 2;
                        final int animalY = scene.positions[i][1] - animalHeight / 2;
                        g.setClip(animalX, animalY, animalWidth, animalHeight);
                        g.drawImage(scene.animalImage, animalX - (scene.stageIds[i] - 1) * animalWidth, animalY, 0);
                    }
                    else {
                        final int numberX = scene.positions[i][0] - numberWidth / 2;
                        final int numberY = scene.positions[i][1] - numberHeight / 2;
                        g.setClip(numberX, numberY, numberWidth, numberHeight);
                        g.drawImage(scene.numberImage, numberX - (i + 1) * numberWidth, numberY, 0);
                    }
                }
                // Best score of the selected level, drawn near the bottom-right corner with the
                // scene's digit sheet.
                AnimalStage.drawNumber(g, ScreenSize.screenWidth - (GameConfig.edgeOffsetX + GameConfig.scoreOffsetX), ScreenSize.screenHeight - (GameConfig.edgeOffsetY + GameConfig.scoreOffsetY), String.valueOf(scene.bestScores[scene.selectedIndex]), 2, scene.digitWidth, scene.digitHeight, scene.digitSheet);
                GameScreen.manager.paintSoftKey(g, 0, 1);
                return;
            }
            case 21: {
                // Splash: white screen with the logo centered, then every cell whose threshold
                // exceeds gridFlashLevel is painted white over it.
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
                final int x3 = (ScreenSize.screenWidth - this.logoImage1.getWidth()) / 2;
                final int y3 = (ScreenSize.screenHeight - this.logoImage1.getHeight()) / 2;
                g.drawImage(this.logoImage1, x3, y3, 0);
                for (int col = this.gridColumns - 1; col >= 0; --col) {
                    for (int row = this.gridRows - 1; row >= 0; --row) {
                        if (this.gridCells[row][col] > this.gridFlashLevel) {
                            // Cell edges use col * width / columns, multiplying first so the
                            // rounding spreads evenly, and the extra pixel closes gaps. Example: a
                            // 100-wide logo in 7 columns has edges 0, 14, 28, 42, 57, 71, 85, so
                            // one cell is 15 wide, and each 15-pixel rectangle (100 / 7 + 1) still
                            // covers it.
                            g.fillRect(x3 + col * this.logoImage1.getWidth() / this.gridColumns, y3 + row * this.logoImage1.getHeight() / this.gridRows, this.logoImage1.getWidth() / this.gridColumns + 1, this.logoImage1.getHeight() / this.gridRows + 1);
                        }
                    }
                }
                return;
            }
            case 22: {
                // Same dissolve as state 21, over the second logo.
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
                final int x4 = (ScreenSize.screenWidth - this.logoImage2.getWidth()) / 2;
                final int y4 = (ScreenSize.screenHeight - this.logoImage2.getHeight()) / 2;
                g.drawImage(this.logoImage2, x4, y4, 0);
                for (int col = this.gridColumns - 1; col >= 0; --col) {
                    for (int row = this.gridRows - 1; row >= 0; --row) {
                        if (this.gridCells[row][col] > this.gridFlashLevel) {
                            g.fillRect(x4 + col * this.logoImage2.getWidth() / this.gridColumns, y4 + row * this.logoImage2.getHeight() / this.gridRows, this.logoImage2.getWidth() / this.gridColumns + 1, this.logoImage2.getHeight() / this.gridRows + 1);
                        }
                    }
                }
                return;
            }
        }
    }
    
    /**
     * Animates the bottom-left soft-key bar and the menu triangle. Phase 1 holds the bar at rest
     * 1.5 s; 2 slides it down one pixel a frame until hidden; 3 raises the triangle one pixel a
     * frame; 4 holds the triangle 1 s, then sinks it two pixels a frame; 5 draws nothing.
     * setTransition(8) starts the way back: 8 sinks the triangle, 6 raises the bar, 7 rests it 1.5
     * s and returns to 1. Holds use wall-clock time, but slides advance per call, so their speed
     * follows the frame rate.
     */
    public final void paintSoftKeyBar(final Graphics g) {
        GameScreen.resetClip(g);
        switch (this.transitionState) {
            case 1: {
                if (this.stateStartTime == 0L) {
                    this.stateStartTime = System.currentTimeMillis();
                }
                else if (System.currentTimeMillis() - this.stateStartTime > 1500L) {
                    this.transitionState = 2;
                    this.stateStartTime = 0L;
                    this.softKeyOffset = 0;
                }
                g.drawImage(this.softKeyBar, 4, ScreenSize.screenHeight - this.softKeyBar.getHeight() - 5, 0);
            }
            // Phase 1 falls through to this return after drawing; phase 5 is the resting state and
            // draws nothing.
            case 5: {
                return;
            }
            case 2: {
                ++this.softKeyOffset;
                g.drawImage(this.softKeyBar, 4, ScreenSize.screenHeight - this.softKeyBar.getHeight() - 5 + this.softKeyOffset, 0);
                // The bar rests its height + 5 above the bottom, so an offset of height + 5 puts
                // it fully below the screen; the triangle then starts one full height below its
                // rest line.
                if (this.softKeyOffset >= this.softKeyBar.getHeight() + 5) {
                    this.softKeyOffset = this.menuTriangleImage.getHeight();
                    this.transitionState = 3;
                    return;
                }
                break;
            }
            case 3: {
                --this.softKeyOffset;
                g.drawImage(this.menuTriangleImage, 4, ScreenSize.screenHeight - this.menuTriangleImage.getHeight() + this.softKeyOffset, 0);
                // Triangle has reached rest; phase 4 starts its hold timer on the next call.
                if (this.softKeyOffset <= 0) {
                    this.softKeyOffset = 0;
                    this.stateStartTime = 0L;
                    this.transitionState = 4;
                    return;
                }
                break;
            }
            case 4: {
                // The first call of phase 4 only starts the timer and draws the triangle at rest.
                if (this.stateStartTime == 0L) {
                    this.stateStartTime = System.currentTimeMillis();
                    g.drawImage(this.menuTriangleImage, 4, ScreenSize.screenHeight - this.menuTriangleImage.getHeight(), 0);
                    return;
                }
                if (System.currentTimeMillis() - this.stateStartTime > 1000L) {
                    this.softKeyOffset += 2;
                    g.drawImage(this.menuTriangleImage, 4, ScreenSize.screenHeight - this.menuTriangleImage.getHeight() + this.softKeyOffset, 0);
                    // Triangle fully hidden; phase 5 stops drawing. The offset is preset to the
                    // bar height, the same start point setTransition(6) uses.
                    if (this.softKeyOffset >= this.menuTriangleImage.getHeight()) {
                        this.softKeyOffset = this.softKeyBar.getHeight();
                        this.transitionState = 5;
                        return;
                    }
                    break;
                }
                else {
                    g.drawImage(this.menuTriangleImage, 4, ScreenSize.screenHeight - this.menuTriangleImage.getHeight(), 0);
                    return;
                }
            }
            case 6: {
                this.softKeyOffset -= 2;
                g.drawImage(this.softKeyBar, 4, ScreenSize.screenHeight - this.softKeyBar.getHeight() + this.softKeyOffset, 0);
                // Rising stops at -5, the same rest height (bar height + 5 above the bottom) used
                // by phases 1 and 7.
                if (this.softKeyOffset <= -5) {
                    this.softKeyOffset = 0;
                    this.transitionState = 7;
                    return;
                }
                break;
            }
            // Phase 7 holds the bar at rest for 1.5 s, then restarts the cycle at phase 1.
            case 7: {
                if (this.stateStartTime == 0L) {
                    this.stateStartTime = System.currentTimeMillis();
                }
                else if (System.currentTimeMillis() - this.stateStartTime > 1500L) {
                    this.transitionState = 1;
                    this.stateStartTime = 0L;
                    this.softKeyOffset = 0;
                }
                g.drawImage(this.softKeyBar, 4, ScreenSize.screenHeight - this.softKeyBar.getHeight() - 5, 0);
                return;
            }
            case 8: {
                // Triangle sinks from rest; once hidden, phase 6 brings the bar up from just below
                // the bottom edge.
                this.softKeyOffset += 2;
                g.drawImage(this.menuTriangleImage, 4, ScreenSize.screenHeight - this.menuTriangleImage.getHeight() + this.softKeyOffset, 0);
                if (this.softKeyOffset >= this.menuTriangleImage.getHeight()) {
                    this.softKeyOffset = this.softKeyBar.getHeight();
                    this.transitionState = 6;
                    return;
                }
                break;
            }
        }
    }
    
    /**
     * Only 6, 7 and 8 change anything, and any other value is ignored. Phase 6 starts with the bar
     * just below the bottom edge (offset equal to its height), 8 with the triangle at rest, and 7
     * keeps the current offset.
     */
    public final void setTransition(final int state) {
        switch (state) {
            case 6: {
                this.transitionState = 6;
                this.stateStartTime = 0L;
                this.softKeyOffset = this.softKeyBar.getHeight();
                return;
            }
            case 7: {
                this.transitionState = 7;
                this.stateStartTime = 0L;
                return;
            }
            case 8: {
                this.transitionState = 8;
                this.stateStartTime = 0L;
                this.softKeyOffset = 0;
            }
            default: {}
        }
    }
    
    /**
     * Draws the two arrows just outside the box from x to x + width, 3 pixels clear of each side
     * and vertically centered on it, each clipped to one cell; arrowDirection 1 or 2 picks the
     * highlighted lower row for the left or right arrow. The right arrow is drawn one cell further
     * left so its right-hand column shows.
     */
    private void paintArrows(final Graphics g, final int x, final int y, final int width, final int height) {
        g.setClip(x - this.arrowHalfWidth - 3, y + (height - this.arrowHalfHeight >> 1), this.arrowHalfWidth, this.arrowHalfHeight);
        if (this.arrowDirection == 1) {
            g.drawImage(this.arrowImage, x - this.arrowHalfWidth - 3, y + (height - this.arrowHalfHeight >> 1) - this.arrowHalfHeight, 0);
        }
        else {
            g.drawImage(this.arrowImage, x - this.arrowHalfWidth - 3, y + (height - this.arrowHalfHeight >> 1), 0);
        }
        g.setClip(x + width + 3, y + (height - this.arrowHalfHeight >> 1), this.arrowHalfWidth, this.arrowHalfHeight);
        if (this.arrowDirection == 2) {
            g.drawImage(this.arrowImage, x + width + 3 - this.arrowHalfWidth, y + (height - this.arrowHalfHeight >> 1) - this.arrowHalfHeight, 0);
        }
        else {
            g.drawImage(this.arrowImage, x + width + 3 - this.arrowHalfWidth, y + (height - this.arrowHalfHeight >> 1), 0);
        }
        GameScreen.resetClip(g);
    }
    
    /**
     * Centers one menu-strip row in the box (x, y, width, height) and clips to it so only row
     * `row` shows.
     */
    private void paintTitle(final Graphics graphics, final int x, final int y, final int width, final int height, final int row) {
        final int stripWidth = this.menuStrip.getWidth();
        final int stripX = x + (width - stripWidth >> 1);
        final int stripY = y + (height - this.menuItemHeight >> 1);
        graphics.setClip(stripX, stripY, stripWidth, this.menuItemHeight);
        graphics.drawImage(this.menuStrip, stripX, stripY - row * this.menuItemHeight, 0);
        GameScreen.resetClip(graphics);
    }
    
    /**
     * Per-frame logic for the current screen; keyStates is tested as a bit mask of held keys.
     */
    final void update(final int keyStates) {
        switch (this.screenState) {
            case 0: {
                // Eases the menu slide back to 0 from either side, clamping so it never
                // overshoots. Example: menuItemWidth 60 and scrollStep 8 go 60, 52, ... 4, then -4
                // is clamped to 0, eight frames in all.
                if (this.scrollOffset > 0) {
                    this.scrollOffset -= this.scrollStep;
                    if (this.scrollOffset < 0) {
                        this.scrollOffset = 0;
                        return;
                    }
                    break;
                }
                else {
                    if (this.scrollOffset >= 0) {
                        break;
                    }
                    this.scrollOffset += this.scrollStep;
                    if (this.scrollOffset > 0) {
                        this.scrollOffset = 0;
                        return;
                    }
                    break;
                }
            }
            case 3:
            case 4: {
                // Held-key scrolling: while bit 0x2 is set the page moves by -sliderStep each
                // frame, while 0x40 is set by +sliderStep; afterwards control falls into case 7's
                // return.
                if ((keyStates & 0x2) != 0x0) {
                    this.slider.scroll(-this.sliderStep);
                }
                if ((keyStates & 0x40) != 0x0) {
                    this.slider.scroll(this.sliderStep);
                }
            }
            case 7: {
                return;
            }
            case 20: {
                return;
            }
            case 21:
            case 22: {
                // Ping-pong of the dissolve level: at 15, the top of the range, the call pauses
                // 1.2 s through ImageLoader.sleep before the level turns down; at 0 it turns up
                // again.
                if (this.gridFlashLevel == 15) {
                    ImageLoader.sleep(1200L);
                    this.gridFlashUp = false;
                }
                else if (this.gridFlashLevel == 0) {
                    this.gridFlashUp = true;
                }
                if (this.gridFlashUp) {
                    ++this.gridFlashLevel;
                }
                else {
                    --this.gridFlashLevel;
                }
                // When the level falls back to 0, every cell with a positive threshold is covered
                // again; the first splash hands over to the second, and the second sets
                // GameMID.screen.state to 12, each dropping its logo. State 22 starts with the
                // level at 0 and pointing down, so its first update turns it up to 1.
                if (this.gridFlashLevel == 0) {
                    switch (this.screenState) {
                        case 21: {
                            this.screenState = 22;
                            this.logoImage1 = null;
                            return;
                        }
                        case 22: {
                            GameMID.screen.state = 12;
                            this.logoImage2 = null;
                        }
                        default: {
                            return;
                        }
                    }
                }
                return;
            }
            default: {}
        }
    }
    
    /**
     * Handles a key code for the current screen. In this code -6 and -7 are what taps on the left
     * and right soft-key areas produce, -5 is what a release on the menu item produces, and 50,
     * 52, 53, 54 and 56 are the number keys 2, 4, 5, 6 and 8.
     */
    final void keyPressed(final int keyCode) {
        if (this.screenState == 0 && this.showingSoundPrompt) {
            // Prompt answers: -7 turns sound off (level 0), -6 keeps the default level 2, and any
            // other key is ignored.
            if (keyCode == -7) {
                this.soundLevel = 0;
                this.showingSoundPrompt = false;
                return;
            }
            if (keyCode == -6) {
                this.showingSoundPrompt = false;
            }
            return;
        }
        
        switch (this.screenState) {
            case 0: {
                switch (keyCode) {
                    case -7: {
                        switch (this.screenState) {
                            case 3:
                            case 4:
                            case 5: {
                                this.screenState = 0;
                                return;
                            }
                        }
                        return;
                    }
                    case -6: {
                        if (this.screenState == 5) {
                            GameMID.instance.notifyDestroyed();
                            return;
                        }
                        return;
                    }
                    // Selecting clears any slide in progress and opens the item's screen: 1 level
                    // select, 2 volume (loading group 4 and saving the current level for cancel),
                    // 3 and 4 the text pages with a new Slider, 5 the exit confirmation.
                    case -5:
                    case 53: {
                        this.scrollOffset = 0;
                        if (this.menuIndex == 1) {
                            if (this.levelScreen == null) {
                                this.levelScreen = new BonusScene();
                            }
                            this.screenState = 7;
                            return;
                        }
                        if (this.menuIndex == 2) {
                            this.loadResources(4);
                            this.screenState = 2;
                            this.savedSoundLevel = this.soundLevel;
                            return;
                        }
                        if (this.menuIndex == 3) {
                            this.createSlider(0);
                            this.screenState = 3;
                            return;
                        }
                        if (this.menuIndex == 4) {
                            this.createSlider(1);
                            this.screenState = 4;
                            return;
                        }
                        if (this.menuIndex == 5) {
                            this.screenState = 5;
                            return;
                        }
                        return;
                    }
                    // Move right: next item, 5 wrapping to 1; scrollOffset -menuItemWidth starts
                    // the new item one box to the right, so it slides in leftwards.
                    case -4:
                    case 54: {
                        this.arrowDirection = 2;
                        ++this.menuIndex;
                        if (this.menuIndex == 6) {
                            this.menuIndex = 1;
                        }
                        this.scrollOffset = -this.menuItemWidth;
                        return;
                    }
                    // Move left: previous item, 1 wrapping to 5; the positive offset brings it in
                    // from the left.
                    case -3:
                    case 52: {
                        this.arrowDirection = 1;
                        --this.menuIndex;
                        if (this.menuIndex == 0) {
                            this.menuIndex = 5;
                        }
                        this.scrollOffset = this.menuItemWidth;
                        return;
                    }
                    case -2:
                    case 56: {
                        return;
                    }
                    case -1:
                    case 50: {
                        return;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case 2: {
                switch (keyCode) {
                    // Confirm keeps the new level. If world.returnToStage is set, the flag is
                    // cleared and GameMID.screen.state is set to 1 instead of staying on the menu.
                    case -7:
                    case -5:
                    case 53: {
                        this.savedSoundLevel = this.soundLevel;
                        this.screenState = 0;
                        if (GameMID.screen.world != null && GameMID.screen.world.returnToStage) {
                            GameMID.screen.world.returnToStage = false;
                            GameMID.screen.state = 1;
                            return;
                        }
                        this.screenState = 0;
                        return;
                    }
                    // Cancel restores the level saved when the screen opened, with the same
                    // returnToStage handling as confirm.
                    case -6: {
                        this.soundLevel = this.savedSoundLevel;
                        this.screenState = 0;
                        if (GameMID.screen.world != null && GameMID.screen.world.returnToStage) {
                            GameMID.screen.world.returnToStage = false;
                            GameMID.screen.state = 1;
                            return;
                        }
                        return;
                    }
                    // These codes raise the level and the next group lowers it, clamped to 0 to 5;
                    // arrowDirection highlights the matching arrow until release.
                    case -4:
                    case -1:
                    case 50:
                    case 54: {
                        this.arrowDirection = 2;
                        ++this.soundLevel;
                        if (this.soundLevel > 5) {
                            this.soundLevel = 5;
                        }
                        return;
                    }
                    case -3:
                    case -2:
                    case 52:
                    case 56: {
                        this.arrowDirection = 1;
                        --this.soundLevel;
                        if (this.soundLevel < 0) {
                            this.soundLevel = 0;
                        }
                        return;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case 3:
            case 4: {
                switch (keyCode) {
                    // -6 leaves the page; with world.returnToStage set it also clears the flag and
                    // sets GameMID.screen.state to 1.
                    case -6: {
                        this.screenState = 0;
                        if (GameMID.screen.world != null && GameMID.screen.world.returnToStage) {
                            GameMID.screen.world.returnToStage = false;
                            GameMID.screen.state = 1;
                            return;
                        }
                        return;
                    }
                    case -2:
                    case 56: {
                        this.slider.scroll(this.sliderStep);
                        return;
                    }
                    case -1:
                    case 50: {
                        this.slider.scroll(-this.sliderStep);
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            // -7 ends the MIDlet through notifyDestroyed; -6 returns to the main menu.
            case 5: {
                if (keyCode == -7) {
                    GameMID.instance.notifyDestroyed();
                    return;
                }
                if (keyCode == -6) {
                    this.screenState = 0;
                }
                break;
            }
            // Level select handles its own keys.
            case 7: {
                this.levelScreen.keyPressed(keyCode);
                return;
            }
        }
    }
    
    public final void clearArrowDirection() {
        this.arrowDirection = 0;
    }
    
    /**
     * Builds a Slider over the panel body inset by the side margins: type 1 shows
     * sliderIcons.secondPage, any other type firstPage. It reads the panel geometry that group 5
     * sets.
     */
    public final void createSlider(final int type) {
        final SliderIcons sliderIcons = new SliderIcons();
        if (type == 1) {
            this.slider = new Slider(sliderIcons.secondPage, this.panelX + GameConfig.panelSideMargin, this.panelY + GameConfig.panelHeaderHeight, this.panelWidth - (GameConfig.panelSideMargin << 1), GameConfig.panelBodyHeight, sliderFont);
            return;
        }
        this.slider = new Slider(sliderIcons.firstPage, this.panelX + GameConfig.panelSideMargin, this.panelY + GameConfig.panelHeaderHeight, this.panelWidth - (GameConfig.panelSideMargin << 1), GameConfig.panelBodyHeight, sliderFont);
    }
    
    /**
     * Tap area for the left soft key: from the left edge, 5 pixels wider and 8 taller than
     * softKeyBar and flush with the bottom, so it is a little larger than the drawn image.
     */
    public final boolean isInSoftLeft(final int x, final int y) {
        return ImageLoader.isPointInRect(x, y, 0, ScreenSize.screenHeight - this.softKeyBar.getHeight() - 8, this.softKeyBar.getWidth() + 5, this.softKeyBar.getHeight() + 8);
    }
    
    /**
     * Mirror of isInSoftLeft at the right edge.
     */
    public final boolean isInSoftRight(final int x, final int y) {
        return ImageLoader.isPointInRect(x, y, ScreenSize.screenWidth - this.softKeyBar.getWidth() - 5, ScreenSize.screenHeight - this.softKeyBar.getHeight() - 8, this.softKeyBar.getWidth() + 5, this.softKeyBar.getHeight() + 8);
    }
    
    /**
     * Turns taps into key codes where it can, so keyPressed keeps one set of rules.
     */
    public final void handlePointerPressed(final int x, final int y) {
        if (this.screenState == 0 && this.showingSoundPrompt) {
            // Prompt: a tap on the left half of the screen keeps sound (-6), on the right half
            // turns it off (-7).
            if (ImageLoader.isPointInRect(x, y, 0, 0, ScreenSize.screenWidth >> 1, ScreenSize.screenHeight)) {
                this.keyPressed(-6);
                return;
            }
            this.keyPressed(-7);
            return;
        }
        else {
            switch (this.screenState) {
                case 0: {
                    // Main menu: the strips left and right of the item box, padded 5 pixels above
                    // and below, act as left and right keys; the box itself selects on release, in
                    // handlePointerReleased.
                    final int sideWidth = ScreenSize.screenWidth - this.menuItemWidth >> 1;
                    if (ImageLoader.isPointInRect(x, y, 0, GameConfig.menuCenterY - this.menuItemHeight / 2 - 5, sideWidth, this.menuItemHeight + 10)) {
                        this.keyPressed(-3);
                        return;
                    }
                    if (ImageLoader.isPointInRect(x, y, sideWidth + this.menuItemWidth, GameConfig.menuCenterY - this.menuItemHeight / 2 - 5, sideWidth, this.menuItemHeight + 10)) {
                        this.keyPressed(-4);
                        return;
                    }
                    return;
                }
                case 2: {
                    if (this.isInSoftLeft(x, y)) {
                        this.keyPressed(-6);
                        return;
                    }
                    if (this.isInSoftRight(x, y)) {
                        this.keyPressed(-7);
                        return;
                    }
                    // With the panel centered by group 5, screenWidth - 2 * barLeft matches the
                    // bar width drawn in paintMenuState, up to one pixel of rounding.
                    final int barLeft = this.panelX + GameConfig.panelSideMargin + this.arrowHalfWidth;
                    final int step = (ScreenSize.screenWidth - (barLeft << 1)) / 5;
                    // Only taps in the middle half of the panel height count: left of the bar
                    // lowers the level, right of it raises it, and inside it sets the level to
                    // slot + 1, clamped to 1 to 5. Example: barLeft 40 on a 240-wide screen gives
                    // a 160-pixel bar and step 32; x = 110 gives slot 70 / 32 = 2, so level 3. A
                    // tap on the bar never sets level 0.
                    if (ImageLoader.isPointInRect(x, y, 0, panelY + this.panelHeight / 4, ScreenSize.screenWidth, this.panelHeight / 2)) {
                        if (x < barLeft) {
                            this.keyPressed(52);
                            return;
                        }
                        if (x > barLeft + (ScreenSize.screenWidth - (barLeft << 1))) {
                            this.keyPressed(54);
                            return;
                        }
                        final int slot;
                        if ((slot = (x - barLeft) / step) <= 0) {
                            this.soundLevel = 1;
                            return;
                        }
                        if (slot > 0 && slot < 5) {
                            this.soundLevel = slot + 1;
                            return;
                        }
                        this.soundLevel = 5;
                        return;
                    }
                    break;
                }
                case 3:
                case 4:
                case 5: {
                    if (this.isInSoftLeft(x, y)) {
                        this.keyPressed(-6);
                        return;
                    }
                    if (this.isInSoftRight(x, y)) {
                        this.keyPressed(-7);
                        return;
                    }
                    // Text pages record the press y in GameMID.screen.pointerY as the start of a
                    // drag.
                    if (this.screenState != 5) {
                        GameMID.screen.pointerY = y;
                        return;
                    }
                    break;
                }
                case 7: {
                    return;
                }
                default: {
                    return;
                }
            }
        }
    }
    
    /**
     * Drags scroll the text pages by the change in y since the last event: moving from 200 to 180
     * scrolls by +20. The stored y is updated on each event, so the first delta is measured from
     * the y the press stored.
     */
    public final void handlePointerDragged(final int y) {
        if (this.screenState == 0 && this.showingSoundPrompt) {
            return;
        }
        switch (this.screenState) {
            case 0: {
                return;
            }
            case 2: {
                return;
            }
            case 5: {
                return;
            }
            case 3:
            case 4: {
                this.slider.scroll(GameMID.screen.pointerY - y);
                GameMID.screen.pointerY = y;
            }
            default: {}
        }
    }
    
    /**
     * Release always clears the arrow highlight, even while the prompt is showing.
     */
    public final void handlePointerReleased(final int x, final int y) {
        this.arrowDirection = 0;
        if (this.screenState == 0 && this.showingSoundPrompt) {
            return;
        }
        switch (this.screenState) {
            case 0: {
                // Main menu: a release on the item box (padded 5 pixels above and below) selects
                // the item.
                if (ImageLoader.isPointInRect(x, y, ScreenSize.screenWidth - this.menuItemWidth >> 1, GameConfig.menuCenterY - this.menuItemHeight / 2 - 5, this.menuItemWidth, this.menuItemHeight + 10)) {
                    this.keyPressed(-5);
                    return;
                }
                break;
            }
            case 7: {
                final BonusScene scene = this.levelScreen;
                // Level select: the soft-key areas are checked first, then each level's hit box,
                // sized to an animal frame plus 10 pixels; the first box containing the point
                // wins, and the scene gets -5 with that level selected.
                if (GameScreen.manager.isInSoftLeft(x, y)) {
                    scene.keyPressed(-6);
                    return;
                }
                if (GameScreen.manager.isInSoftRight(x, y)) {
                    scene.keyPressed(-7);
                    return;
                }
                final int hitWidth = scene.animalImage.getWidth() / 8 + 10;
                final int hitHeight = scene.animalImage.getHeight() + 10;
                for (int i = 0; i < scene.positions.length; ++i) {
                    if (ImageLoader.isPointInRect(x, y, scene.positions[i][0] - hitWidth / 2 - 5, scene.positions[i][1] - hitHeight / 2 - 5, hitWidth, hitHeight)) {
                        scene.selectedIndex = (byte) i;
                        scene.keyPressed(-5);
                        return;
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Loads a numbered image group: 1 logos, 3 backdrop and house, 4 volume bar, 5 panel with its
     * geometry, 9 menu background, strip and exit image, 10 soft keys, arrows, sound icon and
     * triangle. Group 2 and any other number load nothing. The backdrop and panel load only once;
     * the rest reload on every call.
     */
    final void loadResources(final int group) {
        if (group == 1) {
            this.logoImage1 = ImageLoader.loadImage("/logo1.png");
            this.logoImage2 = ImageLoader.loadImage("/logo2.png");
        }
        else if (group != 2) {
            if (group == 3) {
                if (this.backImage == null) {
                    this.backImage = ImageLoader.loadImage("/back.png");
                }
                this.houseImage = ImageLoader.loadImage("/back_house.png");
            }
            else if (group == 4) {
                this.volumeImage = ImageLoader.loadImage("/volume.png");
            }
            else if (group == 5) {
                if (this.panelImage == null) {
                    this.panelImage = ImageLoader.loadImage("/back_kuang.png");
                    this.panelWidth = this.panelImage.getWidth();
                    this.panelHeight = this.panelImage.getHeight();
                    this.panelX = ScreenSize.screenWidth - this.panelWidth >> 1;
                    this.panelY = GameConfig.panelY;
                }
            }
            else if (group == 9) {
                this.menuBackground = ImageLoader.loadImage("/mainback.png");
                this.menuStrip = ImageLoader.loadImage("/menustr.png");
                // The strip holds five rows, so one item is a fifth of its height.
                this.menuItemHeight = this.menuStrip.getHeight() / 5;
                this.menuItemWidth = this.menuStrip.getWidth();
                this.exitImage = ImageLoader.loadImage("/exit.png");
            }
            else if (group == 10) {
                // softl.png is split: the left two-thirds of its upper half becomes the left
                // soft-key image, and its full-width lower half the sliding bar. Example: a 60x40
                // image gives a 40x20 key and a 60x20 bar.
                final Image softLeft = ImageLoader.loadImage("/softl.png");
                final int width = softLeft.getWidth();
                final int halfHeight = softLeft.getHeight() >> 1;
                this.softLeftImage = Image.createImage(softLeft, 0, 0, (width << 1) / 3, halfHeight, 0);
                this.softKeyBar = Image.createImage(softLeft, 0, halfHeight, width, halfHeight, 0);
                final Image softRight = ImageLoader.loadImage("/softr.png");
                final int width2 = softRight.getWidth();
                final int halfHeight2 = softRight.getHeight() / 2;
                this.softRightImage = Image.createImage(softRight, 0, 0, width2, halfHeight2, 0);
                this.softRightHalfImage = Image.createImage(softRight, 0, halfHeight2, width2, halfHeight2, 0);
                this.arrowImage = ImageLoader.loadImage("/arrow.png");
                // One arrow cell is half the sheet in each direction; this replaces the 16 by 22
                // set in the constructor.
                this.arrowHalfWidth = this.arrowImage.getWidth() >> 1;
                this.arrowHalfHeight = this.arrowImage.getHeight() >> 1;
                this.soundIconImage = ImageLoader.loadImage("/issound.png");
                this.menuTriangleImage = ImageLoader.loadImage("/menu_triang.png");
            }
        }
    }
    
    /**
     * Logs the group, then drops the menu background and exit image whatever the group; both come
     * back only through group 9, which has to run again before the main menu or exit screen is
     * painted.
     */
    final void releaseResources(final int group) {
        System.out.println(new StringBuffer("清空menu的res").append(group).toString());
        this.menuBackground = null;
        this.exitImage = null;
    }
    
    /**
     * One Random, created on first request and reused afterwards.
     */
    public final Random getRandom() {
        if (this.random == null) {
            this.random = new Random();
        }
        return this.random;
    }
    
    /**
     * With sound off and no player yet, nothing is created. Otherwise, enabled creates the player
     * on first use and sets its volume to soundLevel * 20 (level 3 gives 60), while disabled keeps
     * the player and sets its volume to 0.
     */
    public final void playMusic(final boolean enabled) {
        if (this.soundLevel <= 0 && this.music == null) {
            return;
        }
        if (enabled) {
            if (this.music == null) {
                this.music = new MusicPlayer("/animalescape.mid");
            }
            this.music.setVolume(this.soundLevel * 20);
            return;
        }
        if (this.music != null) {
            this.music.setVolume(0);
        }
    }
    
    static {
        // Font for the text pages, taken from GameConfig.smallFont when the class loads.
        GameMenu.sliderFont = GameConfig.smallFont;
    }
}
