package com.tencent.qute;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppProperties;
import unnamed.ChatManager;
import unnamed.ChatState;
import unnamed.Commands;
import unnamed.ConfigLoader;
import unnamed.ContactItem;
import unnamed.ContactState;
import unnamed.DetailState;
import unnamed.DialogState;
import unnamed.DiskState;
import unnamed.EntryState;
import unnamed.GameCanvas;
import unnamed.GameState;
import unnamed.MailDetailState;
import unnamed.MailGroupContactState;
import unnamed.MailGroupEditState;
import unnamed.MailGroupViewState;
import unnamed.MailListState;
import unnamed.MailReadState;
import unnamed.MainState;
import unnamed.OptionState;
import unnamed.PopupState;
import unnamed.QPinLoginState;
import unnamed.RecordKeys;
import unnamed.RoomState;
import unnamed.SessionStarter;
import unnamed.SessionState;
import unnamed.SettingsState;
import unnamed.SplashScreen;
import unnamed.TopState;
import unnamed.ValueStore;

public final class AppContext {

  private MIDlet midlet = null;

  private boolean started = true;

  public GameCanvas canvas = GameCanvas.getInstance();

  public SessionState sessionState = SessionState.getInstance();

  private static AppContext instance = new AppContext();

  private GameState cachedGameState = null;

  private TopState cachedTopState = null;

  private MailDetailState cachedMailDetailState = null;

  private MailListState cachedMailListState = null;

  private MailGroupEditState cachedMailGroupEditState = null;

  private MailGroupContactState cachedMailGroupContactState = null;

  private MailGroupViewState cachedMailGroupViewState = null;

  public SplashScreen splash = null;

  private DiskState cachedDiskState = null;

  private MailReadState cachedMailReadState = null;

  private SettingsState cachedSettingsState = null;

  private RoomState cachedRoomState = null;

  private DialogState cachedDialogState = null;

  private PopupState cachedPopupState = null;

  private ChatState cachedChatState = null;

  private QPinLoginState cachedQPinLoginState = null;

  private EntryState cachedEntryState = null;

  private ContactState cachedContactState = null;

  private OptionState cachedOptionState = null;

