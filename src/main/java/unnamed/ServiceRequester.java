package unnamed;

import java.util.Hashtable;

public final class ServiceRequester extends BaseController implements ProfileSaveListener, ContactsLoadedListener, RegisterListener, RequestListener, PhoneRegisterListener {

    private ContactSyncManager netClient2;

    private int mode;

    public ServiceRequester() {
        netClient2 = new ContactSyncManager();
    }

    public final void updateCredentials(String password, String nickname) {
        if (password == null) {
            appState.registerListener = null;
        } else {
            appState.registerListener = this;
            netClient.register(nickname, password);
            ConfigReader.writeChars(ConfigKeys2.passwordRecordKey, password.toCharArray());
            netClient.countUsage(ResultCodes.CREDENTIALS);
        }
    }

    public final void onRegisterResult(int index) {
        quteManager.getRegisterScreen().dispatchRetry(index);
    }

    public final void sendSchoolInfo(ItemData school) {
        if (school == null) {
            appState.profileSaveListener = null;
        } else {
            appState.profileSaveListener = this;
            // Profile attributes are keyed by their index in the table.
            String[] attrs = new String[18];
            attrs[0] = school.nickname;
            attrs[2] = school.college;
            attrs[7] = school.gender;
            attrs[8] = school.birthDate;
            attrs[13] = school.countryCode;
            Hashtable ht = new Hashtable();
            int i = 0;
            for (int len = attrs.length; i < len; i++) {
                if (attrs[i] != null) {
                    ht.put(new Integer(i), attrs[i]);
                }
            }

            byte[] filter = Decoder.serialize(school);
            ConfigReader.writeBytes(ConfigKeys.profileRecordKey, filter);
            netClient.setUserInfo(ht);
        }

    }

    public final void onProfileSaved(int selected) {
        quteManager.getRegisterScreen().onAlertDone(selected);
    }

    public final void startWithMode(int mode) {
        this.mode = mode;
        netClient2.listener = this;
        new Thread(new ServiceRequesterRunner(this)).start();

    }

    public final void onContactsLoaded() {
        switch (mode) {
        case 0:
            quteManager.getRegisterScreen().onMainMenu(mode);
            return;
        case 1:
            quteManager.getRegisterScreen().onMainMenu(mode);
            break;
        }
    }

    public final void sendBindRequest(String phone, String countryCode, String countryName) {
        appState.requestListener = this;
        ConfigReader.writeChars(ConfigKeys2.phoneKey, phone.toCharArray());
        ConfigReader.writeChars(ConfigKeys.recordKeyA, countryCode.toCharArray());
        ConfigReader.writeChars(ConfigKeys.recordKeyB, countryName.toCharArray());
        ConfigReader.writeInt(ConfigKeys2.bindTypeRecordKey, 1003);
        String phoneNo = TextUtil.normalizeNumber(phone, countryCode);
        ConfigReader.writeChars(ConfigKeys2.fullPhoneRecordKey, phoneNo.toCharArray());
        netClient.requestVerifyCode(phoneNo);
    }

    public final void sendResetRequest(String phoneNo, String code,
            String countryCode) {
        appState.requestListener = this;
        phoneNo = TextUtil.normalizeNumber(phoneNo, countryCode);
        netClient.checkVerifyCode(phoneNo, code);
    }

    public final void notifyResult(int result) {
        quteManager.getVerifyScreen().showError(result);
    }

    public final void notifyError(int errorCode) {
        quteManager.getVerifyScreen().onSubmitResult(errorCode);
    }

    public final void sendRequest(String password, String nickname) {
        appState.phoneRegisterListener = this;
        String phoneNo = String.valueOf(ConfigReader.readChars(ConfigKeys2.phoneKey));
        String countryCode = String.valueOf(ConfigReader.readChars(ConfigKeys.recordKeyA));
        ConfigReader.writeChars(ConfigKeys2.passwordRecordKey, password.toCharArray());
        String newPhoneNo = TextUtil.normalizeNumber(phoneNo, countryCode);
        netClient.registerPhone(newPhoneNo, password, nickname);
    }

    public final void onPhoneRegistered(int status) {
        if (status == 1) {
            ConfigReader.writeBool(ConfigKeys.recordKeyL, true);
            AppConfig.useSecondary = true;
            if (ConfigReader.readChars(ConfigKeys.recordKeyA) != null) {
                String clientType;
                AppConfig.clientType = (clientType = String.valueOf(ConfigReader
                        .readChars(ConfigKeys.recordKeyA))).substring(1);
            }
        }

        quteManager.getRegisterScreen().dispatchCommand(status);
    }

    static ContactSyncManager getClient(ServiceRequester requester) {
        return requester.netClient2;
    }
}
