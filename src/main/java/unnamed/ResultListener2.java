package unnamed;

public interface ResultListener2 {
	public abstract void onResult(int code);
}
