/*
 * Stand-in for javax.microedition.media.control.RecordControl of JSR-135 (Mobile Media API). MicroEmulator 2.0.4
 * ships javax.microedition.media with VolumeControl and ToneControl only. Only the members the app calls
 * (AudioRecorderThread) are here.
 * The recorder behind it is devicestub.AmrRecordControl, handed out by the Manager stand-in's capture player.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;

/**
 * JSR-135 RecordControl also declares setRecordLocation, setRecordSizeLimit, getContentType and
 * reset; this stub lacks them.
 */
public interface RecordControl extends Control {
    void setRecordStream(OutputStream stream);

    void startRecord();

    void stopRecord();

    void commit() throws IOException;
}
