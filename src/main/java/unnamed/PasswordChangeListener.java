package unnamed;

// The set-password reply slot (SessionState.optionListener, reply 1021).
public interface PasswordChangeListener {
    void onCheckChanged(int resultCode);
}
