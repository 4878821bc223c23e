package unnamed;

// Told when an HTTP report is refused by the platform (SessionState.errorListener).
public interface ErrorListener {
    /**
     * Takes no arguments, so the platform exception itself is not passed on.
     */
    void onSecurityException();
}
