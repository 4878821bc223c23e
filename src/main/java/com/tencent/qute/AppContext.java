/*
 * Holds one shared instance that owns the MIDlet reference, the canvas, the session state and a
 * cache of screen objects built on first use. MainMidlet.startApp calls start. On its first call,
 * start puts the canvas on the display, starts its loop and runs restart. restart shows a splash
 * for one second, loads configuration into the SessionState, wires ChatManager to it and to the
 * shared ScreenEventDispatcher, and starts a LoginController session. Each get method returns a
 * cached screen, creating it first if needed, and clearCaches and resetAll drop cached screens so
 * the next get builds fresh ones.
 */
package com.tencent.qute;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppConfig;
import unnamed.ChatManager;
import unnamed.ProfileScreen;
import unnamed.ResultCodes;
import unnamed.NamedEntry;
import unnamed.ContactItem;
import unnamed.BlockListScreen;
import unnamed.PhoneVerifyScreen;
import unnamed.RegisterScreen;
import unnamed.ScreenEventDispatcher;
import unnamed.LoginScreen;
import unnamed.AppCanvas;
import unnamed.ChatsScreen;
import unnamed.SearchResultsScreen;
import unnamed.InviteScreen;
import unnamed.QuotersScreen;
import unnamed.PhoneBindScreen;
import unnamed.HistoryScreen;
import unnamed.ConversationScreen;
import unnamed.BaseScreen;
import unnamed.SearchOptionsScreen;
import unnamed.ChangePasswordScreen;
import unnamed.FindByNumberScreen;
import unnamed.RecordKeys;
import unnamed.FindMenuScreen;
import unnamed.LoginController;
import unnamed.SessionState;
import unnamed.SettingsScreen;
import unnamed.SplashScreen;
import unnamed.RegionPickerScreen;
import unnamed.ConfigReader;

public final class AppContext {

  /**
   * Set on every start call; getDisplay and exitApp read it, so they must not run before start.
   */
  private MIDlet midlet = null;

  /**
   * Stays true until the first start call runs its one-time setup, then turns false, so later
   * start calls, such as startApp after a pause, only store the MIDlet again.
   */
  private boolean started = true;

  public AppCanvas canvas = AppCanvas.getInstance();

  /**
   * Taken from the session singleton when this object is built; resetAll sets it to null and
   * nothing in this class assigns it again.
   */
  public SessionState sessionState = SessionState.getInstance();

  /**
   * Created during class initialisation, so getInstance never returns null and every caller shares
   * the same cached screens.
   */
  private static AppContext instance = new AppContext();

  private ChatsScreen chatsScreen = null;

  private RegionPickerScreen pickerScreen = null;

  private SearchResultsScreen findScreen = null;

  private HistoryScreen historyScreen = null;

  private QuotersScreen contactsScreen = null;

  private InviteScreen inviteScreen = null;

  private PhoneBindScreen phoneBindScreen = null;

  /**
   * Non-null only while restart's one-second pause runs; restart and resetAll both set it back to
   * null.
   */
  public SplashScreen splash = null;

  /**
   * Handed to ChatManager as its dispatcher; clearCaches empties its listeners but keeps the
   * object, while resetAll drops it so the next get makes a new one.
   */
  private ScreenEventDispatcher screenEventDispatcher = null;

  private ConversationScreen conversationScreen = null;

  private SettingsScreen settingsScreen = null;

  private FindMenuScreen findMenuScreen = null;

  private RegisterScreen registerScreen = null;

  private ChangePasswordScreen passwordScreen = null;

  private ProfileScreen profileScreen = null;

  private FindByNumberScreen findByNumberScreen = null;

  private LoginScreen loginScreen = null;

  private BlockListScreen blockListScreen = null;

  private SearchOptionsScreen searchOptionsScreen = null;

  private PhoneVerifyScreen verifyScreen = null;

  private AppContext() {

  }

