/*
 * One user record, serialized as eleven fields at tags 0 to 10. readFrom treats tags 0 to 8 as
 * required and distance and remark at tags 9 and 10 as optional. writeTo emits every field,
 * optional ones included, in the same tag order, so a written record always carries tags 9 and 10.
 * The public fields userId, status and nickname are read directly, and the remaining fields have
 * only setters here.
 */
package unnamed;

import java.io.IOException;

public final class SearchResultEntry extends JceStruct
{
    public long userId;
    public int status;
    public String nickname;
    private String schoolName;
    private String enrollYear;
    private int grade;
    /**
     * gender, state, distance and remark start at 0 or the empty string until readFrom or a setter
     * replaces them.
     */
    private byte gender = 0;
    private byte flags;
    private byte state = 0;
    private int distance = 0;
    private String remark = "";
    public final String getClassName()
    {
        return "com.qq.Qute.SameSchoolUserInfo";
    }

    public final void readFrom(JceInputStream jce)
    {
        userId = jce.readLong(0, true);
        status = jce.readInt(1, true);
        nickname = jce.readString(2, true);
        schoolName = jce.readString(3, true);
        enrollYear = jce.readString(4, true);
        grade = jce.readInt(5, true);
        gender = jce.readByte(6, true);
        flags = jce.readByte(7, true);
        state = jce.readByte(8, true);
        // distance and remark are read as optional fields, unlike every earlier tag.
        distance = jce.readInt(9, false);
        remark = jce.readString(10, false);
    }

    public final void writeTo(JceOutputStream jcos) throws IOException
    {
        jcos.write(userId, 0);
        jcos.write(status, 1);
        jcos.write(nickname, 2);
        jcos.write(schoolName, 3);
        jcos.write(enrollYear, 4);
        jcos.write(grade, 5);
        jcos.write(gender, 6);
        jcos.write(flags, 7);
        jcos.write(state, 8);
        jcos.write(distance, 9);
        jcos.write(remark, 10);
    }

    public final void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public final void setEnrollYear(String enrollYear) {
        this.enrollYear = enrollYear;
    }

    public final void setGrade(int grade) {
        this.grade = grade;
    }

    public final void setGender(byte gender) {
        this.gender = gender;
    }
}
