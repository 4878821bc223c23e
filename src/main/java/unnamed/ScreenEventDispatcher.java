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
        ItemScreen itemScreen = engine.getItemScreen();
        if((currentScreen instanceof ItemListScreen) || (currentScreen instanceof SearchScreen2) || (currentScreen instanceof ListCanvas))
        {
            if(itemScreen.item.id == id)
                for(int i = 0; i < listeners.size(); i++)
            {
                ScreenListener listener;
                if((listener = (ScreenListener)listeners.elementAt(i)) instanceof ItemListScreen)
                    listener.onUpdate();
                else
                if(listener instanceof ListCanvas)
                    listener.onUpdate();
            }
        } else
        if(currentScreen instanceof GameLoop)
            for(int i = 0; i < listeners.size(); i++)
        {
            ScreenListener listener;
            if((listener = (ScreenListener)listeners.elementAt(i)) instanceof GameLoop)
                listener.onUpdate();
        }
    }

    public final void dispatchTick(long id)
        {
        dispatchScreenEvent(id);
    }

    public final void dispatchMediaEvent(long id)
        {
        currentScreen = engine.canvas.getCurrentScreen();
        if((currentScreen instanceof ListCanvas) || (currentScreen instanceof ItemListScreen) || (currentScreen instanceof Chat))
        {
            ItemScreen itemScreen = engine.getItemScreen();
            if(itemScreen.item.id == id)
                for(int i = 0; i < listeners.size(); i++)
            {
                ScreenListener listener;
                if((listener = (ScreenListener)listeners.elementAt(i)) instanceof ListCanvas)
                    listener.onUpdate();
                else
                if(currentScreen instanceof ItemListScreen)
                    listener.onUpdate();
                else
                if(currentScreen instanceof Chat)
                    listener.onUpdate();
            }
        }
    }

    public final void dispatchToGameScreens()
        {
        for(int i = 0; i < listeners.size(); i++)
        {
            ScreenListener listener;
            if((listener = (ScreenListener)listeners.elementAt(i)) instanceof GameLoop)
                listener.onUpdate();
        }
    }
}
