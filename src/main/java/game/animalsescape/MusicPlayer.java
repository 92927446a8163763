/*
 * Creates, realizes and starts a looping MIDI player as soon as it is constructed. setVolume later
 * adjusts it through the player's volume control, when there is one.
 */
package game.animalsescape;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/** Plays a MIDI resource in a loop through the phone's media player. */
public final class MusicPlayer {
    Player player;

    MusicPlayer(String name) {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(name), "audio/midi");
            player.realize();
            // A loop count of -1 makes the music repeat without end.
            player.setLoopCount(-1);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sets the volume, 0..100. */
    final void setVolume(int level) {
        // Stays null when creating the player threw, so volume changes then do nothing.
        if (player != null) {
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(level);
            }
        }
    }
}
