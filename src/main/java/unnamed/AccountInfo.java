/*
 * Holds one account's identity and linked sub-records as a JceStruct, read and written by numeric
 * tag. readFrom fills tags 0 to 4 and writeTo emits the same tags in the same order, so the two
 * must change together. The getters return an empty string, not null, when a sub-record is absent
 * or reports no value.
 */
package unnamed;

import java.io.IOException;

public final class AccountInfo extends JceStruct {
   private IdInfo userId;

   private LoginInfo loginInfo;

   private FbAccountInfo facebookInfo;

   private PinAccountInfo nickInfo;

   private EmailAccountInfo emailInfo;

   public final String getClassName() {
      return "com.qq.Qute.AccountInfo";
   }

   /**
    * True only when loginInfo exists and itself reports an account; getAccount applies the same
    * test before returning its value.
    */
   public final boolean hasLogin() {
      if (this.loginInfo != null && this.loginInfo.hasAccount()) {
         return true;
      }
      return false;
   }

   /**
    * Takes the value from nickInfo, a PinAccountInfo. It yields "" both when nickInfo is null and
    * when it holds no account.
    */
   public final String getNickname() {
      if (this.nickInfo != null && this.nickInfo.hasAccount()) {
         return this.nickInfo.getAccount();
      }
      return "";
   }

   public final String getEmail() {
      if (this.emailInfo != null && this.emailInfo.hasEmail()) {
         return this.emailInfo.getEmail();
      }
      return "";
   }

   public final String getAccount() {
      if (this.loginInfo != null && this.loginInfo.hasAccount()) {
         return this.loginInfo.getAccount();
      }
      return "";
   }

   /**
    * Each field gets a fresh instance before reading, so the stream has an object of the right
    * type to decode into. The third argument marks tags 0 to 2 as required and tags 3 and 4 as
    * optional.
    */
   public final void readFrom(JceInputStream jceInputStream) {
      if (this.userId == null) {
         this.userId = new IdInfo();
      }
      this.userId = (IdInfo) jceInputStream.read(this.userId, 0, true);
      
      if (this.loginInfo == null) {
         this.loginInfo = new LoginInfo();
      }
      this.loginInfo = (LoginInfo) jceInputStream.read(this.loginInfo, 1, true);
      
      if (this.facebookInfo == null) {
         this.facebookInfo = new FbAccountInfo();
      }
      this.facebookInfo = (FbAccountInfo) jceInputStream.read(this.facebookInfo, 2, true);
      
      if (this.nickInfo == null) {
         this.nickInfo = new PinAccountInfo();
      }
      this.nickInfo = (PinAccountInfo) jceInputStream.read(this.nickInfo, 3,
                                                           false);
      
      if (this.emailInfo == null) {
         this.emailInfo = new EmailAccountInfo();
      }
      this.emailInfo = (EmailAccountInfo) jceInputStream.read(this.emailInfo, 4,
                                                              false);
   }

   /**
    * Tag numbers here must match readFrom, or a round trip would place sub-records in the wrong
    * fields.
    */
   public final void writeTo(JceOutputStream jceOutputStream) throws IOException {
      jceOutputStream.write(this.userId, 0);
      jceOutputStream.write(this.loginInfo, 1);
      jceOutputStream.write(this.facebookInfo, 2);
      jceOutputStream.write(this.nickInfo, 3);
      jceOutputStream.write(this.emailInfo, 4);
   }

   public final void setUserId(IdInfo userId) {
      this.userId = userId;
   }

   public final void setLoginInfo(LoginInfo loginInfo) {
      this.loginInfo = loginInfo;
   }

   public final void setFacebookInfo(FbAccountInfo facebookInfo) {
      this.facebookInfo = facebookInfo;
   }

   public final void setNickInfo(PinAccountInfo nickInfo) {
      this.nickInfo = nickInfo;
   }

   public final void setEmailInfo(EmailAccountInfo emailInfo) {
      this.emailInfo = emailInfo;
   }
}
