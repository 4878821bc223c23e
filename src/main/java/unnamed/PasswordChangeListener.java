package unnamed;

// The set-password reply slot (SessionState.passwordChangeListener, reply 1021).
public interface PasswordChangeListener {
    /**
     * Receives the result code carried by the set-password reply.
     */
    void onPasswordChanged(int resultCode);
}
