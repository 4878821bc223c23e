/*
 * Process-wide holder of session values and callback slots. getInstance creates one shared
 * instance under a static lock, but the public constructor still lets callers create more. Most
 * state is public fields that other code reads and assigns directly. Single callbacks sit in plain
 * fields and are replaced by assignment, while five kinds of listener are kept in Vectors with
 * add, remove and notify methods. getSender creates the network client on first use.
 */
package unnamed;

import java.util.Vector;

public final class SessionState {

    public long protocolFlags;

    public boolean loggedIn;

    public String channelId;

    public String appVersion;

    public String platform;

    public int appId;

    public short localeId;

    public long uin;

    public String nickname;

    public int osType;

    public String token;

    public long configStamp;

    public byte[] staffData;

    public long helloInterval;

    public long serverCurrentTime;

    public long lastCookie;

    public boolean channelReported;

    public long usageReportTime;

    /**
     * Private so that it is only reached through getSender, which creates it on demand.
     */
    private NetworkClient sender;

    public LogoutTask logoutTask;

    public LoginDoneListener loginDoneListener;

    public ActivatedUsersListener activatedUsersListener;

    public ProfileSaveListener profileSaveListener;

    public UpdateConfigListener updateConfigListener;

    public PacketCallback packetCallback;

    public NameNoticeListener nameNoticeListener;

    public ReloginListener reloginListener;

    public UserSearchListener userSearchListener;

    public Marker marker;

    public SignatureListener signatureListener;

    public RegisterListener registerListener;

    public VerifyAccountListener verifyAccountListener;

    public ErrorListener errorListener;

    public PhoneRegisterListener phoneRegisterListener;

    public AddVerifyTypeListener addVerifyTypeListener;

    public FriendListListener friendListListener;

    public ResponseCallback responseCallback;

    public QuadIntCallback quadIntCallback;

    public FreeSmsListener freeSmsListener;

    public ReadyListener readyListener;

    public BlockResultListener blockResultListener;

    public BlockListListener blockListListener;

    public AddVerifyTypeSetListener addVerifyTypeSetListener;

    public DeleteFriendsListener deleteFriendsListener;

    public RegionListCallback regionListCallback;

    public SearchResultListener searchResultListener;

    public TaskListener taskListener;

    public NetworkEventListener networkEventListener;

    public SocketListener socketListener;

    /**
     * A second slot of the same type as activatedUsersListener; nothing in this class links the
     * two, so setting one leaves the other unchanged.
     */
    public ActivatedUsersListener listListener;

    /**
     * Independent of profileSaveListener, although both have the same type.
     */
    public ProfileSaveListener profileListener;

    /**
     * Independent of updateConfigListener, although both have the same type.
     */
    public UpdateConfigListener pendingListener;

    /**
     * Independent of errorListener, although both have the same type.
     */
    public ErrorListener closeListener;

    public PasswordChangeListener passwordChangeListener;

    public RequestListener requestListener;

    public AccountBindListener accountBindListener;

    public String sid;

    public Screen screen;

    public Screen activeScreen;

    /**
     * Each listener Vector stays null until its first add, so remove and notify return at once
     * when nothing was ever registered.
     */
    private Vector networkListeners;

    private Vector addFriendListeners;

    private Vector sayHiListeners;

    private Vector sayHiResultListeners;

    private Vector userInfoListeners;

    private static SessionState instance;

    /**
     * Guards the creation of instance in getInstance.
     */
    private static Object lock = new Object();

    /**
     * Strings and staffData start as empty values rather than null, so readers can call length or
     * equals without a null check; every callback, every listener Vector and the sender start
     * null.
     */
    public SessionState() {
        protocolFlags = 128;
        loggedIn = false;
        channelId = "";
        appVersion = "";
        platform = "";
        appId = 123456;
        localeId = 1033;
        uin = 0;
        nickname = "";
        osType = 1001;
        token = "";
        configStamp = 0;
        staffData = new byte[0];
        helloInterval = 0;
        serverCurrentTime = 0;
        lastCookie = 0;
        channelReported = false;
        usageReportTime = 0;
        sender = null;
        logoutTask = null;
        loginDoneListener = null;
        activatedUsersListener = null;
        profileSaveListener = null;
        updateConfigListener = null;
        packetCallback = null;
        nameNoticeListener = null;
        reloginListener = null;
        userSearchListener = null;
        marker = null;
        signatureListener = null;
        registerListener = null;
        verifyAccountListener = null;
        errorListener = null;
        phoneRegisterListener = null;
        addVerifyTypeListener = null;
        friendListListener = null;
        responseCallback = null;
        quadIntCallback = null;
        freeSmsListener = null;
        readyListener = null;
        blockResultListener = null;
        blockListListener = null;
        addVerifyTypeSetListener = null;
        deleteFriendsListener = null;
        regionListCallback = null;
        searchResultListener = null;
        taskListener = null;
        networkEventListener = null;
        socketListener = null;
        listListener = null;
        profileListener = null;
        pendingListener = null;
        closeListener = null;
        passwordChangeListener = null;
        requestListener = null;
        accountBindListener = null;
        sid = "";
        screen = null;
        activeScreen = null;
        networkListeners = null;
        addFriendListeners = null;
        sayHiListeners = null;
        sayHiResultListeners = null;
        userInfoListeners = null;
    }


