/*
 * Package structure with six fields at tags 0 to 5: id, version, type, flags, data bytes and
 * signature bytes. Every tag is required on read, and equals compares all six, byte arrays
 * included, through StringTable.isEqual.
 */
package unnamed;

import java.io.IOException;

// 包信息
public final class PackageInfo extends JceStruct {
    public long packageId; // 包ID
    public int packageVersion; // 包版本
    public int packageType = 0; // 包类型
    public byte flags; // 标志
    /**
     * The byte arrays start empty rather than null, and readFrom resets them to empty before
     * reading.
     */
    public byte[] data = new byte[0]; // 数据
    public byte[] signature = new byte[0]; // 签名

    public final String getClassName() {
        return "QXIN.Package";
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof PackageInfo)) return false;
        PackageInfo other = (PackageInfo)obj;
        return 
            StringTable.isEqual(this.packageId, other.packageId) &&
            StringTable.isEqual(this.packageVersion, other.packageVersion) &&
            StringTable.isEqual(this.packageType, other.packageType) &&
            StringTable.isEqual(this.flags, other.flags) &&
            StringTable.isEqual(this.data, other.data) &&
            StringTable.isEqual(this.signature, other.signature);
    }

    public final void writeTo(JceOutputStream out) throws IOException {
        out.write(this.packageId, 0);
        out.write(this.packageVersion, 1);
        out.write(this.packageType, 2);
        out.write(this.flags, 3);
        out.write(this.data, 4);
        out.write(this.signature, 5);
    }

    public final void readFrom(JceInputStream in) {
        this.packageId = in.read(this.packageId, 0, true);
        this.packageVersion = in.read(this.packageVersion, 1, true);
        // packageType is reset to 0 before it is read, as the arrays are below, so the value
        // passed in does not carry over from an earlier read.
        this.packageType = 0;
        this.packageType = in.read(this.packageType, 2, true);
        this.flags = in.read(this.flags, 3, true);
        this.data = new byte[0];
        this.data = in.readBytes(4, true);
        this.signature = new byte[0];
        this.signature = in.readBytes(5, true);
    }
}
