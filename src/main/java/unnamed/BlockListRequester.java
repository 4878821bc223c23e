/*
 * Runnable that, when run, calls LoginController.requestBlockList with the controller given at
 * construction.
 */
package unnamed;

final class BlockListRequester implements Runnable
{
    public final void run()
    {
        LoginController.requestBlockList(controller);
    }

    BlockListRequester(LoginController controller)
    {
        this.controller = controller;
    }

    private LoginController controller;
}
