/*
 * On the first startApp, checks the override record store and rebuilds storage if it cannot be
 * opened, then passes every start to AppContext; destroyApp saves ChatManager.counter.
 */
package com.tencent.qute;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.ChatManager;
import unnamed.RecordStoreUtil;
import unnamed.RecordKeys;
import unnamed.ConfigReader;

public class MainMidlet extends MIDlet {

  private boolean firstStart = true;
  /**
   * 程序退出时调用
   */
  protected void destroyApp(boolean unconditional) {
    ConfigReader.writeInt(RecordKeys.mediaStoreCountKey, ChatManager.counter);
  }

  /**
   * 程序暂停时调用
   */
  protected void pauseApp() {
  }

  /**
   * 程序启动时调用
   */
  protected void startApp() {
    if (this.firstStart) {
      // If opening with false returns null, every record store is deleted and the store is opened
      // again with true.
      RecordStore store = RecordStoreUtil.openOverrideStore(false);
      if (store == null) {
        try {
          RecordStoreUtil.deleteAllStores();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        // make a new one
        RecordStoreUtil.openOverrideStore(true);
      }
      this.firstStart = false;
    }
    AppContext.getInstance().start(this);
  }
}
