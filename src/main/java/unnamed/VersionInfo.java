/*
 * Three-part version number, made of major, minor and build, each a required int.
 */
package unnamed;

import java.io.IOException;

public final class VersionInfo extends JceStruct {

  public int major;

  public int minor;

  public int build;

  public final String getClassName() {
    return "QQPIM.ProductVersion";
  }

  public final boolean equals(Object other) {
    if (!(other instanceof VersionInfo)) return false;
    VersionInfo info = (VersionInfo) other;
    return (StringTable.isEqual(this.major, info.major)) && (StringTable.isEqual(this.minor, info.minor)) && (StringTable.isEqual(this.build, info.build));
  }

  /**
   * Tags start at 1, not 0, here and in readFrom; both must keep 1, 2 and 3 for major, minor and
   * build.
   */
  public final void writeTo(JceOutputStream jos) throws IOException {
    jos.write(this.major, 1);
    jos.write(this.minor, 2);
    jos.write(this.build, 3);
  }

  public final void readFrom(JceInputStream jis) {
    this.major = jis.read(this.major, 1, true);
    this.minor = jis.read(this.minor, 2, true);
    this.build = jis.read(this.build, 3, true);
  }
}
