/*
 * Tagged record of seventeen values at tags 0 to 16: five required strings, further optional
 * strings, and int and short fields. writeTo and readFrom map each field to the same tag, and
 * equals compares every field.
 */
package unnamed;

import java.io.IOException;

public final class SuiKey extends JceStruct {

  public String keyA = "";

  public String keyB = "";

  public String keyC = "";

  public String keyD = "";

  public String keyE = "";

  public String keyF = "";

  public String keyG = "";

  public int keyH = 0;

  public String keyI = "";

  public String keyJ = "";

  public String keyK = "";

  public String keyL = "";

  public int keyM;

  public String keyN = "";

  /**
   * Private, unlike the other fields, and carried at tag 14 between keyN and keyO, so tag order
   * does not follow declaration order.
   */
  private int keyQ;

  /**
   * Has no initializer, so it starts as null, and writeTo skips tag 15 until it is set or read.
   */
  public String keyO;

  public short keyP;

  public final String getClassName() {
    return "QQPIM.SUIKey";
  }

  public final boolean equals(Object other) {
    if (!(other instanceof SuiKey)) return false;
    SuiKey key = (SuiKey) other;
    // Strings are compared with String.equals and numbers with StringTable.isEqual; every string
    // field on this object must be non-null, since equals is called on each of them.
    return (this.keyA.equals(key.keyA)) && (this.keyB.equals(key.keyB)) && (this.keyC.equals(key.keyC)) && (this.keyD.equals(key.keyD)) && (this.keyE.equals(key.keyE)) && (this.keyF.equals(key.keyF)) && (this.keyG.equals(key.keyG)) && (StringTable.isEqual(this.keyH, key.keyH)) && (this.keyI.equals(key.keyI)) && (this.keyJ.equals(key.keyJ)) && (this.keyK.equals(key.keyK)) && (this.keyL.equals(key.keyL)) && (StringTable.isEqual(this.keyM, key.keyM)) && (this.keyN.equals(key.keyN)) && (StringTable.isEqual(this.keyQ, key.keyQ)) && (this.keyO.equals(key.keyO)) && (StringTable.isEqual(this.keyP, key.keyP));
  }

  public final void writeTo(JceOutputStream jos) throws IOException {
    jos.write(this.keyA, 0);
    jos.write(this.keyB, 1);
    jos.write(this.keyC, 2);
    jos.write(this.keyD, 3);
    jos.write(this.keyE, 4);
    if (this.keyF != null) {
      jos.write(this.keyF, 5);
    }
    if (this.keyG != null) {
      jos.write(this.keyG, 6);
    }
    jos.write(this.keyH, 7);
    if (this.keyI != null) {
      jos.write(this.keyI, 8);
    }
    if (this.keyJ != null) {
      jos.write(this.keyJ, 9);
    }
    if (this.keyK != null) {
      jos.write(this.keyK, 10);
    }
    if (this.keyL != null) {
      jos.write(this.keyL, 11);
    }
    jos.write(this.keyM, 12);
    if (this.keyN != null) {
      jos.write(this.keyN, 13);
    }
    jos.write(this.keyQ, 14);
    if (this.keyO != null) {
      jos.write(this.keyO, 15);
    }
    jos.write(this.keyP, 16);
  }

  public final void readFrom(JceInputStream jis) {
    // Tags 0 to 4 are read as required and every later tag as optional; each read passes the
    // field's current value to jis.read.
    this.keyA = jis.read(this.keyA, 0, true);
    this.keyB = jis.read(this.keyB, 1, true);
    this.keyC = jis.read(this.keyC, 2, true);
    this.keyD = jis.read(this.keyD, 3, true);
    this.keyE = jis.read(this.keyE, 4, true);
    this.keyF = jis.read(this.keyF, 5, false);
    this.keyG = jis.read(this.keyG, 6, false);
    // Only keyH is zeroed first, so the value passed for tag 7 is always 0 rather than whatever
    // the object held.
    this.keyH = 0;
    this.keyH = jis.read(this.keyH, 7, false);
    this.keyI = jis.read(this.keyI, 8, false);
    this.keyJ = jis.read(this.keyJ, 9, false);
    this.keyK = jis.read(this.keyK, 10, false);
    this.keyL = jis.read(this.keyL, 11, false);
    this.keyM = jis.read(this.keyM, 12, false);
    this.keyN = jis.read(this.keyN, 13, false);
    this.keyQ = jis.read(this.keyQ, 14, false);
    this.keyO = jis.read(this.keyO, 15, false);
    this.keyP = jis.read(this.keyP, 16, false);
  }

}
