package unnamed;

final class LoginTask implements Runnable
{
    private final String           account;
    private final int              appId;
    private SettingsController     owner;
    
    LoginTask(final SettingsController owner, final String account, final int appId) {
        this.owner = owner;
        this.account = account;
        this.appId = appId;
    }
    
    public final void run() {
        this.owner.quteManager.resetAll();
        ConfigReader.flush();
        try {
            RecordStoreUtil.deleteAllStores();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        MessageCache.clearAll();
        EntryRegistry.clearAll();
        final ServiceCallback sender = SessionState.getInstance().getSender();
        sender.onReset();
        RecordStoreUtil.openOverrideStore(true);
        this.owner.quteManager.sessionState = SessionState.getInstance();
        this.owner.quteManager.initialize(this.owner.quteManager.sessionState);
        if (Utils.contains(this.account, "@")) {
            ConfigReader.writeChars(ConfigKeys.emailAddress, this.account.toCharArray());
        }
        else {
            ConfigReader.writeChars(ConfigKeys.phoneNumber, this.account.toCharArray());
        }
        ConfigReader.writeInt(ConfigKeys.appId, this.appId);
        ((BaseScreen)this.owner.sessionStore.getCurrentScreen()).closeProgress();
        System.gc();
        this.owner.quteManager.getEntryState(true);
        this.owner.quteManager.getEntryState(false);
        LoginScreen.screenState = 1;
        this.owner.sessionStore.setScreen(this.owner.quteManager.getEntryState(false), false);
        PackageManager.pendingSize = 0;
        SessionState.getInstance().getSender().onCode(ResultCodes.CODE_10134);
    }
}
