package unnamed;

public interface ResultListener {

    public abstract void onResult(int opcode, int resultCode, String message);
}
