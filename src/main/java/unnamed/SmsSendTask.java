package unnamed;

import java.io.IOException;
import java.util.TimerTask;

// 短信发送任务
final class SmsSendTask extends TimerTask {
    private final String text; // 短信内容
    private final String phoneNumber; // 电话号码
    
    SmsSendTask(ContactSyncManager owner, String phoneNumber, String text) {
        this.phoneNumber = phoneNumber;
        this.text = text;
    }

    public final void run() {
        javax.wireless.messaging.MessageConnection conn = null;
        // Every Throwable from opening or sending is caught and dropped, so a failed send is
        // silent and no exception leaves run to end the Timer's thread.
        try {
            String address = new StringBuffer("sms://"). append(this.phoneNumber).toString();
            conn = (javax.wireless.messaging.MessageConnection)javax.microedition.io.Connector.open(address);
            javax.wireless.messaging.TextMessage message = (javax.wireless.messaging.TextMessage)conn.newMessage("text");
            message.setPayloadText(this.text);
            message.setAddress(address);
            conn.send(message);
        } catch (Throwable e) {
            // 拦截异常
        } finally {
            // The connection is closed only if it was opened, and an IOException from close is
            // ignored.
            if (conn != null) {
                try {
                    conn.close();
                } catch (IOException e) {
                    // 忽略
                }
            }
        }
    }
}
