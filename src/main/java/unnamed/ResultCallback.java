package unnamed;

import java.util.Vector;

public interface ResultCallback
{
	public abstract void onResult(int errorCode, Vector front, int state, Vector rear);
}
