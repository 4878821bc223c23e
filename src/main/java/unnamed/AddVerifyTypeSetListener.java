/*
 * Single no-argument callback; SettingsController implements it to empty its listener slot.
 */
package unnamed;

public interface AddVerifyTypeSetListener
{
    void onAddVerifyTypeSet();
}
