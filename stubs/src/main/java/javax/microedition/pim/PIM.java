/*
 * Stand-in for javax.microedition.pim.PIM of JSR-75 (PIM Optional Package), which MicroEmulator 2.0.4 lacks.
 *
 * The phone book is a small UTF-8 text file named by the system property "qute.phonebook": one contact per line,
 * "name;number" (lines that are empty or start with '#' are skipped). The contact list offers FORMATTED_NAME and
 * TEL. Without the property or the file, openPIMList throws PIMException, as a phone without a phone book would.
 * Only the members the app calls (ContactReader) are here.
 */
package javax.microedition.pim;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;

    public static final String PHONEBOOK_PROPERTY = "qute.phonebook";

    private static PIM instance;

    protected PIM() {
    }

    public static synchronized PIM getInstance() {
        if (instance == null) {
            instance = new PIM();
        }
        return instance;
    }

    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        if (pimListType != CONTACT_LIST) {
            throw new PIMException("only the contact list is available");
        }
        // Any mode but READ_ONLY throws SecurityException in this stub, whereas JSR-75 also
        // accepts WRITE_ONLY and READ_WRITE as valid modes.
        if (mode != READ_ONLY) {
            throw new SecurityException("the phone book is read only");
        }
        String path = System.getProperty(PHONEBOOK_PROPERTY);
        if (path == null || path.length() == 0) {
            throw new PIMException("no phone book: system property " + PHONEBOOK_PROPERTY + " is not set");
        }
        String text;
        try {
            text = readFile(path);
        } catch (IOException e) {
            throw new PIMException("cannot read the phone book " + path + ": " + e.getMessage());
        }
        Vector contacts = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end).trim();
            start = end + 1;
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            int sep = line.lastIndexOf(';');
            if (sep < 0) {
                continue;
            }
            contacts.addElement(new FileContact(line.substring(0, sep).trim(), line.substring(sep + 1).trim()));
        }
        return new FileContactList(contacts);
    }

    private static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static final class FileContactList implements ContactList {
        private final Vector contacts;

        FileContactList(Vector contacts) {
            this.contacts = contacts;
        }

        public boolean isSupportedField(int field) {
            return field == Contact.FORMATTED_NAME || field == Contact.TEL;
        }

        public Enumeration items() {
            return contacts.elements();
        }
    }

    private static final class FileContact implements Contact {
        private final String name;
        private final String number;

        FileContact(String name, String number) {
            this.name = name;
            this.number = number;
        }

        private String value(int field) {
            if (field == Contact.FORMATTED_NAME) {
                return name.length() > 0 ? name : null;
            }
            if (field == Contact.TEL) {
                return number.length() > 0 ? number : null;
            }
            return null;
        }

        /**
         * An unsupported field counts 0 values here, whereas JSR-75 throws
         * UnsupportedFieldException for it.
         */
        public int countValues(int field) {
            return value(field) != null ? 1 : 0;
        }

        public String getString(int field, int index) {
            String value = value(field);
            if (value == null || index != 0) {
                throw new IndexOutOfBoundsException("field " + field + " has no value " + index);
            }
            return value;
        }

        /**
         * Every field throws here, NAME included, whereas JSR-75 returns the array for
         * string-array fields such as NAME.
         */
        public String[] getStringArray(int field, int index) {
            throw new IllegalArgumentException("field " + field + " is not a string array field");
        }
    }
}
