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
        int i = bufInput.c(0, true);
        result = i;
        int j = bufInput.c(1, false);
        pageNo = j;
        int k = bufInput.c(2, false);
        pageCount = k;
        int i1 = bufInput.c(3, false);
        schoolCount = i1;
        if (schools == null) {
            this.schools = new Vector();
            SearchResultEntry searchResultEntry = new SearchResultEntry();
            schools.addElement(searchResultEntry);
        }
        Vector vector = (Vector) bufInput.a(schools, 4, true);
        schools = vector;
        int l = bufInput.c(5, false);
        nextPage = l;
        String str = bufInput.e(6, false);
        message = str;
    }

    public final void writeTo(JceOutputStream bufOutput) throws IOException {
        bufOutput.a(result, 0);
        bufOutput.a(pageNo, 1);
        bufOutput.a(pageCount, 2);
        bufOutput.a(schoolCount, 3);
        bufOutput.a(schools, 4);
        bufOutput.a(nextPage, 5);
        bufOutput.a(message, 6);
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
}
