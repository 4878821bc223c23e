package unnamed;

public interface LoginResumeListener {

    void update();
}
