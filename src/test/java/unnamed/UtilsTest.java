package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;

// The rules other code rests on: the server form of phone numbers, the stored birth-date text, message times,
// the country / region lookups of the pickers and profile screens, and the parsing helpers.
public class UtilsTest {

    @After
    public void clearRegions() {
        Utils.regionTable = null;
    }

    // The steps TextUtil.normalizeNumber(number, "+cc") runs: trunk zero off, calling code in front, digits only.
    private static String toServerForm(String number, String countryCode) {
        // Only a number that starts with "0" is stripped. The cases below show a trunk zero and a
        // "00" prefix both reaching the same form.
        if (number.startsWith("0")) {
            number = Utils.stripLeadingZero(number);
        }
        return Utils.formatNumber(Utils.joinNumber(number, Utils.countryPrefix(countryCode)));
    }

    @Test
    public void phoneNumbersReachTheServerAsCallingCodePlusNationalDigits() {
        assertEquals("62812345678", toServerForm("0812-345 678", "+62"));
        assertEquals("62812345678", toServerForm("812345678", "+62"));
        assertEquals("62812345678", toServerForm("+62 812 345 678", "+62"));
        assertEquals("62812345678", toServerForm("0062812345678", "+62"));
        assertEquals("60123456789", toServerForm("0123456789", "+60"));
        assertEquals("62", Utils.countryPrefix("0062"));
        assertTrue(Utils.isNumeric("62812345678"));
        assertFalse(Utils.isNumeric("+62812"));
        assertFalse(Utils.isNumeric(""));
        // The first 3 and the last 4 digits stay visible: 12 digits give 5 stars.
        assertEquals("081*****7890", Utils.maskAccount("081234567890"));
    }

    @Test
    public void datesAndTimes() {
        Calendar birth = Calendar.getInstance();
        birth.set(1990, Calendar.MARCH, 7, 10, 5, 0);
        assertEquals("19900307", Utils.formatDate(birth));
        assertEquals("07/03/1990 10:05", Utils.formatTime(birth.getTime().getTime()));
        assertEquals("07/03/1990", Utils.formatTime(birth.getTime().getTime(), true));

        Calendar today = Calendar.getInstance();
        // 00:04 falls on today whatever time the test runs.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 4);
        assertEquals("00:04", Utils.formatTime(today.getTime().getTime(), true));

        String[] years = Utils.getYearItems();
        // The years run from the current year down to 1900.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), years[0]);
        assertEquals("1900", years[years.length - 1]);
        assertEquals(12, Utils.getMonthItems().length);
        assertEquals("01", Utils.getMonthItems()[0]);
        assertEquals("31", Utils.getDayItems()[30]);
    }

    @Test
    public void countryAndRegionLookups() {
        assertEquals("Indonesia", Utils.countryName("62"));
        assertEquals("Indonesia", Utils.countryName("+62"));
        assertEquals("62", Utils.getCountryCode("Indonesia"));
        // An unknown code gives "+code", and getCountryCode turns that back into the code.
        assertEquals("+999", Utils.countryName("999"));
        assertEquals("999", Utils.getCountryCode(Utils.countryName("999")));
        assertEquals("", Utils.countryName(""));

        assertEquals("", Utils.lookupRegionName("7"));
        Utils.regionTable = new String[][] {{"07", "Jakarta"}, {"12", "Bandung"}};
        // Region codes match with leading zeros ignored: "7" finds "07".
        assertEquals("Jakarta", Utils.lookupRegionName("7"));
        assertEquals("Bandung", Utils.lookupRegionName("12"));
        assertEquals("", Utils.lookupRegionName("13"));

        assertEquals(13, Utils.getRequestKeys().size());
        assertEquals("123456", Utils.extractUserId("q://showUserInfo?uin=123456"));
        assertEquals("", Utils.extractUserId("q://showUserInfo"));
        // Adjacent separators give an empty part.
        assertArrayEquals(new String[] {"ret=0", "", "errmsg=x"}, Utils.split("ret=0&&errmsg=x", "&"));
        // The match ignores case.
        assertEquals(0, Utils.indexOf("RET=0", "ret="));
    }
}
