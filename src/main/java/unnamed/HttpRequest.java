package unnamed;

// One HTTP fetch for NetManager.process: the URL, how the reply is read and who is told.
public final class HttpRequest {
    // the address to fetch
    public String url;

    // 0: a text reply that must carry "ret=0"; 1: a binary reply that goes to SharedBuffer
    public int type;

    // the caller's index (which image of a message)
    public int index;

    // told the outcome with onResult(request, ok)
    public PhoneBindListener callback;
}
