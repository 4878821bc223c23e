package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// Static helpers shared by the screens and controllers: images, the country and region tables, phone numbers,
// dates and times, short string tests, the attribute keys of the user-info requests and the device identity.
public final class Utils {

    // Region (school/province) list of the server: {code, name} pairs. Filled by LoginController.onSessionReady
    // from ConfigKeys.regionListKey/V, or by the region-list replies (LoginController, SettingsScreen, FindMenuScreen),
    // which also store it there. null until one of them ran.
    public static String[][] regionTable = null;

    // Country list of the country pickers (RegionPickerScreen mode 0): {"+<calling code>", English name}, by name.
    // The codes carry the '+' (RegionPickerScreen takes getCode().substring(1)); SettingsScreen tests the name "Indonesia".
    public static final String[][] countries = {
        {"+93", "Afghanistan"}, {"+355", "Albania"}, {"+213", "Algeria"}, {"+376", "Andorra"}, {"+244", "Angola"},
        {"+54", "Argentina"}, {"+374", "Armenia"}, {"+61", "Australia"}, {"+43", "Austria"}, {"+994", "Azerbaijan"},
        {"+973", "Bahrain"}, {"+880", "Bangladesh"}, {"+375", "Belarus"}, {"+32", "Belgium"}, {"+501", "Belize"},
        {"+229", "Benin"}, {"+975", "Bhutan"}, {"+591", "Bolivia"}, {"+387", "Bosnia and Herzegovina"},
        {"+267", "Botswana"}, {"+55", "Brazil"}, {"+673", "Brunei"}, {"+359", "Bulgaria"}, {"+226", "Burkina Faso"},
        {"+257", "Burundi"}, {"+855", "Cambodia"}, {"+237", "Cameroon"}, {"+1", "Canada"}, {"+238", "Cape Verde"},
        {"+236", "Central African Republic"}, {"+235", "Chad"}, {"+56", "Chile"}, {"+86", "China"},
        {"+57", "Colombia"}, {"+269", "Comoros"}, {"+242", "Congo"}, {"+243", "Congo (DR)"}, {"+506", "Costa Rica"},
        {"+385", "Croatia"}, {"+53", "Cuba"}, {"+357", "Cyprus"}, {"+420", "Czech Republic"}, {"+45", "Denmark"},
        {"+253", "Djibouti"}, {"+670", "East Timor"}, {"+593", "Ecuador"}, {"+20", "Egypt"}, {"+503", "El Salvador"},
        {"+240", "Equatorial Guinea"}, {"+291", "Eritrea"}, {"+372", "Estonia"}, {"+251", "Ethiopia"}, {"+679", "Fiji"},
        {"+358", "Finland"}, {"+33", "France"}, {"+241", "Gabon"}, {"+220", "Gambia"}, {"+995", "Georgia"},
        {"+49", "Germany"}, {"+233", "Ghana"}, {"+30", "Greece"}, {"+502", "Guatemala"}, {"+224", "Guinea"},
        {"+245", "Guinea-Bissau"}, {"+592", "Guyana"}, {"+509", "Haiti"}, {"+504", "Honduras"}, {"+852", "Hong Kong"},
        {"+36", "Hungary"}, {"+354", "Iceland"}, {"+91", "India"}, {"+62", "Indonesia"}, {"+98", "Iran"},
        {"+964", "Iraq"}, {"+353", "Ireland"}, {"+972", "Israel"}, {"+39", "Italy"}, {"+225", "Ivory Coast"},
        {"+81", "Japan"}, {"+962", "Jordan"}, {"+7", "Kazakhstan"}, {"+254", "Kenya"}, {"+965", "Kuwait"},
        {"+996", "Kyrgyzstan"}, {"+856", "Laos"}, {"+371", "Latvia"}, {"+961", "Lebanon"}, {"+266", "Lesotho"},
        {"+231", "Liberia"}, {"+218", "Libya"}, {"+423", "Liechtenstein"}, {"+370", "Lithuania"},
        {"+352", "Luxembourg"}, {"+853", "Macau"}, {"+261", "Madagascar"}, {"+265", "Malawi"}, {"+60", "Malaysia"},
        {"+960", "Maldives"}, {"+223", "Mali"}, {"+356", "Malta"}, {"+222", "Mauritania"}, {"+230", "Mauritius"},
        {"+52", "Mexico"}, {"+373", "Moldova"}, {"+377", "Monaco"}, {"+976", "Mongolia"}, {"+382", "Montenegro"},
        {"+212", "Morocco"}, {"+258", "Mozambique"}, {"+95", "Myanmar"}, {"+264", "Namibia"}, {"+977", "Nepal"},
        {"+31", "Netherlands"}, {"+64", "New Zealand"}, {"+505", "Nicaragua"}, {"+227", "Niger"}, {"+234", "Nigeria"},
        {"+850", "North Korea"}, {"+47", "Norway"}, {"+968", "Oman"}, {"+92", "Pakistan"}, {"+970", "Palestine"},
        {"+507", "Panama"}, {"+675", "Papua New Guinea"}, {"+595", "Paraguay"}, {"+51", "Peru"},
        {"+63", "Philippines"}, {"+48", "Poland"}, {"+351", "Portugal"}, {"+974", "Qatar"}, {"+40", "Romania"},
        {"+7", "Russia"}, {"+250", "Rwanda"}, {"+685", "Samoa"}, {"+966", "Saudi Arabia"}, {"+221", "Senegal"},
        {"+381", "Serbia"}, {"+248", "Seychelles"}, {"+232", "Sierra Leone"}, {"+65", "Singapore"},
        {"+421", "Slovakia"}, {"+386", "Slovenia"}, {"+677", "Solomon Islands"}, {"+252", "Somalia"},
        {"+27", "South Africa"}, {"+82", "South Korea"}, {"+211", "South Sudan"}, {"+34", "Spain"},
        {"+94", "Sri Lanka"}, {"+249", "Sudan"}, {"+597", "Suriname"}, {"+268", "Swaziland"}, {"+46", "Sweden"},
        {"+41", "Switzerland"}, {"+963", "Syria"}, {"+886", "Taiwan"}, {"+992", "Tajikistan"}, {"+255", "Tanzania"},
        {"+66", "Thailand"}, {"+228", "Togo"}, {"+676", "Tonga"}, {"+216", "Tunisia"}, {"+90", "Turkey"},
        {"+993", "Turkmenistan"}, {"+256", "Uganda"}, {"+380", "Ukraine"}, {"+971", "United Arab Emirates"},
        {"+44", "United Kingdom"}, {"+1", "United States"}, {"+598", "Uruguay"}, {"+998", "Uzbekistan"},
        {"+678", "Vanuatu"}, {"+58", "Venezuela"}, {"+84", "Vietnam"}, {"+967", "Yemen"}, {"+260", "Zambia"},
        {"+263", "Zimbabwe"}
    };

