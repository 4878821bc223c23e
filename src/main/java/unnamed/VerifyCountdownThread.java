/*
 * Lowers the owner's countdown once per second while it is sending. At zero the thread clears the
 * sending and lock flags, drops the owner's reference to itself, sets the display's idle flag to
 * false and exits.
 */
package unnamed;

final class VerifyCountdownThread extends Thread {

    private PhoneVerifyScreen owner;

    VerifyCountdownThread(PhoneVerifyScreen phoneVerifyScreen) {
        this.owner = phoneVerifyScreen;
    }

    public final void run() {
        while (PhoneVerifyScreen.isSending(owner)) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

            if (PhoneVerifyScreen.getCountdown(owner) > 0) {
                PhoneVerifyScreen.setCountdown(owner, PhoneVerifyScreen.getCountdown(owner) - 1);

                if (PhoneVerifyScreen.getCountdown(owner) == 0) {
                    PhoneVerifyScreen.clearSending(owner, false);
                    owner.countdownThread = null;
                    PhoneVerifyScreen.clearLocked(owner, false);
                    PhoneVerifyScreen.getDisplay(owner).idle = false;
                    System.gc();
                    break;
                }
            }
        }

    }
}
