/*
 * Pairs a region code with a region name and serialises them as tags 0 and 1; readFrom and writeTo
 * must keep the same tags, and the getters and setters give direct access to both strings.
 */
package unnamed;

import java.io.IOException;

public final class RegionInfo extends JceStruct
{
    private String regionCode;
    private String regionName;
    
    public final String getClassName() {
        return "com.qq.Qute.RegionInfo";
    }
    
    public final void readFrom(final JceInputStream in) {
        // A new instance has both strings null until readFrom or a setter fills them.
        this.regionCode = in.readString(0, true);
        this.regionName = in.readString(1, true);
    }
    
    public final void writeTo(final JceOutputStream out) throws IOException {
        out.write(this.regionCode, 0);
        out.write(this.regionName, 1);
    }
    
    public final String getRegionCode() {
        return this.regionCode;
    }
    
    public final String getRegionName() {
        return this.regionName;
    }

    public final void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public final void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
