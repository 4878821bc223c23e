package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class SearchSameSchoolResp extends JceStruct {

    private int result;
    private int pageNo;
    private int pageCount;
    private int schoolCount;
    private Vector schools;
    private int nextPage;
    private String message;

    public SearchSameSchoolResp() {
        result = 0;
        pageNo = 0;
        pageCount = 0;
        schools = null;
    }

    public final String getClassName() {
        return "com.qq.Qute.SCRespSearchSameSchool";
    }

    public final void readFrom(JceInputStream bufInput) {
        int i = bufInput.readInt(0, true);
        result = i;
        int j = bufInput.readInt(1, false);
        pageNo = j;
        int k = bufInput.readInt(2, false);
        pageCount = k;
        int i1 = bufInput.readInt(3, false);
        schoolCount = i1;
        if (schools == null) {
            this.schools = new Vector();
            SearchResultEntry searchResultEntry = new SearchResultEntry();
            schools.addElement(searchResultEntry);
        }
        Vector vector = (Vector) bufInput.read(schools, 4, true);
        schools = vector;
        int l = bufInput.readInt(5, false);
        nextPage = l;
        String str = bufInput.readString(6, false);
        message = str;
    }

    public final void writeTo(JceOutputStream bufOutput) throws IOException {
        bufOutput.write(result, 0);
        bufOutput.write(pageNo, 1);
        bufOutput.write(pageCount, 2);
        bufOutput.write(schoolCount, 3);
        bufOutput.write(schools, 4);
        bufOutput.write(nextPage, 5);
        bufOutput.write(message, 6);
    }

    public final int getResult() {
        return result;
    }

    public final int getPageNo() {
        return pageNo;
    }

    public final int getPageCount() {
        return pageCount;
    }

    public final Vector getSchools() {
        return schools;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public final void setSchoolCount(int schoolCount) {
        this.schoolCount = schoolCount;
    }

    public final void setSchools(Vector schools) {
        this.schools = schools;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
