/*
 * Runnable whose run loads local contacts through the contact sync object held by the owning
 * ServiceRequester.
 */
package unnamed;

final class ServiceRequesterRunner implements Runnable
{
	private ServiceRequester owner;
	
	ServiceRequesterRunner(ServiceRequester instance)
	{
		owner = instance;
	}
	
	public final void run()
	{
		ServiceRequester.getContactSync(owner).loadLocalContacts();
	}
}
