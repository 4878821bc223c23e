/*
 * Callback invoked with a version, a value and a key when a config update arrives.
 */
package unnamed;

public interface UpdateConfigListener
{
    void onUpdateConfig(int version, String value, String key);
}