    /**
     * Vector keeps duplicates, so a listener added twice is notified twice per event, and one
     * removeElement call takes out only the first matching entry.
     */
    public final void addUserInfoListener(UserInfoListener callback) {
        if (userInfoListeners == null) {
            userInfoListeners = new Vector();
        }
        userInfoListeners.addElement(callback);
    }

    public final void removeUserInfoListener(UserInfoListener callback) {
        if (userInfoListeners == null) {
            return;
        }
        userInfoListeners.removeElement(callback);
    }

    /**
     * Each registered listener receives both i and the vector unchanged.
     */
    public final void notifyUserInfoListeners(int i, Vector vector) {
        if (userInfoListeners == null) {
            return;
        }
        for (int j = userInfoListeners.size() - 1; j >= 0; j--) { // from the end: a listener may remove itself
            ((UserInfoListener)userInfoListeners.elementAt(j)).onUserInfo(i, vector);
        }

    }

    public final void addSayHiListener(SayHiListener callback) {
        if (sayHiListeners == null) {
            sayHiListeners = new Vector();
        }
        sayHiListeners.addElement(callback);
    }

    public final void removeSayHiListener(SayHiListener callback) {
        if (sayHiListeners == null) {
            return;
        }
        sayHiListeners.removeElement(callback);
    }

    /**
     * Each registered listener receives i.
     */
    public final void notifySayHiListeners(int i) {
        if (sayHiListeners == null) {
            return;
        }
        for (int j = sayHiListeners.size() - 1; j >= 0; j--) { // from the end: a listener may remove itself
            ((SayHiListener)sayHiListeners.elementAt(j)).onSayHiSent(i);
        }

    }

    public final void addSayHiResultListener(SayHiResultListener listener) {
        if (sayHiResultListeners == null) {
            sayHiResultListeners = new Vector();
        }
        sayHiResultListeners.addElement(listener);
    }

    public final void removeSayHiResultListener(SayHiResultListener listener) {
        if (sayHiResultListeners == null) {
            return;
        }
        sayHiResultListeners.removeElement(listener);
    }

    /**
     * Only i reaches the listeners; accountInfo is accepted but not passed on.
     */
    public final void notifySayHiResultListeners(int i, IdInfo accountInfo) {
        if (sayHiResultListeners == null) {
            return;
        }
        for (int j = sayHiResultListeners.size() - 1; j >= 0; j--) { // from the end: a listener may remove itself
            ((SayHiResultListener)sayHiResultListeners.elementAt(j)).onSayHiAnswered(i);
        }

    }

    public final void addAddFriendListener(AddFriendListener listener) {
        if (addFriendListeners == null) {
            addFriendListeners = new Vector();
        }
        addFriendListeners.addElement(listener);
    }

    public final void removeAddFriendListener(AddFriendListener listener) {
        if (addFriendListeners == null) {
            return;
        }
        addFriendListeners.removeElement(listener);
    }

    /**
     * Only i reaches the listeners; vector and s are not passed on.
     */
    public final void notifyAddFriendListeners(int i, Vector vector, String s) {
        if (addFriendListeners == null) {
            return;
        }
        for (int j = addFriendListeners.size() - 1; j >= 0; j--) { // from the end: a listener may remove itself
            ((AddFriendListener)addFriendListeners.elementAt(j)).onAddFriendResult(i);
        }

    }

    public final void addNetworkListener(NetworkListener listener) {
        if (networkListeners == null) {
            networkListeners = new Vector();
        }
        networkListeners.addElement(listener);
    }

    public final void removeNetworkListener(NetworkListener listener) {
        if (networkListeners == null) {
            return;
        }
        networkListeners.removeElement(listener);
    }

    /**
     * Listeners receive flag, s and s2; vector and s1 are not passed on.
     */
    public final void notifyNetworkListeners(Vector vector, boolean flag, String s, String s1, String s2) {
        if (networkListeners == null) {
            return;
        }
        for (int i = networkListeners.size() - 1; i >= 0; i--) { // from the end: a listener may remove itself
            ((NetworkListener)networkListeners.elementAt(i)).onBindResult(flag, s, s2);
        }

    }

    /**
     * The null check and the creation both run under the lock, so concurrent first calls share one
     * instance; the lock is taken on every call.
     */
    public static SessionState getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SessionState();
            }
        }
        return instance;
    }

    /**
     * Creates a SocketMessager on the first call and returns that same object on later calls.
     */
    public final NetworkClient getSender() {
        if (sender != null) {
            return sender;
        } else {
            sender = new SocketMessager();
            return sender;
        }
    }
}
