/*
 * JceStruct request made of three required fields: region type at tag 0, language at tag 1 and
 * version at tag 2. readFrom and writeTo use the same tag order, and each field has a plain setter
 * and getter.
 */
package unnamed;

import java.io.IOException;

public final class RegionListReq extends JceStruct
{
    private int regionType;
    private String language;
    private int version;

    public final String getClassName() {
        return "com.qq.Qute.CSReqGetRegionList";
    }

    public final void readFrom(JceInputStream input) {
        regionType = input.readInt(0, true);
        language = input.readString(1, true);
        version = input.readInt(2, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException
        {
            output.write(regionType, 0);
            output.write(language, 1);
            output.write(version, 2);
        }

    public final void setRegionType(int regionType) {
        this.regionType = regionType;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    /**
     * Assigns nothing, so language stays null and both ints stay 0 until a setter or readFrom
     * fills them.
     */
    public RegionListReq()
        {
        }

    public final int getRegionType() {
        return this.regionType;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final int getVersion() {
        return this.version;
    }
}
