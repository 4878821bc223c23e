package unnamed;

import java.io.IOException;

public final class RegisterRsp extends JceStruct
{
    private int resultCode;
    private IdInfo regionInfo;
    private String token;
    private static IdInfo regionInfoTemplate;
    
    public RegisterRsp() {
        super();
        this.resultCode = 0;
    }
    
    public final String getClassName() {
        return "com.qq.Qute.SCRespRegiste";
    }
    
    public final void readFrom(final JceInputStream in) {
        this.resultCode = in.readInt(0, true);
        if (RegisterRsp.regionInfoTemplate == null) {
            RegisterRsp.regionInfoTemplate = new IdInfo();
        }
        this.regionInfo = (IdInfo)in.read(RegisterRsp.regionInfoTemplate, 1, true);
        this.token = in.readString(2, true);
    }
    
    public final void writeTo(final JceOutputStream out) throws IOException {
        out.write(this.resultCode, 0);
        out.write(this.regionInfo, 1);
        out.write(this.token, 2);
    }
    
    public final int getResultCode() {
        return this.resultCode;
    }
    
    public final IdInfo getRegionInfo() {
        return this.regionInfo;
    }
    
    public final String getToken() {
        return this.token;
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final void setRegionInfo(IdInfo regionInfo) {
        this.regionInfo = regionInfo;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
