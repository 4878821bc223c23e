package unnamed;

import java.util.Vector;

public final class ScreenEventDispatcher
{
    public Vector listeners;
    private Screen currentScreen;
    private com.tencent.qute.AppContext engine;

    public ScreenEventDispatcher()
        {
        listeners = new Vector();
        currentScreen = null;
        engine = com.tencent.qute.AppContext.getInstance();
    }

    public final void addListener(ScreenListener listener)
        {
        listeners.addElement(listener);
    }

    public final void dispatchScreenEvent(long id)
        {
        currentScreen = engine.canvas.getCurrentScreen();
        MessageScreen itemScreen = engine.getMailReadState();
        if((currentScreen instanceof ConversationScreen) || (currentScreen instanceof RichMessageScreen) || (currentScreen instanceof HistoryScreen))
        {
            if(itemScreen.item.uin == id)
                for(int i = 0; i < listeners.size(); i++)
            {
                ScreenListener listener;
                if((listener = (ScreenListener)listeners.elementAt(i)) instanceof ConversationScreen)
                    listener.onComplete();
                else
                if(listener instanceof HistoryScreen)
                    listener.onComplete();
            }
        } else
        if(currentScreen instanceof ChatsScreen)
            for(int i = 0; i < listeners.size(); i++)
        {
            ScreenListener listener;
            if((listener = (ScreenListener)listeners.elementAt(i)) instanceof ChatsScreen)
                listener.onComplete();
        }
    }

    public final void dispatchTick(long id)
        {
        dispatchScreenEvent(id);
    }

    public final void dispatchMediaEvent(long id)
        {
        currentScreen = engine.canvas.getCurrentScreen();
        if((currentScreen instanceof HistoryScreen) || (currentScreen instanceof ConversationScreen) || (currentScreen instanceof ProfileScreen))
        {
            MessageScreen itemScreen = engine.getMailReadState();
            if(itemScreen.item.uin == id)
                for(int i = 0; i < listeners.size(); i++)
            {
                ScreenListener listener;
                if((listener = (ScreenListener)listeners.elementAt(i)) instanceof HistoryScreen)
                    listener.onComplete();
                else
                if(listener instanceof ConversationScreen)
                    listener.onComplete();
                else
                if(listener instanceof MessageScreen)
                    listener.onComplete();
            }
        }
    }

    public final void dispatchToGameScreens()
        {
        for(int i = 0; i < listeners.size(); i++)
        {
            ScreenListener listener;
            if((listener = (ScreenListener)listeners.elementAt(i)) instanceof ChatsScreen)
                listener.onComplete();
        }
    }
}
