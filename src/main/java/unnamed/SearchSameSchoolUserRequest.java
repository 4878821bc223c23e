/*
 * Request message for a schoolmate search. It holds a school id and short grade, class and scope
 * values written under tags 0 to 3.
 */
package unnamed;

import java.io.IOException;

public final class SearchSameSchoolUserRequest extends JceStruct {
    private int schoolId;
    private short gradeId;
    private short classId;
    private short searchScope;

    public final String getClassName() {
        return "Qute.CSReqSearchSameSchoolUser";
    }

    public SearchSameSchoolUserRequest(int school, short grade, short classNo, short scope) {
        this.schoolId = school;
        this.gradeId = grade;
        this.classId = classNo;
        this.searchScope = scope;
    }

    /**
     * Requests are equal only when all four fields match through StringTable.isEqual. The
     * comparison stops at the first mismatch.
     */
    public final boolean equals(Object o) {
        if (!(o instanceof SearchSameSchoolUserRequest)) return false;
        SearchSameSchoolUserRequest other = (SearchSameSchoolUserRequest) o;
        if (StringTable.isEqual(this.schoolId, other.schoolId) && StringTable.isEqual(this.gradeId, other.gradeId) && StringTable.isEqual(this.classId, other.classId) && StringTable.isEqual(this.searchScope, other.searchScope)) {
            return true;
        }
        return false;
    }

    /**
     * Fields are written in tag order, and the tags must match those in readFrom so that a written
     * request reads back into the same values.
     */
    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.schoolId, 0);
        output.write(this.gradeId, 1);
        output.write(this.classId, 2);
        output.write(this.searchScope, 3);
    }

    public final void readFrom(JceInputStream input) {
        // Only the school id is required when reading. Grade, class and scope are optional tags.
        this.schoolId = input.readInt(0, true);
        this.gradeId = input.readShort(1, false);
        this.classId = input.readShort(2, false);
        this.searchScope = input.readShort(3, false);
    }

    public final int getSchoolId() {
        return this.schoolId;
    }

    public final short getGradeId() {
        return this.gradeId;
    }

    public final short getClassId() {
        return this.classId;
    }

    public final short getSearchScope() {
        return this.searchScope;
    }
}
