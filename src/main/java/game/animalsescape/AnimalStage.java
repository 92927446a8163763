/*
 * Runs one stage of the animal-matching game: update() advances play once per tick, while paint()
 * draws the field and also advances the blink, beam, particle, bonus-text, burst and falling-block
 * animations, so both must be called every frame. Key and touch input, with touches turned into
 * key codes, grabs animals from the bottom of a column into a held stack and throws it back.
 * update() then lands the stack, flood-fills matching neighbours and marks a cleared group
 * negative; drawCell walks those cells through burst frames until they are empty. Points go into
 * pendingScore and drain into score one per tick, and best scores are written through the level
 * screen.
 */
package game.animalsescape;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Play field of one stage: a grid of animals that rises row by row, and a
 * shooter at the bottom that grabs animals of one kind and throws them back
 * into the grid to clear matching groups.
 *
 * Grid cells hold the animal type (1..8), 0 for empty, and negative values
 * for cells that are being cleared: -(type + 100 * frame).
 */
public final class AnimalStage {
    /** Number of touching animals of each type needed to clear a group. */
    private byte[] needCounts = {2, 3, 3, 4, 4, 5, 6, 5};
    Image lineImage;
    Image houseImage;
    Image shooterImage;
    Image beamImage;
    Image animalImage;
    /**
     * Frame size in the animal sheet; cellWidth and cellHeight are the grid pitch, and drawCell
     * centres each frame inside its cell.
     */
    int animalWidth;
    int animalHeight;
    int cellWidth;
    int cellHeight;
    Image iconImage;
    Image burstImage;
    Image menuImage;
    Image gameOverImage;
    Image newRecordImage;
    Image targetLabelImage;
    Image targetTailImage;
    /**
     * Sheet of ten equal digit frames; paint divides its width by 10.
     */
    Image targetDigits;
    /**
     * Sheet of eleven frames; the extra one holds the '+' sign used by the "+10" and "+2" texts.
     */
    Image bonusDigits;
    /**
     * 0 is play, 1 is the target-score intro, 3 is the pause menu and 6 is game over; other values
     * only draw the field.
     */
    byte state = 1;
    /** The state kept while the phone hides the game (GameScreen.hideNotify/showNotify). */
    byte savedState;
    byte subState;
    /**
     * Row 0 is the top. Animals settle upward into empty cells and new rows are pushed in at the
     * top, so the stack grows toward the bottom of the screen.
     */
    private int[][] grid;
    /**
     * Replaced by chooseStage before the grid is first filled.
     */
    private int[] animalTypes = {1, 2, 3, 4};
    byte cols = GameConfig.columns;
    private byte rows = GameConfig.rows;
    /**
     * Cell that blinks after a failed grab; -1 means none. blinkTicks counts paint frames.
     */
    private int blinkRow = -1;
    private int blinkCol = -1;
    private int blinkTicks = 0;
    private int selectedCol = 0;
    /**
     * Pixel offset of the scrolling beam, kept within 0 to one segment height.
     */
    private short beamScroll = 0;
    /**
     * 0 means the hand is empty; otherwise the type of the heldCount animals in hand.
     */
    private int heldType = 0;
    private byte heldCount = 0;
    /**
     * Screen y at which the held stack is drawn while it drops to the shooter or flies back up.
     */
    private int heldY;
    /**
     * Screen y of a second group added to a non-empty hand, drawn until it reaches the shooter; 0
     * means there is none.
     */
    private int extraY = 0;
    /**
     * holding covers the drop toward the shooter and the wait there; throwing covers the flight
     * back up. The two are never both set by the shown code.
     */
    private boolean holding = false;
    private boolean throwing = false;
    /**
     * Target of homing particles, which read it through their stage reference.
     */
    int iconX;
    int iconY;
    private int animalId;
    private int scoreX;
    private int scoreY;
    private int score = 0;
    /**
     * Points earned but not yet shown; update moves them into score one per tick.
     */
    private int pendingScore;
    private boolean newRecord = false;
    private String clearMessage = "Stage Clear! Challenge your best score now!";
    /**
     * Left edge of the scrolling clear message; it starts at the right screen edge.
     */
    private int messageX;
    private boolean showMessage;
    private int introTicks = 0;
    private int menuIndex = 0;
    boolean returnToStage = false;
    /**
     * riseInterval starts at 15 * tickUnit = 300 ticks between new rows.
     */
    private int tickUnit = 20;
    private int riseTicks = 0;
    private int riseInterval = 300;
    /**
     * Each entry is an int[8]: x and y times 100, type, countdown after the first bounce, x and y
     * speed times 100, bounced flag, and start delay.
     */
    private Vector fallingBlocks = new Vector();
    private boolean fallingStarted = false;
    /**
     * Entries alternate: an int[3] of x, y and rise offset, then the String to draw.
     */
    private Vector bonusTexts = new Vector();
    int gridX;
    int gridY;
    private byte recordBlink = 0;
    /**
     * Set outside this class: 1 turns a touch in play into a throw, 2 into a grab.
     */
    byte touchDirection = 0;
    private Vector particles = new Vector();

    /**
     * chooseStage must run before resetGrid so the first rows use this stage's animal types.
     */
    public AnimalStage(byte id) {
        animalId = id;
        System.out.println(new StringBuffer("传过来的动物id:").append(id).toString());
        chooseStage();
        resetGrid();
        reset(true);
    }

