/*
 * Wraps MMAPI players to play AMR bytes or a MIDI resource from the JAR, to measure AMR duration,
 * and to coordinate with a separate recorder thread. Each play or measure call first calls
 * release(), so one playback player and source are held at a time. The class listens on the
 * players it starts; playerUpdate releases at end of media and reports device loss to the
 * AudioCallback through notifyStatus. Recording state is shared with other classes through the
 * static owner accessors, and requestStop wakes the recorder thread by notifying on its Thread
 * object.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class AudioPlayer implements PlayerListener {

    /**
     * Set by requestStop when a stop arrives before the recorder player has reached STARTED.
     */
    private boolean stopRequested = false;
    private Player player;
    /**
     * Recording player, kept apart from the playback player; playerUpdate tells the two apart by
     * reference.
     */
    private Player recorder;
    private byte[] data;
    /**
     * True while a recording waits for a stop; requestStop and a recorder DEVICE_UNAVAILABLE event
     * clear it after waking recorderThread.
     */
    private boolean waiting = false;
    private boolean deviceLost = false;
    private Thread recorderThread;
    private RewindableInputStream source;
    private AudioCallback listener = null;

    public AudioPlayer(AudioCallback callback) {
        this.listener = callback;
    }

    /**
     * Returns the duration of the AMR audio supplied by the byte array in seconds
     *
     * @param amrData AMR audio data
     */
    public final int loadAmrDuration(final byte[] amrData) {
        long duration;
        release();
        try {
            source = new RewindableInputStream(amrData);
            // This player is realized and prefetched but never started and gets no listener; it
            // stays held until the next release().
            player = javax.microedition.media.Manager.createPlayer(source.stream, "audio/amr");
            // MicroEmulator returns no player for a content type it cannot play
            if (player == null) return 0;
            player.realize();
            player.prefetch();
            // getDuration reports microseconds, so dividing by 1,000,000 gives whole seconds,
            // truncated: 3,700,000 becomes 3. An unknown duration (-1) also gives 0.
            duration = player.getDuration();
            return (int) (duration / 1000000L);
        } catch (IOException e) {
        } catch (MediaException me) {
        }
        return 0;
    }

    /**
     * Plays a MIDI resource from the JAR
     */
    public final void playMidi(String resource) {
        release();
        try {
            player = javax.microedition.media.Manager.createPlayer(AudioPlayer.this.getClass().getResourceAsStream(resource), "audio/midi");
            if (player == null) return;
            player.addPlayerListener(this);

            player.realize();
            player.prefetch();
            player.start();
        } catch (SecurityException e) {
            release();
            notifyStatus(103, e.toString());
        } catch (OutOfMemoryError e) {
            release();
            notifyStatus(105, e.toString());
        } catch (Exception e) {
            release();
            notifyStatus(101, "ERROR_PLAYWRONG");
        }
    }

    /**
     * Plays back raw AMR data supplied by the byte array
     *
     * @param amrData AMR audio data
     */
    public final void playAmr(byte[] amrData) {
        source = new RewindableInputStream(amrData);
        // Kept in a local because release() sets the source field to null; the local is assigned
        // back afterwards.
        RewindableInputStream stream = source;

        this.release();
        try {
            this.source = stream;
            this.source.rewind();
            this.player = Manager.createPlayer(this.source.stream, "audio/amr");

            if (this.player == null) return;
            this.player.addPlayerListener(this);

            this.player.realize();
            this.player.prefetch();
            this.player.start();
        } catch (SecurityException e) {
            this.release();
            this.notifyStatus(103, e.toString());
        } catch (OutOfMemoryError e) {
            this.release();
            this.notifyStatus(105, e.toString());
        } catch (Exception e) {
            this.release();
            this.notifyStatus(101, e.toString());
        }
    }

    /**
     * Releases the player and the audio source
     */
    public final void release() {
        // Stop, deallocate, then close. Any exception is printed and skips the remaining steps,
        // leaving the fields as they were at that point.
        try {
            if (player != null) {
                player.stop();
                player.deallocate();
                player.close();
                player = null;
            }
            if (source == null) return;

            source.close();
            source = null;
        } catch (Exception any) {
            any.printStackTrace();
        }
    }

    /**
     * Starts the recorderThread thread with the given time limit
     *
     * @param maxRecordingTime time limit handed to the thread
     */
    public final void startRecorder(long maxRecordingTime) {
        // Each call creates a new thread and replaces the reference that requestStop and
        // playerUpdate notify on.
        recorderThread = new AudioRecorderThread(this, maxRecordingTime);
        recorderThread.start();
    }

    /**
     * While waiting, flags a stop request until the second player has started;
     * once it has, wakes the recorderThread thread and returns true
     */
    public final boolean requestStop() {
        // Outside a wait this returns false. Recorder still PREFETCHED: only stopRequested is set
        // and false is returned. Recorder STARTED: the thread is woken, waiting is cleared and
        // true is returned.
        if (waiting) {
            if ((recorder == null) || (recorder.getState() != Player.STARTED)) stopRequested = true;

            if ((recorder != null) && (recorder.getState() == Player.STARTED)) {
                // notify requires holding the monitor of recorderThread, hence the synchronized
                // block.
                synchronized (recorderThread) {
                    recorderThread.notify();
                }
                waiting = false;
                return true;
            }
        }
        return false;
    }

    public final void playerUpdate(Player player, String event, Object data) {
        // Events are compared by reference with the PlayerListener constants; END_OF_MEDIA from
        // any player releases the playback player.
        if (event == PlayerListener.END_OF_MEDIA) {
            release();
        } else if (event == PlayerListener.DEVICE_UNAVAILABLE) {
            // The parameter hides the field, so this.player is what separates the playback player
            // from the recorder.
            if (player == this.player) {
                release();
                notifyStatus(101, "");
            } else if (player == recorder) {
                // Only while waiting: marks the device lost and wakes the thread if it is still
                // alive; code 100 is reported either way.
                if (waiting) {
                    deviceLost = true;
                    if (recorderThread.isAlive()) synchronized (recorderThread) {
                        recorderThread.notify();
                    }
                    waiting = false;
                }
                notifyStatus(100, "");
            }
        }
    }

    /**
     * Notifies callback handler about the status change
     *
     * @param code     numeric status code
     * @param details  string with status details (not passed on)
     */
    public final void notifyStatus(int code, String details) {
        // With no callback the status is dropped; the details string is never passed on.
        if (listener == null) return;
        listener.onError(code);
    }

    public final void notifyData(int code, byte[] recording) {
        if (listener == null) return;
        listener.onData(recording);
    }

    /**
     * Static accessors expose the private state of a given owner to other classes in the package.
     */
    static Player getRecorder(AudioPlayer owner) {
        return owner.recorder;
    }

    static void setRecorder(AudioPlayer owner, Player value) {
        owner.recorder = value;
    }

    static void setWaiting(AudioPlayer owner, boolean value) {
        owner.waiting = value;
    }

    static void setDeviceLost(AudioPlayer owner, boolean value) {
        owner.deviceLost = value;
    }

    static Player getPlayer(AudioPlayer owner) {
        return owner.player;
    }

    static void clearPlayer(AudioPlayer owner, Player value) {
        owner.player = null;
    }

    static boolean isStopRequested(AudioPlayer owner) {
        return owner.stopRequested;
    }

    static void clearStopRequested(AudioPlayer owner, boolean value) {
        owner.stopRequested = false;
    }

    static boolean isDeviceLost(AudioPlayer owner) {
        return owner.deviceLost;
    }

    static void setData(AudioPlayer owner, byte[] value) {
        owner.data = value;
    }

    static byte[] getData(AudioPlayer owner) {
        return owner.data;
    }
}
