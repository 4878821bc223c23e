package unnamed;

/**
 * Told by LoginController when a login from the login form has succeeded (LoginScreen implements it and
 * leaves the form for the loading screen).
 */
public interface LoginSuccessListener {

    /**
     * Takes no arguments; the implementer decides which screen follows.
     */
    void openHomeScreen();
}
