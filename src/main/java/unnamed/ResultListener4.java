package unnamed;

public interface ResultListener4
{
    void onResult(int responseCode, String message, String data);
}
