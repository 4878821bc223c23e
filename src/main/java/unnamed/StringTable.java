/*
 * Holds one shared table of localized strings read from the resource /strings/<name>.<suffix>, one
 * string per line, stored by line number. getInstance returns the single instance and, when the
 * suffix reference changes, marks it unloaded so the next loadStrings reads the file again. The
 * class also provides static equality helpers for the JCE structs' equals methods and a reversed
 * copy of a Vector.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class StringTable {
    private String suffix;
    private String loadedName;
    public String[] strings;
    private boolean loaded;
    private static StringTable instance;

    private StringTable(String string) {
        this.suffix = string;
        this.loaded = false;
    }

    public final void loadStrings(String string) {
        int n = 0;
        // Names are compared by reference, so an equal string held in a different object still
        // triggers a reload.
        if (string == this.loadedName && this.loaded) {
            return;
        }
        if (this.strings == null) {
            // The array is sized once, to ShortConstants.nextCode slots. A file with more lines
            // overruns it, and the catch below swallows the error, keeping the lines read so far.
            this.strings = new String[ShortConstants.nextCode];
        }
        InputStream inputStream = this.getClass().getResourceAsStream("/strings/" + string + "." + this.suffix);
        try {
            // The whole resource is read in one call sized by available(); if available() throws,
            // n stays 0 and no string is stored.
            n = inputStream.available();
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        try {
            byte[] data = new byte[n];
            inputStream.read(data);
            int lineStart = 0;
            int lineEnd = 0;
            int index = 0;
            String content = new String(data, "UTF-8");
            for (int i = 0; i < content.length(); ++i) {
                char c = content.charAt(i);
                if (c != '\n') continue;
                // With CR LF line endings, the extra character dropped is the CR.
                lineEnd = i;
                // drops the character before the line break as well
                this.strings[index] = content.substring(lineStart, lineEnd - 1);
                lineStart = lineEnd + 1;
                ++index;
            }
            // The text after the last newline becomes the final entry, untrimmed; a file ending in
            // a newline leaves an empty string there.
            this.strings[index] = content.substring(lineEnd + 1);
            inputStream.close();
        }
        catch (Exception exception) {
        }
        // The table is marked loaded even when reading failed, so the same name is not read again
        // until the suffix changes.
        this.loadedName = string;
        this.loaded = true;
    }

    public static StringTable getInstance(String string) {
        if (instance != null) {
            if (instance.suffix != string) {
                instance.suffix = string;
                instance.loaded = false;
            }
        } else {
            instance = new StringTable(string);
        }
        return instance;
    }

    public StringTable() {
    }

    public static boolean isEqual(byte by, byte by2) {
        if (by == by2) {
            return true;
        }
        return false;
    }

    public static boolean isEqual(short s, short s2) {
        if (s == s2) {
            return true;
        }
        return false;
    }

    public static boolean isEqual(int n, int n2) {
        if (n == n2) {
            return true;
        }
        return false;
    }

    public static boolean isEqual(long l, long l2) {
        if (l == l2) {
            return true;
        }
        return false;
    }

    /**
     * Null-safe: two nulls are equal; otherwise the first object's equals decides.
     */
    public static boolean isEqual(Object o, Object o2) {
        return o == null ? o2 == null : o.equals(o2);
    }

    /**
     * When either array is null or the lengths differ, the result is true only for the same
     * reference, e.g. two nulls; otherwise the bytes are compared one by one.
     */
    public static boolean isEqual(byte[] by, byte[] by2) {
        if (by == null || by2 == null || by.length != by2.length) {
            return by == by2;
        }
        for (int i = 0; i < by.length; ++i) {
            if (by[i] != by2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a new Vector in reverse order and leaves the argument unchanged; [a, b, c] gives [c,
     * b, a].
     */
    public static Vector reverse(Vector vector) {
        Vector vector2 = new Vector(vector.size());
        int n = vector.size() - 1;
        for (int i = n; i >= 0; --i) {
            vector2.addElement(vector.elementAt(i));
        }
        return vector2;
    }
}
