/*
 * Static logging helpers that print a prefixed message to standard output only when enabled is
 * true.
 */
package unnamed;

public final class Logger {

  private static boolean enabled;

  // debug output is switched off
  static {
    SessionState.getInstance();
    enabled = false;
  }

  public static void info(String str) {
    SessionState.getInstance();
    // Each method sets enabled to false just before testing it, so changing the static block alone
    // cannot turn output on; as written, none of the three methods prints anything.
    enabled = false;
    if (enabled) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("Qute Info :");
      buffer.append(str);
      System.out.println(buffer.toString());
    }
  }

  public static void debug(String str) {
    SessionState.getInstance();
    enabled = false;
    if (enabled) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("Qute Debug :");
      buffer.append(str);
      System.out.println(buffer.toString());
    }
  }

  public static void error(String str) {
    SessionState.getInstance();
    enabled = false;
    if (enabled) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("Qute error :");
      buffer.append(str);
      System.out.println(buffer.toString());
    }
  }
}
