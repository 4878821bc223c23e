/*
 * Holds a menu entry's display name, type and listener. It also hosts a static loader that fills a
 * SessionState from the record store and then opens the network client. The constructor derives
 * the shortened display name and the getters return the stored values. The two flag tests read
 * bits of a field that is only ever assigned 0.
 */
package unnamed;

public class NamedEntry {

    private int type;
    private int flags;
    private String name;
    private MenuListener owner;

    public NamedEntry() {
    }

    /**
     * Opens the store, then reads every value in a fixed order. If init fails, it logs and returns
     * before touching the state or the network.
     */
    public static void loadConfig(SessionState state) {
        boolean ok = ConfigReader.init(ConfigReader.getStoreName(), 1000);
        if (!ok) {
            Logger.error("init RMSFacade failed!");
            return;
        }
        state.usageReportTime = ConfigReader.readLong(ConfigKeys.usageReportTime);
        state.channelReported = ConfigReader.readBool(ConfigKeys.reportChannelInfo);
        state.uin = ConfigReader.readLong(ConfigKeys.uuid);
        Logger.info(new StringBuffer("uuid:").append(state.uin).toString());
        // Character and byte values are null-checked first, so an absent key leaves the existing
        // state field unchanged.
        if (ConfigReader.readChars(ConfigKeys.accountId) != null) {
            state.nickname = String.valueOf(ConfigReader.readChars(ConfigKeys.accountId));
        }
        state.osType = ConfigReader.readInt(ConfigKeys.type);
        Logger.info(new StringBuffer("type:").append(state.osType).toString());
        if (ConfigReader.readBytes(ConfigKeys.encodeKey) != null) {
            state.token = new String(ConfigReader.readBytes(ConfigKeys.encodeKey));
        }
        if (ConfigReader.readChars(ConfigKeys.phoneNumber) != null) {
            String.valueOf(ConfigReader.readChars(ConfigKeys.phoneNumber));
        }
        if (ConfigReader.readChars(ConfigKeys.emailAddress) != null) {
            String.valueOf(ConfigReader.readChars(ConfigKeys.emailAddress));
        }
        state.configStamp = ConfigReader.readLong(ConfigKeys.configStamp);
        Logger.info(new StringBuffer("configStamp:").append(state.configStamp).toString());
        byte[] sessionData = ConfigReader.readBytes(ConfigKeys.staff);
        // An empty staff record is ignored, keeping any staff data already in the state.
        if (sessionData != null && sessionData.length > 0) {
            state.staffData = sessionData;
        }
        state.helloInterval = ConfigReader.readLong(ConfigKeys.helloTime);
        state.serverCurrentTime = ConfigReader.readLong(ConfigKeys.serverCurrentTime);
        state.lastCookie = ConfigReader.readLong(ConfigKeys.lastCookie);
        state.localeId = (short) ConfigReader.readInt(ConfigKeys.localeId);
        // A stored locale of 0 is treated as unset and replaced by the default 1033.
        if (state.localeId == 0) {
            state.localeId = 1033;
        }
        Logger.info(new StringBuffer("server currtime:").append(state.serverCurrentTime).toString());
        // Only whether a token exists is logged; its value is masked.
        Logger.info(new StringBuffer("encodeKey:").append(state.token == null ? "null" : "***").toString());
        Logger.info(new StringBuffer("staff:").append(state.staffData).toString());
        Logger.info(new StringBuffer("hello time:").append(state.helloInterval).toString());
        Logger.info(new StringBuffer("account id: ").append(state.nickname).toString());
        Logger.info(new StringBuffer("channelid:").append(state.channelId).toString());
        Logger.info(new StringBuffer("version:").append(state.appVersion).toString());
        Logger.info(new StringBuffer("phoneModel:").append(state.platform).toString());
        Logger.info(new StringBuffer("appid:").append(state.appId).toString());
        Logger.info(new StringBuffer("localeId:").append(state.localeId).toString());
        Logger.info(new StringBuffer("isReportChannelInfo:").append(state.channelReported).toString());
        Logger.info(new StringBuffer("report usageInfo timstamp: ").append(state.usageReportTime).toString());
        NetworkClient client = state.getSender();
        String serverAddr = "socket://203.0.113.10:14000";
        // AppConfig.socketUrl, when non-null, overrides the built-in server address.
        if (AppConfig.socketUrl != null) {
            serverAddr = AppConfig.socketUrl; // JAD property Qute-Server
        }
        // The address is given to the client before connect(), and the channel-reported flag after
        // it.
        client.setServerUrl(serverAddr);
        client.connect();
        client.setChannelReported(state.channelReported);
    }


    /**
     * Text longer than 15 characters becomes its first 13 characters plus "...", so a 17-character
     * name yields a 16-character one. Shorter text is cut at the first "[" when FontConfig.enabled
     * is set, turning "Bob[2]" into "Bob". Long text is shortened before any bracket check, so its
     * bracket is kept.
     */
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

    /**
     * Tests bit 0 of flags; isPinned tests bit 1. Both return false while flags stays 0.
     */
    public boolean isLocked() {
        return (flags & 1) != 0;
    }

    public boolean isPinned() {
        return (flags & 2) != 0;
    }
}
