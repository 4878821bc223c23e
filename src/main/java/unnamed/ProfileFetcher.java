/*
 * Fetches one user's profile by uin and shows it on the profile screen. requestProfile registers
 * this object as a user-info listener before sending the request, and onUserInfo removes it again
 * after the answer arrives. Fetched profiles are also kept in a short shared history.
 */
package unnamed;

import java.util.Vector;

public final class ProfileFetcher extends BaseController implements UserInfoListener {
   private static Vector recentProfiles = new Vector();

   public final void requestProfile(long uin) {
      Vector list = new Vector();
      IdInfo idInfo = new IdInfo();
      idInfo.uin = uin;
      idInfo.idType = 0;
      idInfo.idValue = "";
      idInfo.uin = uin;
      list.addElement(idInfo);
      this.appState.addUserInfoListener(this);
      this.netClient.requestUserInfo(Utils.getRequestKeys(), list, null);
   }

   public final void onUserInfo(int resultCode, Vector items) {
      ProfileScreen chat = this.quteManager.getProfileScreen();
      // An empty or null reply skips filling the screen and the history, but the screen is still
      // shown and the listener is still removed.
      if (items != null && items.size() > 0) {
         UserInfo userInfo3 = (UserInfo) items.elementAt(0);
         ItemData data = new ItemData();
         ContactSyncManager.applyDetails(userInfo3, data);

         // keep only the five most recent entries
         if (recentProfiles.size() > 4) {
            recentProfiles.removeElementAt(0);
         }

         recentProfiles.addElement(data);
         chat.contact = data;
         chat.populate();
         chat.resetScroll();
         chat.mode = 4;
         chat.dismissDialog();
         SessionState.getInstance().getSender().countUsage(ResultCodes.FRIEND_ADDED);
      }

      this.canvas.setScreen(chat, true);
      this.appState.removeUserInfoListener(this);
   }

   public static Vector getRecentProfiles() {
      return recentProfiles;
   }
}
