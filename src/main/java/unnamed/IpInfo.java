package unnamed;

import java.io.IOException;

public final class IpInfo extends JceStruct {

    private long ip;
    private int port;

    public final String getClassName() {
        return "QXIN.IPInfo";
    }

    public final boolean equals(Object otherObject) {
        IpInfo localIpInfo = (IpInfo) otherObject;
        if (ObjectUtil.isEqual(ip, localIpInfo.ip) && ObjectUtil.isEqual(port, localIpInfo.port))
            return true;
        return false;
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.a(ip, 0);
        output.a(port, 1);
    }

    public final void readFrom(JceInputStream input) {
        ip = input.a(ip, 0, true);
        port = input.a(port, 1, true);
    }
}