  public static AppContext getInstance() {
    return instance;
  }

  public Display getDisplay() {
    // Display.getDisplay rejects a null MIDlet, so this works only after start has stored one.
    return Display.getDisplay(this.midlet);
  }

  public void start(MIDlet midlet) {
    // Stored on every call, before the one-time check, so getDisplay and exitApp use the MIDlet
    // passed most recently.
    this.midlet = midlet;
    if (this.started) {
      // Cleared before the setup runs, so the splash, config load and login session happen only
      // once for this instance.
      this.started = false;
      this.canvas.setMidlet(this.midlet);
      Display.getDisplay(this.midlet).setCurrent(this.canvas);
      this.canvas.startLoop();
      // restart runs on the caller's thread and blocks it for about one second while the splash
      // shows.
      restart(this.sessionState);
    }
  }

  /**
   * Does the same configuration and wiring as the tail of restart but without the splash and
   * pause. The order differs: here loggedIn is set last, and app properties are loaded after
   * NamedEntry.loadConfig rather than before it.
   */
  public void initialize(SessionState sessionState) {
    sessionState.appId = 537034172;
    sessionState.channelId = AppConfig.channelId;
    sessionState.platform = AppConfig.platform;
    sessionState.appVersion = AppConfig.version;
    NamedEntry.loadConfig(sessionState);
    AppConfig.loadAppProperties(this.midlet);
    AppConfig.init();
    // Reads the stored counter back; MainMidlet.destroyApp writes ChatManager.counter under the
    // same key.
    ChatManager.counter = ConfigReader.readInt(RecordKeys.mediaStoreCountKey);

    ChatManager chatManager = ChatManager.getInstance();
    sessionState.packetCallback = chatManager;
    // getScreenEventDispatcher creates the dispatcher when none exists, so ChatManager is given a
    // non-null one here.
    chatManager.dispatcher = getScreenEventDispatcher();

    sessionState.loggedIn = false;
    new LoginController().startSession();
  }

  private void restart(SessionState state) {
    // show splash
    this.splash = new SplashScreen();
    this.canvas.showDisplayable(this.splash, false);
    // wait needs this object's monitor; an interrupt ends the pause early and is ignored, and a
    // notify on this object would also end it.
    synchronized (this) {// 延时一秒
      try {
        this.wait(1000);
      }
      catch (InterruptedException e) {
      }
    }
    this.splash = null;
    AppConfig.loadAppProperties(this.midlet);
    state.loggedIn = false;
    state.appId = 537034172;
    state.channelId = AppConfig.channelId;
    state.platform = AppConfig.platform;
    state.appVersion = AppConfig.version;
    NamedEntry.loadConfig(state);
    AppConfig.init();
    ChatManager.counter = ConfigReader.readInt(RecordKeys.mediaStoreCountKey);

    ChatManager chatManager = ChatManager.getInstance();
    state.packetCallback = chatManager;
    chatManager.dispatcher = getScreenEventDispatcher();
    // Runs last, after packetCallback and the dispatcher are set on the session and ChatManager.
    new LoginController().startSession();
  }

  public void exitApp() {
    // Usage is reported before notifyDestroyed; this needs sessionState, so it fails after
    // resetAll has set that field to null.
    this.sessionState.getSender().countUsage(ResultCodes.EXIT);
    this.midlet.notifyDestroyed();
  }

  /**
   * Unlike the other getters, this one calls update on a cached screen on every later call; the
   * first call only builds the screen.
   */
  public ChatsScreen getChatsScreen() {
    if (this.chatsScreen == null) {
      this.chatsScreen = new ChatsScreen();
    }
    else {
      this.chatsScreen.update();
    }
    return this.chatsScreen;
  }

