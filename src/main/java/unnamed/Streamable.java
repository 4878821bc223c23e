/*
 * Contract for objects that write themselves to and read themselves from data streams.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface Streamable
{
    void write(final DataOutputStream out) throws IOException;
    
    void read(final DataInputStream in) throws IOException;
}
