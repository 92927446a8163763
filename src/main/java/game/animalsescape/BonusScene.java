package game.animalsescape;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/** The stage select: 8 stage buttons and the best score of each stage, kept in the record store. */
public final class BonusScene {
    Image animalImage;
    Image buttonImage;
    Image numberImage;
    Image digitSheet;
    int digitWidth;
    int digitHeight;
    /**
     * Positions of the 8 stage buttons in two rows of four, in stage order, indexed like
     * selectedIndex.
     */
    int[][] positions = {{70, 60}, {130, 60}, {190, 60}, {250, 60}, {70, 130}, {130, 130}, {190, 130}, {250, 130}};
    byte selectedIndex = 0;
    /** The animal of each stage, in stage order. */
    byte[] stageIds = {1, 2, 3, 4, 5, 6, 7, 8};
    int[] targetScores = {40, 60, 80, 100, 120, 150, 180, 200};
    int[] bestScores = new int[8];

    BonusScene() {
        init();
        digitSheet = ImageLoader.loadImage("/score_digits.png");
        // The sheet holds the ten digits side by side, each digitWidth wide.
        digitWidth = digitSheet.getWidth() / 10;
        digitHeight = digitSheet.getHeight();
        // one record a stage, record id = stage number, holding its best score as text
        try {
            RecordStore store = RecordStore.openRecordStore(GameConfig.recordStoreName, true);
            // On first run this fills the store up to 8 records of "0". A new store numbers
            // records from 1, so ids 1..8 exist before the reads below and before saveRecord.
            while (store.getNumRecords() < 8) {
                store.addRecord("0".getBytes(), 0, 1);
            }
            for (int i = 0; i < 8; i++) {
                bestScores[i] = Integer.parseInt(new String(store.getRecord(i + 1)));
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Loads the images that a stage frees while it plays. */
    final void init() {
        animalImage = ImageLoader.loadImage("/stage_animals.png");
        buttonImage = ImageLoader.loadImage("/stage_button.png");
        numberImage = ImageLoader.loadImage("/stage_number.png");
    }

    final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -3:
            case 52:
                // Adding 7 mod 8 steps one back, wrapping 0 to 7.
                selectedIndex = (byte) ((selectedIndex + 7) % 8);
                return;
            case -4:
            case 54:
                selectedIndex = (byte) ((selectedIndex + 1) % 8);
                return;
            case -1:
            case -2:
            case 50:
            case 56:
                // Up and down both add 4. With two rows of four this flips rows in the same
                // column, e.g. 5 to 1.
                selectedIndex = (byte) ((selectedIndex + 4) % 8);
                return;
            case -5:
            case 53:
                // The stage is built here and the screen's loading state 12 takes it to play
                // (loadTarget 1).
                GameMID.screen.world = new AnimalStage(stageIds[selectedIndex]);
                GameMID.screen.loadTarget = 1;
                GameMID.screen.state = 12;
                return;
            case -6:
                GameScreen.manager.screenState = 0;
                return;
            default:
                return;
        }
    }

    /** Stores a stage's best score: {Integer stage number 1..8, int[] {animal id, score}}. */
    final void saveRecord(Vector record) {
        int stage = ((Integer) record.elementAt(0)).intValue();
        // Only the score, element 1 of the array, is stored; the animal id is dropped.
        byte[] data = String.valueOf(((int[]) record.elementAt(1))[1]).getBytes();
        try {
            RecordStore store = RecordStore.openRecordStore(GameConfig.recordStoreName, true);
            // The record id is the stage number 1..8, which the constructor makes sure exists.
            store.setRecord(stage, data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
