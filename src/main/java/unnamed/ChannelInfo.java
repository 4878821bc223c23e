/*
 * Tagged serializable struct for a channel, written as id, type, a constant zero and name under
 * tags 0 to 3. The entries field takes part only in equals.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ChannelInfo extends JceStruct
{
    public String channelId;
    public int channelType;
    private String channelName;
    private Vector entries;
    
    /**
     * Strings start empty so that equals can call equals on them directly for a fresh instance.
     */
    public ChannelInfo() {
        this.channelId = "";
        this.channelType = 0;
        this.channelName = "";
        this.entries = null;
    }
    
    public String getClassName() {
        return "QQPIM.ChannelInfo";
    }
    
    /**
     * Compares id, type, name and entries; a null entries value matches only another null.
     */
    public boolean equals(final Object o) {
        if (!(o instanceof ChannelInfo)) return false;
        final ChannelInfo channelInfo = (ChannelInfo)o;
        if (this.channelId.equals(channelInfo.channelId)) {
            if (StringTable.isEqual(this.channelType, channelInfo.channelType)) {
                if (StringTable.isEqual(0, 0)) {
                    if (this.channelName.equals(channelInfo.channelName)) {
                        if (this.entries == null ? channelInfo.entries == null : this.entries.equals(channelInfo.entries)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    public void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.channelId, 0);
        jceOutputStream.write(this.channelType, 1);
        // tag 2 is always written as 0
        jceOutputStream.write(0, 2);
        // A null name is left out of the stream, while channelId and channelType are always
        // written.
        if (this.channelName != null) {
            jceOutputStream.write(this.channelName, 3);
        }
    }
    
    public void readFrom(final JceInputStream jceInputStream) {
    }
}
