/*
 * JCE struct for one page of search results: error code, page index, keyword, page count, total
 * count and a vector of OnlineDbInfo entries under tags 0 to 5. writeTo and readFrom use the same
 * tags, and readFrom treats only tag 0 as required.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class SearchFriendsResponse extends JceStruct {
    public int errorCode = 0;
    private int pageIndex = 0;
    private String keyword = "";
    public int pageCount = 0;
    public int totalCount = 0;
    public Vector friends = null;
    /**
     * Shared prototype vector whose single OnlineDbInfo element tells the decoder what the tag 5
     * elements are; it is built on the first readFrom and reused afterwards.
     */
    private static Vector friendsTemplate;

    public String getClassName() {
        return "Qute.SCRespSearchOnlineFriends";
    }

    public SearchFriendsResponse() {
    }

    public boolean equals(Object object) {
        if (!(object instanceof SearchFriendsResponse)) return false;
        SearchFriendsResponse searchFriendsResponse = (SearchFriendsResponse) object;
        // Equal when all six fields match; the friends vectors are compared with the null-safe
        // helper.
        return StringTable.isEqual(this.errorCode, searchFriendsResponse.errorCode) && StringTable.isEqual(this.pageIndex, searchFriendsResponse.pageIndex) && (this.keyword.equals(searchFriendsResponse.keyword)) && StringTable.isEqual(this.pageCount, searchFriendsResponse.pageCount) && StringTable.isEqual(this.totalCount, searchFriendsResponse.totalCount) && (StringTable.isEqual(this.friends, searchFriendsResponse.friends));
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.errorCode, 0);
        jceOutputStream.write(this.pageIndex, 1);
        // A null keyword or a null friends vector is left out of the stream rather than written.
        if (this.keyword != null) {
            jceOutputStream.write(this.keyword, 2);
        }
        jceOutputStream.write(this.pageCount, 3);
        jceOutputStream.write(this.totalCount, 4);
        if (this.friends != null) {
            jceOutputStream.write(this.friends, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errorCode = jceInputStream.read(this.errorCode, 0, true);
        this.pageIndex = jceInputStream.read(this.pageIndex, 1, false);
        this.keyword = jceInputStream.readString(2, false);
        this.pageCount = jceInputStream.read(this.pageCount, 3, false);
        this.totalCount = jceInputStream.read(this.totalCount, 4, false);
        if (friendsTemplate == null) {
            friendsTemplate = new Vector();
            OnlineDbInfo onlineDbInfo = new OnlineDbInfo();
            friendsTemplate.addElement(onlineDbInfo);
        }
        // friends is replaced by whatever the decoder returns for tag 5, using the shared
        // prototype for the element type.
        this.friends = (Vector)jceInputStream.read(friendsTemplate, 5, false);
    }
}
