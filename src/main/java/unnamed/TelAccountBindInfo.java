/*
 * Phone-binding structure holding a bind type (tag 0), a phone number (tag 1) and a code (tag 2),
 * all required on read and written in the same tag order; setters fill it before writeTo and
 * getters read it after readFrom.
 */
package unnamed;

import java.io.IOException;

// 电话账号绑定信息
public final class TelAccountBindInfo extends JceStruct {
    /**
     * phone and code stay null until set or read.
     */
    private int bindType; private String phone; private String code; // 绑定类型、电话号码和验证码

	public final String getClassName() {
		return "com.qq.Qute.TelAccountBindInfo";
	}

	public final void readFrom(JceInputStream in) {
		this.bindType = in.readInt(0, true);
		this.phone = in.readString(1, true);
		this.code = in.readString(2, true);
	}
    
    public final void writeTo(JceOutputStream out) throws IOException {
        out.write(this.bindType, 0);
        out.write(this.phone, 1);
        out.write(this.code, 2);
    }
    
    public final void setBindType(int bindType) {
        this.bindType = bindType;
    }
    
    public final void setPhone(String phone) {
        this.phone = phone;
    }
    
    public final void setCode(String code) {
        this.code = code;
    }

    public final int getBindType() {
        return this.bindType;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getCode() {
        return this.code;
    }
}
