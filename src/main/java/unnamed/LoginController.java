/*
 * Drives the client from start-up through login to its first screen, and loads the region table
 * from cache or server. startSession picks the phone-bind, verify, login or connecting screen and
 * may log in; onLoginDone loads caches, starts settings and block-list requests, then fetches the
 * profile (handled in onUserInfo) or moves on. Those paths end in registration, in
 * checkLocalState's contacts screen, or in finish, which registers a network listener that
 * onBindResult removes. Each request first stores this object in a listener slot on appState, and
 * many callbacks empty that slot again.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public final class LoginController extends BaseController implements NetworkListener, UpdateConfigListener, LoginDoneListener, UserInfoListener, RegionListCallback, VerifyAccountListener, LoginResumeListener, BlockListListener
{
    /**
     * Told of every verify result except 1; dropped as soon as result 1 arrives.
     */
    private LoginErrorListener       errorListener;
    /**
     * Asked to open the home screen when login completes; cleared by clearListener once a
     * post-login path has chosen its screen.
     */
    private LoginSuccessListener  listener;
    /**
     * Part count announced by the latest region-list reply and parts received so far; both are
     * reset with pendingItems before each new region-list request.
     */
    private int                totalCount    = 0;
    private int                receivedCount = 0;
    /**
     * Region items gathered across reply parts until receivedCount reaches totalCount.
     */
    private Vector             pendingItems  = new Vector();
    private ContactSyncManager contactSync;
    
    public LoginController() {
        this.contactSync = new ContactSyncManager();
    }
    
    /**
     * Registers for both the verification and the login-done replies before starting account
     * verification.
     */
    public final void connect(final String host, final short n, final String s) {
        this.appState.verifyAccountListener = this;
        this.appState.loginDoneListener = this;
        netClient.verifyAccount(host, n, s);
    }
    
    /**
     * Chooses the first screen from stored state: the record flag at 1 means phone binding,
     * missing credentials mean verify or login, and otherwise the client logs straight in.
     */
    public final void startSession() {
        this.appState.verifyAccountListener = this;
        this.appState.updateConfigListener = this;
        final int osType = this.appState.osType;
        final String nickname = this.appState.nickname;
        final long uin = this.appState.uin;
        final String token = this.appState.token;
        // With the flag at 1 the phone-bind screen is shown in every case; a login and usage count
        // are sent only when a country code is stored, and no login-done listener is set on this
        // path.
        if (ConfigReader.readInt(ConfigKeys.recordKeyK) == 1) {
            final char[] chars;
            if ((chars = ConfigReader.readChars(ConfigKeys.countryCodeKey)) != null) {
                MessageCache.loadConversations();
                // The stored code begins with the '+' that onUserInfo prepends, so substring(1)
                // keeps what follows it; for example '+123' gives '123'.
                AppConfig.clientType = String.valueOf(chars).substring(1);
                netClient.login(this.appState.osType, this.appState.nickname, this.appState.uin, this.appState.token);
                netClient.countUsage(ResultCodes.CODE_10319);
            }
            this.canvas.setScreen(this.quteManager.getPhoneBindScreen(), true);
        }
        else if (osType == 0 || nickname.equals("") || uin == 0L || token.equals("")) {
            // encodedAccount is written by onBindResult when a bound number comes back; its
            // presence selects the verify screen over the plain login screen.
            if (ConfigReader.readChars(ConfigKeys.encodedAccount) != null) {
                this.canvas.setScreen(this.quteManager.getVerifyScreen(), true);
            }
            else {
                this.canvas.setScreen(this.quteManager.getLoginScreen(false), true);
            }
            netClient.countUsage(ResultCodes.CODE_10319);
        }
        else {
            // All four credentials are present: show the connecting screen and log in, with this
            // object waiting in the login-done slot.
            this.canvas.setScreen(new ConnectingScreen(), false);
            this.appState.loginDoneListener = this;
            netClient.login(osType, nickname, uin, token);
            netClient.countUsage(ResultCodes.CODE_10319);
        }
    }
    
    /**
     * Result 1 drops the error listener, so no later result reaches it; any other code is passed
     * on only if a listener is set.
     */
    public final void onVerifyResult(final int n) {
        switch (n) {
            default: {
                if (this.errorListener != null) {
                    this.errorListener.onValue(n);
                    break;
                }
                break;
            }
            case 1: {
                this.errorListener = null;
                break;
            }
        }
    }
    
    public final void onLoginDone() {
        if (this.listener != null) {
            this.listener.openHomeScreen();
        }
        if (this.appState.loginDoneListener != null) {
            this.appState.loginDoneListener = null;
        }
        // Whether a profile is already cached decides the path: none means fetch it and continue
        // in onUserInfo; otherwise go to contacts when the phone is bound, or request account info
        // via finish.
        final boolean profileStored = ConfigReader.readBool(ConfigKeys.profileLoadedKey);
        MessageCache.loadConversations();
        // The settings quota request and the block-list thread start whichever profile path
        // follows; the BlockListRequester runs on its own thread with this controller.
        new SettingsController().submitRequest();
        new Thread(new BlockListRequester(this)).start();
        if (!profileStored) {
            this.appState.addUserInfoListener(this);
            // The user-info request carries a one-element vector holding only the user's own
            // identity.
            final Vector vector;
            (vector = new Vector()).addElement(ContactSyncManager.createIdInfo(this.appState.uin, this.appState.osType, this.appState.nickname));
            this.netClient.requestUserInfo(Utils.getRequestKeys(), vector, null);
        }
        else if (AppConfig.phoneBound) {
            this.checkLocalState();
            this.clearListener();
        }
        else {
            this.finish();
        }
    }
    
    /**
     * Loads local contacts into the contacts screen and shows it, with the panel chosen by sync
     * state and the time since the last check.
     */
    private void checkLocalState() {
        this.contactSync.loadLocalContacts();
        this.quteManager.getContactsScreen().loadRecords();
        this.quteManager.getContactsScreen().refreshList();
        final QuotersScreen contacts = this.quteManager.getContactsScreen();
        // Without the synced flag the screen's confirmClear step runs instead of any result panel.
        if (ConfigReader.readBool(ConfigKeys.contactsSyncedKey)) {
            final long lastCheck = ConfigReader.readLong(ConfigKeys.lastContactCheckKey);
            final long currentTime = Utils.currentTime();
            // more than one day since the last check
            if (currentTime - lastCheck > 86400000L) {
                // For example, a check 90,000,000 ms ago exceeds 86,400,000 ms (24 h): the history
                // panel is shown and the check time moves to now; the early return means the
                // stored time is updated only on this path.
                contacts.showHistoryPanel();
                QuotersScreen.reloadPending = true;
                ConfigReader.writeLong(ConfigKeys.lastContactCheckKey, currentTime);
                this.canvas.setScreen(contacts, false);
                return;
            }
            // Within the day, the panel depends on whether a saved session exists.
            if (QuotersScreen.hasSavedSession()) {
                contacts.showSessionInfo();
            }
            else {
                contacts.showNoResultMessage();
            }
            this.canvas.setScreen(contacts, false);
        }
        else {
            contacts.confirmClear();
            this.canvas.setScreen(contacts, false);
        }
    }
    
    public final void setErrorListener(final LoginErrorListener errorListener) {
        this.errorListener = errorListener;
    }
    
    public final void setListener(final LoginSuccessListener listener) {
        this.listener = listener;
    }
    
    private void clearListener() {
        if (this.listener != null) {
            this.listener = null;
        }
    }
    
    /**
     * Unregisters first, so only the first reply is handled; a non-zero code or null vector ends
     * here with the success listener still set.
     */
    public final void onUserInfo(final int n, final Vector vector) {
        this.appState.removeUserInfoListener(this);
        if (n != 0 || vector == null) {
            return;
        }
        if (vector.size() > 0) {
            final ItemData itemData;
            final UserInfo userInfo3;
            // A first user without attribute 0 sends the user to the registration screen's second
            // page, with the nickname as the account.
            if ((userInfo3 = (UserInfo)vector.elementAt(0)).attributes.get(new Integer(0)) == null) {
                this.clearListener();
                this.canvas.idle = false;
                this.quteManager.getRegisterScreen().busy = true;
                this.quteManager.getRegisterScreen().setupSecondPage();
                this.quteManager.getRegisterScreen().setLoginController(this);
                this.quteManager.getRegisterScreen().accountNumber = this.appState.nickname; // the page shows "Qute ID: <account>"
                this.canvas.setScreen(this.quteManager.getRegisterScreen(), false);
                return;
            }
            // The first user's details are copied into a fresh ItemData, and that record becomes
            // the cached profile.
            ContactSyncManager.applyDetails(userInfo3, itemData = new ItemData());
            final String countryCode;
            // Only a non-empty country code other than '62' replaces clientType and is stored with
            // a '+' prefix, which startSession strips again.
            if ((countryCode = itemData.countryCode) != null && !"".equals(countryCode) && !countryCode.equals("62")) {
                AppConfig.clientType = countryCode;
                ConfigReader.writeChars(ConfigKeys.countryCodeKey, new StringBuffer("+").append(countryCode).toString().toCharArray());
            }
            final byte[] serialize = RecordStoreUtil.serialize(itemData);
            ConfigReader.writeBytes(ConfigKeys.profileRecordKey, serialize);
            // Marking the profile loaded makes the next onLoginDone skip this fetch.
            ConfigReader.writeBool(ConfigKeys.profileLoadedKey, true);
            if (AppConfig.phoneBound) {
                this.checkLocalState();
                this.clearListener();
                return;
            }
            this.finish();
            this.clearListener();
            return;
        }
        else {
            // An empty user list also leads to registration, prefilled with the stored phone
            // number if there is one.
            this.clearListener();
            this.canvas.idle = false;
            final RegisterScreen registerScreen;
            (registerScreen = this.quteManager.getRegisterScreen()).busy = true;
            registerScreen.setupSecondPage();
            registerScreen.setLoginController(this);
            final char[] chars;
            if ((chars = ConfigReader.readChars(ConfigKeys.phoneNumber)) != null) {
                registerScreen.accountNumber = String.valueOf(chars);
            }
            this.canvas.setScreen(registerScreen, false);
        }
    }
    
    /**
     * Registers as a network listener, a registration onBindResult removes again, before
     * requesting the user's own account info.
     */
    private void finish() {
        this.appState.addNetworkListener(this);
        this.netClient.requestOwnAccountInfo();
    }
    
    /**
     * Stores the bound number both raw and masked, and the e-mail, skipping empty strings so
     * earlier stored values stay; then records the bound flag in memory and in config before
     * showing contacts.
     */
    public final void onBindResult(final boolean useSecondary, final String boundNumber, final String email) {
        if (!boundNumber.equals("")) {
            ConfigReader.writeChars(ConfigKeys.rawAccount, boundNumber.toCharArray());
            ConfigReader.writeChars(ConfigKeys.encodedAccount, Utils.maskAccount(boundNumber).toCharArray());
        }
        if (!email.equals("")) {
            ConfigReader.writeChars(ConfigKeys.emailAddress, email.toCharArray());
        }
        AppConfig.phoneBound = useSecondary;
        ConfigReader.writeBool(ConfigKeys.phoneBoundKey, useSecondary);
        Logger.debug(new StringBuffer("isBind is :").append(useSecondary).toString());
        this.checkLocalState();
        SessionState.getInstance().removeNetworkListener(this);
        this.clearListener();
    }
    
    /**
     * Either requests the region list or restores it from the cache; in both cases it then empties
     * the update-config slot and hands the three values to the contacts screen.
     */
    public final void onUpdateConfig(final int version, final String value, final String key) {
        final byte[] bytes = ConfigReader.readBytes(ConfigKeys.regionListKey);
        if (bytes == null) {
            // No cached list: counters and pending items are reset so the multi-part reply starts
            // from zero, and the stored region version goes with the request.
            final int regionVersion = ConfigReader.readInt(ConfigKeys.regionVersionKey);
            this.totalCount = 0;
            this.receivedCount = 0;
            this.pendingItems.removeAllElements();
            this.appState.regionListCallback = this;
            this.netClient.requestRegionList(regionVersion, "62", 1);
        }
        else {
            // restore the cached region table
            final int int2 = ConfigReader.readInt(ConfigKeys.regionCountKey);
            try {
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                // The table is rebuilt as regionCount rows of code and name, read in the order
                // onRegionListReceived wrote them with writeUTF; on an exception the trace is
                // printed and the rows read so far are kept.
                Utils.regionTable = new String[int2][2];
                for (int i = 0; i < int2; ++i) {
                    Utils.regionTable[i][0] = dataInputStream.readUTF();
                    Utils.regionTable[i][1] = dataInputStream.readUTF();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        this.appState.updateConfigListener = null;
        this.quteManager.getContactsScreen().onInputResult(version, value, key);
    }
    
    /**
     * Marks the profile as loaded and takes the same branch onLoginDone takes for a cached
     * profile: contacts when the phone is bound, otherwise finish.
     */
    public final void resumeLogin() {
        ConfigReader.writeBool(ConfigKeys.profileLoadedKey, true);
        if (AppConfig.phoneBound) {
            this.checkLocalState();
        }
        else {
            this.finish();
        }
        this.clearListener();
    }
    
    /**
     * A non-zero code leaves the blocked list untouched; otherwise each user is converted, flagged
     * as coming from the server and appended, so entries already in the registry stay.
     */
    public final void onBlockList(final int n, final Vector vector) {
        if (n != 0) {
            return;
        }
        for (int i = 0; i < vector.size(); ++i) {
            final UserInfo userInfo3 = (UserInfo)vector.elementAt(i);
            final ItemData itemData;
            (itemData = new ItemData()).fromServer = true;
            ContactSyncManager.applyDetails(userInfo3, itemData);
            EntryRegistry.getBlockedEntries().addElement(itemData);
        }
    }
    
    /**
     * Codes 0 and 1 each carry one part of the list. For example, with totalCount 3 the first two
     * calls only collect items and return; the third builds the table, caches it and empties the
     * callback slot. Code 2 empties the slot without building, and any other code leaves it
     * registered.
     */
    public final void onRegionListReceived(final int n, final int totalCount, final int n2, final int n3, final Vector vector, final String s) {
        regionSwitch: {
            switch (n) {
                default: {
                    break regionSwitch;
                }
                case 0:
                case 1: {
                    this.totalCount = totalCount;
                    for (int size = vector.size(), i = 0; i < size; ++i) {
                        this.pendingItems.addElement(vector.elementAt(i));
                    }
                    // The part count is taken from the latest reply, and the callback stays
                    // registered until the counts match.
                    if (++this.receivedCount != this.totalCount) {
                        return;
                    }
                    // all parts received: build the region table and cache it
                    ConfigReader.writeInt(ConfigKeys.regionVersionKey, n3);
                    Utils.regionTable = null;
                    // The same code and name pairs go both into Utils.regionTable and into the
                    // byte cache that onUpdateConfig reads back, after the new version n3 has been
                    // saved.
                    final int size2 = this.pendingItems.size();
                    Utils.regionTable = new String[size2][2];
                    byte[] toByteArray = null;
                    try {
                        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                        for (int j = 0; j < size2; ++j) {
                            final RegionInfo regionItem;
                            Utils.regionTable[j][0] = (regionItem = (RegionInfo)this.pendingItems.elementAt(j)).getRegionCode();
                            dataOutputStream.writeUTF(Utils.regionTable[j][0]);
                            Utils.regionTable[j][1] = regionItem.getRegionName();
                            dataOutputStream.writeUTF(Utils.regionTable[j][1]);
                        }
                        toByteArray = byteArrayOutputStream.toByteArray();
                        dataOutputStream.close();
                        byteArrayOutputStream.close();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The count stored with the bytes tells onUpdateConfig how many pairs to read.
                    ConfigReader.writeBytes(ConfigKeys.regionListKey, toByteArray);
                    ConfigReader.writeInt(ConfigKeys.regionCountKey, size2);
                    // Pending items are emptied here, while receivedCount is reset only in
                    // onUpdateConfig before the next request.
                    this.pendingItems.removeAllElements();
                    break;
                }
                case 2: {
                    break;
                }
            }
            this.appState.regionListCallback = null;
        }
    }
    
    /**
     * Static helper taking the controller explicitly: it builds the user's own identity from
     * appState and registers the controller for the block-list reply before sending the request.
     */
    static void requestBlockList(final LoginController controller) {
        final IdInfo idInfo = new IdInfo();
        idInfo.idValue = controller.appState.nickname;
        idInfo.idType = controller.appState.osType;
        idInfo.uin = controller.appState.uin;
        controller.appState.blockListListener = controller;
        controller.netClient.requestBlockList(idInfo, Utils.getRequestKeys());
    }
}
