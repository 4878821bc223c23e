/*
 * Handles profile, account and privacy settings, plus the free-SMS quota and sending. Each network
 * request stores this object in a listener slot on appState, calls netClient, and the matching
 * callback empties the slot. The user's own identity is taken from appState once, in the
 * constructor, and reused by later requests. Profile data lives in the cached profile bytes:
 * populateView shows them, and saveChanges compares the edited profile with them and sends only
 * changed fields. The add-verify type is cached as the server value plus one, so a stored 0 means
 * it must be fetched.
 */
package unnamed;

import java.util.Hashtable;

public final class SettingsController extends BaseController implements FreeSmsListener, ProfileSaveListener, AddVerifyTypeSetListener, QuadIntCallback, AddVerifyTypeListener, PasswordChangeListener
{
    /**
     * Snapshot of nickname, OS type and uin at construction; later changes to appState are not
     * picked up.
     */
    private IdInfo self;
    
    public SettingsController() {
        this.self = new IdInfo();
        this.self.idValue = this.appState.nickname;
        this.self.idType = this.appState.osType;
        this.self.uin = this.appState.uin;
    }
    
    /**
     * Profile fields must be non-null, since each is compared with equals. A changed field goes
     * into its slot of an 18-slot array (nickname 0, gender 7, birth date 8, region 9, country
     * code 13, language 16, country 17); a changed gender alone sends {7: gender}, and no change
     * sends an empty table.
     */
    public final void saveChanges(final ItemData profile) {
        this.appState.profileSaveListener = this;
        final String[] array = new String[18];
        final byte[] bytes = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
        final ItemData itemData;
        RecordStoreUtil.deserialize(itemData = new ItemData(), bytes);
        if (!profile.nickname.equals(itemData.nickname)) {
            array[0] = profile.nickname;
        }
        if (!profile.gender.equals(itemData.gender)) {
            array[7] = profile.gender;
        }
        if (!profile.birthDate.equals(itemData.birthDate)) {
            array[8] = profile.birthDate;
        }
        if (!profile.region.equals(itemData.region)) {
            array[9] = profile.region;
        }
        if (!profile.countryCode.equals(itemData.countryCode)) {
            array[13] = profile.countryCode;
        }
        if (!profile.language.equals(itemData.language)) {
            array[16] = profile.language;
        }
        if (!profile.country.equals(itemData.country)) {
            array[17] = profile.country;
        }
        // only the changed fields are sent, keyed by their slot
        final Hashtable hashtable = new Hashtable();
        for (int length = array.length, i = 0; i < length; ++i) {
            if (array[i] != null) {
                hashtable.put(new Integer(i), array[i]);
            }
        }
        this.netClient.setUserInfo(hashtable);
        // The edited profile is cached locally right after sending, before onProfileSaved reports
        // the server's result.
        final byte[] serialize = RecordStoreUtil.serialize(profile);
        ConfigReader.writeBytes(ConfigKeys.profileRecordKey, serialize);
    }
    
