package unnamed;

public interface SayHiResultListener {
	public abstract void onResult(int code);
}
