package unnamed;

// The account-bind slot (SessionState.accountBindListener, reply 1003).
public interface AccountBindListener {
    void onAccountBind(int bindType, int code);
}
