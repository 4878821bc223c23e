package unnamed;

import com.tencent.qute.AppContext;

public abstract class BaseController {
    protected SessionState appState = SessionState.getInstance();
    protected ServiceCallback netClient = appState.getSender();
    protected AppCanvas sessionStore = AppCanvas.getInstance();
    protected AppContext quteManager = AppContext.getInstance();
}
