package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public interface NetworkClient {

    void onText(String text);

    void onComplete();

    void onStatus(int statusCode, String statusText);

    void onStatusDetail(int statusCode, String param2, long status, String political);

    void onList(Vector contacts);

    void onCancel();

    void onClose();

    void onTable(Hashtable hash);

    long submitRecord(long key, String value, String name, long timestamp, int type);

    long submitBytes(long key, byte[] data, int offset, int kind, long value, int title_flag, String name);

    void onPair(long id, IdInfo info1, IdInfo info2, int value);

    void onReset();

    void setEnabled(boolean en);

    void onCode(int code);

    void onLists(Vector contacts, Vector recents);

    void onThreeLists(Vector contacts, Vector realized, Vector locked);


    void onShorts(short param1, short param2, short param3, short param4, short param5, short param6, short param7);

    void onName(String name);

    void onRange(String text, int from, int to);

    void onKeyValue(String key, String value);

    void onTagged(String tag, short sign, String content);

    void onRemove(String key);

    void onReplace(String tag, String value);

    void onTriple(String before, String when, String timekey);

    void onStringInt(String first, String second, int value);

    void onBatch(Vector vector);

    void onUpdate(String param1, String holderId);

    void onDelete(String holderId);

    void onFinish();

    void onItemCount(IdInfo info, int itemCount);

    void onRelation(IdInfo account, IdInfo account2, String param3);

    void onRelationCode(IdInfo account, IdInfo account2, int param3);

    void onMembers(IdInfo groupInfo, Vector members);

    void onInfo(IdInfo account) ;

    void onInfoState(IdInfo accountHolder, int state);

    void onListOnly(Vector vector);

    void onInfoText(IdInfo group, String text, int val);

    void onPayload(int time, IdInfo groupInfo, byte[] raw);

    void onMessageCode(int code, String text, int numerical);

    void onMetrics(int id, short width, short height, short flags);
}
