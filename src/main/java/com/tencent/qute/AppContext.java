package com.tencent.qute;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppConfig;
import unnamed.ChatManager;
import unnamed.Chat;
import unnamed.ResultCodes;
import unnamed.NamedEntry;
import unnamed.ContactItem;
import unnamed.ItemSearchScreen;
import unnamed.PhoneVerifyScreen;
import unnamed.RegisterScreen;
import unnamed.ScreenEventDispatcher;
import unnamed.LoginScreen;
import unnamed.GameCanvas;
import unnamed.GameLoop;
import unnamed.Inventory;
import unnamed.SearchPage;
import unnamed.SearchCanvas;
import unnamed.PhoneBindScreen;
import unnamed.ListCanvas;
import unnamed.ItemListScreen;
import unnamed.ChatTabScreen;
import unnamed.SearchOptionsScreen;
import unnamed.UserInfoScreen;
import unnamed.TextEditScreen;
import unnamed.RecordKeys;
import unnamed.FindMenuScreen;
import unnamed.LoginController;
import unnamed.SessionState;
import unnamed.SettingsScreen;
import unnamed.SplashScreen;
import unnamed.LoginState;
import unnamed.ConfigReader;

public final class AppContext {

  private MIDlet midlet = null;

  private boolean started = true;

  public GameCanvas canvas = GameCanvas.getInstance();

  public SessionState sessionState = SessionState.getInstance();

  private static AppContext instance = new AppContext();

  private GameLoop cachedGameState = null;

  private LoginState cachedTopState = null;

  private Inventory cachedFindScreen = null;

  private ListCanvas cachedMailListState = null;

  private SearchCanvas cachedMailGroupEditState = null;

  private SearchPage cachedRecentScreen = null;

  private PhoneBindScreen cachedPhoneBindScreen = null;

  public SplashScreen splash = null;

  private ScreenEventDispatcher cachedDiskState = null;

  private ItemListScreen cachedMailReadState = null;

  private SettingsScreen cachedSettingsState = null;

  private FindMenuScreen cachedRoomState = null;

  private RegisterScreen cachedRegisterScreen = null;

  private UserInfoScreen cachedOptionScreen = null;

  private Chat cachedChatState = null;

  private TextEditScreen cachedQPinLoginState = null;

  private LoginScreen cachedEntryState = null;

  private ItemSearchScreen cachedContactState = null;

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
      this.canvas.start2();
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
    ChatManager.counter = ConfigReader.readInt(RecordKeys.counterKey);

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
    ChatManager.counter = ConfigReader.readInt(RecordKeys.counterKey);

    ChatManager chatManager = ChatManager.getInstance();
    state.packetCallback = chatManager;
    chatManager.store = getDiskState();
    new LoginController().startSession();
  }

  public void exitApp() {
    this.sessionState.getSender().countUsage(ResultCodes.EXIT);
    this.midlet.notifyDestroyed();
  }

  public GameLoop getGameState() {
    if (this.cachedGameState == null) {
      this.cachedGameState = new GameLoop();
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
    FindMenuScreen.hasThirdOption = ChatTabScreen.isVersionOk();
    FindMenuScreen.autoStart = ChatTabScreen.hasAccount();
    return this.cachedRoomState;
  }

  public LoginState getTopState(int type) {
    if (this.cachedTopState == null) {
      this.cachedTopState = new LoginState();
    }
    if ((this.cachedTopState.mode == -1) || (this.cachedTopState.mode != type)) {
      this.cachedTopState.mode = type;
      this.cachedTopState.loadItems();
      this.cachedTopState.resetSearch();
    }
    switch (type) {
      case 1:
        this.cachedTopState.pendingRename = true;
        break;
      case 2:
        this.cachedTopState.pendingCopy = true;
        break;
      case 3:
        this.cachedTopState.pendingDelete = true;
        break;
    }
    return cachedTopState;
  }

  public Inventory getFindScreen() {
    if (this.cachedFindScreen == null) {
      this.cachedFindScreen = new Inventory();
    }
    return this.cachedFindScreen;
  }

  public ListCanvas getMailListState() {
    if (this.cachedMailListState == null) {
      this.cachedMailListState = new ListCanvas();
    }
    return this.cachedMailListState;
  }

  public ItemListScreen getMailReadState() {
    if (this.cachedMailReadState == null) {
      this.cachedMailReadState = new ItemListScreen();
    }
    return this.cachedMailReadState;
  }

  public SearchCanvas getMailGroupEditState() {
    if (this.cachedMailGroupEditState == null) {
      this.cachedMailGroupEditState = new SearchCanvas();
    }
    FindMenuScreen.hasThirdOption = ChatTabScreen.isVersionOk();
    return this.cachedMailGroupEditState;
  }

  public SearchPage getRecentScreen() {
    if (this.cachedRecentScreen == null) {
      this.cachedRecentScreen = new SearchPage();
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

  public ItemSearchScreen getContactState() {
    if (this.cachedContactState == null) {
      this.cachedContactState = new ItemSearchScreen();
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

  public TextEditScreen getQPinLoginState() {
    if (this.cachedQPinLoginState == null) {
      this.cachedQPinLoginState = new TextEditScreen();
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

  public UserInfoScreen getOptionScreen() {
    if (this.cachedOptionScreen == null) {
      this.cachedOptionScreen = new UserInfoScreen();
    }
    return this.cachedOptionScreen;
  }

  public Chat getChatState() {

    if (this.cachedChatState == null) {
      this.cachedChatState = new Chat();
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
    ContactItem.selectedIndex = 0;

  }

}
