package unnamed;

public final class ConfigKeys {
    /**
     * Static initializers run in text order, so these seven keys are taken before the static
     * block. Each key is one past the call before it.
     */
    public static final int countryCodeKey = ConfigReader.nextKey();
    public static final int countryNameKey = ConfigReader.nextKey();
    public static final int profileLoadedKey = ConfigReader.nextKey();
    public static final int profileRecordKey = ConfigReader.nextKey();
    public static final int lastContactCheckKey = ConfigReader.nextKey();
    public static final int recordKeyF = ConfigReader.nextKey();
    public static final int recordKeyG = ConfigReader.nextKey();
    public static final int recordKeyH;
    public static final int contactsSyncedKey;
    public static final int localeRecordKey;
    public static final int recordKeyK;
    public static final int phoneBoundKey;
    public static final int recordKeyM;
    public static final int badgeHiddenKey;
    public static final int verifyTypeKey;
    public static final int freeSmsActiveKey;
    public static final int freeSmsLeftKey;
    public static final int freeSmsStartKey;
    public static final int freeSmsEndKey;
    public static final int regionVersionKey;
    public static final int regionListKey;
    public static final int regionCountKey;
    public static final int soundKey;

    static {
        // some keys are allocated without being kept in a field
        ConfigReader.nextKey();
        // An unkept call still uses up a key, so recordKeyH is two past recordKeyG. Adding or
        // dropping any call here shifts every later key, and values already stored would then be
        // read under the wrong key.
        recordKeyH = ConfigReader.nextKey();
        contactsSyncedKey = ConfigReader.nextKey();
        // This skipped call makes localeRecordKey two past contactsSyncedKey.
        ConfigReader.nextKey();
        localeRecordKey = ConfigReader.nextKey();
        recordKeyK = ConfigReader.nextKey();
        phoneBoundKey = ConfigReader.nextKey();
        recordKeyM = ConfigReader.nextKey();
        badgeHiddenKey = ConfigReader.nextKey();
        verifyTypeKey = ConfigReader.nextKey();
        freeSmsActiveKey = ConfigReader.nextKey();
        freeSmsLeftKey = ConfigReader.nextKey();
        // This skipped call makes freeSmsStartKey two past freeSmsLeftKey.
        ConfigReader.nextKey();
        freeSmsStartKey = ConfigReader.nextKey();
        freeSmsEndKey = ConfigReader.nextKey();
        regionVersionKey = ConfigReader.nextKey();
        regionListKey = ConfigReader.nextKey();
        regionCountKey = ConfigReader.nextKey();
        soundKey = ConfigReader.nextKey();
    }

    // Keys of the ConfigReader store shared by the session, login and registration code.
    // Fixed numbers above the range that ConfigReader.nextKey() hands out (0..), so that a key does not depend on which
    // key class happens to be initialised first.
    public static final int uuid = 100;                 // long: own uin
    public static final int type = 101;                 // int: account type 1003 phone / 1004 e-mail
    public static final int accountId = 102;            // chars: registration nickname (account id shown)
    public static final int encodeKey = 103;            // bytes: session token
    public static final int configStamp = 104;          // long: config time stamp
    public static final int staff = 105;                // bytes: session data
    public static final int helloTime = 106;            // long: heartbeat interval
    public static final int serverCurrentTime = 107;    // long: server time
    public static final int lastCookie = 108;           // long: time offset to the server
    public static final int phoneNumber = 109;          // chars: login name of a phone account
    public static final int emailAddress = 110;         // chars: login name of an e-mail account
    public static final int localeId = 111;             // int: LCID 1033 / 1057
    public static final int usageReportTime = 112;      // long: last usage report
    public static final int phoneKey = 113;             // chars: phone number being bound
    public static final int passwordRecordKey = 114;    // chars: password of the device / phone registration
    public static final int bindTypeRecordKey = 115;    // int: type of the bound account (1003)
    public static final int fullPhoneRecordKey = 116;   // chars: normalised bound phone number
    public static final int rawAccount = 117;           // chars: bound account as typed
    public static final int encodedAccount = 118;       // chars: bound account, encoded for display
    public static final int appId = 119;                // int: app id of the last login
    public static final int reportChannelInfo = 120;    // bool: channel info reported
    /**
     * The fixed keys run from 100 to 121, so the next one would be 122. It must stay clear of the
     * numbers nextKey() returns, and changing an existing number loses values stored under the old
     * one.
     */
    public static final int sigData = 121;              // bytes: signature data of the login reply
}
