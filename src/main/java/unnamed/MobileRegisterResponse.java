/*
 * Response structure with a result code at tag 0 and identity info at tag 1, both required on
 * read; writeTo emits the same tags, and the getters and setters expose the two values.
 */
package unnamed;

import java.io.IOException;

// 手机注册响应
public final class MobileRegisterResponse extends JceStruct {
    private int resultCode; private IdInfo info; private static IdInfo infoTemplate; // 结果码和身份信息

	public final String getClassName() {
		return "com.qq.Qute.SCRespMobileUserRegisteQPin";
	}

    public final void readFrom(JceInputStream in) {
        this.resultCode = in.readInt(0, true);
        // The static template is created on the first read and then shared by every instance for
        // the tag 1 read.
        if (infoTemplate == null)
            infoTemplate = new IdInfo(); 
        this.info = (IdInfo)in.read(infoTemplate, 1, true);
    }
    
    public final void writeTo(JceOutputStream out) throws IOException {
        out.write(this.resultCode, 0);
        out.write(this.info, 1);
    }
    
    public final int getResultCode() {
        return this.resultCode;
    }
    
    public final IdInfo getInfo() {
        return this.info;
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final void setInfo(IdInfo info) {
        this.info = info;
    }
}
