package unnamed;

import java.util.Vector;

public final class ScreenEventDispatcher
{
    public Vector listeners;
    private Screen currentScreen;
    private com.tencent.qute.AppContext appContext;

    public ScreenEventDispatcher()
        {
        listeners = new Vector();
        currentScreen = null;
        appContext = com.tencent.qute.AppContext.getInstance();
    }

    public final void addListener(ScreenListener listener)
        {
        listeners.addElement(listener);
    }

    public final void dispatchScreenEvent(long id)
        {
        currentScreen = appContext.canvas.getCurrentScreen();
        ItemScreen itemScreen = appContext.getConversationScreen();
        if((currentScreen instanceof ItemListScreen) || (currentScreen instanceof SearchScreen2) || (currentScreen instanceof ListCanvas))
        {
            if(itemScreen.item.uin == id)
                for(int i = 0; i < listeners.size(); i++)
            {
                ScreenListener listener;
                if((listener = (ScreenListener)listeners.elementAt(i)) instanceof ItemListScreen)
                    listener.onMessagesChanged();
                else
                if(listener instanceof ListCanvas)
                    listener.onMessagesChanged();
            }
        } else
        if(currentScreen instanceof GameLoop)
            for(int i = 0; i < listeners.size(); i++)
        {
            ScreenListener listener;
            if((listener = (ScreenListener)listeners.elementAt(i)) instanceof GameLoop)
                listener.onMessagesChanged();
        }
    }

    public final void dispatchTick(long id)
        {
        dispatchScreenEvent(id);
    }

    public final void dispatchMediaEvent(long id)
        {
        currentScreen = appContext.canvas.getCurrentScreen();
        if((currentScreen instanceof ListCanvas) || (currentScreen instanceof ItemListScreen) || (currentScreen instanceof Chat))
        {
            ItemScreen itemScreen = appContext.getConversationScreen();
            if(itemScreen.item.uin == id)
                for(int i = 0; i < listeners.size(); i++)
            {
                ScreenListener listener;
                if((listener = (ScreenListener)listeners.elementAt(i)) instanceof ListCanvas)
                    listener.onMessagesChanged();
                else
                if(listener instanceof ItemListScreen)
                    listener.onMessagesChanged();
                else
                if(listener instanceof ItemScreen)
                    listener.onMessagesChanged();
            }
        }
    }

    public final void dispatchToChatsScreen()
        {
        for(int i = 0; i < listeners.size(); i++)
        {
            ScreenListener listener;
            if((listener = (ScreenListener)listeners.elementAt(i)) instanceof GameLoop)
                listener.onMessagesChanged();
        }
    }
}
