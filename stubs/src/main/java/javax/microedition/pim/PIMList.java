/*
 * Stand-in for javax.microedition.pim.PIMList of JSR-75 (PIM Optional Package), which MicroEmulator 2.0.4 lacks.
 * Only the members the app calls (ContactSyncManager, ContactReader).
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {
    boolean isSupportedField(int field);

    Enumeration items() throws PIMException;
}
