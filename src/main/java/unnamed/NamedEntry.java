package unnamed;

public class NamedEntry {

    private int type;
    private int flags;
    private String name;
    private IntCallback2 owner;

    public NamedEntry() {
    }

    public static void loadConfig(SessionState s) {
        boolean ok = ConfigReader.init(ConfigReader.getStoreName(), 1000);
        if (!ok) {
            Logger.error("init RMSFacade failed!");
            return;
        }
        s.serverTime = ConfigReader.readLong(ConfigKeys.usageReportTime);
        s.debugMode = ConfigReader.readBool(ConfigKeys.reportChannelInfo);
        s.uin = ConfigReader.readLong(ConfigKeys.uuid);
        Logger.info(new StringBuffer("uuid:").append(s.uin).toString());
        if (ConfigReader.readChars(ConfigKeys.accountId) != null) {
            s.nickname = String.valueOf(ConfigReader.readChars(ConfigKeys.accountId));
        }
        s.osType = ConfigReader.readInt(ConfigKeys.type);
        Logger.info(new StringBuffer("type:").append(s.osType).toString());
        if (ConfigReader.readBytes(ConfigKeys.encodeKey) != null) {
            s.token = new String(ConfigReader.readBytes(ConfigKeys.encodeKey));
        }
        if (ConfigReader.readChars(ConfigKeys.phoneNumber) != null) {
            String.valueOf(ConfigReader.readChars(ConfigKeys.phoneNumber));
        }
        if (ConfigReader.readChars(ConfigKeys.emailAddress) != null) {
            String.valueOf(ConfigReader.readChars(ConfigKeys.emailAddress));
        }
        s.lastTime = ConfigReader.readLong(ConfigKeys.configStamp);
        Logger.info(new StringBuffer("configStamp:").append(s.lastTime).toString());
        byte[] sessionData = ConfigReader.readBytes(ConfigKeys.staff);
        if (sessionData != null && sessionData.length > 0) {
            s.sessionBytes = sessionData;
        }
        s.lastResult = ConfigReader.readLong(ConfigKeys.helloTime);
        s.lastSequence = ConfigReader.readLong(ConfigKeys.serverCurrentTime);
        s.lastCookie = ConfigReader.readLong(ConfigKeys.lastCookie);
        s.clientVersion = (short) ConfigReader.readInt(ConfigKeys.localeId);
        if (s.clientVersion == 0) {
            s.clientVersion = 1033;
        }
        Logger.info(new StringBuffer("server currtime:").append(s.lastSequence).toString());
        Logger.info(new StringBuffer("encodeKey:").append(s.token == null ? "null" : "***").toString());
        Logger.info(new StringBuffer("staff:").append(s.sessionBytes).toString());
        Logger.info(new StringBuffer("hello time:").append(s.lastResult).toString());
        Logger.info(new StringBuffer("account id: ").append(s.nickname).toString());
        Logger.info(new StringBuffer("channelid:").append(s.account).toString());
        Logger.info(new StringBuffer("version:").append(s.password).toString());
        Logger.info(new StringBuffer("phoneModel:").append(s.sessionKey).toString());
        Logger.info(new StringBuffer("appid:").append(s.appId).toString());
        Logger.info(new StringBuffer("localeId:").append(s.clientVersion).toString());
        Logger.info(new StringBuffer("isReportChannelInfo:").append(s.debugMode).toString());
        Logger.info(new StringBuffer("report usageInfo timstamp: ").append(s.serverTime).toString());
        ServiceCallback t = s.getSender();
        String serverAddr = "socket://203.0.113.10:14000";
        if (AppConfig.socketUrl != null) {
            serverAddr = AppConfig.socketUrl; // JAD property Qute-Server
        }
        t.onText(serverAddr);
        t.onComplete();
        t.setEnabled(s.debugMode);
    }


    public NamedEntry(String text, int entryType, IntCallback2 callback, int reserved) {
        flags = 0;
        if (text.length() > 15) {
            name = new StringBuffer(String.valueOf(text.substring(0, 13))).append("...").toString();
        } else if (FontConfig.enabled) {
            int idx = text.indexOf("[");
            if (idx >= 0) {
                name = text.substring(0, idx);
            } else {
                name = text;
            }
        } else {
            name = text;
        }
        type = entryType;
        owner = callback;
        flags = 0;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public IntCallback2 getOwner() {
        return owner;
    }

    public boolean isLocked() {
        return (flags & 1) != 0;
    }

    public boolean isPinned() {
        return (flags & 2) != 0;
    }
}