    /**
     * Builds eight display values from the cached profile and puts them in profileRows from index
     * 1 on, row i getting value i-1; row 0 holds the stored phone number.
     */
    public final void populateView() {
        final ItemData itemData = new ItemData();
        RecordStoreUtil.deserialize(itemData, ConfigReader.readBytes(ConfigKeys.profileRecordKey));
        final String[] array = new String[8];
        final String localizedString = LocaleManager.getLocalizedString(ShortConstants.DEFAULT_NAME);
        final String trim = LocaleManager.getLocalizedString(ShortConstants.LABEL_MALE).trim();
        final String trim2 = LocaleManager.getLocalizedString(ShortConstants.LABEL_FEMALE).trim();
        final SettingsScreen settingsScreen = this.quteManager.getSettingsScreen();
        // An empty signature shows the localized default name.
        array[0] = (itemData.signature.equals("") ? localizedString : itemData.signature);
        array[1] = itemData.nickname;
        // Only a gender equal to the male code shows the male label; any other value, empty
        // included, shows the female label.
        array[2] = (itemData.gender.equals(LocaleManager.getLocalizedString(ShortConstants.MALE_CODE).trim()) ? trim : trim2);
        array[3] = itemData.birthDate;
        array[4] = Utils.countryName(itemData.countryCode);
        array[5] = itemData.language;
        array[6] = itemData.country;
        array[7] = Utils.lookupRegionName(itemData.region);
        settingsScreen.profile = itemData;
        for (int length = settingsScreen.profileRows.length, i = 1; i < length; ++i) {
            settingsScreen.profileRows[i].setText(array[i - 1]);
        }
        settingsScreen.profileRows[0].setText(String.valueOf(ConfigReader.readChars(ConfigKeys.phoneNumber)));
        // A bound account shows its masked form when one is stored; an unbound one shows the
        // not-bound text.
        if (AppConfig.phoneBound) {
            final char[] chars;
            if ((chars = ConfigReader.readChars(ConfigKeys.encodedAccount)) != null) {
                settingsScreen.accountRows[0].setText(String.valueOf(chars));
            }
        }
        else {
            settingsScreen.accountRows[0].setText(LocaleManager.getLocalizedString(ShortConstants.NOT_BOUND));
        }
        final char[] chars2;
        if ((chars2 = ConfigReader.readChars(ConfigKeys.emailAddress)) != null) {
            settingsScreen.accountRows[1].setText(String.valueOf(chars2));
        }
        settingsScreen.accountRows[2].setText("******");
        AppConfig.languageIndex = ConfigReader.readInt(ConfigKeys.localeRecordKey);
        // Language index 0 shows the English label; any other index shows the other language
        // label.
        settingsScreen.settingsRows[0].setText((AppConfig.languageIndex == 0) ? LocaleManager.getLocalizedString(ShortConstants.LANGUAGE_EN) : LocaleManager.getLocalizedString(ShortConstants.LANGUAGE_ID));
        new SoundPlayer();
        settingsScreen.settingsRows[1].setText(SoundPlayer.isSoundEnabled() ? LocaleManager.getLocalizedString(ShortConstants.ON) : LocaleManager.getLocalizedString(ShortConstants.OFF));
        final int int1;
        // A stored 0 means the type is unknown, so it is fetched and onAddVerifyType fills the
        // row; 1 shows ON and any other stored value OFF.
        if ((int1 = ConfigReader.readInt(ConfigKeys.verifyTypeKey)) == 0) {
            this.appState.addVerifyTypeListener = this;
            this.netClient.requestAddVerifyType(this.self);
        }
        else {
            String s;
            if (int1 == 1) {
                s = LocaleManager.getLocalizedString(ShortConstants.ON);
            }
            else {
                s = LocaleManager.getLocalizedString(ShortConstants.OFF);
            }
            settingsScreen.privacyRows[0].setText(s);
        }
    }
    
    public final void onProfileSaved(final int n) {
        this.quteManager.getSettingsScreen().showLogoutConfirm(n);
        this.appState.profileSaveListener = null;
    }
    
    /**
     * Both strings are sent only as Hasher.hexDigest values, and the result arrives in
     * onPasswordChanged.
     */
    public final void submitLogin(final String s, final String s2) {
        this.appState.passwordChangeListener = this;
        this.netClient.changePassword(Hasher.hexDigest(s), Hasher.hexDigest(s2));
        this.netClient.countUsage(ResultCodes.CODE_10330);
    }
    
    public final void onPasswordChanged(final int n) {
        this.quteManager.getPasswordScreen().onSelect(n);
        this.appState.passwordChangeListener = null;
    }
    
