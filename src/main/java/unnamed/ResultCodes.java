/*
 * Assigns each named result a value from ConfigReader.nextId and pairs those values with fixed
 * numeric codes in CODE_TABLE. Static initializers and static blocks run in the order written, so
 * each constant's value depends on its position. Inserting, removing or reordering a declaration,
 * or one of the bare nextId calls, can change the value of every later constant.
 */
package unnamed;

public final class ResultCodes
{
  /**
   * Most names carry their table code; descriptive ones such as SEARCH_FILTER_CHANGED get their
   * code only from CODE_TABLE.
   */
  public static final int CODE_10003 = ConfigReader.nextId();

  public static final int CODE_10004 = ConfigReader.nextId();

  public static final int CODE_10008 = ConfigReader.nextId();

  public static final int CODE_10011 = ConfigReader.nextId();

  public static final int SEARCH_FILTER_CHANGED = ConfigReader.nextId();

  // ids consumed without being assigned to a code
  static
  {
    ConfigReader.nextId();
  }

  public static final int QUOTA_SEND = ConfigReader.nextId();

  /**
   * This second call's result is not stored either, so one extra nextId call lies between
   * QUOTA_SEND and CODE_10202.
   */
  static
  {
    ConfigReader.nextId();
  }

  public static final int CODE_10202 = ConfigReader.nextId();

  public static final int CODE_10203 = ConfigReader.nextId();

  /**
   * Descriptive names keep their place among the coded ones; DIRECT_SEND sits between the 10203
   * and 10208 entries and maps to 10204.
   */
  public static final int DIRECT_SEND = ConfigReader.nextId();

  public static final int CODE_10208 = ConfigReader.nextId();

  public static final int CREDENTIALS = ConfigReader.nextId();

  public static final int CODE_10210 = ConfigReader.nextId();

  public static final int CODE_10125 = ConfigReader.nextId();

  public static final int CODE_10127 = ConfigReader.nextId();

  public static final int FRIEND_ADDED = ConfigReader.nextId();

  public static final int FIND_SELECTED = ConfigReader.nextId();

  public static final int CODE_10319 = ConfigReader.nextId();

  public static final int SCHOOL_SEARCH = ConfigReader.nextId();

  public static final int CODE_10321 = ConfigReader.nextId();

  public static final int OPEN_CHAT = ConfigReader.nextId();

  public static final int CODE_10207 = ConfigReader.nextId();

  public static final int CODE_10324 = ConfigReader.nextId();

  public static final int CODE_10325 = ConfigReader.nextId();

  public static final int CODE_10331 = ConfigReader.nextId();

  public static final int CONVERSATION_DELETED = ConfigReader.nextId();

  public static final int FORGOT_PASSWORD_OPENED = ConfigReader.nextId();

  public static final int CODE_10330 = ConfigReader.nextId();

  public static final int CODE_10134 = ConfigReader.nextId();

  public static final int CODE_10438 = ConfigReader.nextId();

  public static final int CODE_10439 = ConfigReader.nextId();

  public static final int EXIT = ConfigReader.nextId();

  public static final int CODE_10494 = ConfigReader.nextId();

  public static final int CODE_10507 = ConfigReader.nextId();

  public static final int CODE_10508 = ConfigReader.nextId();

  public static final int CODE_10497 = ConfigReader.nextId();

  public static final int CODE_10498 = ConfigReader.nextId();

  public static final int CODE_10499 = ConfigReader.nextId();

  public static final int CODE_10500 = ConfigReader.nextId();

  public static final int CODE_10501 = ConfigReader.nextId();

  public static final int SEARCH_CHOICE_SELECTED = ConfigReader.nextId();

  public static final int CODE_10503 = ConfigReader.nextId();

  public static final int SEARCH_OPEN = ConfigReader.nextId();

  public static final int SEARCH_OPTIONS_CONFIRMED = ConfigReader.nextId();

  /**
   * Rows are {id, code}, one for each of the 43 constants in declaration order; EXIT, for example,
   * maps to 10018. The array is public and not final, so other classes can replace it or edit its
   * rows at run time.
   */
  public static int[][] CODE_TABLE = { 
    { CODE_10003, 10003 }, { CODE_10004, 10004 }, { CODE_10008, 10008 }, { CODE_10011, 10011 }, { SEARCH_FILTER_CHANGED, 10195 }, { QUOTA_SEND, 10197 }, 
    { CODE_10202, 10202 }, { CODE_10203, 10203 }, { DIRECT_SEND, 10204 }, { CODE_10208, 10208 }, { CREDENTIALS, 10209 }, { CODE_10210, 10210 }, 
    { CODE_10125, 10125 }, { CODE_10127, 10127 }, { FRIEND_ADDED, 10317 }, { FIND_SELECTED, 10318 }, { CODE_10319, 10319 }, { SCHOOL_SEARCH, 10320 }, 
    { CODE_10321, 10321 }, { OPEN_CHAT, 10206 }, { CODE_10207, 10207 }, { CODE_10324, 10324 }, { CODE_10325, 10325 }, { CODE_10331, 10331 }, 
    { CONVERSATION_DELETED, 10332 }, { FORGOT_PASSWORD_OPENED, 10328 }, { CODE_10330, 10330 }, { CODE_10134, 10134 }, { CODE_10438, 10438 }, { CODE_10439, 10439 }, 
    { EXIT, 10018 }, { CODE_10494, 10494 }, { CODE_10507, 10507 }, { CODE_10508, 10508 }, { CODE_10497, 10497 }, { CODE_10498, 10498 }, 
    { CODE_10499, 10499 }, { CODE_10500, 10500 }, { CODE_10501, 10501 }, { SEARCH_CHOICE_SELECTED, 10502 }, { CODE_10503, 10503 }, { SEARCH_OPEN, 10327 }, 
    { SEARCH_OPTIONS_CONFIRMED, 10496 } };
}
