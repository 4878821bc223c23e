package unnamed;

import java.io.IOException;

public final class RegionListReq extends hy
{
    private int regionType;
    private String language;
    private int version;

    public final String a() {
        return "com.qq.Qute.CSReqGetRegionList";
    }

    public final void a(dk input) {
        int readRegionType = input.c(0, true);
        RegionListReq regionTypeOwner = this;
        regionType = readRegionType;
        String readLanguage = input.e(1, true);
        RegionListReq languageOwner = this;
        language = readLanguage;
        int readVersion = input.c(2, true);
        RegionListReq versionOwner = this;
        version = readVersion;
    }

    public final void a(r output) throws IOException
        {
            output.a(regionType, 0);
            output.a(language, 1);
            output.a(version, 2);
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

    public RegionListReq()
        {
        }
}
