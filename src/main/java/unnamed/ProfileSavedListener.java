package unnamed;

public interface ProfileSavedListener {

    void update();
}
