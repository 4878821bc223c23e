/*
 * Stand-in for javax.microedition.pim.PIMItem of JSR-75 (PIM Optional Package), which MicroEmulator 2.0.4 lacks.
 * Only the members the app calls (ContactSyncManager, ContactReader).
 */
package javax.microedition.pim;

public interface PIMItem {
    int countValues(int field);

    String getString(int field, int index);

    String[] getStringArray(int field, int index);
}
