/*
 * Callback reporting whether an HttpRequest completed successfully.
 */
package unnamed;

public interface PhoneBindListener {
    void onResult(HttpRequest request, boolean success);
}