    /**
     * Account name and app id are read here, before the thread starts, because LogoutTask wipes
     * stored data and writes these two values back afterwards.
     */
    public final void launchLogoutTask() {
        final int appId = ConfigReader.readInt(ConfigKeys.appId);
        final String loginName = Utils.getLoginName();
        new Thread(new LogoutTask(this, loginName, appId)).start();
    }
    
    /**
     * On success the server value n2 is cached as n2 + 1, and 0 shows ON while anything else shows
     * OFF; n2 0 stores 1, which populateView also shows as ON. On failure the row shows ON and
     * nothing is cached, so the next populateView asks again.
     */
    public final void onAddVerifyType(final int n, final int n2) {
        this.appState.addVerifyTypeListener = null;
        if (n == 0) {
            ConfigReader.writeInt(ConfigKeys.verifyTypeKey, n2 + 1);
            String s;
            if (n2 == 0) {
                s = LocaleManager.getLocalizedString(ShortConstants.ON);
            }
            else {
                s = LocaleManager.getLocalizedString(ShortConstants.OFF);
            }
            this.quteManager.getSettingsScreen().privacyRows[0].setText(s);
            return;
        }
        this.quteManager.getSettingsScreen().privacyRows[0].setText(LocaleManager.getLocalizedString(ShortConstants.ON));
    }
    
    /**
     * Caches the chosen mode as n + 1 before the server answers; onAddVerifyTypeSet only empties
     * the slot, so the cached value stays whatever the reply says.
     */
    public final void onModeSelected(final int n) {
        this.appState.addVerifyTypeSetListener = this;
        ConfigReader.writeInt(ConfigKeys.verifyTypeKey, n + 1);
        this.netClient.setAddVerifyType(this.self, n);
    }
    
    public final void onAddVerifyTypeSet() {
        this.appState.addVerifyTypeSetListener = null;
    }
    
    /**
     * Asks for the free-SMS quota for this user and app id; the reply arrives in onRange.
     */
    public final void submitRequest() {
        this.appState.quadIntCallback = this;
        this.netClient.requestFreeSmsQuota(this.self, this.appState.appId);
    }
    
    /**
     * The receiver is a fresh identity of type 1001 with uin 0 holding only the given value; the
     * sender is the constructor's snapshot.
     */
    public final void sendCode(final String idValue, final String s) {
        this.appState.freeSmsListener = this;
        final IdInfo idInfo;
        (idInfo = new IdInfo()).idValue = idValue;
        idInfo.idType = 1001;
        idInfo.uin = 0L;
        this.netClient.sendFreeSms(this.self, idInfo, s);
    }
    
    public final void onRange(final int n, final int n2, final int n3, final int n4) {
        if (n == 0) {
            // elapsed seconds since start must lie within [n2, n3]
            final long n5;
            // Whole seconds are compared after integer division, so 100.9 s counts as 100. For
            // example, with 100 s elapsed, n2 60 and n3 300, the flag is set, n4 is stored as the
            // count left, and the bounds are stored as 60000 and 300000 ms. Outside the window
            // only the flag is cleared, and a non-zero code changes nothing stored.
            if ((n5 = System.currentTimeMillis() - this.appState.lastCookie) / 1000L > n3 || n5 / 1000L < n2) {
                ConfigReader.writeBool(ConfigKeys.freeSmsActiveKey, false);
            }
            else {
                ConfigReader.writeBool(ConfigKeys.freeSmsActiveKey, true);
                ConfigReader.writeInt(ConfigKeys.freeSmsLeftKey, n4);
                ConfigReader.writeLong(ConfigKeys.freeSmsStartKey, n2 * 1000L);
                ConfigReader.writeLong(ConfigKeys.freeSmsEndKey, n3 * 1000L);
            }
        }
        this.appState.quadIntCallback = null;
    }
    
    public final void onFreeSmsSent(final int n, final int n2, final String s) {
        this.quteManager.getInviteScreen().onSubmitResult(n, n2);
        this.appState.freeSmsListener = null;
    }
}
