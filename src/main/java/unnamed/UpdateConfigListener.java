package unnamed;

public interface UpdateConfigListener
{
    void onResult(int responseCode, String message, String data);
}
