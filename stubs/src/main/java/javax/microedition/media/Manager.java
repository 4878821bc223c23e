/*
 * Stand-in for JSR-135's javax.microedition.media.Manager in place of MicroEmulator 2.0.4's, whose
 * createPlayer(String) answers null for every locator, so that "capture://audio" (AudioRecorderThread) reaches the
 * device stand-in devicestub.CapturePlayer. It must come before the MicroEmulator jar on the class path (the start
 * command and Maven's test class path put target/classes first). Only the members the app calls are here: MIDI (the
 * message tone) is handed on to MicroEmulator's own player; AMR (voice messages) MicroEmulator can't play, and as
 * there, no player comes back for it.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;

import devicestub.CapturePlayer;

public final class Manager {
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!locator.startsWith("capture://audio")) {
            throw new MediaException("no player for " + locator);
        }
        return new CapturePlayer();
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (!"audio/midi".equals(type)) {
            return null;
        }
        MidiAudioPlayer player = new MidiAudioPlayer();
        player.open(stream, type);
        MIDletBridge.addMediaPlayer(player);
        return player;
    }
}
