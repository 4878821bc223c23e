/*
 * AudioCallback that ignores both errors and data; SoundPlayer.playResource passes it when playing
 * stored audio.
 */
package unnamed;

final class NoOpAudioCallback
    implements AudioCallback
{
    public final void onError(int code)
        {
    }

    public final void onData(byte data[])
        {
    }

    NoOpAudioCallback(SoundPlayer soundPlayer)
        {
    }
}
