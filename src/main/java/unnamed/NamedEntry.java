package unnamed;

public class NamedEntry {

    private int type;
    private int flags;
    private String name;
    private MenuListener owner;

    public NamedEntry() {
    }

    public static void loadConfig(SessionState s) {
        boolean ok = ConfigReader.init(ConfigReader.getStoreName(), 1000);
        if (!ok) {
            Logger.error("init RMSFacade failed!");
            return;
        }
        s.usageReportTime = ConfigReader.readLong(ConfigKeys2.usageReportTime);
        s.channelReported = ConfigReader.readBool(ConfigKeys2.reportChannelInfo);
        s.uin = ConfigReader.readLong(ConfigKeys2.uuid);
        Logger.info(new StringBuffer("uuid:").append(s.uin).toString());
        if (ConfigReader.readChars(ConfigKeys2.accountId) != null) {
            s.nickname = String.valueOf(ConfigReader.readChars(ConfigKeys2.accountId));
        }
        s.osType = ConfigReader.readInt(ConfigKeys2.type);
        Logger.info(new StringBuffer("type:").append(s.osType).toString());
        if (ConfigReader.readBytes(ConfigKeys2.encodeKey) != null) {
            s.token = new String(ConfigReader.readBytes(ConfigKeys2.encodeKey));
        }
        if (ConfigReader.readChars(ConfigKeys2.phoneNumber) != null) {
            String.valueOf(ConfigReader.readChars(ConfigKeys2.phoneNumber));
        }
        if (ConfigReader.readChars(ConfigKeys2.emailAddress) != null) {
            String.valueOf(ConfigReader.readChars(ConfigKeys2.emailAddress));
        }
        s.configStamp = ConfigReader.readLong(ConfigKeys2.configStamp);
        Logger.info(new StringBuffer("configStamp:").append(s.configStamp).toString());
        byte[] sessionData = ConfigReader.readBytes(ConfigKeys2.staff);
        if (sessionData != null && sessionData.length > 0) {
            s.staffData = sessionData;
        }
        s.helloInterval = ConfigReader.readLong(ConfigKeys2.helloTime);
        s.serverCurrentTime = ConfigReader.readLong(ConfigKeys2.serverCurrentTime);
        s.lastCookie = ConfigReader.readLong(ConfigKeys2.lastCookie);
        s.localeId = (short) ConfigReader.readInt(ConfigKeys2.localeId);
        if (s.localeId == 0) {
            s.localeId = 1033;
        }
        Logger.info(new StringBuffer("server currtime:").append(s.serverCurrentTime).toString());
        Logger.info(new StringBuffer("encodeKey:").append(s.token == null ? "null" : "***").toString());
        Logger.info(new StringBuffer("staff:").append(s.staffData).toString());
        Logger.info(new StringBuffer("hello time:").append(s.helloInterval).toString());
        Logger.info(new StringBuffer("account id: ").append(s.nickname).toString());
        Logger.info(new StringBuffer("channelid:").append(s.channelId).toString());
        Logger.info(new StringBuffer("version:").append(s.appVersion).toString());
        Logger.info(new StringBuffer("phoneModel:").append(s.platform).toString());
        Logger.info(new StringBuffer("appid:").append(s.appId).toString());
        Logger.info(new StringBuffer("localeId:").append(s.localeId).toString());
        Logger.info(new StringBuffer("isReportChannelInfo:").append(s.channelReported).toString());
        Logger.info(new StringBuffer("report usageInfo timstamp: ").append(s.usageReportTime).toString());
        NetworkClient t = s.getSender();
        String serverAddr = "socket://203.0.113.10:14000";
        if (AppConfig.socketUrl != null) {
            serverAddr = AppConfig.socketUrl; // JAD property Qute-Server
        }
        t.setServerUrl(serverAddr);
        t.connect();
        t.setChannelReported(s.channelReported);
    }


    public NamedEntry(String text, int entryType, MenuListener callback, int reserved) {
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

    public MenuListener getOwner() {
        return owner;
    }

    public boolean isLocked() {
        return (flags & 1) != 0;
    }

    public boolean isPinned() {
        return (flags & 2) != 0;
    }
}
