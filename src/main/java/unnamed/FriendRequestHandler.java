package unnamed;

import java.util.Vector;

public final class FriendRequestHandler extends BaseController implements VectorCallback {
   private static Vector recentMessages = new Vector();

   public final void sendAddRequest(long timestamp) {
      Vector list = new Vector();
      String uin = "";
      IdInfo idInfo = new IdInfo();
      idInfo.timestamp = timestamp;
      idInfo.type = 0;
      idInfo.value = uin;
      idInfo.timestamp = timestamp;
      list.addElement(idInfo);
      this.appState.addLoginListener(this);
      this.netClient.addFriends(ImageLoader.getSelfInfo(), list, null);
   }

   public final void onItems(int resultCode, Vector items) {
      Chat chat = this.quteManager.getChat();
      if (items != null && items.size() > 0) {
         UserInfo3 userInfo3 = (UserInfo3) items.elementAt(0);
         ItemData data = new ItemData();
         ImageLoader.fillItem(userInfo3, data);

         // keep only the five most recent entries
         if (recentMessages.size() > 4) {
            recentMessages.removeElementAt(0);
         }

         recentMessages.addElement(data);
         chat.data = data;
         chat.populate();
         chat.resetScroll();
         chat.mode6 = 4;
         chat.dismissDialog();
         SessionState.getInstance().getSender().send(ResultCodes.FRIEND_ADDED);
      }

      this.sessionStore.show(chat, true);
      this.appState.removeLoginListener(this);
   }

   public static Vector getRecentMessages() {
      return recentMessages;
   }
}
