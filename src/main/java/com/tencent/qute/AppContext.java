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

  private MIDlet midlet = null;

  private boolean started = true;

  public AppCanvas canvas = AppCanvas.getInstance();

  public SessionState sessionState = SessionState.getInstance();

  private static AppContext instance = new AppContext();

  private ChatsScreen cachedGameState = null;

  private RegionPickerScreen cachedTopState = null;

  private SearchResultsScreen cachedFindScreen = null;

  private HistoryScreen cachedMailListState = null;

  private QuotersScreen cachedMailGroupEditState = null;

  private InviteScreen cachedRecentScreen = null;

  private PhoneBindScreen cachedPhoneBindScreen = null;

  public SplashScreen splash = null;

  private ScreenEventDispatcher cachedDiskState = null;

  private ConversationScreen cachedMailReadState = null;

  private SettingsScreen cachedSettingsState = null;

  private FindMenuScreen cachedRoomState = null;

  private RegisterScreen cachedRegisterScreen = null;

  private ChangePasswordScreen cachedOptionScreen = null;

  private ProfileScreen cachedChatState = null;

  private FindByNumberScreen cachedQPinLoginState = null;

  private LoginScreen cachedEntryState = null;

  private BlockListScreen cachedContactState = null;

  private SearchOptionsScreen cachedOptionState = null;

  private PhoneVerifyScreen cachedVerifyScreen = null;

  private AppContext() {

  }

  public static AppContext getInstance() {
    return instance;
  }

  public Display getDisplay() {
    return Display.getDisplay(this.midlet);
  }

  public void start(MIDlet midlet) {
    this.midlet = midlet;
    if (this.started) {
      this.started = false;
      this.canvas.setMidlet(this.midlet);
      Display.getDisplay(this.midlet).setCurrent(this.canvas);
      this.canvas.startLoop();
      restart(this.sessionState);
    }
  }

  public void initialize(SessionState sessionState) {
    sessionState.appId = 537034172;
    sessionState.account = AppConfig.channelId;
    sessionState.sessionKey = AppConfig.platform;
    sessionState.password = AppConfig.version;
    NamedEntry.loadConfig(sessionState);
    AppConfig.loadAppProperties(this.midlet);
    AppConfig.init();
    ChatManager.counter = ConfigReader.readInt(RecordKeys.mediaStoreCountKey);

    ChatManager chatManager = ChatManager.getInstance();
    sessionState.packetCallback = chatManager;
    chatManager.store = getDiskState();

    sessionState.loggedIn = false;
    new LoginController().startSession();
  }

  private void restart(SessionState state) {
    // show splash
    this.splash = new SplashScreen();
    this.canvas.showDisplayable(this.splash, false);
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
    state.account = AppConfig.channelId;
    state.sessionKey = AppConfig.platform;
    state.password = AppConfig.version;
    NamedEntry.loadConfig(state);
    AppConfig.init();
    ChatManager.counter = ConfigReader.readInt(RecordKeys.mediaStoreCountKey);

    ChatManager chatManager = ChatManager.getInstance();
    state.packetCallback = chatManager;
    chatManager.store = getDiskState();
    new LoginController().startSession();
  }

  public void exitApp() {
    this.sessionState.getSender().onCode(ResultCodes.EXIT);
    this.midlet.notifyDestroyed();
  }

  public ChatsScreen getGameState() {
    if (this.cachedGameState == null) {
      this.cachedGameState = new ChatsScreen();
    }
    else {
      this.cachedGameState.update();
    }
    return this.cachedGameState;
  }

  public FindMenuScreen getRoomState() {
    if (this.cachedRoomState == null) {
      this.cachedRoomState = new FindMenuScreen();
    }
    FindMenuScreen.hasThirdOption = BaseScreen.isVersionOk();
    FindMenuScreen.autoStart = BaseScreen.hasAccount();
    return this.cachedRoomState;
  }

  public RegionPickerScreen getTopState(int type) {
    if (this.cachedTopState == null) {
      this.cachedTopState = new RegionPickerScreen();
    }
    if ((this.cachedTopState.mode == -1) || (this.cachedTopState.mode != type)) {
      this.cachedTopState.mode = type;
      this.cachedTopState.loadItems();
      this.cachedTopState.resetSearch();
    }
    switch (type) {
      case 1:
        this.cachedTopState.forSettingsRegion = true;
        break;
      case 2:
        this.cachedTopState.forSearchResults = true;
        break;
      case 3:
        this.cachedTopState.forFindMenu = true;
        break;
    }
    return cachedTopState;
  }

  public SearchResultsScreen getFindScreen() {
    if (this.cachedFindScreen == null) {
      this.cachedFindScreen = new SearchResultsScreen();
    }
    return this.cachedFindScreen;
  }

  public HistoryScreen getMailListState() {
    if (this.cachedMailListState == null) {
      this.cachedMailListState = new HistoryScreen();
    }
    return this.cachedMailListState;
  }

  public ConversationScreen getMailReadState() {
    if (this.cachedMailReadState == null) {
      this.cachedMailReadState = new ConversationScreen();
    }
    return this.cachedMailReadState;
  }

  public QuotersScreen getMailGroupEditState() {
    if (this.cachedMailGroupEditState == null) {
      this.cachedMailGroupEditState = new QuotersScreen();
    }
    FindMenuScreen.hasThirdOption = BaseScreen.isVersionOk();
    return this.cachedMailGroupEditState;
  }

  public InviteScreen getRecentScreen() {
    if (this.cachedRecentScreen == null) {
      this.cachedRecentScreen = new InviteScreen();
    }
    return this.cachedRecentScreen;
  }

  public PhoneBindScreen getPhoneBindScreen() {
    if (this.cachedPhoneBindScreen == null) {
      this.cachedPhoneBindScreen = new PhoneBindScreen();
    }
    return this.cachedPhoneBindScreen;
  }

  public ScreenEventDispatcher getDiskState() {
    if (this.cachedDiskState == null) {
      this.cachedDiskState = new ScreenEventDispatcher();
    }
    return this.cachedDiskState;
  }

  public SettingsScreen getSettingsState() {
    if (this.cachedSettingsState == null) {
      this.cachedSettingsState = new SettingsScreen();
    }
    return this.cachedSettingsState;
  }

  public BlockListScreen getContactState() {
    if (this.cachedContactState == null) {
      this.cachedContactState = new BlockListScreen();
    }
    return this.cachedContactState;
  }

  public SearchOptionsScreen getOptionState(int menuId) {
    if (this.cachedOptionState == null) {
      this.cachedOptionState = new SearchOptionsScreen();
    }
    if ((this.cachedOptionState.state == -1) || (this.cachedOptionState.state != 0)) {
      this.cachedOptionState.state = 0;
      this.cachedOptionState.initOptions();
    }
    return this.cachedOptionState;
  }

  public PhoneVerifyScreen getVerifyScreen() {
    if (this.cachedVerifyScreen == null) {
      this.cachedVerifyScreen = new PhoneVerifyScreen();
    }
    return this.cachedVerifyScreen;
  }

  public FindByNumberScreen getQPinLoginState() {
    if (this.cachedQPinLoginState == null) {
      this.cachedQPinLoginState = new FindByNumberScreen();
    }
    return this.cachedQPinLoginState;
  }

  public void clearCaches() {
    if (this.cachedGameState != null) {
      this.cachedGameState = null;
    }
    if (this.cachedMailGroupEditState != null) {
      this.cachedMailGroupEditState = null;
    }
    if (this.cachedMailListState != null) {
      this.cachedMailListState = null;
    }
    if (this.cachedContactState != null) {
      this.cachedContactState = null;
    }
    if (this.cachedOptionState != null) {
      this.cachedOptionState = null;
    }
    if (this.cachedChatState != null) {
      this.cachedChatState = null;
    }
    if (this.cachedMailReadState != null) {
      this.cachedMailReadState = null;
    }
    this.cachedDiskState.listeners.removeAllElements();
  }

  public RegisterScreen getRegisterScreen() {
    if (this.cachedRegisterScreen == null) {
      this.cachedRegisterScreen = new RegisterScreen();
    }
    return this.cachedRegisterScreen;
  }

  public ChangePasswordScreen getOptionScreen() {
    if (this.cachedOptionScreen == null) {
      this.cachedOptionScreen = new ChangePasswordScreen();
    }
    return this.cachedOptionScreen;
  }

  public ProfileScreen getChatState() {

    if (this.cachedChatState == null) {
      this.cachedChatState = new ProfileScreen();
    }

    return this.cachedChatState;
  }

  public LoginScreen getEntryState(boolean isFirstEnter) {
    if (isFirstEnter) {
      this.cachedEntryState = null;
    }
    if (this.cachedEntryState == null) {
      this.cachedEntryState = new LoginScreen();
    }
    return this.cachedEntryState;
  }

  public void resetAll() {
    // reset all cached and active state's value
    if (this.cachedGameState != null) {
      this.cachedGameState = null;
    }
    if (this.cachedMailGroupEditState != null) {
      this.cachedMailGroupEditState = null;
    }
    if (this.cachedMailListState != null) {
      this.cachedMailListState = null;
    }
    if (this.cachedContactState != null) {
      this.cachedContactState = null;
    }
    if (this.cachedOptionState != null) {
      this.cachedOptionState = null;
    }
    if (this.cachedRoomState != null) {
      this.cachedRoomState = null;
    }

    this.cachedQPinLoginState = null;
    this.cachedTopState = null;
    this.cachedFindScreen = null;
    this.cachedRecentScreen = null;
    this.cachedPhoneBindScreen = null;

    this.splash = null;
    this.cachedDiskState = null;
    this.cachedMailReadState = null;
    this.cachedSettingsState = null;
    this.cachedRegisterScreen = null;
    this.cachedOptionScreen = null;
    this.cachedChatState = null;
    this.cachedVerifyScreen = null;

    this.sessionState = null;
    ContactItem.newContactCount = 0;

  }

}
