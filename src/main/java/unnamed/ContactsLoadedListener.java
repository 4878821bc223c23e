package unnamed;

/**
 * Implemented by code that must act once the contacts have finished loading.
 */
public interface ContactsLoadedListener {
    void onContactsLoaded();
}