  private DetailState cachedDetailState = null;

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
      this.canvas.startCanvas();
      restart(this.sessionState);
    }
  }

  public void initialize(SessionState sessionState) {
    sessionState.appId = 537034172;
    sessionState.account = AppProperties.channelId;
    sessionState.sessionKey = AppProperties.platform;
    sessionState.password = AppProperties.version;
    ConfigLoader.loadConfig(sessionState);
    AppProperties.loadAppProperties(this.midlet);
    AppProperties.init();
    ChatManager.counter = ValueStore.readValue(RecordKeys.counterKey);

    ChatManager chatManager = ChatManager.getInstance();
    sessionState.chatManager = chatManager;
    chatManager.store = getDiskState();

    sessionState.loggedIn = false;
    new SessionStarter().startSession();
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
    AppProperties.loadAppProperties(this.midlet);
    state.loggedIn = false;
    state.appId = 537034172;
    state.account = AppProperties.channelId;
    state.sessionKey = AppProperties.platform;
    state.password = AppProperties.version;
    ConfigLoader.loadConfig(state);
    AppProperties.init();
    ChatManager.counter = ValueStore.readValue(RecordKeys.counterKey);

    ChatManager chatManager = ChatManager.getInstance();
    state.chatManager = chatManager;
    chatManager.store = getDiskState();
    new SessionStarter().startSession();
  }

  public void exitApp() {
    this.sessionState.getSender().send(Commands.EXIT);
    this.midlet.notifyDestroyed();
  }

  public GameState getGameState() {
    if (this.cachedGameState == null) {
      this.cachedGameState = new GameState();
    }
    else {
      this.cachedGameState.update();
    }
    return this.cachedGameState;
  }

  public RoomState getRoomState() {
    if (this.cachedRoomState == null) {
      this.cachedRoomState = new RoomState();
    }
    RoomState.hasThirdOption = MainState.isVersionOk();
    RoomState.autoStart = MainState.hasAccount();
    return this.cachedRoomState;
  }

  public TopState getTopState(int type) {
    if (this.cachedTopState == null) {
      this.cachedTopState = new TopState();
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

  public MailDetailState getMailDetailState() {
    if (this.cachedMailDetailState == null) {
      this.cachedMailDetailState = new MailDetailState();
    }
    return this.cachedMailDetailState;
  }

  public MailListState getMailListState() {
    if (this.cachedMailListState == null) {
      this.cachedMailListState = new MailListState();
    }
    return this.cachedMailListState;
  }

  public MailReadState getMailReadState() {
    if (this.cachedMailReadState == null) {
      this.cachedMailReadState = new MailReadState();
    }
    return this.cachedMailReadState;
  }

  public MailGroupEditState getMailGroupEditState() {
    if (this.cachedMailGroupEditState == null) {
      this.cachedMailGroupEditState = new MailGroupEditState();
    }
    RoomState.hasThirdOption = MainState.isVersionOk();
    return this.cachedMailGroupEditState;
  }

  public MailGroupContactState getMailGroupContactState() {
    if (this.cachedMailGroupContactState == null) {
      this.cachedMailGroupContactState = new MailGroupContactState();
    }
    return this.cachedMailGroupContactState;
  }

  public MailGroupViewState getMailGroupViewState() {
    if (this.cachedMailGroupViewState == null) {
      this.cachedMailGroupViewState = new MailGroupViewState();
    }
    return this.cachedMailGroupViewState;
  }

  public DiskState getDiskState() {
    if (this.cachedDiskState == null) {
      this.cachedDiskState = new DiskState();
    }
    return this.cachedDiskState;
  }

  public SettingsState getSettingsState() {
    if (this.cachedSettingsState == null) {
      this.cachedSettingsState = new SettingsState();
    }
    return this.cachedSettingsState;
  }

  public ContactState getContactState() {
    if (this.cachedContactState == null) {
      this.cachedContactState = new ContactState();
    }
    return this.cachedContactState;
  }

  public OptionState getOptionState(int menuId) {
    if (this.cachedOptionState == null) {
      this.cachedOptionState = new OptionState();
    }
    if ((this.cachedOptionState.state == -1) || (this.cachedOptionState.state != 0)) {
      this.cachedOptionState.state = 0;
      this.cachedOptionState.initOptions();
    }
    return this.cachedOptionState;
  }

  public DetailState getDetailState() {
    if (this.cachedDetailState == null) {
      this.cachedDetailState = new DetailState();
    }
    return this.cachedDetailState;
  }

  public QPinLoginState getQPinLoginState() {
    if (this.cachedQPinLoginState == null) {
      this.cachedQPinLoginState = new QPinLoginState();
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

  public DialogState getDialogState() {
    if (this.cachedDialogState == null) {
      this.cachedDialogState = new DialogState();
    }
    return this.cachedDialogState;
  }

  public PopupState getPopupState() {
    if (this.cachedPopupState == null) {
      this.cachedPopupState = new PopupState();
    }
    return this.cachedPopupState;
  }

  public ChatState getChatState() {

    if (this.cachedChatState == null) {
      this.cachedChatState = new ChatState();
    }

    return this.cachedChatState;
  }

  public EntryState getEntryState(boolean isFirstEnter) {
    if (isFirstEnter) {
      this.cachedEntryState = null;
    }
    if (this.cachedEntryState == null) {
      this.cachedEntryState = new EntryState();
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
    this.cachedMailDetailState = null;
    this.cachedMailGroupContactState = null;
    this.cachedMailGroupViewState = null;

    this.splash = null;
    this.cachedDiskState = null;
    this.cachedMailReadState = null;
    this.cachedSettingsState = null;
    this.cachedDialogState = null;
    this.cachedPopupState = null;
    this.cachedChatState = null;
    this.cachedDetailState = null;

    this.sessionState = null;
    ContactItem.selectedIndex = 0;

  }

}