  public FindMenuScreen getFindMenuScreen() {
    if (this.findMenuScreen == null) {
      this.findMenuScreen = new FindMenuScreen();
    }
    // These static flags are refreshed on every call, even when the cached screen is returned, so
    // they reflect the version and account checks at the time of the call.
    FindMenuScreen.hasThirdOption = BaseScreen.isVersionOk();
    FindMenuScreen.autoStart = BaseScreen.hasAccount();
    return this.findMenuScreen;
  }

  /**
   * type selects which flag is set: 1 sets forSettingsRegion, 2 sets forSearchResults and 3 sets
   * forFindMenu; any other value sets no flag.
   */
  public RegionPickerScreen getPickerScreen(int type) {
    if (this.pickerScreen == null) {
      this.pickerScreen = new RegionPickerScreen();
    }
    // Items reload and search resets only when the requested type differs from the stored mode.
    // For example, mode 1 with type 2 gives mode 2 and a reload, while a second call with type 2
    // reuses the loaded items.
    if ((this.pickerScreen.mode == -1) || (this.pickerScreen.mode != type)) {
      this.pickerScreen.mode = type;
      this.pickerScreen.loadItems();
      this.pickerScreen.resetSearch();
    }
    // This method only sets these flags to true and never clears them, so after calls with types 1
    // and 3, both forSettingsRegion and forFindMenu are true as far as this method is concerned.
    switch (type) {
      case 1:
        this.pickerScreen.forSettingsRegion = true;
        break;
      case 2:
        this.pickerScreen.forSearchResults = true;
        break;
      case 3:
        this.pickerScreen.forFindMenu = true;
        break;
    }
    return pickerScreen;
  }

  public SearchResultsScreen getFindScreen() {
    if (this.findScreen == null) {
      this.findScreen = new SearchResultsScreen();
    }
    return this.findScreen;
  }

  public HistoryScreen getHistoryScreen() {
    if (this.historyScreen == null) {
      this.historyScreen = new HistoryScreen();
    }
    return this.historyScreen;
  }

  public ConversationScreen getConversationScreen() {
    if (this.conversationScreen == null) {
      this.conversationScreen = new ConversationScreen();
    }
    return this.conversationScreen;
  }

  public QuotersScreen getContactsScreen() {
    if (this.contactsScreen == null) {
      this.contactsScreen = new QuotersScreen();
    }
    // Sets the same static FindMenuScreen flag as getFindMenuScreen, on every call.
    FindMenuScreen.hasThirdOption = BaseScreen.isVersionOk();
    return this.contactsScreen;
  }

  public InviteScreen getInviteScreen() {
    if (this.inviteScreen == null) {
      this.inviteScreen = new InviteScreen();
    }
    return this.inviteScreen;
  }

  public PhoneBindScreen getPhoneBindScreen() {
    if (this.phoneBindScreen == null) {
      this.phoneBindScreen = new PhoneBindScreen();
    }
    return this.phoneBindScreen;
  }

  public ScreenEventDispatcher getScreenEventDispatcher() {
    if (this.screenEventDispatcher == null) {
      this.screenEventDispatcher = new ScreenEventDispatcher();
    }
    return this.screenEventDispatcher;
  }

  public SettingsScreen getSettingsScreen() {
    if (this.settingsScreen == null) {
      this.settingsScreen = new SettingsScreen();
    }
    return this.settingsScreen;
  }

  public BlockListScreen getBlockListScreen() {
    if (this.blockListScreen == null) {
      this.blockListScreen = new BlockListScreen();
    }
    return this.blockListScreen;
  }

  /**
   * Whenever the cached screen's state is not 0, it is set back to 0 and its options are rebuilt,
   * so callers receive it at state 0; menuId does not affect the result.
   */
  public SearchOptionsScreen getSearchOptionsScreen(int menuId) {
    if (this.searchOptionsScreen == null) {
      this.searchOptionsScreen = new SearchOptionsScreen();
    }
    if ((this.searchOptionsScreen.state == -1) || (this.searchOptionsScreen.state != 0)) {
      this.searchOptionsScreen.state = 0;
      this.searchOptionsScreen.initOptions();
    }
    return this.searchOptionsScreen;
  }

