/*
 * Named marker type that adds nothing to RecordListener.
 */
package unnamed;

import javax.microedition.rms.RecordListener;

public abstract interface RecordChangeListener extends RecordListener
{
}
