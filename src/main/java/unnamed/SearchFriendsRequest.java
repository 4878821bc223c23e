/*
 * Tagged request struct holding a keyword and six int search parameters under tags 0 to 6. writeTo
 * and readFrom use matching tags, and equals compares all seven fields.
 */
package unnamed;

import java.io.IOException;

public final class SearchFriendsRequest extends JceStruct
{
    public String keyword;
    public int startIndex;
    public int gender;
    public int minAge;
    public int maxAge;
    public int onlineOnly;
    public int pageSize;
    
    public SearchFriendsRequest() {
        // Defaults are a keyword of "0", a page size of 50 and zero for every other field.
        this.keyword = "0";
        this.startIndex = 0;
        this.gender = 0;
        this.minAge = 0;
        this.maxAge = 0;
        this.onlineOnly = 0;
        this.pageSize = 50;
    }
    
    public String getClassName() {
        return "Qute.CSReqSearchOnlineFriends";
    }
    
    public boolean equals(final Object o) {
        if (!(o instanceof SearchFriendsRequest)) return false;
        final SearchFriendsRequest searchFriendsRequest = (SearchFriendsRequest)o;
        // Requires this instance's keyword to be non-null; if the other keyword is null,
        // String.equals returns false and the match fails.
        if (this.keyword.equals(searchFriendsRequest.keyword)) {
            if (StringTable.isEqual(this.startIndex, searchFriendsRequest.startIndex)) {
                if (StringTable.isEqual(this.gender, searchFriendsRequest.gender)) {
                    if (StringTable.isEqual(this.minAge, searchFriendsRequest.minAge)) {
                        if (StringTable.isEqual(this.maxAge, searchFriendsRequest.maxAge)) {
                            if (StringTable.isEqual(this.onlineOnly, searchFriendsRequest.onlineOnly)) {
                                if (StringTable.isEqual(this.pageSize, searchFriendsRequest.pageSize)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    
    public void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        // A null keyword is left out of the stream while the ints are always written, so the
        // reader finds no tag 0.
        if (this.keyword != null) {
            jceOutputStream.write(this.keyword, 0);
        }
        jceOutputStream.write(this.startIndex, 1);
        jceOutputStream.write(this.gender, 2);
        jceOutputStream.write(this.minAge, 3);
        jceOutputStream.write(this.maxAge, 4);
        jceOutputStream.write(this.onlineOnly, 5);
        jceOutputStream.write(this.pageSize, 6);
    }
    
    public void readFrom(final JceInputStream jceInputStream) {
        // Every read here passes false, unlike ReLoginNotice. The int reads take the current field
        // value as an argument, so the constructor defaults are passed in.
        this.keyword = jceInputStream.readString(0, false);
        this.startIndex = jceInputStream.read(this.startIndex, 1, false);
        this.gender = jceInputStream.read(this.gender, 2, false);
        this.minAge = jceInputStream.read(this.minAge, 3, false);
        this.maxAge = jceInputStream.read(this.maxAge, 4, false);
        this.onlineOnly = jceInputStream.read(this.onlineOnly, 5, false);
        this.pageSize = jceInputStream.read(this.pageSize, 6, false);
    }
}
