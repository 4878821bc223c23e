/*
 * Data holder for a reply carrying signature bytes, three integers and a list of SigItem entries.
 * writeTo and readFrom use the same tags 0 to 4 in the same order, and every field is read as
 * required.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class SCGetPSigRoundRet extends JceStruct
{
    private static byte defaultData[];
    private static Vector defaultItems;

    public SCGetPSigRoundRet()
    {
        sigData = null;
        round = 0;
        count = 0;
        index = 0;
        items = null;
    }

    public final String getClassName()
    {
        return "QXIN.SCGetPSigRoundRet";
    }

    public final boolean equals(Object obj)
    {
        // Equal only to another instance whose five fields all match by StringTable.isEqual.
        if(!(obj instanceof SCGetPSigRoundRet)) return false;
        SCGetPSigRoundRet other = (SCGetPSigRoundRet)obj;
        return StringTable.isEqual(sigData, other.sigData) && StringTable.isEqual(round, other.round) && StringTable.isEqual(count, other.count) && StringTable.isEqual(index, other.index) && StringTable.isEqual(items, other.items);
    }

    public final void writeTo(JceOutputStream jceoutputstream)
        throws IOException
    {
        jceoutputstream.write(sigData, 0);
        jceoutputstream.write(round, 1);
        jceoutputstream.write(count, 2);
        jceoutputstream.write(index, 3);
        jceoutputstream.write(items, 4);
    }

    public final void readFrom(JceInputStream jceinputstream)
    {
        if(defaultData == null)
        {
            defaultData = new byte[1];
            defaultData[0] = 0;
        }
        sigData = jceinputstream.readBytes(0, true);
        round = jceinputstream.read(round, 1, true);
        count = jceinputstream.read(count, 2, true);
        index = jceinputstream.read(index, 3, true);
        // The static list holding one SigItem is built on first use and shared by all instances.
        // It is passed to read so the stream knows the element type for tag 4, and the decoded
        // Vector replaces items.
        if(defaultItems == null)
        {
            defaultItems = new Vector();
            SigItem itemstruct = new SigItem();
            defaultItems.addElement(itemstruct);
        }
        items = (Vector)jceinputstream.read(defaultItems, 4, true);
    }

    public byte sigData[];
    private int round;
    private int count;
    private int index;
    public Vector items;
}
