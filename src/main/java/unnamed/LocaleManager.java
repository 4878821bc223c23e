/*
 * Picks the UI language, loads its string table and looks up strings by numeric code.
 */
package unnamed;

public final class LocaleManager {
    private static StringTable localeTable;

    public static void setLocale(int localeId) {
        String property;

        // Id 0 on a device whose locale is id-ID becomes 1, and the adjusted id is the one stored.
        if (localeId == 0 && "id-ID".equals(property = System.getProperty("microedition.locale"))) {
            localeId = 1;
        }
        ConfigReader.writeInt(ConfigKeys.localeRecordKey, localeId);

        if (localeId == 1) {
            localeTable = StringTable.getInstance("id");
            localeTable.loadStrings("qute_ID");
        } else {
            localeTable = StringTable.getInstance("en");
            localeTable.loadStrings("qute_US");
        }
    }

    public static String getLocalizedString(short code) {
        // setLocale must have run first, because the table stays null until then.
        return localeTable.strings[code];
    }
}
