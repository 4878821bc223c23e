/*
 * Receives the result of a recording started by SoundPlayer.startRecording and sends the recorded
 * bytes to the chat peer it was built for, through ChatManager.sendBinary, together with a
 * duration worked out from the owner's start time; errors are only logged.
 */
package unnamed;

final class AudioRecordCallback
    implements AudioCallback
{
    private SoundPlayer owner;
    private final String peerAccount;
    private final long peerUin;
    private final int peerType;
    private final boolean isReply;

    public final void onError(int code)
        {
        Logger.debug((new StringBuffer()).append(code).toString());
        }

    public final void onData(byte data[])
        {
        Logger.debug((new StringBuffer("audio msg length = ")).append(data.length).toString());
        long elapsed = System.currentTimeMillis() - SoundPlayer.getStartTime(owner);
        // rounded seconds since recording started, less two
        int seconds = (int)Math.floor((float)elapsed / 1000F + 0.5F) - 2;
        // Example: 6400 ms gives floor(6.4 + 0.5) - 2 = 4, while anything under 1500 ms gives a
        // negative value.
        Logger.debug((new StringBuffer("record during time :")).append(seconds).toString());
        ChatManager.getInstance().sendBinary(peerAccount, data, seconds, peerUin, peerType, isReply);
    }

    AudioRecordCallback(SoundPlayer soundPlayer, String peerAccount, long peerUin, int peerType, boolean isReply)
        {
        owner = soundPlayer;
        this.peerAccount = peerAccount;
        this.peerUin = peerUin;
        this.peerType = peerType;
        this.isReply = isReply;
    }
}
