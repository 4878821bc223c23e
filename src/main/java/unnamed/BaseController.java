/*
 * Gives each controller subclass the shared session state, its network sender, the canvas and the
 * app context. netClient comes from appState, so appState must be declared first, because field
 * initialisers run in textual order.
 */
package unnamed;

import com.tencent.qute.AppContext;

public abstract class BaseController {
    protected SessionState appState = SessionState.getInstance();
    protected NetworkClient netClient = appState.getSender();
    protected AppCanvas canvas = AppCanvas.getInstance();
    protected AppContext quteManager = AppContext.getInstance();
}