  public PhoneVerifyScreen getVerifyScreen() {
    if (this.verifyScreen == null) {
      this.verifyScreen = new PhoneVerifyScreen();
    }
    return this.verifyScreen;
  }

  public FindByNumberScreen getFindByNumberScreen() {
    if (this.findByNumberScreen == null) {
      this.findByNumberScreen = new FindByNumberScreen();
    }
    return this.findByNumberScreen;
  }

  /**
   * Drops the chats, contacts, history, block list, search options, profile and conversation
   * screens and keeps the rest. It dereferences screenEventDispatcher, so getScreenEventDispatcher
   * must have run and resetAll must not have nulled it since.
   */
  public void clearCaches() {
    if (this.chatsScreen != null) {
      this.chatsScreen = null;
    }
    if (this.contactsScreen != null) {
      this.contactsScreen = null;
    }
    if (this.historyScreen != null) {
      this.historyScreen = null;
    }
    if (this.blockListScreen != null) {
      this.blockListScreen = null;
    }
    if (this.searchOptionsScreen != null) {
      this.searchOptionsScreen = null;
    }
    if (this.profileScreen != null) {
      this.profileScreen = null;
    }
    if (this.conversationScreen != null) {
      this.conversationScreen = null;
    }
    // The dispatcher object is kept, so the reference ChatManager received in restart still points
    // at the live dispatcher; only its listeners are removed.
    this.screenEventDispatcher.listeners.removeAllElements();
  }

  public RegisterScreen getRegisterScreen() {
    if (this.registerScreen == null) {
      this.registerScreen = new RegisterScreen();
    }
    return this.registerScreen;
  }

  public ChangePasswordScreen getPasswordScreen() {
    if (this.passwordScreen == null) {
      this.passwordScreen = new ChangePasswordScreen();
    }
    return this.passwordScreen;
  }

  public ProfileScreen getProfileScreen() {

    if (this.profileScreen == null) {
      this.profileScreen = new ProfileScreen();
    }

    return this.profileScreen;
  }

  /**
   * Passing true discards any cached login screen and builds a new one; false reuses the cached
   * screen if one exists.
   */
  public LoginScreen getLoginScreen(boolean isFirstEnter) {
    if (isFirstEnter) {
      this.loginScreen = null;
    }
    if (this.loginScreen == null) {
      this.loginScreen = new LoginScreen();
    }
    return this.loginScreen;
  }

  /**
   * Drops every cached screen except loginScreen, along with the dispatcher and the session state
   * reference, and sets ContactItem.newContactCount to zero.
   */
  public void resetAll() {
    // reset all cached and active state's value
    if (this.chatsScreen != null) {
      this.chatsScreen = null;
    }
    if (this.contactsScreen != null) {
      this.contactsScreen = null;
    }
    if (this.historyScreen != null) {
      this.historyScreen = null;
    }
    if (this.blockListScreen != null) {
      this.blockListScreen = null;
    }
    if (this.searchOptionsScreen != null) {
      this.searchOptionsScreen = null;
    }
    if (this.findMenuScreen != null) {
      this.findMenuScreen = null;
    }

    this.findByNumberScreen = null;
    this.pickerScreen = null;
    this.findScreen = null;
    this.inviteScreen = null;
    this.phoneBindScreen = null;

    this.splash = null;
    // ChatManager keeps the dispatcher it was given; a later getScreenEventDispatcher call builds
    // a new one, which ChatManager does not receive unless restart or initialize wires it again.
    this.screenEventDispatcher = null;
    this.conversationScreen = null;
    this.settingsScreen = null;
    this.registerScreen = null;
    this.passwordScreen = null;
    this.profileScreen = null;
    this.verifyScreen = null;

    // After this, exitApp would dereference null until the public field is assigned again.
    this.sessionState = null;
    ContactItem.newContactCount = 0;

  }

}
