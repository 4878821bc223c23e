package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

// The usage counters (NetworkClient.countUsage: one count per ResultCodes id) and their report body for UsageReporter:
// JCE {0: Hashtable stat number (ResultCodes.CODE_TABLE) -> count, 1: uin, 2: channel id, 3: version, 4: platform}.
public final class UsageData {
    /**
     * Shared by all instances. Every read and write locks on this table, and counts are never
     * reset here.
     */
    private static Hashtable counts = new Hashtable();

    public static void count(int code) {
        synchronized (counts) {
            Integer key = new Integer(code);
            Integer old = (Integer) counts.get(key);
            counts.put(key, new Integer(old == null ? 1 : old.intValue() + 1));
        }
    }

    public final byte[] serialize() {
        Hashtable stats = new Hashtable();
        synchronized (counts) {
            for (int i = 0; i < ResultCodes.CODE_TABLE.length; i++) {
                // Only codes listed in CODE_TABLE are sent, keyed by column 1 rather than the
                // counted code; counts of other codes stay unreported.
                Integer n = (Integer) counts.get(new Integer(ResultCodes.CODE_TABLE[i][0]));
                if (n != null) {
                    stats.put(new Integer(ResultCodes.CODE_TABLE[i][1]), n);
                }
            }
        }
        JceOutputStream out = new JceOutputStream();
        // Strings in the body are written as UTF-8.
        out.setServerEncoding("UTF-8");
        out.write(stats, 0);
        out.write(SessionState.getInstance().uin, 1);
        out.write(AppConfig.channelId, 2);
        out.write(AppConfig.version, 3);
        out.write(AppConfig.platform, 4);
        return out.toByteArray();
    }
}
