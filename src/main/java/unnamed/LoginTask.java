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
        this.owner.quteManager.clearScreen();
        RecordStore2.flush();
        try {
            Decoder.deleteAllStores();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        MessageCache.clearAll();
        EntryRegistry.clearAll();
        final ServiceCallback sender = SessionState.getInstance().getSender();
        sender.start();
        Decoder.openOverrideStore(true);
        this.owner.quteManager.session = SessionState.getInstance();
        this.owner.quteManager.bindSession(this.owner.quteManager.session);
        if (ImageLoader.contains(this.account, "@")) {
            RecordStore2.writeChars(ConfigKeys2.emailAddress, this.account.toCharArray());
        }
        else {
            RecordStore2.writeChars(ConfigKeys2.phoneNumber, this.account.toCharArray());
        }
        RecordStore2.writeInt(ConfigKeys2.appId, this.appId);
        ((ChatTabScreen)this.owner.sessionStore.getCurrentScreen()).finishChatList();
        System.gc();
        this.owner.quteManager.getLoginScreen(true);
        this.owner.quteManager.getLoginScreen(false);
        LoginScreen.screenState = 1;
        this.owner.sessionStore.show(this.owner.quteManager.getLoginScreen(false), false);
        PackageManager.pendingSize = 0;
        SessionState.getInstance().getSender().send(ResultCodes.CODE_10134);
    }
}
