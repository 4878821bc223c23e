package unnamed;

public final class ConfigKeys {
    public static final int recordKeyA = ConfigReader.nextKey();
    public static final int recordKeyB = ConfigReader.nextKey();
    public static final int recordKeyC = ConfigReader.nextKey();
    public static final int profileRecordKey = ConfigReader.nextKey();
    public static final int recordKeyE = ConfigReader.nextKey();
    public static final int recordKeyF = ConfigReader.nextKey();
    public static final int recordKeyG = ConfigReader.nextKey();
    public static final int recordKeyH;
    public static final int recordKeyI;
    public static final int localeRecordKey;
    public static final int recordKeyK;
    public static final int recordKeyL;
    public static final int recordKeyM;
    public static final int recordKeyN;
    public static final int recordKeyO;
    public static final int recordKeyP;
    public static final int recordKeyQ;
    public static final int recordKeyR;
    public static final int recordKeyS;
    public static final int recordKeyT;
    public static final int recordKeyU;
    public static final int recordKeyV;
    public static final int soundKey;

    static {
        // some keys are allocated without being kept in a field
        ConfigReader.nextKey();
        recordKeyH = ConfigReader.nextKey();
        recordKeyI = ConfigReader.nextKey();
        ConfigReader.nextKey();
        localeRecordKey = ConfigReader.nextKey();
        recordKeyK = ConfigReader.nextKey();
        recordKeyL = ConfigReader.nextKey();
        recordKeyM = ConfigReader.nextKey();
        recordKeyN = ConfigReader.nextKey();
        recordKeyO = ConfigReader.nextKey();
        recordKeyP = ConfigReader.nextKey();
        recordKeyQ = ConfigReader.nextKey();
        ConfigReader.nextKey();
        recordKeyR = ConfigReader.nextKey();
        recordKeyS = ConfigReader.nextKey();
        recordKeyT = ConfigReader.nextKey();
        recordKeyU = ConfigReader.nextKey();
        recordKeyV = ConfigReader.nextKey();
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
    public static final int sigData = 121;              // bytes: signature data of the login reply
}
