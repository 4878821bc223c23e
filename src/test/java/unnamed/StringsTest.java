package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

/** The shipped string tables, loaded by the app's own StringTable the way LocaleManager.setLocale loads them. */
public class StringsTest {

    /**
     * The strings array is indexed by the ShortConstants codes.
     */
    private static String[] load(String suffix, String name) {
        StringTable table = StringTable.getInstance(suffix);
        table.loadStrings(name);
        return table.strings;
    }

    @Test
    public void englishAndIndonesianTablesGiveTheTextOfANamedId() {
        String[] en = load("en", "qute_US");
        assertEquals("OK", en[ShortConstants.OK]);
        assertEquals("Chats", en[ShortConstants.TAB_CHATS]);
        assertEquals("Qute ID: ", en[ShortConstants.ACCOUNT_PREFIX]);
        String[] id = load("id", "qute_ID");
        assertEquals("Batal", id[ShortConstants.CANCEL]);
        assertEquals("Obrolan", id[ShortConstants.TAB_CHATS]);
        assertEquals(" dtk", id[ShortConstants.SECONDS]);
        assertEquals("Daftar blokir", id[ShortConstants.BLOCK_LIST]);
        // SettingsScreen picks LCID 1033 for the item that starts with "En", in either language
        assertTrue(id[ShortConstants.LANGUAGE_EN].startsWith("En"));
        assertFalse(id[ShortConstants.LANGUAGE_ID].startsWith("En"));
    }

    /** The loader cuts one character before every '\n': each line must end in CRLF, one line per allocated code. */
    @Test
    public void everyTableHasOneCrlfLinePerCodeAndNoStringLosesItsLastCharacter() throws Exception {
        String[][] files = { { "en", "qute_US" }, { "id", "qute_ID" } };
        for (int f = 0; f < files.length; f++) {
            String path = "/strings/" + files[f][1] + "." + files[f][0];
            String raw = read(path);
            // A BOM would become part of the first string.
            assertFalse(path + " has a BOM", raw.startsWith("\uFEFF"));
            // The -1 keeps trailing empty parts, so a final CRLF counts as one more line:
            // "a\r\nb\r\n" gives 3 parts.
            String[] lines = raw.split("\r\n", -1);
            // nextCode is the number of allocated codes, so the file holds exactly one line per
            // code.
            assertEquals(path + " lines", ShortConstants.nextCode, lines.length);
            String[] table = load(files[f][0], files[f][1]);
            assertEquals(ShortConstants.nextCode, table.length);
            for (int i = 0; i < lines.length; i++) {
                // The loader would break at a bare '\n' and cut the character before it.
                assertEquals(path + " has a bare line break in line " + i, -1, lines[i].indexOf('\n'));
                assertEquals(path + " line " + i, lines[i], table[i]);
            }
            Field[] fields = ShortConstants.class.getFields();
            for (int i = 0; i < fields.length; i++) {
                // Every final short constant except the CODE_ ones names a string and must have
                // non-blank text.
                if (fields[i].getType() == short.class && Modifier.isFinal(fields[i].getModifiers())
                        && !fields[i].getName().startsWith("CODE_")) {
                    // getShort(null) reads a static field.
                    String text = table[fields[i].getShort(null)];
                    assertTrue(path + " has no text for " + fields[i].getName(), text.trim().length() > 0);
                }
            }
        }
    }

    private static String read(String path) throws Exception {
        InputStream in = StringsTest.class.getResourceAsStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), "UTF-8");
    }
}
