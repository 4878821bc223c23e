package unnamed;

import java.io.IOException;
import java.util.Hashtable;

// A TAF request: named parameters encoded with the given character set (ServantRequest).
public abstract class BaseRequest {
    protected Hashtable parameters = new Hashtable();

    protected String encoding = "UTF-8";

    public void putParameter(String name, Object value) throws IOException {
        if (name == null) {
            throw new IllegalArgumentException("put key can not is null");
        }
        if (value == null) {
            throw new IllegalArgumentException("put value can not is null");
        }
        this.parameters.put(name, value);
    }
}