    // Profile attributes asked for in every user-info request (the SetUserInfo slots that
    // ContactSyncManager.applyDetails reads): nickname, face, 2, gender, 8, 9, country code, 16, 17,
    // face flag, VIP flag, remark, signature.
    private static final int[] REQUEST_KEYS = {0, 1, 2, 7, 8, 9, 13, 16, 17, 19, 20, 1001, 1002};

    // System properties under which handsets report their IMEI.
    private static final String[] IMEI_PROPERTIES = {"com.nokia.mid.imei", "com.sonyericsson.imei", "phone.imei",
        "com.samsung.imei", "com.siemens.imei", "com.motorola.IMEI", "com.lge.imei", "IMEI"};

    /**
     * Oldest year offered. A current year Y gives Y - 1899 year items, newest first.
     */
    private static final int FIRST_BIRTH_YEAR = 1900;

    // device id made up for this run when the handset has no account and reports no IMEI
    private static String generatedDeviceId = null;

    private Utils() {
    }

    // ---- images ----

    // Loads a PNG from the JAR; null (and a message) when it is missing or broken.
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            System.out.println(new StringBuffer("Utils: cannot load ").append(path).toString());
            return null;
        }
    }

    // ---- time ----

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    // Full date and time "dd/MM/yyyy HH:mm" (the free-SMS window, stored as epoch milliseconds).
    public static String formatTime(long millis) {
        return formatTime(millis, false);
    }

    // Time of a message. compact: "HH:mm" for today, "dd/MM HH:mm" for this year, "dd/MM/yyyy" before;
    // otherwise always "dd/MM/yyyy HH:mm".
    public static String formatTime(long millis, boolean compact) {
        // Uses the handset's default time zone, both here and for "now" below.
        Calendar time = Calendar.getInstance();
        time.setTime(new Date(millis));
        int day = time.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so January becomes 1 before padding.
        int month = time.get(Calendar.MONTH) + 1;
        int year = time.get(Calendar.YEAR);
        StringBuffer clock = new StringBuffer(pad2(time.get(Calendar.HOUR_OF_DAY))).append(':').append(pad2(time.get(Calendar.MINUTE)));
        if (compact) {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date(currentTime()));
            // Today means the same year, month and day, not the last 24 hours; a time from late
            // yesterday still shows its date.
            if (now.get(Calendar.YEAR) == year) {
                if (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) == day) {
                    return clock.toString();
                }
                return new StringBuffer(pad2(day)).append('/').append(pad2(month)).append(' ').append(clock.toString()).toString();
            }
            // Earlier years drop the clock and show only the date.
            return new StringBuffer(pad2(day)).append('/').append(pad2(month)).append('/').append(year).toString();
        }
        return new StringBuffer(pad2(day)).append('/').append(pad2(month)).append('/').append(year).append(' ')
                .append(clock.toString()).toString();
    }

    // Birth date as the profile stores and shows it: "yyyyMMdd" (the same text the year+month+day
    // choice groups give).
    public static String formatDate(Calendar calendar) {
        // Month and day are padded to two digits, the year is not, so the text sorts like a number
        // only for four-digit years.
        return new StringBuffer(String.valueOf(calendar.get(Calendar.YEAR))).append(pad2(calendar.get(Calendar.MONTH) + 1))
                .append(pad2(calendar.get(Calendar.DAY_OF_MONTH))).toString();
    }

    // Items of the birth-date choice groups: years from this year back to 1900, months "01".."12", days "01".."31".
    public static String[] getYearItems() {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(currentTime()));
        int thisYear = now.get(Calendar.YEAR);
        // Both ends are included, hence the + 1.
        String[] years = new String[thisYear - FIRST_BIRTH_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(thisYear - i);
        }
        return years;
    }

    public static String[] getMonthItems() {
        return numberItems(12);
    }

    public static String[] getDayItems() {
        return numberItems(31);
    }

    private static String[] numberItems(int count) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = pad2(i + 1);
        }
        return items;
    }

    private static String pad2(int value) {
        // Adds a single zero below 10, so 7 -> "07" and 12 -> "12".
        return value < 10 ? new StringBuffer("0").append(value).toString() : String.valueOf(value);
    }

    // ---- strings ----

    // true when s holds something other than blanks
    public static boolean hasText(String s) {
        // trim drops every character up to the space, so a string of tabs or newlines also counts
        // as empty.
        return s != null && s.trim().length() > 0;
    }

    // true when s is a non-empty run of the digits 0-9
    public static boolean isNumeric(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only ASCII digits pass; a sign, a blank or another script's digits fail.
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    public static boolean contains(String s, String part) {
        // An empty part is found in any non-null s.
        return s != null && part != null && s.indexOf(part) >= 0;
    }

    // Position of part in s ignoring case (response parameters such as "ret="), -1 if absent or null.
    public static int indexOf(String s, String part) {
        if (s == null || part == null) {
            return -1;
        }
        // Both sides are lower-cased, so "RET=" matches "ret="; an empty part gives 0.
        return s.toLowerCase().indexOf(part.toLowerCase());
    }

    // The pieces of s between the separators (empty pieces kept); null for null.
    public static String[] split(String s, String separator) {
        if (s == null) {
            return null;
        }
        // No separator means no split: the whole string is the only piece.
        if (separator == null || separator.length() == 0) {
            return new String[] {s};
        }
        Vector parts = new Vector();
        int start = 0;
        int end;
        // "a,,b," with "," gives {"a", "", "b", ""}, and "" gives {""}.
        while ((end = s.indexOf(separator, start)) >= 0) {
            parts.addElement(s.substring(start, end));
            // Skips the whole separator, so multi-character separators never overlap.
            start = end + separator.length();
        }
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    // An account for display: all but the first three and the last four characters starred
    // ("081234567890" -> "081*****7890"); up to seven characters it stays as it is.
    public static String maskAccount(String s) {
        if (s == null) {
            return "";
        }
        int length = s.length();
        // Three leading and four trailing characters are always kept, so seven or fewer leave
        // nothing to star.
        if (length <= 7) {
            return s;
        }
        StringBuffer masked = new StringBuffer(s.substring(0, 3));
        // An 8-character account gets one star: "12345678" -> "123*5678".
        for (int i = 3; i < length - 4; i++) {
            masked.append('*');
        }
        return masked.append(s.substring(length - 4)).toString();
    }

    // The user id of a "q://showUserInfo?uin=<digits>" link of a rich message: the first run of digits after
    // the scheme; "" when there is none or it is too long for a long.
    public static String extractUserId(String link) {
        if (link == null) {
            return "";
        }
        String marker = "q://showUserInfo";
        int start = link.indexOf(marker);
        // Without the marker, the first digits anywhere in the link are taken.
        start = start < 0 ? 0 : start + marker.length();
        int length = link.length();
        while (start < length && (link.charAt(start) < '0' || link.charAt(start) > '9')) {
            start++;
        }
        int end = start;
        while (end < length && link.charAt(end) >= '0' && link.charAt(end) <= '9') {
            end++;
        }
        // 18 digits always fit in a long, whose largest value has 19. Any 19-digit run is refused,
        // even one that would fit.
        if (end == start || end - start > 18) {
            return "";
        }
        return link.substring(start, end);
    }

    // ---- phone numbers ----
    // A number goes to the server as digits only: calling code + national number without its trunk zero
    // ("0812-345 678" with +62 -> "62812345678"; "+62 812..." and "0062812..." give the same).
    // TextUtil.normalizeNumber(number, "+cc") joins these steps (numbers of +86 stay as typed).

    // The phone-book number in the server's form, for the own country (AppConfig.clientType).
    public static String normalizePhone(String phone) {
        // A clientType of "62" gives the prefix "+62".
        return TextUtil.normalizeNumber(phone, new StringBuffer("+").append(AppConfig.clientType).toString());
    }

    // "+62" / "0062" / "62" -> "62"; the own country code when none is given.
    public static String countryPrefix(String countryCode) {
        String digits = formatNumber(countryCode);
        if (digits.length() == 0) {
            // An empty or null code falls back to the own country.
            return AppConfig.clientType;
        }
        return digits;
    }

    // Drops the trunk zero(s) of a national number ("0812" -> "812"); "00..." is an international prefix and stays.
    public static String stripLeadingZero(String number) {
        // number must not be null. "0812" -> "812", "0" -> "", while "00..." and so also "000"
        // stay unchanged.
        if (number.startsWith("00")) {
            return number;
        }
        int i = 0;
        while (i < number.length() && number.charAt(i) == '0') {
            i++;
        }
        return number.substring(i);
    }

    // The calling code in front of a national number; a number already written with "+" or "00" is kept.
    public static String joinNumber(String number, String prefix) {
        // number must not be null. It is trimmed before the test, so a leading blank does not hide
        // a "+".
        String trimmed = number.trim();
        if (trimmed.startsWith("+") || trimmed.startsWith("00")) {
            return trimmed;
        }
        return new StringBuffer(prefix).append(trimmed).toString();
    }

    // Digits only; a leading "+" or "00" (international prefix) is dropped.
    public static String formatNumber(String number) {
        if (number == null) {
            return "";
        }
        String trimmed = number.trim();
        // Tested before the non-digits are removed, because the "+" is lost with them.
        boolean international = trimmed.startsWith("+");
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        String result = digits.toString();
        // Only one "00" is removed, and only without a "+": "0062 812" -> "62812", "000062" ->
        // "0062", "+0062" -> "0062".
        if (!international && result.startsWith("00")) {
            result = result.substring(2);
        }
        return result;
    }

    // ---- countries and regions ----

    // Country name of a calling code ("62" or "+62" -> "Indonesia"); "+<code>" when the code is not listed,
    // "" for none. Codes shared by several countries give the first by name.
    public static String countryName(String countryCode) {
        String digits = formatNumber(countryCode);
        if (digits.length() == 0) {
            return "";
        }
        // Table codes carry the "+", so the digits get it back before comparing.
        String code = new StringBuffer("+").append(digits).toString();
        for (int i = 0; i < countries.length; i++) {
            // The first row in table order wins: "+1" gives Canada and "+7" Kazakhstan.
            if (countries[i][0].equals(code)) {
                return countries[i][1];
            }
        }
        return code;
    }

    // Calling code (without "+") of a country name as countryName gives it ("Indonesia" -> "62"); "" if unknown.
    public static String getCountryCode(String countryName) {
        if (countryName == null) {
            return "";
        }
        String name = countryName.trim();
        // A "+code" is passed through as digits without checking the table.
        if (name.startsWith("+")) {
            return formatNumber(name);
        }
        for (int i = 0; i < countries.length; i++) {
            // Names match ignoring case, after the trim above.
            if (countries[i][1].equalsIgnoreCase(name)) {
                return countries[i][0].substring(1);
            }
        }
        return "";
    }

    // Name of a region code in regionTable ("" when the table is not loaded or the code is not in it).
    // Codes match as text or, when both are numbers, by value ("07" = "7").
    public static String lookupRegionName(String code) {
        // Reads the static once, so a reply replacing the table mid-loop cannot mix two tables.
        String[][] table = regionTable;
        if (table == null || code == null) {
            return "";
        }
        String wanted = code.trim();
        for (int i = 0; i < table.length; i++) {
            String[] row = table[i];
            // Rows without a code are skipped rather than failing the lookup.
            if (row == null || row[0] == null) {
                continue;
            }
            // Numeric equality only when both are pure digits, so "07" matches "7" but " 7a"
            // matches only itself.
            if (row[0].equals(wanted) || (isNumeric(wanted) && isNumeric(row[0]) && sameNumber(row[0], wanted))) {
                return row[1] == null ? "" : row[1];
            }
        }
        return "";
    }

    private static boolean sameNumber(String a, String b) {
        return stripZeros(a).equals(stripZeros(b));
    }

    private static String stripZeros(String digits) {
        int i = 0;
        // Stops before the last digit, so "000" -> "0" and zero still equals zero.
        while (i < digits.length() - 1 && digits.charAt(i) == '0') {
            i++;
        }
        return digits.substring(i);
    }

    // ---- profile and account ----

    // Display text of a gender slot value: MALE_CODE / FEMALE_CODE (compared trimmed, as RegisterScreen and
    // SettingsScreen store them) -> LABEL_MALE / LABEL_FEMALE; "" when the gender is not set.
    public static String genderName(String genderCode) {
        if (genderCode == null) {
            return "";
        }
        String code = genderCode.trim();
        if (code.length() == 0) {
            return "";
        }
        // Both sides are trimmed, because the stored slot and the localized code may carry blanks.
        if (code.equals(LocaleManager.getLocalizedString(ShortConstants.MALE_CODE).trim())) {
            return LocaleManager.getLocalizedString(ShortConstants.LABEL_MALE);
        }
        if (code.equals(LocaleManager.getLocalizedString(ShortConstants.FEMALE_CODE).trim())) {
            return LocaleManager.getLocalizedString(ShortConstants.LABEL_FEMALE);
        }
        return "";
    }

    // The attribute keys (Integer) of a user-info request (argument 1 of the UserInfo / block-list /
    // friends-with-info requests); a new Vector each time.
    public static Vector getRequestKeys() {
        // A new Vector each call, so a caller may change it without affecting later requests.
        Vector keys = new Vector(REQUEST_KEYS.length);
        for (int i = 0; i < REQUEST_KEYS.length; i++) {
            keys.addElement(new Integer(REQUEST_KEYS[i]));
        }
        return keys;
    }

    // Login name of the stored account: the e-mail address for an e-mail account (type 1004), else the phone /
    // Qute id; the other one when that is missing; "" when none is stored.
    public static String getLoginName() {
        // Type 1004 marks an e-mail account; any other type reads the phone number first.
        boolean email = ConfigReader.readInt(ConfigKeys.type) == 1004;
        char[] name = ConfigReader.readChars(email ? ConfigKeys.emailAddress : ConfigKeys.phoneNumber);
        if (name == null) {
            name = ConfigReader.readChars(email ? ConfigKeys.phoneNumber : ConfigKeys.emailAddress);
        }
        return name == null ? "" : String.valueOf(name);
    }

    // Device account id sent in every request and as the account of a device registration: the account
    // registered on this device (ConfigKeys.phoneNumber, which RegisterScreen shows as the Qute id); before
    // that the handset's IMEI, or, on handsets that hide it, a 15-digit id made up once per run.
    public static String getDeviceId() {
        char[] account = ConfigReader.readChars(ConfigKeys.phoneNumber);
        // An empty stored account counts as none and falls through to the IMEI.
        if (account != null && account.length > 0) {
            return String.valueOf(account);
        }
        // The first property with text wins, in array order.
        for (int i = 0; i < IMEI_PROPERTIES.length; i++) {
            String imei = System.getProperty(IMEI_PROPERTIES[i]);
            if (hasText(imei)) {
                return imei.trim();
            }
        }
        // Locks on the private array, so two threads cannot each make a different id.
        synchronized (IMEI_PROPERTIES) {
            if (generatedDeviceId == null) {
                Random random = new Random(currentTime());
                StringBuffer id = new StringBuffer();
                // The first digit is 1-9, so the id never starts with a zero and keeps all 15
                // digits if read as a number.
                id.append((char) ('1' + random.nextInt(9)));
                while (id.length() < 15) {
                    id.append((char) ('0' + random.nextInt(10)));
                }
                generatedDeviceId = id.toString();
            }
            return generatedDeviceId;
        }
    }

    // Terminal description of the login request: model = microedition.platform, manufacturer = its leading
    // letters ("SAMSUNG-GT-S5628/..." -> "SAMSUNG", "Nokia6300/..." -> "Nokia"), OS = MIDP profile + CLDC.
    public static TerminalInfo getTerminalInfo() {
        TerminalInfo info = new TerminalInfo();
        // AppConfig.platform takes precedence, and the system property is read only when it is
        // null.
        String platform = AppConfig.platform;
        if (platform == null) {
            platform = System.getProperty("microedition.platform");
        }
        if (platform == null) {
            platform = "";
        }
        info.model = platform;
        int end = 0;
        // Stops at the first character that is neither upper- nor lower-case, such as a digit, '-'
        // or '/'. An empty platform gives "".
        while (end < platform.length() && (Character.isUpperCase(platform.charAt(end)) || Character.isLowerCase(platform.charAt(end)))) {
            end++;
        }
        info.manufacturer = platform.substring(0, end);
        String profiles = System.getProperty("microedition.profiles");
        String configuration = System.getProperty("microedition.configuration");
        StringBuffer os = new StringBuffer();
        if (profiles != null) {
            os.append(profiles);
        }
        if (configuration != null) {
            // A space goes in only when both parts are present, so a single part has no stray
            // blank.
            if (os.length() > 0) {
                os.append(' ');
            }
            os.append(configuration);
        }
        info.osVersion = os.toString();
        return info;
    }
}
