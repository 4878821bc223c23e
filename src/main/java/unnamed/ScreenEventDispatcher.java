/*
 * Keeps a list of ScreenListener objects and calls onMessagesChanged on those whose type fits the
 * screen currently shown on the app canvas. Conversation-style screens are told only when the
 * conversation screen's item uin equals the given id, while chats listeners are told for any id.
 * dispatchToChatsScreen notifies chats listeners whatever is shown.
 */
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

    /**
     * Example: with a HistoryScreen shown and id equal to the conversation item's uin, every
     * ConversationScreen and HistoryScreen listener is told. With a ChatsScreen shown, only
     * ChatsScreen listeners are told, whatever the id. Any other shown screen notifies nobody.
     */
    public final void dispatchScreenEvent(long id)
        {
        currentScreen = appContext.canvas.getCurrentScreen();
        MessageScreen itemScreen = appContext.getConversationScreen();
        if((currentScreen instanceof ConversationScreen) || (currentScreen instanceof RichMessageScreen) || (currentScreen instanceof HistoryScreen))
        {
            if(itemScreen.item.uin == id)
                for(int i = 0; i < listeners.size(); i++)
            {
                ScreenListener listener;
                if((listener = (ScreenListener)listeners.elementAt(i)) instanceof ConversationScreen)
                    listener.onMessagesChanged();
                else
                if(listener instanceof HistoryScreen)
                    listener.onMessagesChanged();
            }
        } else
        if(currentScreen instanceof ChatsScreen)
            for(int i = 0; i < listeners.size(); i++)
        {
            ScreenListener listener;
            if((listener = (ScreenListener)listeners.elementAt(i)) instanceof ChatsScreen)
                listener.onMessagesChanged();
        }
    }

    /**
     * Does exactly what dispatchScreenEvent does for the same id.
     */
    public final void dispatchTick(long id)
        {
        dispatchScreenEvent(id);
    }

    /**
     * Also accepts a shown ProfileScreen, and notifies every MessageScreen listener besides
     * history and conversation ones; chats listeners get nothing on this path.
     */
    public final void dispatchMediaEvent(long id)
        {
        currentScreen = appContext.canvas.getCurrentScreen();
        if((currentScreen instanceof HistoryScreen) || (currentScreen instanceof ConversationScreen) || (currentScreen instanceof ProfileScreen))
        {
            MessageScreen itemScreen = appContext.getConversationScreen();
            if(itemScreen.item.uin == id)
                for(int i = 0; i < listeners.size(); i++)
            {
                ScreenListener listener;
                if((listener = (ScreenListener)listeners.elementAt(i)) instanceof HistoryScreen)
                    listener.onMessagesChanged();
                else
                if(listener instanceof ConversationScreen)
                    listener.onMessagesChanged();
                else
                if(listener instanceof MessageScreen)
                    listener.onMessagesChanged();
            }
        }
    }

    /**
     * Ignores which screen is shown and notifies every ChatsScreen listener in list order.
     */
    public final void dispatchToChatsScreen()
        {
        for(int i = 0; i < listeners.size(); i++)
        {
            ScreenListener listener;
            if((listener = (ScreenListener)listeners.elementAt(i)) instanceof ChatsScreen)
                listener.onMessagesChanged();
        }
    }
}
