/*
 * Declares what a client connection to the server offers: setting the URL, connecting and
 * disconnecting, login and heartbeat, text and voice messages with read reports, profile,
 * signature and friend management, user and schoolmate searches, registration, phone binding and
 * verification codes, password changes, free SMS, blocking and region lists. Only the signatures
 * are set here; each implementation decides transport and replies. The two send methods take a
 * caller-supplied sequence number and return a long.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public interface NetworkClient {

    void setServerUrl(String url);

    void connect();

    void sendHeartbeat(int idType, String account);

    void login(int osType, String account, long uin, String token);

    void checkActivatedUsers(Vector phones);

    void sayHello();

    void disconnect();

    void setUserInfo(Hashtable attributes);

    long sendTextMessage(long seq, String peerAccount, String text, long peerUin, int peerType);

    /**
     * Voice data goes as a byte array with a first index and a length in seconds, plus the peer's
     * uin, type and account.
     */
    long sendVoiceMessage(long seq, byte[] data, int firstIndex, int seconds, long peerUin, int peerType, String peerAccount);

    void sendReadReport(long seq, IdInfo peer, IdInfo self, int msgType);

    void resetSession();

    void setChannelReported(boolean reported);

    void countUsage(int code);

    void addFriends(Vector friends, Vector groups);

    void requestUserInfo(Vector keys, Vector accounts, Vector stamps);


    /**
     * Every search filter, the keyword and paging values included, is passed as a short.
     */
    void searchFriends(short keyword, short startIndex, short gender, short minAge, short maxAge, short onlineOnly, short pageSize);

    void setSignature(String signature);

    void searchSpecialUsers(String userName, int pageIndex, int pageSize);

    void register(String nickname, String password);

    void verifyAccount(String password, short idType, String account);

    void requestVerifyCode(String phone);

    void changePassword(String oldPassword, String newPassword);

    void registerPhone(String phone, String password, String nickname);

    void bindPhone(String phone, String code, int bindType);

    void requestFriends(Vector friends);

    void checkVerifyCode(String phone, String code);

    void findUser(String account);

    void requestOwnAccountInfo();

    void requestFreeSmsQuota(IdInfo self, int appId);

    void sendFreeSms(IdInfo self, IdInfo receiver, String message);

    void setBlocked(IdInfo self, IdInfo target, int action);

    void requestBlockList(IdInfo self, Vector keys);

    void requestAddVerifyType(IdInfo self) ;

    void setAddVerifyType(IdInfo self, int verifyType);

    void deleteFriends(Vector friends);

    void sayHi(IdInfo target, String message, int sayType);

    void sendSayHiResult(int code, IdInfo requester, byte[] payload);

    void requestRegionList(int regionType, String language, int version);

    void searchSchoolmates(int schoolId, short grade, short classId, short scope);
}
