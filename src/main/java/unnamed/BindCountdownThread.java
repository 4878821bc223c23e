package unnamed;

/**
 * Countdown thread
 */
final class BindCountdownThread extends Thread
{
	private PhoneBindScreen owner;
	
	BindCountdownThread(PhoneBindScreen instance)
	{
		owner = instance;
	}
	
	/** Runs the countdown */
	public final void run()
	{
		// loop while we are busy
		while (PhoneBindScreen.isTimerRunning(owner))
		{
			// sleep 1 second
			try
			{
				// An interrupt is swallowed and only shortens this tick; the thread ends only when
				// the timer stops or the count reaches zero.
				Thread.sleep(1000);
			}
			catch (InterruptedException e) {}

			// decrement seconds left
			if (PhoneBindScreen.getSecondsLeft(owner) > 0)
			{
				PhoneBindScreen.setSecondsLeft(owner, PhoneBindScreen.getSecondsLeft(owner) - 1);

				// exit when we reach 0
				if (PhoneBindScreen.getSecondsLeft(owner) == 0)
				{
					PhoneBindScreen.stopTimer(owner, false);
					PhoneBindScreen.clearCountdown(owner, null);
					PhoneBindScreen.clearBusy(owner, false);
					PhoneBindScreen.getCanvas(owner).idle = false;
					System.gc();
					return;
				}
			}
		}
	}
}
