package unnamed;

public interface ContactsLoadedListener {
    void run();
}
