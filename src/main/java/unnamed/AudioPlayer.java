package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class AudioPlayer implements PlayerListener {

    private boolean stopRequested = false;
    private Player player;
    private Player secondPlayer;
    private byte[] data;
    private boolean waiting = false;
    private boolean deviceLost = false;
    private Thread timer;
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
            player = javax.microedition.media.Manager.createPlayer(source.stream, "audio/amr");
            // MicroEmulator returns no player for a content type it cannot play
            if (player == null) return 0;
            player.realize();
            player.prefetch();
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
        RewindableInputStream stream = source;
        AudioPlayer audioPlayer = this;

        audioPlayer.release();
        try {
            audioPlayer.source = stream;
            audioPlayer.source.rewind();
            audioPlayer.player = Manager.createPlayer(audioPlayer.source.stream, "audio/amr");

            if (audioPlayer.player == null) return;
            audioPlayer.player.addPlayerListener(audioPlayer);

            audioPlayer.player.realize();
            audioPlayer.player.prefetch();
            audioPlayer.player.start();
        } catch (SecurityException e) {
            audioPlayer.release();
            audioPlayer.notifyStatus(103, e.toString());
        } catch (OutOfMemoryError e) {
            audioPlayer.release();
            audioPlayer.notifyStatus(105, e.toString());
        } catch (Exception e) {
            audioPlayer.release();
            audioPlayer.notifyStatus(101, e.toString());
        }
    }

    /**
     * Releases the player and the audio source
     */
    public final void release() {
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
     * Starts the timer thread with the given time limit
     *
     * @param maxRecordingtime time limit handed to the thread
     */
    public final void startTimer(long maxRecordingtime) {
        long reference = maxRecordingtime;
        timer = new AudioRecorderThread(this, reference);
        timer.start();
    }

    /**
     * While waiting, flags a stop request until the second player has started;
     * once it has, wakes the timer thread and returns true
     */
    public final boolean isCompleted() {
        if (waiting) {
            if ((secondPlayer == null) || (secondPlayer.getState() != Player.STARTED)) stopRequested = true;

            if ((secondPlayer != null) && (secondPlayer.getState() == Player.STARTED)) {
                synchronized (timer) {
                    timer.notify();
                }
                waiting = false;
                return true;
            }
        }
        return false;
    }

    public final void playerUpdate(Player player, String event, Object data) {
        if (event == PlayerListener.END_OF_MEDIA) {
            release();
        } else if (event == PlayerListener.DEVICE_UNAVAILABLE) {
            if (player == this.player) {
                release();
                notifyStatus(101, "");
            } else if (player == secondPlayer) {
                if (waiting) {
                    deviceLost = true;
                    if (timer.isAlive()) synchronized (timer) {
                        timer.notify();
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
     * @param raw_data string with status details (not passed on)
     */
    public final void notifyStatus(int code, String raw_data) {
        if (listener == null) return;
        listener.onError(code);
    }

    public final void notifyData(int code, byte[] action) {
        if (listener == null) return;
        listener.onData(action);
    }

    static Player getSecondPlayer(AudioPlayer owner) {
        return owner.secondPlayer;
    }

    static void setSecondPlayer(AudioPlayer owner, Player value) {
        owner.secondPlayer = value;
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
