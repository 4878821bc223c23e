/*
 * Callback for audio: raw data chunks or an integer error code.
 */
package unnamed;

public interface AudioCallback
{
    void onError(int code);

    void onData(byte data[]);
}
