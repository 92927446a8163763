/*
 * Holds two fixed help texts as instance fields: one gives the controls and rules, the other a
 * short description of the game. Embedded newlines mark forced line breaks, the form that Slider's
 * constructor splits on.
 */
package game.animalsescape;

/** The texts of the two pages of the main menu: how to play, and what the game is. */
public final class SliderIcons {
    /**
     * Each control or rule ends in a newline so it starts on its own line, and longer lines are
     * left to wrap by width.
     */
    String firstPage = "How to play\n"
            + "Left/Right or 4/6: move the shooter over the columns.\n"
            + "Down or 8: grab the lowest animal of the column, with the animals of its kind above it. "
            + "Grab again to take more of the same kind.\n"
            + "Up, 2, 5 or OK: throw the animals back up the column.\n"
            + "Touching animals of one kind escape when there are enough of them: 2 to 6, as the kind needs. "
            + "Each animal of the stage gives 10 points, any other 2.\n"
            + "New rows push the animals down, faster and faster. When they reach the line, the game is over.\n"
            + "Reach the stage's target score to clear it, then beat your best score.\n"
            + "Touch: tap a column to move there, swipe up to throw, swipe down to grab.\n"
            + "Left soft key: the pause menu.";
    String secondPage = "Animals Escape\n"
            + "The animals want out of the zoo. Help them escape, stage by stage: "
            + "eight stages, each with its own animal and target score.\n"
            + "Your best score of each stage is kept on the phone.";
}
