/*
 * Holds one page of a user search response as a tagged struct: result, page number, page count,
 * user count, a Vector of entries, a next-page value and a message under tags 0 to 6. Only result
 * and users are read as required.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class SearchSameSchoolResp extends JceStruct {

    private int result;
    private int pageNo;
    private int pageCount;
    private int userCount;
    private Vector users;
    private int nextPage;
    private String message;

    /**
     * userCount, nextPage and message keep the Java defaults 0, 0 and null; users must start null
     * so readFrom builds its sample vector.
     */
    public SearchSameSchoolResp() {
        result = 0;
        pageNo = 0;
        pageCount = 0;
        users = null;
    }

    public final String getClassName() {
        return "com.qq.Qute.SCRespSearchSameSchool";
    }

    public final void readFrom(JceInputStream bufInput) {
        result = bufInput.readInt(0, true);
        pageNo = bufInput.readInt(1, false);
        pageCount = bufInput.readInt(2, false);
        userCount = bufInput.readInt(3, false);
        // The vector passed to read carries one SearchResultEntry as a sample of the element type
        // to decode; on an instance read before, the previous users vector serves as that sample.
        if (users == null) {
            this.users = new Vector();
            SearchResultEntry searchResultEntry = new SearchResultEntry();
            users.addElement(searchResultEntry);
        }
        // The decoded value replaces users and is cast back to Vector, so getUsers returns the
        // decoded list rather than the sample.
        users = (Vector) bufInput.read(users, 4, true);
        nextPage = bufInput.readInt(5, false);
        message = bufInput.readString(6, false);
    }

    public final void writeTo(JceOutputStream bufOutput) throws IOException {
        bufOutput.write(result, 0);
        bufOutput.write(pageNo, 1);
        bufOutput.write(pageCount, 2);
        bufOutput.write(userCount, 3);
        bufOutput.write(users, 4);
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

    public final Vector getUsers() {
        return users;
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

    public final void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public final void setUsers(Vector users) {
        this.users = users;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
