/*
 * Sends account-setup requests (device registration, profile save, phone binding, code check and
 * phone registration) through netClient, first putting itself in the matching appState listener
 * slot so callbacks return here. Each callback passes its result to a screen from quteManager.
 * registerPhone reads back the phone and dialing code that sendBindRequest stored.
 */
package unnamed;

import java.util.Hashtable;

public final class ServiceRequester extends BaseController implements ProfileSaveListener, ContactsLoadedListener, RegisterListener, RequestListener, PhoneRegisterListener {

    private ContactSyncManager contactSync;

    private int mode;

    public ServiceRequester() {
        contactSync = new ContactSyncManager();
    }

    /**
     * A null password clears the register listener and sends nothing; otherwise the password is
     * also stored locally.
     */
    public final void registerDevice(String password, String nickname) {
        if (password == null) {
            appState.registerListener = null;
        } else {
            appState.registerListener = this;
            netClient.register(nickname, password);
            ConfigReader.writeChars(ConfigKeys.passwordRecordKey, password.toCharArray());
            netClient.countUsage(ResultCodes.CREDENTIALS);
        }
    }

    public final void onRegisterResult(int index) {
        quteManager.getRegisterScreen().onRegisterResult(index);
    }

    public final void sendProfile(ItemData profile) {
        if (profile == null) {
            appState.profileSaveListener = null;
        } else {
            appState.profileSaveListener = this;
            // Profile attributes are keyed by their index in the table.
            String[] attrs = new String[18];
            attrs[0] = profile.nickname;
            attrs[2] = profile.college;
            attrs[7] = profile.gender;
            attrs[8] = profile.birthDate;
            attrs[13] = profile.countryCode;
            Hashtable attributes = new Hashtable();
            // Only non-null slots enter the table under their Integer index; a profile with just a
            // nickname and gender yields keys 0 and 7.
            int i = 0;
            for (int len = attrs.length; i < len; i++) {
                if (attrs[i] != null) {
                    attributes.put(new Integer(i), attrs[i]);
                }
            }

            ConfigReader.writeBytes(ConfigKeys.profileRecordKey, RecordStoreUtil.serialize(profile));
            netClient.setUserInfo(attributes);
        }

    }

    public final void onProfileSaved(int selected) {
        quteManager.getRegisterScreen().onProfileResult(selected);
    }

    /**
     * The mode and contactSync's listener are set before the thread starts, so onContactsLoaded
     * can route by mode.
     */
    public final void startWithMode(int mode) {
        this.mode = mode;
        contactSync.listener = this;
        new Thread(new ServiceRequesterRunner(this)).start();

    }

    public final void onContactsLoaded() {
        // Modes 0 and 1 both pass the mode to the register screen; any other mode does nothing.
        switch (mode) {
        case 0:
            quteManager.getRegisterScreen().onContactsLoaded(mode);
            return;
        case 1:
            quteManager.getRegisterScreen().onContactsLoaded(mode);
            break;
        }
    }

    /**
     * Stores the raw phone, dialing code, country name and bind type 1003, then the normalized
     * number, which is the one sent in the code request.
     */
    public final void sendBindRequest(String phone, String countryCode, String countryName) {
        appState.requestListener = this;
        ConfigReader.writeChars(ConfigKeys.phoneKey, phone.toCharArray());
        ConfigReader.writeChars(ConfigKeys.countryCodeKey, countryCode.toCharArray());
        ConfigReader.writeChars(ConfigKeys.countryNameKey, countryName.toCharArray());
        ConfigReader.writeInt(ConfigKeys.bindTypeRecordKey, 1003);
        String phoneNo = TextUtil.normalizeNumber(phone, countryCode);
        ConfigReader.writeChars(ConfigKeys.fullPhoneRecordKey, phoneNo.toCharArray());
        netClient.requestVerifyCode(phoneNo);
    }

    public final void sendVerifyCode(String phoneNo, String code,
            String countryCode) {
        appState.requestListener = this;
        phoneNo = TextUtil.normalizeNumber(phoneNo, countryCode);
        netClient.checkVerifyCode(phoneNo, code);
    }

    public final void notifyResult(int result) {
        quteManager.getVerifyScreen().showError(result);
    }

    /**
     * Sends the code-check result to onSubmitResult on the verify screen.
     */
    public final void notifyError(int errorCode) {
        quteManager.getVerifyScreen().onSubmitResult(errorCode);
    }

    public final void registerPhone(String password, String nickname) {
        appState.phoneRegisterListener = this;
        String phoneNo = String.valueOf(ConfigReader.readChars(ConfigKeys.phoneKey));
        String countryCode = String.valueOf(ConfigReader.readChars(ConfigKeys.countryCodeKey));
        ConfigReader.writeChars(ConfigKeys.passwordRecordKey, password.toCharArray());
        String newPhoneNo = TextUtil.normalizeNumber(phoneNo, countryCode);
        netClient.registerPhone(newPhoneNo, password, nickname);
    }

    /**
     * Status 1 records the binding both in storage and in AppConfig, and sets clientType to the
     * stored dialing code minus its first character ("+86" gives "86").
     */
    public final void onPhoneRegistered(int status) {
        if (status == 1) {
            ConfigReader.writeBool(ConfigKeys.phoneBoundKey, true);
            AppConfig.phoneBound = true;
            if (ConfigReader.readChars(ConfigKeys.countryCodeKey) != null) {
                AppConfig.clientType = String.valueOf(ConfigReader
                        .readChars(ConfigKeys.countryCodeKey)).substring(1);
            }
        }

        quteManager.getRegisterScreen().onSetPasswordResult(status);
    }

    static ContactSyncManager getContactSync(ServiceRequester requester) {
        return requester.contactSync;
    }
}
