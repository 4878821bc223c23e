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
}