    /**
     * Clears per-run state but leaves the grid. With false, the icon and score positions kept from
     * earlier are reused.
     */
    private void reset(boolean resetPositions) {
        heldType = 0;
        selectedCol = cols / 2;
        holding = false;
        throwing = false;
        fallingStarted = false;
        newRecord = false;
        showMessage = false;
        state = 1;
        score = 0;
        pendingScore = 0;
        riseTicks = 0;
        riseInterval = 15 * tickUnit;
        particles.removeAllElements();
        fallingBlocks.removeAllElements();
        bonusTexts.removeAllElements();
        extraY = 0;
        messageX = ScreenSize.screenWidth;
        introTicks = 0;
        if (resetPositions) {
            iconX = ScreenSize.screenWidth - GameConfig.edgeOffsetX - GameConfig.iconOffsetX;
            iconY = ScreenSize.screenHeight - GameConfig.edgeOffsetY - GameConfig.iconOffsetY;
            scoreX = ScreenSize.screenWidth - GameConfig.edgeOffsetX - GameConfig.scoreOffsetX;
            scoreY = ScreenSize.screenHeight - GameConfig.edgeOffsetY - GameConfig.scoreOffsetY;
        }
    }

    /**
     * Builds a fresh grid with the top four rows random and the rest empty.
     */
    private void resetGrid() {
        grid = new int[rows][cols];
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (row > 3) {
                    grid[row][col] = 0;
                } else {
                    grid[row][col] = randomType();
                }
            }
        }
    }

    /**
     * Picks uniformly from the types allowed for this stage.
     */
    private int randomType() {
        return animalTypes[GameScreen.manager.getRandom().nextInt(animalTypes.length)];
    }

    /**
     * Same sequence as the constructor, but keeps the screen positions and restarts the music.
     */
    private void restart() {
        chooseStage();
        resetGrid();
        reset(false);
        GameScreen.manager.playMusic(true);
    }

    /** Picks the animal types used by this stage from its position in the stage list. */
    private void chooseStage() {
        // If animalId is not in stageIds, index stays 0 and the stage gets the five-type set.
        int index = 0;
        for (int i = 0; i < 8; i++) {
            if (GameScreen.manager.levelScreen.stageIds[i] == animalId) {
                index = i;
                break;
            }
        }
        // Stages come in pairs: positions 1-2 use five types, 3-4 six, 5-6 seven and 7-8 eight.
        // For example, index 2 gives num 3 and types 1 to 6.
        int num = index + 1;
        System.out.println(new StringBuffer("来得这里的关卡数字是:").append(num).toString());
        int[] types;
        switch (num) {
            case 1:
            case 2:
                types = new int[]{1, 2, 3, 4, 5};
                break;
            case 3:
            case 4:
                types = new int[]{1, 2, 3, 4, 5, 6};
                break;
            case 5:
            case 6:
                types = new int[]{1, 2, 3, 4, 5, 6, 7};
                break;
            case 7:
            case 8:
                types = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
                break;
            default:
                types = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
                break;
        }
        animalTypes = types;
    }

    public final void paint(Graphics g) {
        // Dispatches on state. Several branches also advance animations, because paintField moves
        // them while drawing.
        switch (state) {
            case 0:
                paintField(g);
                GameScreen.manager.paintSoftKeyBar(g);
                return;
            case 1: {
                paintField(g);
                // the target score blinks before the stage starts
                if (introTicks > 35 && introTicks < 40 || introTicks > 43 && introTicks < 46
                        || introTicks > 47 && introTicks < 49) {
                    // introTicks is counted by update up to 50. The target text is hidden on ticks
                    // 36-39, 44-45 and 48, which makes it flicker just before play starts.
                    break;
                }
                // Finds this stage's position so its target score can be looked up.
                int index = 0;
                for (int i = 0; i < 8; i++) {
                    if (GameScreen.manager.levelScreen.stageIds[i] == animalId) {
                        index = i;
                        break;
                    }
                }
                String scoreText = String.valueOf(GameScreen.manager.levelScreen.targetScores[index]);
                int digitW = targetDigits.getWidth() / 10;
                int digitH = targetDigits.getHeight();
                // Centres label, digits and tail. Each digit takes digitW + 1 pixels, so with a
                // 240 screen, an 80 label, three 12-pixel digits and a 40 tail: (240 - 159) / 2 =
                // 40.
                int startX = (ScreenSize.screenWidth - (targetLabelImage.getWidth() + scoreText.length() * (digitW + 1)
                        + targetTailImage.getWidth())) / 2;
                // Two fifths of the screen height.
                int startY = (ScreenSize.screenHeight << 1) / 5;
                GameScreen.resetClip(g);
                // Tick 50 is the last intro frame, so the burst of particles over label, tail and
                // digits happens exactly once.
                if (introTicks == 50) {
                    spawnParticles(startX + targetLabelImage.getWidth() / 2 - 5,
                            startY + targetLabelImage.getHeight() / 2, animalId);
                    spawnParticles(startX + targetLabelImage.getWidth() / 2 + 5,
                            startY + targetLabelImage.getHeight() / 2, animalId);
                }
                g.drawImage(targetLabelImage, startX, startY, 0);
                int numX = startX + targetLabelImage.getWidth();
                if (introTicks == 50) {
                    spawnParticles(numX + scoreText.length() * (digitW + 1) + targetTailImage.getWidth() / 2 - 10,
                            startY + targetTailImage.getHeight() / 2, animalId);
                    spawnParticles(numX + scoreText.length() * (digitW + 1) + targetTailImage.getWidth() / 2 + 10,
                            startY + targetTailImage.getHeight() / 2, animalId);
                    spawnParticles(numX + scoreText.length() * (digitW + 1) + targetTailImage.getWidth() / 2,
                            startY + targetTailImage.getHeight() / 2, animalId);
                }
                g.drawImage(targetTailImage, numX + scoreText.length() * (digitW + 1), startY, 0);
                int numY = startY + (targetLabelImage.getHeight() - digitH) / 2;
                if (introTicks == 50) {
                    for (int i = 0; i < scoreText.length(); i++) {
                        spawnParticles(numX + i * digitW + digitW / 2, numY + digitH / 2, animalId);
                    }
                }
                drawNumber(g, numX, numY, scoreText, 1, digitW, digitH, targetDigits);
                return;
            }
            case 2:
                paintField(g);
                return;
            case 3: {
                GameScreen.manager.paintBackground(g);
                // menuImage is two columns by four rows; row i is the item's label. The selected
                // item is shifted left by one width to show the right column.
                int itemW = menuImage.getWidth() / 2;
                int itemH = menuImage.getHeight() / 4;
                int left = (ScreenSize.screenWidth - itemW) / 2;
                int top = GameScreen.manager.panelY + GameConfig.panelHeaderHeight;
                int rowH = GameConfig.panelBodyHeight / 4;
                int itemY = top + (rowH - itemH) / 2;
                for (int i = 0; i < 4; i++) {
                    // The clip limits each item to one cell of the sheet.
                    g.setClip(left, itemY + i * rowH, itemW, itemH);
                    if (menuIndex == i) {
                        g.drawImage(menuImage, left - itemW, itemY + i * rowH - i * itemH, 0);
                    } else {
                        g.drawImage(menuImage, left, itemY + i * rowH - i * itemH, 0);
                    }
                }
                GameScreen.manager.paintSoftKey(g, 0, 1);
                return;
            }
            case 4:
                paintField(g);
                return;
            case 5:
                paintField(g);
                break;
            case 6:
                paintField(g);
                GameScreen.resetClip(g);
                // Game-over panel centred over the frozen field, with both soft keys shown.
                g.drawImage(gameOverImage, (ScreenSize.screenWidth - gameOverImage.getWidth()) / 2,
                        (ScreenSize.screenHeight - gameOverImage.getHeight()) / 2, 0);
                GameScreen.manager.paintSoftKey(g, 0, 1);
                GameScreen.manager.paintSoftKey(g, 1, 3);
                GameScreen.manager.paintSoftKeyBar(g);
                return;
            default:
                break;
        }
    }

    private void paintField(Graphics g) {
        g.drawImage(GameScreen.manager.backImage, 0, 0, 0);
        g.drawImage(houseImage, ScreenSize.screenWidth - GameConfig.edgeOffsetX - houseImage.getWidth(),
                ScreenSize.screenHeight - GameConfig.edgeOffsetY - houseImage.getHeight(), 0);
        // The icon sheet has eight frames; frame animalId - 1 shows this stage's animal.
        int iconW = iconImage.getWidth() / 8;
        int iconH = iconImage.getHeight();
        g.setClip(iconX - iconW / 2, iconY - iconH / 2, iconW, iconH);
        g.drawImage(iconImage, iconX - iconW / 2 - (animalId - 1) * iconW, iconY - iconH / 2, 0);
        drawNumber(g, scoreX, scoreY, String.valueOf(score), 2, GameScreen.manager.levelScreen.digitWidth,
                GameScreen.manager.levelScreen.digitHeight, GameScreen.manager.levelScreen.digitSheet);
        if (newRecord) {
            // recordBlink cycles 1 to 21: the badge shows on 1-15, hides on 16-20 and restarts
            // after 21.
            recordBlink++;
            if (recordBlink < 16) {
                GameScreen.resetClip(g);
                g.drawImage(newRecordImage, scoreX - newRecordImage.getWidth() / 2,
                        scoreY - GameScreen.manager.levelScreen.digitHeight / 2 - newRecordImage.getHeight(), 0);
            } else if (recordBlink > 20) {
                recordBlink = 0;
            }
        }

        int paintX = gridX;
        int paintY = gridY;
        int pw = cellWidth;
        int ph = cellHeight;
        // Cells sit at gridX + col * cellWidth, gridY + row * cellHeight; empty cells are skipped.
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (grid[row][col] != 0) {
                    // a cell that could not be grabbed blinks for a while
                    if (row == blinkRow && col == blinkCol) {
                        // Counts paint frames: hidden on frames 1-4 and 16-19, cleared at 20.
                        blinkTicks++;
                        if (blinkTicks >= 20) {
                            blinkRow = -1;
                            blinkCol = -1;
                            blinkTicks = 0;
                        } else if (blinkTicks < 5 || blinkTicks > 15 && blinkTicks < 20) {
                            continue;
                        }
                    }
                    drawCell(g, paintX + col * pw, paintY + row * ph, grid[row][col], row, col);
                }
            }
        }

        GameScreen.resetClip(g);
        // Line drawn at the top edge of row GameConfig.deadLine; an animal pushed into that row
        // ends the game.
        g.drawImage(lineImage, (ScreenSize.screenWidth - lineImage.getWidth()) / 2,
                paintY + GameConfig.deadLine * cellHeight - lineImage.getHeight() / 2, 0);
        if (showMessage) {
            g.setColor(0);
            g.drawString(clearMessage, messageX, paintY + GameConfig.deadLine * cellHeight + lineImage.getHeight() + 4, 0);
            // The message moves left messageSpeed pixels per frame until its right end passes x 0.
            messageX -= GameConfig.messageSpeed;
            if (messageX + g.getFont().stringWidth(clearMessage) < 0) {
                showMessage = false;
            }
        }

        GameScreen.resetClip(g);
        // The shooter follows the centre of the selected column.
        int shooterX = gridX + selectedCol * cellWidth + cellWidth / 2;
        int shooterY = ScreenSize.screenHeight - shooterImage.getHeight();
        g.drawImage(shooterImage, shooterX - shooterImage.getWidth() / 2, shooterY, 0);
        if (state != 6) {
            int beamLength;
            // With an empty hand the beam reaches the bottom of the column's stack; otherwise it
            // reaches the held animal.
            if (heldType == 0) {
                beamLength = shooterY - stackBottomY();
            } else {
                beamLength = shooterY - heldY - cellHeight;
                // heldType is positive here, so drawCell draws the frame and ignores the 0, 0 grid
                // coordinates.
                drawCell(g, shooterX - cellWidth / 2, heldY, heldType, 0, 0);
                if (extraY != 0) {
                    drawCell(g, shooterX - cellWidth / 2, extraY, heldType, 0, 0);
                }
                if (heldCount > 1) {
                    // Below the needed count, the count is drawn over the stack. Once it is
                    // reached, a frame from the second row of the animal sheet is drawn instead.
                    if (heldCount < needCounts[heldType - 1]) {
                        drawNumber(g, shooterX, heldY - GameScreen.manager.levelScreen.digitHeight / 2,
                                String.valueOf(heldCount), 2, GameScreen.manager.levelScreen.digitWidth,
                                GameScreen.manager.levelScreen.digitHeight, GameScreen.manager.levelScreen.digitSheet);
                    } else {
                        g.setClip(shooterX - cellWidth / 2,
                                heldY - GameScreen.manager.levelScreen.digitHeight / 2 - animalHeight / 2,
                                animalWidth, animalHeight);
                        g.drawImage(animalImage, shooterX - cellWidth / 2 - (heldType - 1) * animalWidth,
                                heldY - GameScreen.manager.levelScreen.digitHeight / 2 - animalHeight - animalHeight / 2, 0);
                    }
                }
            }
            // scrolling beam between the shooter and the target
            int segW = beamImage.getWidth() / 2;
            // A segment is twice the image height.
            int segH = beamImage.getHeight() << 1;
            int segments;
            // A beam shorter than one segment is not drawn.
            if ((segments = beamLength / segH) != 0) {
                int segX = shooterX - segW / 2;
                // Centres the segments in the leftover length. For example, length 100 with segH
                // 24 gives 4 segments and top = shooterY - 98.
                int top = shooterY - beamLength + (beamLength - segments * segH) / 2;
                segments++;
                int firstY = top + segH / 2;
                // Body segments use the right half of the sheet, shifted up by beamScroll; the
                // head uses the left half.
                for (int i = 1; i < segments; i++) {
                    g.setClip(segX, firstY + i * segH - beamScroll, segW, segH);
                    g.drawImage(beamImage, segX - segW, firstY + i * segH - beamScroll, 0);
                }
                int headY = firstY - segH / 2;
                g.setClip(segX, headY, segW, segH);
                g.drawImage(beamImage, segX, headY, 0);
                // Scrolls 2 pixels per frame and wraps at one segment height.
                beamScroll += 2;
                if (beamScroll >= segH) {
                    beamScroll = 0;
                }
            }
        }

        // Positions are in hundredths of a pixel; each particle is drawn from the second row of
        // the animal sheet.
        for (int i = 0; i < particles.size(); i++) {
            Animal p = (Animal) particles.elementAt(i);
            g.setClip(p.x / 100 - p.stage.animalWidth / 2, p.y / 100 - p.stage.animalHeight / 2,
                    p.stage.animalWidth, p.stage.animalHeight);
            g.drawImage(p.stage.animalImage, p.x / 100 - p.stage.animalWidth / 2 - (p.kind - 1) * p.stage.animalWidth,
                    p.y / 100 - p.stage.animalHeight / 2 - p.stage.animalHeight, 0);
            p.tick++;
            boolean finished;
            // For ten ticks a particle moves at its starting speed. At tick 10 it either re-aims
            // or gets 10 to 14 more ticks.
            if (p.tick >= 10) {
                if (p.tick == 10) {
                    if (p.homing == 1) {
                        // fly towards the stage icon
                        p.duration = 20;
                        // Reaches the icon in 20 ticks. For example, the icon at x 200 and the
                        // particle at 10000 (100 px) give (20000 - 10000) / 20 = 500, which is 5
                        // px per tick.
                        p.speedX = (short) ((p.stage.iconX * 100 - p.x) / p.duration);
                        p.speedY = (short) ((p.stage.iconY * 100 - p.y) / p.duration);
                    } else {
                        p.duration = (byte) (GameScreen.manager.getRandom().nextInt(5) + 10);
                    }
                }
                if (p.tick >= 10 + p.duration) {
                    finished = true;
                } else {
                    p.x += p.speedX;
                    p.y += p.speedY;
                    finished = false;
                }
            } else {
                p.x += p.speedX;
                p.y += p.speedY;
                finished = false;
            }
            if (finished) {
                particles.removeElementAt(i);
                // Steps back so the element shifted into slot i is not skipped.
                i--;
            }
        }

        // Each bonus text rises one pixel per frame until it has risen more than a third of a
        // cell.
        for (int i = 0; i < bonusTexts.size() / 2; i++) {
            int[] pos = (int[]) bonusTexts.elementAt(i << 1);
            drawNumber(g, pos[0], pos[1] - pos[2], (String) bonusTexts.elementAt((i << 1) + 1), 2,
                    bonusDigits.getWidth() / 11, bonusDigits.getHeight(), bonusDigits);
            pos[2]++;
            if (pos[2] > cellHeight / 3) {
                // The String at the higher index is removed first, so the int[] is still at its
                // own index when removed next.
                bonusTexts.removeElementAt((i << 1) + 1);
                bonusTexts.removeElement(pos);
                i--;
            }
        }

        // blocks thrown out of the grid at game over
        for (int i = 0; i < fallingBlocks.size(); i++) {
            int[] block = (int[]) fallingBlocks.elementAt(i);
            drawCell(g, block[0] / 100, block[1] / 100, block[2], 0, 0);
            // Waits out a random 0 to 29 frame delay before moving.
            if (block[7] > 0) {
                block[7]--;
            } else {
                block[0] += block[4];
                short gravity = GameConfig.gravity;
                // Adds half the gravity step so the position follows constant acceleration.
                block[1] += block[5] + gravity / 2;
                block[5] += gravity;
                // At the bottom edge the block bounces, gets a random sideways speed within
                // ±cellWidth/4 px per frame, and is flagged as bounced.
                if (block[1] / 100 >= ScreenSize.screenHeight - GameConfig.edgeOffsetY) {
                    block[5] = -block[5];
                    block[4] = (GameScreen.manager.getRandom().nextInt(cellWidth / 2) - cellWidth / 4) * 100;
                    block[6] = 1;
                }
                if (block[6] == 1 && block[5] > 0) {
                    // Shared flag: once any bounced block heads down again, every block counts
                    // down its 0 to 14 frame timer. At zero it bursts into particles and is
                    // removed.
                    fallingStarted = true;
                }
                if (fallingStarted) {
                    block[3]--;
                    if (block[3] <= 0) {
                        spawnParticles(block[0] / 100 + cellWidth / 2, block[1] / 100 + cellHeight / 2, block[2]);
                        fallingBlocks.removeElementAt(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Positive types are drawn directly. A clearing cell holds -(type + 100 * frame) and is
     * advanced one frame per paint.
     */
    private void drawCell(Graphics g, int x, int y, int type, int row, int col) {
        if (type == 0) {
            type = grid[row][col];
        }
        if (type > 0) {
            int cellX = x + (cellWidth - animalWidth) / 2;
            int cellY = y + (cellHeight - animalHeight) / 2;
            g.setClip(cellX, cellY, animalWidth, animalHeight);
            g.drawImage(animalImage, cellX - (type - 1) * animalWidth, cellY, 0);
            return;
        }
        int frame;
        // On frame 0 the clear spawns particles and a bonus text: "+10" for this stage's animal
        // and "+2" otherwise, matching addScore.
        if ((frame = -type / 100) == 0) {
            spawnParticles(x + cellWidth / 2, y + cellHeight / 2, -type % 100);
            int[] pos = new int[3];
            pos[0] = x + cellWidth / 2;
            pos[1] = y + cellHeight / 2;
            String text;
            if (-type % 100 == animalId) {
                text = "+10";
            } else {
                text = "+2";
            }
            bonusTexts.addElement(pos);
            bonusTexts.addElement(text);
        }
        // Draws the animal under the burst. The recursion passes a positive type, so it returns at
        // once.
        drawCell(g, x, y, -type % 100, row, col);
        g.drawImage(burstImage, x + (cellWidth - burstImage.getWidth()) / 2,
                y + (cellHeight - burstImage.getHeight()) / 2, 0);
        // For example, type 3 marked -3 becomes -103, then -203, and so on. At -1003, frame 10,
        // the cell is emptied, so a clear lasts eleven paints.
        if (frame >= 10) {
            grid[row][col] = 0;
            return;
        }
        grid[row][col] -= 100;
    }

    /**
     * Anchor 2 centres the text on x, y, anchor 3 right-aligns it at x, and any other anchor uses
     * x, y as the top-left corner.
     */
    public static void drawNumber(Graphics g, int x, int y, String text, int anchor, int width, int height, Image img) {
        if (text == null) {
            return;
        }
        if (anchor == 2) {
            x -= width * text.length() >> 1;
            y -= height >> 1;
        } else if (anchor == 3) {
            x -= width * text.length();
        }
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            g.setClip(x + i * width, y, width, height);
            if (ch == '+') {
                g.drawImage(img, x - width * 10, y, 0);
            } else if (ch == '-') {
                g.drawImage(img, x - width * 11, y, 0);
            } else {
                // Shows frame ch - '0' in slot i. For example, '7' in slot 1 draws the sheet at x
                // + width - 7 * width.
                g.drawImage(img, x + i * width - (ch - 48) * width, y, 0);
            }
        }
        GameScreen.resetClip(g);
    }

    /**
     * During play each tick runs the row timer, held-stack motion, throw landing, settling, score
     * drain and the early-rise check, in that order.
     */
    public final void update() {
        switch (state) {
            case 0: {
                riseTicks++;
                // pushRow resets riseTicks, so a row is added every riseInterval ticks.
                if (riseTicks >= riseInterval) {
                    pushRow();
                }
                if (holding) {
                    // The held stack drops two cells per tick and stops with its bottom
                    // shooterMargin above the screen bottom.
                    if (heldY + animalHeight < ScreenSize.screenHeight - GameConfig.shooterMargin) {
                        heldY += cellHeight << 1;
                        if (heldY + animalHeight > ScreenSize.screenHeight - GameConfig.shooterMargin) {
                            heldY = ScreenSize.screenHeight - GameConfig.shooterMargin - animalHeight;
                        }
                    }
                    if (extraY != 0 && extraY + animalHeight < ScreenSize.screenHeight - GameConfig.shooterMargin) {
                        extraY += cellHeight << 1;
                        if (extraY + animalHeight > ScreenSize.screenHeight - GameConfig.shooterMargin) {
                            // The added group disappears once it reaches the shooter, where it
                            // merges with the held stack.
                            extraY = 0;
                        }
                    }
                }
                if (throwing) {
                    int stackY = stackBottomY();
                    // The thrown stack climbs two cells per tick and lands when it reaches the
                    // bottom of the column's stack.
                    if (heldY > stackY) {
                        heldY -= cellHeight << 1;
                        if (heldY <= stackY) {
                            // First empty row under the stack. For example, gridY 20, cellHeight
                            // 16 and stack bottom 84 give row 4.
                            int row = (stackY - gridY) / cellHeight;
                            int col = selectedCol;
                            if (row + heldCount > rows) {
                                // not enough room: only a clear lets the throw land
                                for (int r = row; r < rows; r++) {
                                    // Cells are marked negative so collectSame counts only
                                    // neighbours, not the thrown cells. If the total reaches the
                                    // need they stay negative and are cleared.
                                    grid[r][col] = -heldType;
                                }
                                Vector group = new Vector();
                                collectSame(row, col, heldType, group);
                                if (heldCount + group.size() >= needCounts[heldType - 1]) {
                                    heldCount += group.size();
                                    addScore();
                                    checkRise();
                                    heldType = 0;
                                    throwing = false;
                                    return;
                                }
                                // Not enough for a clear: the marks are undone and the group is
                                // restored. The hand still holds the stack, and on the next tick
                                // heldY is no longer below the stack, so throwing ends and holding
                                // resumes.
                                for (int r = row; r < rows; r++) {
                                    grid[r][col] = 0;
                                }
                                for (int i = 0; i < group.size(); i++) {
                                    int[] cell = (int[]) group.elementAt(i);
                                    grid[cell[0]][cell[1]] = heldType;
                                }
                                return;
                            }
                            // The extra animals go below the landing cell. The landing cell is
                            // marked negative so the flood fill never counts it, and heldCount
                            // restarts at 1 before adding the group, which includes the thrown
                            // animals below.
                            for (int i = 1; i < heldCount; i++) {
                                grid[row + i][col] = heldType;
                            }
                            grid[row][col] = -heldType;
                            heldCount = 1;
                            Vector group = new Vector();
                            collectSame(row, col, heldType, group);
                            heldCount += group.size();
                            // For example, two type-2 animals (need 3) thrown under a type-2
                            // animal give 1 + 2 = 3 and clear. Below the need, every cell the fill
                            // negated is restored.
                            if (heldCount < needCounts[heldType - 1]) {
                                grid[row][col] = heldType;
                                for (int i = 0; i < group.size(); i++) {
                                    int[] cell = (int[]) group.elementAt(i);
                                    grid[cell[0]][cell[1]] = heldType;
                                }
                            } else {
                                addScore();
                                checkRise();
                            }
                            heldType = 0;
                            throwing = false;
                        }
                    } else {
                        throwing = false;
                        holding = true;
                    }
                }
                // animals move up into empty cells
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        if (grid[row][col] != 0 && row > 0 && grid[row - 1][col] == 0) {
                            grid[row - 1][col] = grid[row][col];
                            grid[row][col] = 0;
                        }
                    }
                }
                if (pendingScore > 0) {
                    score++;
                    pendingScore--;
                    // Checked on every point, so the target test in saveRecord can match the exact
                    // target value.
                    saveRecord(score, 2);
                }
                checkRise();
                return;
            }
            case 1:
                // After 51 ticks the intro ends and play starts.
                introTicks++;
                if (introTicks > 50) {
                    state = 0;
                }
                break;
            case 2:
                return;
            case 3:
                return;
            default:
                break;
        }
    }

    private void addScore() {
        // This stage's animal earns 10 per animal once the count reaches its need; other animals
        // earn 2 each. For example, 4 own animals give 40 and 3 others give 6.
        if (heldType == animalId) {
            if (heldCount >= needCounts[heldType - 1]) {
                pendingScore += heldCount * 10;
                return;
            }
        } else {
            pendingScore += heldCount << 1;
        }
    }

    /** Marks the touching cells of the given type as cleared and collects them. */
    private void collectSame(int row, int col, int type, Vector cells) {
        // Each match is negated as soon as it is found, so no cell is collected twice. Up, down
        // and left recurse, while right continues this loop at col + 1. The start cell itself is
        // never added.
        while (true) {
            boolean up = false;
            boolean down = false;
            boolean left = false;
            boolean right = false;
            if (row > 0 && grid[row - 1][col] == type) {
                grid[row - 1][col] = -type;
                cells.addElement(new int[]{row - 1, col});
                up = true;
            }
            if (row < rows - 1 && grid[row + 1][col] == type) {
                grid[row + 1][col] = -type;
                cells.addElement(new int[]{row + 1, col});
                down = true;
            }
            if (col > 0 && grid[row][col - 1] == type) {
                grid[row][col - 1] = -type;
                cells.addElement(new int[]{row, col - 1});
                left = true;
            }
            if (col < cols - 1 && grid[row][col + 1] == type) {
                grid[row][col + 1] = -type;
                cells.addElement(new int[]{row, col + 1});
                right = true;
            }
            if (up) {
                collectSame(row - 1, col, type, cells);
            }
            if (down) {
                collectSame(row + 1, col, type, cells);
            }
            if (left) {
                collectSame(row, col - 1, type, cells);
            }
            if (!right) {
                return;
            }
            col++;
        }
    }

    /** Y just below the lowest animal in the selected column. */
    private int stackBottomY() {
        // Only positive cells count, so clearing cells are passed over. An empty column returns
        // the top of the grid.
        for (int row = rows - 1; row >= 0; row--) {
            if (grid[row][selectedCol] > 0) {
                return gridY + (row + 1) * cellHeight;
            }
        }
        return gridY;
    }

    private void saveRecord(int value, int mode) {
        int index = 0;
        for (int i = 0; i < 8; i++) {
            if (GameScreen.manager.levelScreen.stageIds[i] == animalId) {
                index = i;
                break;
            }
        }
        // Mode 2 comes from the one-point drain, so it acts once, when score equals the target.
        // Mode 1 is game over, and mode 0 saves silently.
        if (mode == 2 && value != GameScreen.manager.levelScreen.targetScores[index]) {
            return;
        }
        if (value > GameScreen.manager.levelScreen.bestScores[index]) {
            // The record holds the 1-based stage position and an int[] of animalId and value.
            Vector record = new Vector();
            record.addElement(new Integer(index + 1));
            record.addElement(new int[]{animalId, value});
            GameScreen.manager.levelScreen.saveRecord(record);
            GameScreen.manager.levelScreen.bestScores[index] = value;
            if (mode == 1) {
                newRecord = true;
                return;
            }
            if (mode == 2) {
                showMessage = true;
                return;
            }
        } else {
            newRecord = false;
        }
    }

    /** Shifts the grid down by one row and adds a new random row at the top. */
    private void pushRow() {
        // The old bottom row is overwritten by the row above it.
        for (int row = rows - 1; row >= 0; row--) {
            for (int col = 0; col < cols; col++) {
                if (row == 0) {
                    grid[row][col] = randomType();
                } else {
                    grid[row][col] = grid[row - 1][col];
                }
            }
        }
        for (int col = 0; col < cols; col++) {
            // Game over: state 6 turns every animal into a falling block with a random delay and
            // countdown, adds the pending points at once, and saves the score.
            if (grid[GameConfig.deadLine][col] > 0) {
                // game over: throw all animals out of the grid
                state = 6;
                for (int row = 0; row < rows; row++) {
                    for (int c = 0; c < cols; c++) {
                        if (grid[row][c] > 0) {
                            int[] block = new int[8];
                            block[0] = (gridX + c * cellWidth) * 100;
                            block[1] = (gridY + row * cellHeight) * 100;
                            block[2] = grid[row][c];
                            block[3] = GameScreen.manager.getRandom().nextInt(15);
                            block[7] = GameScreen.manager.getRandom().nextInt(30);
                            fallingBlocks.addElement(block);
                            grid[row][c] = 0;
                        }
                    }
                }
                if (pendingScore != 0) {
                    score += pendingScore;
                    pendingScore = 0;
                }
                saveRecord(score, 1);
                break;
            }
        }
        riseTicks = 0;
        // Rows come 5 ticks sooner each time, down to 4 * tickUnit = 80. From 300 that floor is
        // reached after 44 rows.
        riseInterval -= 5;
        if (riseInterval < 4 * tickUnit) {
            riseInterval = 4 * tickUnit;
        }
    }

    /** Pushes a new row early when few animals are left. */
    private void checkRise() {
        // Not within the first 20 ticks after a row was added.
        if (riseTicks < 20) {
            return;
        }
        int count = 0;
        // Counts animals from the top down to the first row with no animal. Eight or fewer
        // triggers an immediate push, for example two full rows of four.
        for (int row = 0; row < rows; row++) {
            boolean empty = true;
            for (int col = 0; col < cols; col++) {
                if (grid[row][col] > 0) {
                    count++;
                    empty = false;
                }
            }
            if (empty) {
                break;
            }
        }
        if (count > 8) {
            return;
        }
        pushRow();
    }

    public final void keyPressed(int key) {
        switch (state) {
            case 0:
                // -6 and -7 are the soft keys, as pointerPressed maps them. -5 is fire, -1 to -4
                // are up, down, left and right, and 50 to 56 are digit keys '2' to '8'.
                switch (key) {
                    case -7:
                        return;
                    case -6:
                        // Transition states 4 and 5 are moved on instead of opening the pause
                        // menu.
                        if (GameScreen.manager.transitionState == 4) {
                            GameScreen.manager.setTransition(8);
                            return;
                        }
                        if (GameScreen.manager.transitionState == 5) {
                            GameScreen.manager.setTransition(6);
                            return;
                        }
                        state = 3;
                        GameScreen.manager.setTransition(7);
                        GameScreen.manager.playMusic(false);
                        return;
                    case -5:
                    case -1:
                    case 50:
                    case 53:
                        // A throw needs something in hand. The stack snaps to the shooter and
                        // starts rising.
                        if (holding && heldType > 0) {
                            heldY = ScreenSize.screenHeight - GameConfig.shooterMargin - animalHeight;
                            throwing = true;
                            holding = false;
                        }
                        return;
                    case -4:
                    case 54:
                        // Left and right wrap around the columns and are ignored while a throw is
                        // in flight.
                        if (!throwing) {
                            selectedCol++;
                            if (selectedCol >= cols) {
                                selectedCol = 0;
                            }
                        }
                        return;
                    case -3:
                    case 52:
                        if (!throwing) {
                            selectedCol--;
                            if (selectedCol < 0) {
                                selectedCol = cols - 1;
                            }
                        }
                        return;
                    case -2:
                    case 56:
                        if (!throwing) {
                            if (!holding) {
                                // Takes the bottom animal and every same-type animal directly
                                // above it. heldY starts at the topmost taken cell, so the stack
                                // is seen dropping. For example, dog, dog, cat from the bottom
                                // gives two dogs.
                                for (int row = rows - 1; row >= 0; row--) {
                                    if (grid[row][selectedCol] > 0) {
                                        heldCount = 1;
                                        heldType = grid[row][selectedCol];
                                        grid[row][selectedCol] = 0;
                                        for (int r = row - 1; r >= 0 && grid[r][selectedCol] == heldType; r--) {
                                            grid[r][selectedCol] = 0;
                                            heldCount++;
                                            row = r;
                                        }
                                        heldY = gridY + row * cellHeight;
                                        holding = true;
                                        break;
                                    }
                                }
                                return;
                            }
                            // With a non-empty hand, only a bottom animal of the same type can be
                            // added. Its group animates from extraY.
                            for (int row = rows - 1; row >= 0; row--) {
                                if (grid[row][selectedCol] > 0) {
                                    if (grid[row][selectedCol] == heldType) {
                                        heldCount++;
                                        grid[row][selectedCol] = 0;
                                        for (int r = row - 1; r >= 0 && grid[r][selectedCol] == heldType; r--) {
                                            grid[r][selectedCol] = 0;
                                            heldCount++;
                                            row = r;
                                        }
                                        extraY = gridY + row * cellHeight;
                                        holding = true;
                                        return;
                                    }
                                    // a different animal cannot be grabbed: let it blink
                                    blinkRow = row;
                                    blinkCol = selectedCol;
                                    return;
                                }
                            }
                            return;
                        }
                        return;
                    default:
                        break;
                }
                return;
            case 3:
                menuKey(key);
                return;
            case 6:
                switch (key) {
                    // On game over the right soft key restarts the stage and the left one leaves
                    // it.
                    case -7:
                        restart();
                        break;
                    case -6:
                        backToMenu();
                        return;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private static void backToMenu() {
        // Hands control to the outer screen by setting its load target and state, then stops the
        // music.
        GameMID.screen.loadTarget = 10;
        GameMID.screen.state = 12;
        GameScreen.manager.playMusic(false);
    }

    private void menuKey(int key) {
        switch (key) {
            // Prints the grid row by row to the console.
            case -7:
                System.out.println("----------------------------------");
                for (int row = 0; row < rows; row++) {
                    System.out.println(" ");
                    for (int col = 0; col < cols; col++) {
                        System.out.print(new StringBuffer(", ").append(grid[row][col]).toString());
                    }
                }
                return;
            case -6:
                state = 0;
                GameScreen.manager.playMusic(true);
                return;
            case -5:
            case 53:
                switch (menuIndex) {
                    case 0:
                        // Items 0 and 3 save the current score, if it beats the best, before
                        // restarting or leaving.
                        saveRecord(score, 0);
                        restart();
                        return;
                    case 1:
                        // Items 1 and 2 set returnToStage before handing the screen to the manager
                        // in another screen state.
                        returnToStage = true;
                        GameScreen.manager.savedSoundLevel = GameScreen.manager.soundLevel;
                        GameScreen.manager.loadResources(4);
                        GameMID.screen.state = 0;
                        GameScreen.manager.screenState = 2;
                        return;
                    case 2:
                        returnToStage = true;
                        GameScreen.manager.createSlider(1);
                        GameMID.screen.state = 0;
                        GameScreen.manager.screenState = 4;
                        return;
                    case 3:
                        System.out.println(new StringBuffer("回到菜单:").append(score).toString());
                        saveRecord(score, 0);
                        backToMenu();
                        return;
                    default:
                        return;
                }
            case -3:
            case 52:
                return;
            case -2:
            case 56:
                // Up and down wrap the selection within 0 to 3.
                menuIndex++;
                if (menuIndex > 3) {
                    menuIndex = 0;
                }
                break;
            case -1:
            case 50:
                menuIndex--;
                if (menuIndex < 0) {
                    menuIndex = 3;
                    return;
                }
                break;
            default:
                break;
        }
    }

    public final void pointerPressed(int x, int y) {
        // Soft-key areas are checked first and reuse the key handling.
        if (GameScreen.manager.isInSoftLeft(x, y)) {
            keyPressed(-6);
            return;
        }
        if (GameScreen.manager.isInSoftRight(x, y)) {
            keyPressed(-7);
            return;
        }
        switch (state) {
            case 0: {
                int pointerX;
                // Reads the pointer x from GameMID.screen, not the x argument. Touches left of the
                // grid are ignored, and the rest pick a column, clamped to the grid.
                if ((pointerX = GameMID.screen.pointerX) - gridX > 0) {
                    int col;
                    if ((col = (pointerX - gridX) / cellWidth) < 0) {
                        col = 0;
                    } else if (col >= cols) {
                        col = cols - 1;
                    }
                    selectedCol = col;
                    if (touchDirection == 1) {
                        keyPressed(-1);
                        return;
                    }
                    if (touchDirection == 2) {
                        keyPressed(-2);
                        return;
                    }
                }
                break;
            }
            case 3: {
                int top = GameScreen.manager.panelY + GameConfig.panelHeaderHeight;
                int index;
                // Each of the four menu rows is a quarter of the panel body. A touch both selects
                // and activates the item.
                if (y - top > 0 && (index = (y - top) / (GameConfig.panelBodyHeight / 4)) >= 0 && index < 4) {
                    menuIndex = index;
                    menuKey(-5);
                }
                break;
            }
            default:
                break;
        }
    }

    private void spawnParticles(int x, int y, int type) {
        // Adds eight particles. The last argument is true only for this stage's animal during play
        // or intro; particles with homing 1 are sent to the icon by paintField.
        for (int i = 0; i < 8; i++) {
            Animal particle = new Animal(this, x, y, type, i % 4 + 1, animalId == type && (state == 0 || state == 1));
            particles.addElement(particle);
        }
    }
}
