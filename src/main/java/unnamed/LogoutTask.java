/*
 * Resets the client to a logged-out state on its own thread. It clears screens, stored records,
 * caches and the session, re-initialises the manager, writes the account and app id back, and
 * shows the login screen. launchLogoutTask reads the account and app id before the thread starts,
 * so they outlast the wipe.
 */
package unnamed;

final class LogoutTask implements Runnable
{
    private final String           account;
    private final int              appId;
    private SettingsController     owner;
    
    LogoutTask(final SettingsController owner, final String account, final int appId) {
        this.owner = owner;
        this.account = account;
        this.appId = appId;
    }
    
    public final void run() {
        this.owner.quteManager.resetAll();
        ConfigReader.flush();
        try {
            // A failed delete is printed and ignored, so the reset still continues.
            RecordStoreUtil.deleteAllStores();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        MessageCache.clearAll();
        EntryRegistry.clearAll();
        SessionState.getInstance().getSender().resetSession();
        RecordStoreUtil.openOverrideStore(true);
        this.owner.quteManager.sessionState = SessionState.getInstance();
        this.owner.quteManager.initialize(this.owner.quteManager.sessionState);
        // An account containing '@' is stored as the e-mail address, and any other account as the
        // phone number.
        if (Utils.contains(this.account, "@")) {
            ConfigReader.writeChars(ConfigKeys.emailAddress, this.account.toCharArray());
        }
        else {
            ConfigReader.writeChars(ConfigKeys.phoneNumber, this.account.toCharArray());
        }
        ConfigReader.writeInt(ConfigKeys.appId, this.appId);
        ((BaseScreen)this.owner.canvas.getCurrentScreen()).closeProgress();
        System.gc();
        // Both login screens are built before state 1 is set and the screen is switched.
        this.owner.quteManager.getLoginScreen(true);
        this.owner.quteManager.getLoginScreen(false);
        LoginScreen.screenState = 1;
        this.owner.canvas.setScreen(this.owner.quteManager.getLoginScreen(false), false);
        ConversationManager.unreadCount = 0;
        SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10134);
    }
}
