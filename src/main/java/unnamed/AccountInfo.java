package unnamed;

import java.io.IOException;

public final class AccountInfo extends JceStruct {
   private IdInfo userId;

   private LoginInfo loginInfo;

   private FbAccountInfo tokenInfo;

   private PinAccountInfo nickInfo;

   private EmailAccountInfo phoneInfo;

   public final String getClassName() {
      return "com.qq.Qute.AccountInfo";
   }

   public final boolean hasLogin() {
      if (this.loginInfo != null && this.loginInfo.hasAccount()) {
         return true;
      }
      return false;
   }

   public final String getNickname() {
      if (this.nickInfo != null && this.nickInfo.hasAccount()) {
         return this.nickInfo.getAccount();
      }
      return "";
   }

   public final String getPhone() {
      if (this.phoneInfo != null && this.phoneInfo.hasEmail()) {
         return this.phoneInfo.getEmail();
      }
      return "";
   }

   public final String getAccount() {
      if (this.loginInfo != null && this.loginInfo.hasAccount()) {
         return this.loginInfo.getAccount();
      }
      return "";
   }

   public final void readFrom(JceInputStream jceInputStream) {
      if (this.userId == null) {
         this.userId = new IdInfo();
      }
      IdInfo readId = (IdInfo) jceInputStream.read(this.userId, 0, true);
      AccountInfo idOwner = this;
      idOwner.userId = readId;
      
      if (this.loginInfo == null) {
         this.loginInfo = new LoginInfo();
      }
      LoginInfo readLogin = (LoginInfo) jceInputStream.read(this.loginInfo, 1, true);
      AccountInfo loginOwner = this;
      loginOwner.loginInfo = readLogin;
      
      if (this.tokenInfo == null) {
         this.tokenInfo = new FbAccountInfo();
      }
      FbAccountInfo readToken = (FbAccountInfo) jceInputStream.read(this.tokenInfo, 2, true);
      AccountInfo tokenOwner = this;
      tokenOwner.tokenInfo = readToken;
      
      if (this.nickInfo == null) {
         this.nickInfo = new PinAccountInfo();
      }
      PinAccountInfo readNick = (PinAccountInfo) jceInputStream.read(this.nickInfo, 3,
                                                           false);
      AccountInfo nickOwner = this;
      nickOwner.nickInfo = readNick;
      
      if (this.phoneInfo == null) {
         this.phoneInfo = new EmailAccountInfo();
      }
      EmailAccountInfo readPhone = (EmailAccountInfo) jceInputStream.read(this.phoneInfo, 4,
                                                              false);
      AccountInfo phoneOwner = this;
      phoneOwner.phoneInfo = readPhone;
   }

   public final void writeTo(JceOutputStream jceOutputStream) throws IOException {
      jceOutputStream.write(this.userId, 0);
      jceOutputStream.write(this.loginInfo, 1);
      jceOutputStream.write(this.tokenInfo, 2);
      jceOutputStream.write(this.nickInfo, 3);
      jceOutputStream.write(this.phoneInfo, 4);
   }

   public final void setUserId(IdInfo userId) {
      this.userId = userId;
   }

   public final void setLoginInfo(LoginInfo loginInfo) {
      this.loginInfo = loginInfo;
   }

   public final void setTokenInfo(FbAccountInfo tokenInfo) {
      this.tokenInfo = tokenInfo;
   }

   public final void setNickInfo(PinAccountInfo nickInfo) {
      this.nickInfo = nickInfo;
   }

   public final void setPhoneInfo(EmailAccountInfo phoneInfo) {
      this.phoneInfo = phoneInfo;
   }
}
