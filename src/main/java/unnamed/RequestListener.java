package unnamed;

// The verification-code slot (SessionState.requestListener): 1030 code sent, 1031 code checked.
public interface RequestListener {
    /**
     * Receives the outcome code for the verification-code slot, such as 1030 or 1031.
     */
    void notifyResult(int result);

    void notifyError(int errorCode);
}
