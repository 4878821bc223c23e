package unnamed;

public final class ConfigLoader
{
    private static boolean loaded;
    private static String serverName;
    private static long userId;
    
    public static void init(final int n) {
    }
    
    static {
        ConfigLoader.loaded = false;
        ConfigLoader.serverName = "0";
        ConfigLoader.userId = 0L;
        final char[] serverChars = ConfigReader.readChars(ConfigKeys.countryCodeKey);
        final char[] userIdChars = ConfigReader.readChars(ConfigKeys.fullPhoneRecordKey);
        final int platform = ConfigReader.readInt(ConfigKeys.bindTypeRecordKey);
        final char[] fallbackUserIdChars = ConfigReader.readChars(ConfigKeys.phoneNumber);
        if (serverChars != null && userIdChars != null) {
            ConfigLoader.serverName = String.valueOf(serverChars).substring(1);
            if (platform == 1003) {
                ConfigLoader.userId = Long.parseLong(String.valueOf(userIdChars));
            }
            else if (fallbackUserIdChars != null) {
                ConfigLoader.userId = Long.parseLong(String.valueOf(fallbackUserIdChars));
            }
        }
    }
}
