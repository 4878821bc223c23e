/*
 * Callback through which a registration result is delivered as an int.
 */
package unnamed;

public interface RegisterListener {

   void onRegisterResult(int index);
   
}
