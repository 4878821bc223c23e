/*
 * Controller for one AudioPlayer at a time, used to record voice messages, play the message tone
 * and play stored audio records. Each start releases the previous player before creating a new
 * one. startRecording notes the start time that AudioRecordCallback reads through getStartTime to
 * compute the duration. The sound on/off setting is kept through ConfigReader under
 * ConfigKeys.soundKey.
 */
package unnamed;

public final class SoundPlayer extends BaseController
{
    private AudioPlayer player;
    private boolean recording;
    private static long TIMEOUT_MS = 60000L;
    private long startTime;

    public static void setSoundEnabled(boolean flag)
        {
        ConfigReader.writeBool(ConfigKeys.soundKey, flag);
    }

    public static boolean isSoundEnabled()
        {
        return ConfigReader.readBool(ConfigKeys.soundKey);
    }

    public SoundPlayer()
        {
        player = null;
        recording = false;
        startTime = 0L;
    }

    public final void startRecording(String peerAccount, long peerUin, int peerType, boolean isReply)
        {
        // The recording flag is raised before the old player is released and the new one started.
        recording = true;
        if(player != null)
            {
            player.release();
            player = null;
        }
        player = new AudioPlayer(new AudioRecordCallback(this, peerAccount, peerUin, peerType, isReply));
        // startTime is taken after startRecorder returns; the callback subtracts it from the time
        // the data arrives.
        player.startRecorder(TIMEOUT_MS);
        startTime = System.currentTimeMillis();
    }

    public final void stopRecording()
        {
        // Asks the player to stop and clears the flag at once, without waiting for the callback.
        player.requestStop();
        recording = false;
    }

    /**
     * Plays nothing while quteManager.splash is set; with sound off it vibrates for 500 ms instead
     * of playing /msg.mid.
     */
    public final void playMessageTone()
        {
        if(quteManager.splash != null)
            return;
        if(!ConfigReader.readBool(ConfigKeys.soundKey))
            {
            quteManager.getDisplay().vibrate(500);
            return;
        }
        if(player != null)
            {
            player.release();
            player = null;
        }
        player = new AudioPlayer(null);
        player.playMidi("/msg.mid");
    }

    /**
     * Loads the stored record called name and plays its payload as AMR through a player whose
     * callback ignores everything.
     */
    public final void playResource(String name)
        {
        if(player != null)
            {
            player.release();
            player = null;
        }
        player = new AudioPlayer(new NoOpAudioCallback(this));
        RecordData record = MessageStore.loadRecordHeader(name);
        player.playAmr(record.payload);
    }

    public final void pausePlayback()
        {
        if(player != null)
            player.release();
    }

    public final boolean isRecording()
        {
        return recording;
    }

    public final void clearRecording(boolean flag)
        {
        recording = false;
    }

    /**
     * Static accessor that AudioRecordCallback uses to read its owner's recording start time.
     */
    static long getStartTime(SoundPlayer soundPlayer)
        {
        return soundPlayer.startTime;
    }
}
