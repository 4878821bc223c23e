package unnamed;

final class AudioRecordCallback
    implements AudioCallback
{
    private SoundPlayer owner;
    private final String filePath;
    private final long startTime;
    private final int format;
    private final boolean saveFile;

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
        Logger.debug((new StringBuffer("record during time :")).append(seconds).toString());
        ChatManager.getInstance().sendBinary(filePath, data, seconds, startTime, format, saveFile);
    }

    AudioRecordCallback(SoundPlayer soundPlayer, String filePath, long startTime, int format, boolean saveFile)
        {
        owner = soundPlayer;
        this.filePath = filePath;
        this.startTime = startTime;
        this.format = format;
        this.saveFile = saveFile;
    }
}
