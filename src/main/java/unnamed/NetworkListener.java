package unnamed;

// The own-account-info listeners (SessionState.networkListeners, reply 1004).
public interface NetworkListener {
    void onBindResult(boolean bound, String account, String email);
}
