/*
 * Stand-in for javax.microedition.pim.ContactList of JSR-75 (PIM Optional Package), which MicroEmulator 2.0.4 lacks.
 */
package javax.microedition.pim;

public interface ContactList extends PIMList {
}
