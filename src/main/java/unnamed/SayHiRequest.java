/*
 * Request structure holding a target identity (tag 0, required on read), a message string (tag 1,
 * optional) and sayType (tag 2, required), with setters and getters for target and message.
 */
package unnamed;

import java.io.IOException;

// 打招呼请求
public final class SayHiRequest extends JceStruct {
    private IdInfo target; private String message = ""; public int sayType = 0; private static IdInfo template; // 目标、消息、说话类型和模板

	public final String getClassName() {
		return "com.qq.Qute.CSReqSayHi";
	}

    public final void readFrom(JceInputStream in) {
        // The static template is made once and shared by all instances for the tag 0 read.
        if (template == null) {
            template = new IdInfo();
        }
        this.target = (IdInfo)in.read(template, 0, true);
        // message starts as "" but is then set from readString with the optional flag.
        this.message = in.readString(1, false);
        this.sayType = in.readInt(2, true);
    }

    public final void writeTo(JceOutputStream out) throws IOException {
        out.write(this.target, 0);
        out.write(this.message, 1);
        out.write(this.sayType, 2);
    }
    
    public final void setTarget(IdInfo target) {
        this.target = target;
    }
    
    public final void setMessage(String message) {
        this.message = message;
    }

    public final IdInfo getTarget() {
        return this.target;
    }

    public final String getMessage() {
        return this.message;
    }
}
