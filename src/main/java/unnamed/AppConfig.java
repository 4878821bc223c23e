/*
 * Holds process-wide settings in static fields. The static block sets the defaults.
 * loadAppProperties then overrides channel, version, socket address and platform from the MIDlet's
 * application properties. init reads stored preferences, applies the locale and sets device flags
 * from the screen height and the platform string. init dereferences platform and looks up
 * localized strings, so platform must be non-null when it runs.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class AppConfig {
    public static String deviceId;
    public static String serverUrl;
    /**
     * Has no default, so it stays null when the Qute-Server property is absent.
     */
    public static String socketUrl;
    public static long firstServiceUin;
    public static long secondServiceUin;
    public static long firstNoticeUin;
    public static long secondNoticeUin;
    public static int channelIndex;
    public static String platform;
    public static String version;
    public static String productId;
    public static String channelId;
    public static String clientType;
    public static int cacheIndex;
    public static boolean phoneBound;
    public static int languageIndex;
    public static boolean isSmallScreen;
    public static boolean isS5230;
    public static boolean isS5628;

    static {
        AppConfig.deviceId = null;
        AppConfig.serverUrl = null;
        AppConfig.firstServiceUin = 1500000129L;
        AppConfig.secondServiceUin = 9099546L;
        AppConfig.firstNoticeUin = 1500001062L;
        AppConfig.secondNoticeUin = 1500234103L;
        AppConfig.channelIndex = -1;
        // This can be null on devices without the property; loadAppProperties replaces a null with
        // an empty string.
        AppConfig.platform = System.getProperty("microedition.platform");
        AppConfig.version = "4.2.0";
        AppConfig.productId = "10002";
        AppConfig.channelId = "228001";
        AppConfig.clientType = "62";
        AppConfig.cacheIndex = -1;
        AppConfig.phoneBound = false;
        AppConfig.languageIndex = 0;
        AppConfig.isSmallScreen = false;
        AppConfig.isS5230 = false;
    }

    public static void init() {
        AppConfig.languageIndex = ConfigReader.readInt(ConfigKeys.localeRecordKey);
        Logger.debug("AppConfig.lan_current_index" + AppConfig.languageIndex);
        // The locale is applied before serverUrl is looked up, so that lookup uses the stored
        // locale index.
        LocaleManager.setLocale(AppConfig.languageIndex);
        AppConfig.phoneBound = ConfigReader.readBool(ConfigKeys.phoneBoundKey);
        if (ConfigReader.readChars(ConfigKeys.countryCodeKey) != null) {
            final String value = String.valueOf(ConfigReader.readChars(ConfigKeys.countryCodeKey));
            // substring(1) drops the first stored character, so a stored value such as X62 yields
            // a clientType of 62.
            AppConfig.clientType = value.substring(1);
        }
        AppConfig.serverUrl = LocaleManager.getLocalizedString(ShortConstants.LATEST_VERSION);
        // Only an exact height of 240 pixels counts as small; any other height keeps the default
        // of false.
        if (AppCanvas.getInstance().getHeight() == 240) {
            AppConfig.isSmallScreen = true;
        }
        // This is an exact match for one model, while the next branch accepts either of two
        // prefixes; isS5628 otherwise keeps the field default of false.
        if (AppConfig.platform.equals("GT-S5230C/S5230ZCII3")) {
            AppConfig.isS5230 = true;
        }
        else if (AppConfig.platform.startsWith("SAMSUNG-GT-S5628/") || AppConfig.platform.startsWith("SAMSUNG-GT-S7070C")) {
            AppConfig.isS5628 = true;
        }
        else if (AppConfig.platform.startsWith("GT-S5603")) {}
        // remap keys to digits on this device's small-screen model
        if (AppConfig.platform.equals("LG-C305/V100") && AppConfig.isSmallScreen) {
            // Each pair maps a raw key code to the code used in its place. This depends on
            // isSmallScreen, so the height check above must run first.
            ScrollMenu.keyDigitMap = new int[][] { { 114, 49 }, { 116, 50 }, { 121, 51 }, { 102, 52 }, { 103, 53 }, { 104, 54 }, { 99, 55 }, { 118, 56 }, { 98, 57 }, { 110, 48 } };
        }
    }

    public static void loadAppProperties(final MIDlet midlet) {
        // The property name is used exactly as spelled; when a property is absent, the static
        // default is kept.
        String appProperty = midlet.getAppProperty("MIDlet-ChannleId");
        if (appProperty == null) {
            appProperty = AppConfig.channelId;
        }
        AppConfig.channelId = appProperty;
        appProperty = midlet.getAppProperty("MIDlet-Version");
        if (appProperty == null) {
            appProperty = AppConfig.version;
        }
        AppConfig.version = appProperty;
        AppConfig.socketUrl = midlet.getAppProperty("Qute-Server");
        // The system property is read again here; if it is missing, the value from the static
        // block is kept, or an empty string if that was null too.
        appProperty = System.getProperty("microedition.platform");
        if (appProperty == null) {
            appProperty = AppConfig.platform != null ? AppConfig.platform : "";
        }
        AppConfig.platform = appProperty;
    }
}
