/*
 * Runnable that loads local contacts through the contact sync object of the owning PhoneValidator.
 */
package unnamed;

final class PhoneValidatorRunner implements Runnable
{
	private PhoneValidator owner;
	
	PhoneValidatorRunner(PhoneValidator instance)
	{
		owner = instance;
	}
	
	public final void run()
	{
		PhoneValidator.getContactSync(owner).loadLocalContacts();
	}
}
