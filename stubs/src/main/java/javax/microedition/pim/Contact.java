/*
 * Stand-in for javax.microedition.pim.Contact of JSR-75 (PIM Optional Package), which MicroEmulator 2.0.4 lacks.
 * Only the field ids the app uses, with their JSR-75 values.
 */
package javax.microedition.pim;

public interface Contact extends PIMItem {
    int FORMATTED_NAME = 105;
    int NAME = 106;
    int NICKNAME = 107;
    int TEL = 115;

    int NAME_FAMILY = 0;
    int NAME_GIVEN = 1;
}
