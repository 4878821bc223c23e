package unnamed;

final class AsyncCallRunnable implements Runnable
{
    public final void run()
    {
        LoginController.sendCredentials(mid);
    }

    AsyncCallRunnable(LoginController controller)
    {
        mid = controller;
    }

    private LoginController mid;
}
