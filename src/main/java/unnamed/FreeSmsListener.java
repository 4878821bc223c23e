package unnamed;

public interface FreeSmsListener {

    public abstract void onResult(int opcode, int resultCode, String message);
}
