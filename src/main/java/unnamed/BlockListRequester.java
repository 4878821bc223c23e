package unnamed;

final class BlockListRequester implements Runnable
{
    public final void run()
    {
        LoginController.sendCredentials(mid);
    }

    BlockListRequester(LoginController controller)
    {
        mid = controller;
    }

    private LoginController mid;
}
