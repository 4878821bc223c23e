/*
 * Stand-in for javax.microedition.pim.PIMException of JSR-75 (PIM Optional Package), which MicroEmulator 2.0.4 lacks.
 * Only what the app calls (ContactReader, ContactSyncManager) is here.
 */
package javax.microedition.pim;

/**
 * JSR-75 also gives PIMException(String, int) and getReason(); this stub has neither, so no reason
 * code is kept.
 */
public class PIMException extends Exception {
    public PIMException() {
        super();
    }

    public PIMException(String detail) {
        super(detail);
    }
}
