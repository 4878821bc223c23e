/*
 * Stand-in for javax.microedition.media.control.RecordControl of JSR-135 (Mobile Media API). MicroEmulator 2.0.4
 * ships javax.microedition.media with VolumeControl and ToneControl only. Only the members the app calls
 * (AudioRecorderThread) are here.
 *
 * Note: MicroEmulator 2.0.4's Manager.createPlayer(String locator) always returns null, so no capture player (and
 * hence no RecordControl) can be obtained from the host; see devicestub.AmrRecordControl for a recorder that
 * delivers a valid AMR recording of the recorded length.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;

public interface RecordControl extends Control {
    void setRecordStream(OutputStream stream);

    void startRecord();

    void stopRecord();

    void commit() throws IOException;
}
