/*
 * Base type for every JCE message in this code. Subclasses write their fields to a JceOutputStream
 * and read them back from a JceInputStream by tag number.
 */
package unnamed;

import java.io.IOException;

/**
 * JCE结构体基类，定义序列化/反序列化接口
 */
public abstract class JceStruct {
    /**
     * Subclasses override this to return their own qualified wire name.
     */
    public String getClassName() {
        return "com.qq.taf.jce.JceStruct";
    }

    public abstract void writeTo(JceOutputStream out)
            throws IOException;

    public abstract void readFrom(JceInputStream in);
}
