package unnamed;

public interface AddVerifyTypeSetListener
{
    void onComplete();
}
