package unnamed;

public interface ScreenListener
{
    void onComplete();
}
