/*
 * Stand-in for a device's audio capture player ("capture://audio", handed out by the Manager stand-in): it goes
 * through the JSR-135 player states and offers a microphone stand-in, AmrRecordControl, as its "RecordControl".
 */
package devicestub;

import javax.microedition.media.Control;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class CapturePlayer implements Player {
    private final AmrRecordControl recorder = new AmrRecordControl();
    private int state = UNREALIZED;

    public void realize() {
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public void start() {
        prefetch();
        state = STARTED;
    }

    public void stop() {
        if (state == STARTED) {
            state = PREFETCHED;
        }
    }

    public void deallocate() {
        if (state == PREFETCHED) {
            state = REALIZED;
        }
    }

    public void close() {
        recorder.stopRecord();
        state = CLOSED;
    }

    public long setMediaTime(long time) {
        return 0;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "audio/amr";
    }

    public void setLoopCount(int count) {
    }

    /**
     * Listeners are dropped in this stub, so no player events reach them, unlike JSR-135, where a
     * registered listener gets events such as started and stopped.
     */
    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }

    public Control[] getControls() {
        return new Control[] { recorder };
    }

    public Control getControl(String type) {
        return "RecordControl".equals(type) || "javax.microedition.media.control.RecordControl".equals(type) ? recorder : null;
    }
}
