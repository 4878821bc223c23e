package unnamed;

import java.util.Hashtable;

public final class SettingsController extends BaseController implements ResultListener, ContactEventListener, CompletionCallback, QuadIntCallback, ModeListener, OptionListener
{
    private IdInfo request;
    
    public SettingsController() {
        this.request = new IdInfo();
        this.request.idValue = this.appState.nickname;
        this.request.idType = this.appState.osType;
        this.request.timestamp = this.appState.uin;
    }
    
    public final void saveChanges(final ItemData profile) {
        this.appState.saveCallback = this;
        final String[] array = new String[18];
        final byte[] bytes = RecordStore2.readBytes(ConfigKeys.profileRecordKey);
        final ItemData itemData;
        Decoder.deserialize(itemData = new ItemData(), bytes);
        if (!profile.email.equals(itemData.email)) {
            array[0] = profile.email;
        }
        if (!profile.gender.equals(itemData.gender)) {
            array[7] = profile.gender;
        }
        if (!profile.region.equals(itemData.region)) {
            array[8] = profile.region;
        }
        if (!profile.birthDate.equals(itemData.birthDate)) {
            array[9] = profile.birthDate;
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
        final Hashtable<Integer, String> hashtable = new Hashtable<Integer, String>();
        for (int length = array.length, i = 0; i < length; ++i) {
            if (array[i] != null) {
                hashtable.put(new Integer(i), array[i]);
            }
        }
        this.netClient.sendChanges(hashtable);
        final byte[] serialize = Decoder.serialize(profile);
        RecordStore2.writeBytes(ConfigKeys.profileRecordKey, serialize);
    }
    
    public final void populateView() {
        final ItemData itemData = new ItemData();
        Decoder.deserialize(itemData, RecordStore2.readBytes(ConfigKeys.profileRecordKey));
        final String[] array = new String[8];
        final String localizedString = LocaleManager.getLocalizedString(TextIds.defaultNickname);
        final String trim = LocaleManager.getLocalizedString(TextIds.matchedGenderLabel).trim();
        final String trim2 = LocaleManager.getLocalizedString(TextIds.otherGenderLabel).trim();
        final SettingsScreen settingsScreen = this.quteManager.getSettingsScreen();
        array[0] = (itemData.nickName.equals("") ? localizedString : itemData.nickName);
        array[1] = itemData.email;
        array[2] = (itemData.gender.equals(LocaleManager.getLocalizedString(TextIds.genderValue).trim()) ? trim : trim2);
        array[3] = itemData.region;
        array[4] = ImageLoader.formatDisplay(itemData.countryCode);
        array[5] = itemData.language;
        array[6] = itemData.country;
        array[7] = ImageLoader.formatDate(itemData.birthDate);
        settingsScreen.profile = itemData;
        for (int length = settingsScreen.mainRows.length, i = 1; i < length; ++i) {
            settingsScreen.mainRows[i].setText(array[i - 1]);
        }
        settingsScreen.mainRows[0].setText(String.valueOf(RecordStore2.readChars(ConfigKeys2.phoneNumber)));
        if (AppConfig.useSecondary) {
            final char[] chars;
            if ((chars = RecordStore2.readChars(ConfigKeys2.encodedAccount)) != null) {
                settingsScreen.subRows[0].setText(String.valueOf(chars));
            }
        }
        else {
            settingsScreen.subRows[0].setText(LocaleManager.getLocalizedString(TextIds.notBoundLabel));
        }
        final char[] chars2;
        if ((chars2 = RecordStore2.readChars(ConfigKeys2.emailAddress)) != null) {
            settingsScreen.subRows[1].setText(String.valueOf(chars2));
        }
        settingsScreen.subRows[2].setText("******");
        AppConfig.languageIndex = RecordStore2.readInt(ConfigKeys.localeRecordKey);
        settingsScreen.thirdRows[0].setText((AppConfig.languageIndex == 0) ? LocaleManager.getLocalizedString(TextIds.languageDefaultLabel) : LocaleManager.getLocalizedString(TextIds.languageOtherLabel));
        new SoundPlayer();
        settingsScreen.thirdRows[1].setText(SoundPlayer.isSoundEnabled() ? LocaleManager.getLocalizedString(TextIds.soundOnLabel) : LocaleManager.getLocalizedString(TextIds.soundOffLabel));
        final int int1;
        if ((int1 = RecordStore2.readInt(ConfigKeys.recordKeyO)) == 0) {
            final IdInfo idInfo = this.request;
            this.appState.modeCallback = this;
            this.netClient.sendIdInfo(idInfo);
        }
        else {
            String s;
            if (int1 == 1) {
                s = LocaleManager.getLocalizedString(TextIds.modeFirstLabel);
            }
            else {
                s = LocaleManager.getLocalizedString(TextIds.modeSecondLabel);
            }
            settingsScreen.fourthRows[0].setText(s);
        }
    }
    
    public final void onOptionSelected(final int n) {
        this.quteManager.getSettingsScreen().showLogoutConfirm(n);
        this.appState.saveCallback = null;
    }
    
    public final void submitLogin(final String s, final String s2) {
        this.appState.submitCallback = this;
        this.netClient.sendLogin(Md5.hexDigest(s), Md5.hexDigest(s2));
        this.netClient.send(ResultCodes.CODE_10330);
    }
    
    public final void onCheckChanged(final int n) {
        this.quteManager.getOptionScreen().onSelected(n);
        this.appState.submitCallback = null;
    }
    
    public final void launchLoginTask() {
        final int appId = RecordStore2.readInt(ConfigKeys2.appId);
        final String loginName = ImageLoader.getLoginName();
        new Thread(new LoginTask(this, loginName, appId)).start();
    }
    
    public final void onModeResult(final int n, final int n2) {
        this.appState.modeCallback = null;
        if (n == 0) {
            RecordStore2.writeInt(ConfigKeys.recordKeyO, n2 + 1);
            String s;
            if (n2 == 0) {
                s = LocaleManager.getLocalizedString(TextIds.modeFirstLabel);
            }
            else {
                s = LocaleManager.getLocalizedString(TextIds.modeSecondLabel);
            }
            this.quteManager.getSettingsScreen().fourthRows[0].setText(s);
            return;
        }
        this.quteManager.getSettingsScreen().fourthRows[0].setText(LocaleManager.getLocalizedString(TextIds.modeFirstLabel));
    }
    
    public final void onModeSelected(final int n) {
        this.appState.selectionCallback = this;
        RecordStore2.writeInt(ConfigKeys.recordKeyO, n + 1);
        this.netClient.sendSelected(this.request, n);
    }
    
    public final void onComplete() {
        this.appState.selectionCallback = null;
    }
    
    public final void submitRequest() {
        this.appState.rangeCallback = this;
        this.netClient.sendRequest(this.request, this.appState.appId);
    }
    
    public final void sendCode(final String idValue, final String s) {
        this.appState.codeCallback = this;
        final IdInfo idInfo;
        (idInfo = new IdInfo()).idValue = idValue;
        idInfo.idType = 1001;
        idInfo.timestamp = 0L;
        this.netClient.sendRequestWithId(this.request, idInfo, s);
    }
    
    public final void onRange(final int n, final int n2, final int n3, final int n4) {
        if (n == 0) {
            // elapsed seconds since start must lie within [n2, n3]
            final long n5;
            if ((n5 = System.currentTimeMillis() - this.appState.startTime) / 1000L > n3 || n5 / 1000L < n2) {
                RecordStore2.writeBool(ConfigKeys.recordKeyP, false);
            }
            else {
                RecordStore2.writeBool(ConfigKeys.recordKeyP, true);
                RecordStore2.writeInt(ConfigKeys.recordKeyQ, n4);
                RecordStore2.writeLong(ConfigKeys.recordKeyR, n2 * 1000L);
                RecordStore2.writeLong(ConfigKeys.recordKeyS, n3 * 1000L);
            }
        }
        this.appState.rangeCallback = null;
    }
    
    public final void onResult(final int n, final int n2, final String s) {
        this.quteManager.getResultScreen().onResult(n, n2);
        this.appState.codeCallback = null;
    }
}
