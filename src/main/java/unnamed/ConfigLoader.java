/*
 * Reads the stored country code, bind type and two number records through ConfigReader in the
 * static initializer, which runs once when the class is first initialised. It keeps the results in
 * static fields, falling back to "0" and 0 when records are absent.
 */
package unnamed;

public final class ConfigLoader
{
    private static boolean loaded;
    private static String countryCode;
    private static long userId;
    
    public static void init(final int n) {
    }
    
    static {
        ConfigLoader.loaded = false;
        ConfigLoader.countryCode = "0";
        ConfigLoader.userId = 0L;
        final char[] countryCodeChars = ConfigReader.readChars(ConfigKeys.countryCodeKey);
        final char[] userIdChars = ConfigReader.readChars(ConfigKeys.fullPhoneRecordKey);
        final int bindType = ConfigReader.readInt(ConfigKeys.bindTypeRecordKey);
        final char[] fallbackUserIdChars = ConfigReader.readChars(ConfigKeys.phoneNumber);
        // Both the country code and the full record must be present; otherwise countryCode stays
        // "0" and userId stays 0.
        if (countryCodeChars != null && userIdChars != null) {
            // Drops the first character of the stored country code text.
            ConfigLoader.countryCode = String.valueOf(countryCodeChars).substring(1);
            // Bind type 1003 takes userId from the full record; any other value uses the
            // phoneNumber record if present. Either text must parse as a decimal long.
            if (bindType == 1003) {
                ConfigLoader.userId = Long.parseLong(String.valueOf(userIdChars));
            }
            else if (fallbackUserIdChars != null) {
                ConfigLoader.userId = Long.parseLong(String.valueOf(fallbackUserIdChars));
            }
        }
    }
}
