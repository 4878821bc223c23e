/*
 * Callback interface whose single method receives an int when a phone is registered.
 */
package unnamed;

public interface PhoneRegisterListener {
   void onPhoneRegistered(int i);
}
