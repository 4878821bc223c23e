/*
 * Opens the phone book read-only through JSR-75 PIM and works out a display name for each contact.
 * readContacts returns the open contact list together with its item enumeration. If the list
 * cannot be opened or access is refused, it logs the failure and returns null instead. nameOf
 * turns one Contact into a name according to the chosen mode, falls back to the first phone
 * number, and never returns null.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMItem;

// Reads the phone book through JSR-75 PIM for ContactSyncManager.loadLocalContacts.
final class ContactReader {

    private ContactReader() {
    }

    // {ContactList, Enumeration of Contact}, or null when the phone book cannot be opened
    static Object[] readContacts() {
        try {
            // The list is not closed here; it is returned together with the enumeration of its
            // items.
            ContactList list = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
            Enumeration contacts = list.items();
            return new Object[] { list, contacts };
        } catch (PIMException ex) {
            // Both failures are logged and end in the null result; any other exception passes to
            // the caller.
            Logger.error(new StringBuffer("phone book: ").append(ex.getMessage()).toString());
        } catch (SecurityException ex) {
            Logger.error(new StringBuffer("phone book denied: ").append(ex.getMessage()).toString());
        }
        return null;
    }

    // nameMode 0: formatted name or nickname; 1: the structured name; -1: no name field, the number stands in
    static String nameOf(int nameMode, Contact contact) {
        PIMItem item = contact;
        String name = null;
        switch (nameMode) {
            case 0:
                name = firstValue(item, Contact.FORMATTED_NAME);
                if (name == null) {
                    name = firstValue(item, Contact.NICKNAME);
                }
                break;
            case 1:
                // The value count is checked first because asking getStringArray for index 0 of an
                // absent field throws.
                if (item.countValues(Contact.NAME) > 0) {
                    String[] parts = item.getStringArray(Contact.NAME, 0);
                    StringBuffer buffer = new StringBuffer();
                    if (parts != null) {
                        if (parts.length > Contact.NAME_GIVEN && parts[Contact.NAME_GIVEN] != null) {
                            buffer.append(parts[Contact.NAME_GIVEN].trim());
                        }
                        if (parts.length > Contact.NAME_FAMILY && parts[Contact.NAME_FAMILY] != null) {
                            // The space goes in only between two parts, so given "Anna" and family
                            // "Berg" give "Anna Berg", while a family name alone gives "Berg".
                            if (buffer.length() > 0) {
                                buffer.append(' ');
                            }
                            buffer.append(parts[Contact.NAME_FAMILY].trim());
                        }
                    }
                    if (buffer.length() > 0) {
                        name = buffer.toString();
                    }
                }
                break;
            default:
                break;
        }
        // Every mode, including -1 and any unlisted one, falls back to the first phone number when
        // no name was found.
        if (name == null || name.length() == 0) {
            name = firstValue(item, Contact.TEL);
        }
        return name == null ? "" : name;
    }

    /**
     * Reads only value 0 of the field, trimmed; a blank value or a RuntimeException from an
     * unsupported field gives null.
     */
    private static String firstValue(PIMItem item, int field) {
        try {
            if (item.countValues(field) > 0) {
                String value = item.getString(field, 0);
                if (value != null && value.trim().length() > 0) {
                    return value.trim();
                }
            }
        } catch (RuntimeException ex) {
            // the field is not supported by this list
        }
        return null;
    }
}
