package unnamed;

import java.util.Hashtable;

public final class ServiceRequester extends BaseController implements ContactEventListener, Task, IndexListener, RequestListener, ValueListener {

    private ContactSyncManager netClient2;

    private int mode;

    public ServiceRequester() {
        netClient2 = new ContactSyncManager();
    }

    public final void updateCredentials(String phoneNo, String passwd) {
        if (phoneNo == null) {
            appState.credentialsListener = null;
        } else {
            appState.credentialsListener = this;
            netClient.setCredentials(phoneNo, passwd);
            ConfigReader.write(ConfigKeys2.passwordRecordKey, passwd.toCharArray());
            netClient.sendCommand(RequestCodes.CREDENTIALS);
        }
    }

    public final void onSelected(int index) {
        quteManager.getMainScreen().onIndexSelected(index);
    }

    public final void sendSchoolInfo(ItemData school) {
        if (school == null) {
            appState.profileListener = null;
        } else {
            appState.profileListener = this;
            // Profile attributes are keyed by their index in the table.
            String[] attrs = new String[18];
            attrs[0] = school.place;
            attrs[2] = school.college;
            attrs[7] = school.classInfo;
            attrs[8] = school.year;
            attrs[13] = school.major;
            Hashtable ht = new Hashtable();
            int i = 0;
            for (int len = attrs.length; i < len; i++) {
                if (attrs[i] != null) {
                    ht.put(new Integer(i), attrs[i]);
                }
            }

            byte[] filter = Decoder.toBytes(school);
            ConfigReader.write(ConfigKeys.profileRecordKey, filter);
            netClient.sendProfile(ht);
        }

    }

    public final void onGetCode(int selected) {
        quteManager.getMainScreen().onCodeRequested(selected);
    }

    public final void startWithMode(int mode) {
        this.mode = mode;
        netClient2.listener = this;
        new Thread(new GzTaskRunner(this)).start();

    }

    public final void run() {
        switch (mode) {
        case 0:
            quteManager.getMainScreen().onTaskDone(mode);
            return;
        case 1:
            quteManager.getMainScreen().onTaskDone(mode);
            break;
        }
    }

    public final void sendBindRequest(String phone, String countryCode, String countryName) {
        appState.bindListener = this;
        ConfigReader.write(ConfigKeys2.phoneRecordKey, phone.toCharArray());
        ConfigReader.write(ConfigKeys.countryCodeRecordKey, countryCode.toCharArray());
        ConfigReader.write(ConfigKeys.countryNameRecordKey, countryName.toCharArray());
        ConfigReader.write(ConfigKeys2.bindTypeRecordKey, 1003);
        String phoneNo = TextUtil.normalizeNumber(phone, countryCode);
        ConfigReader.write(ConfigKeys2.fullPhoneRecordKey, phoneNo.toCharArray());
        netClient.requestBindCode(phoneNo);
    }

    public final void sendResetRequest(String phoneNo, String code,
            String countryCode) {
        appState.bindListener = this;
        phoneNo = TextUtil.normalizeNumber(phoneNo, countryCode);
        netClient.verifyBindCode(phoneNo, code);
    }

    public final void notifyResult(int result) {
        quteManager.getVerifyScreen().showError(result);
    }

    public final void notifyError(int errorCode) {
        quteManager.getVerifyScreen().onSubmitResult(errorCode);
    }

    public final void sendRequest(String oldPassword, String newPassword) {
        appState.passwordListener = this;
        String phoneNo = String.valueOf(ConfigReader.read(ConfigKeys2.phoneRecordKey));
        String countryCode = String.valueOf(ConfigReader.read(ConfigKeys.countryCodeRecordKey));
        ConfigReader.write(ConfigKeys2.passwordRecordKey, newPassword.toCharArray());
        String newPhoneNo = TextUtil.normalizeNumber(phoneNo, countryCode);
        netClient.changePassword(newPhoneNo, oldPassword, newPassword);
    }

    public final void onValueChanged(int status) {
        if (status == 1) {
            ConfigReader.write(ConfigKeys.verifiedRecordKey, true);
            AppConfig.useSecondary = true;
            if (ConfigReader.read(ConfigKeys.countryCodeRecordKey) != null) {
                String clientType;
                AppConfig.clientType = (clientType = String.valueOf(ConfigReader
                        .read(ConfigKeys.countryCodeRecordKey))).substring(1);
            }
        }

        quteManager.getMainScreen().onValueChanged(status);
    }

    static ContactSyncManager getClient(ServiceRequester requester) {
        return requester.netClient2;
    }
}
