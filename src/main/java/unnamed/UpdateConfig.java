/*
 * Tagged record holding a config map, a header, a server list and a settings message, which writes
 * and reads itself through the Jce streams. writeTo always emits tag 0 and emits tags 1 to 3 only
 * when non-null. readFrom mirrors this by requiring tag 0 and treating tags 1 to 3 as optional.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

public final class UpdateConfig extends JceStruct
{
  public Hashtable entries;
  public ConfigHeader header;
  private ConfigServerList serverList;
  public ConfigUpdateMessage settings;

  public UpdateConfig()
  {
    this.entries = new Hashtable();
    this.header = new ConfigHeader();

    this.serverList = new ConfigServerList();
    this.settings = new ConfigUpdateMessage();
  }

  public final String getClassName()
  {
    return "QXIN.SCUpdateConfig";
  }

  public final boolean equals(Object o)
  {
    // Compares all four fields with their own equals, so a null field on this side throws.
    if (!(o instanceof UpdateConfig)) return false;
    UpdateConfig other = (UpdateConfig)o;

    return ((this.entries.equals(other.entries)) && (this.header.equals(other.header)) && (this.serverList.equals(other.serverList)) && (this.settings.equals(other.settings)));
  }

  public final void writeTo(JceOutputStream out)
    throws IOException
  {
    out.write(this.entries, 0);
    if (this.header != null)
      out.write(this.header, 1);
    if (this.serverList != null)
      out.write(this.serverList, 2);
    if (this.settings != null)
      out.write(this.settings, 3);
  }

  public final void readFrom(JceInputStream in)
  {
    this.entries = new Hashtable();

    Integer key = new Integer(0);
    Long value = new Long(0L);

    // sample entry tells the reader the key and value types
    this.entries.put(key, value);
    // The passed table and each new object below act as prototypes; the field then takes whatever
    // the stream returns, which replaces the sample entry.
    this.entries = ((Hashtable)in.read(this.entries, 0, true));
    this.header = new ConfigHeader();
    this.header = ((ConfigHeader)in.read(this.header, 1, false));

    this.serverList = new ConfigServerList();

    this.serverList = ((ConfigServerList)in.read(this.serverList, 2, false));
    this.settings = new ConfigUpdateMessage();

    this.settings = ((ConfigUpdateMessage)in.read(this.settings, 3, false));
  }

  /**
   * A null here makes writeTo skip tag 2.
   */
  public final void setServerList(ConfigServerList serverList)
  {
    this.serverList = serverList;
  }
}
