/*
 * Structure of fourteen fields written and read as tags 0 to 13 in declaration order, from uin
 * through host. Strings start as "" and numbers as 0, and equals compares all fourteen fields, so
 * any difference, lastSeen included, makes two instances unequal.
 */
package unnamed;

import java.io.IOException;

// 在线数据库信息
public final class OnlineDbInfo extends JceStruct {
    public long uin = 0; // 用户ID
    public int status = 0; // 状态
    public String token = ""; // 令牌
    private String deviceName = ""; // 设备名
    private int platform = 0; // 平台
    private int version = 0; // 版本
    private int clientType = 0; // 客户端类型
    private int region = 0; // 地区
    private int channel = 0; // 渠道
    private String address = ""; // 地址
    private long lastSeen = 0; // 最后在线时间
    private String dbName = ""; // 数据库名
    private int port = 0; // 端口
    private String host = ""; // 主机

    public final String getClassName() {
        return "Qute.OnlineDBInfo";
    }

    public OnlineDbInfo() {
    }
    
    /**
     * Numbers are compared through StringTable.isEqual and strings through String.equals called on
     * this object's value.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof OnlineDbInfo)) return false;
        OnlineDbInfo other = (OnlineDbInfo)obj;
        return 
            StringTable.isEqual(this.uin, other.uin) &&
            StringTable.isEqual(this.status, other.status) &&
            this.token.equals(other.token) &&
            this.deviceName.equals(other.deviceName) &&
            StringTable.isEqual(this.platform, other.platform) &&
            StringTable.isEqual(this.version, other.version) &&
            StringTable.isEqual(this.clientType, other.clientType) &&
            StringTable.isEqual(this.region, other.region) &&
            StringTable.isEqual(this.channel, other.channel) &&
            this.address.equals(other.address) &&
            StringTable.isEqual(this.lastSeen, other.lastSeen) &&
            this.dbName.equals(other.dbName) &&
            StringTable.isEqual(this.port, other.port) &&
            this.host.equals(other.host);
    }

    public final void writeTo(JceOutputStream out) throws IOException {
        out.write(this.uin, 0);
        out.write(this.status, 1);
        out.write(this.token, 2);
        out.write(this.deviceName, 3);
        out.write(this.platform, 4);
        out.write(this.version, 5);
        out.write(this.clientType, 6);
        out.write(this.region, 7);
        out.write(this.channel, 8);
        out.write(this.address, 9);
        out.write(this.lastSeen, 10);
        out.write(this.dbName, 11);
        out.write(this.port, 12);
        // host is the only field written conditionally: a null host leaves tag 13 out of the
        // output.
        if (this.host != null) {
            out.write(this.host, 13);
        }
    }

    public final void readFrom(JceInputStream in) {
        this.uin = in.read(this.uin, 0, true);
        this.status = in.read(this.status, 1, true);
        // String tags use readString, while numeric tags pass the current field value to in.read.
        this.token = in.readString(2, true);
        this.deviceName = in.readString(3, true);
        this.platform = in.read(this.platform, 4, true);
        this.version = in.read(this.version, 5, true);
        this.clientType = in.read(this.clientType, 6, true);
        this.region = in.read(this.region, 7, true);
        this.channel = in.read(this.channel, 8, true);
        this.address = in.readString(9, true);
        this.lastSeen = in.read(this.lastSeen, 10, true);
        this.dbName = in.readString(11, true);
        // Only port (tag 12) and host (tag 13) are read as optional; tags 0 to 11 are required.
        this.port = in.read(this.port, 12, false);
        this.host = in.readString(13, false);
    }
}
