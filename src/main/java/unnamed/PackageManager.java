package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds and manages the list of stored conversations and their pending counts.
 */
public final class PackageManager
        extends BaseController
{
    public static int pendingSize = 0;

    private Screen currentScreen;

    private Vector items = null;

    private static PackageManager instance = null;

    private static Object lock = new Object();

    public static PackageManager getInstance() {
        synchronized (lock) {
            if (instance == null)
                instance = new PackageManager();
        }
        return instance;
    }

    private PackageManager()
    {

    }

    public final Vector buildItems() {
        if (this.items != null) {
            this.items = null;
        }
        this.items = new Vector();
        Hashtable entries = MessageCache.getConversations();
        Enumeration keys = entries.keys();
        String displayName = "";
        ItemData itemData = null;
        while (keys.hasMoreElements())
        {
            ConversationRecord record = (ConversationRecord)entries.get(keys.nextElement());
            ConversationItem contactItem = new ConversationItem();
            itemData = null;

            if (record.peerUin != 0) {
                itemData = EntryRegistry.findByKey(record.peerUin);
            }

            if (itemData == null) {
                itemData = EntryRegistry.findByName(record.name);
            }

            if (itemData != null)
            {
                displayName = itemData.name;
                contactItem.genderCode = itemData.hint;
                contactItem.useDefaultAvatar = itemData.usesDefaultAvatar;
                contactItem.avatarInfo = itemData;
            } else
            {
                if ((record.name.equals(AppConfig.productId)) || (record.peerUin == AppConfig.secondServiceUin) || (record.peerUin == AppConfig.firstServiceUin)) {
                    displayName = LocaleManager.getLocalizedString(ShortConstants.SERVICE_NAME);
                } else if ((record.peerUin == AppConfig.secondNoticeUin) || (record.peerUin == AppConfig.firstNoticeUin)) {
                    displayName = LocaleManager.getLocalizedString(ShortConstants.NOTICE_NAME);
                }

                contactItem.useDefaultAvatar = false;
                contactItem.avatarInfo.avatar = null;
            }

            contactItem.conversation = record;

            if (displayName.equals("")) {
                displayName = LocaleManager.getLocalizedString(ShortConstants.DEFAULT_NAME);
            }
            contactItem.displayText = displayName;
            displayName = "";

            if ((this.items.size() == 0) || (contactItem.conversation.latestMessage == null))
            {
                this.items.addElement(contactItem);
            } else {
                // insert before the first entry with no extra or a smaller time
                int i = this.items.size();
                int index = 0;
                while (true) {
                    if (index >= i) {
                        break;
                    }
                    ConversationItem existing = (ConversationItem)this.items.elementAt(index);
                    if (existing.conversation.latestMessage == null) {
                        this.items.insertElementAt(contactItem, index);
                        break;
                    }
                    if (contactItem.conversation.latestMessage.savedTime > existing.conversation.latestMessage.savedTime) {
                        this.items.insertElementAt(contactItem, index);
                        break;
                    }
                    if (index == i - 1) {
                        this.items.addElement(contactItem);
                    }
                    index++;
                }
            }
        }

        return this.items;
    }

    public final void removeItem(int index) {
        ConversationRecord entry = ((ConversationItem)this.items.elementAt(index)).conversation;

        MessageStore.deleteConversation(entry);
        // Remove cache
        MessageCache.removeConversation(entry.peerUin);

        pendingSize -= entry.unreadCount;
        if (pendingSize == 0) {
            quteManager.getGameState().deactivate();
        }

        // Repaint list
        quteManager.getGameState().refreshList();

        SessionState.getInstance().getSender().onCode(ResultCodes.CONVERSATION_DELETED);
    }

    public final void removeById(long stringKey) {
        int i;
        ConversationRecord entry;
        if (this.items == null) {
            return;
        }

        for (i = 0; i < this.items.size(); i++) {
            entry = ((ConversationItem)this.items.elementAt(i)).conversation;

            if ((entry != null) && (entry.peerUin == stringKey))
            {
                MessageStore.deleteConversation(entry);

                MessageCache.removeConversation(entry.peerUin);
                pendingSize -= entry.unreadCount;
                if (pendingSize == 0) {
                    quteManager.getGameState().deactivate();
                }

                // Repaint list
                quteManager.getGameState().refreshList();

                SessionState.getInstance().getSender().onCode(ResultCodes.CONVERSATION_DELETED);
                break;
            }
        }
    }

    public final void deleteRecord(long stringKey) {
        Integer recordId = new Integer(findKey(EntryRegistry.getEntries(), stringKey));

        if ((recordId.intValue() > 0) && (EntryRegistry.getEntries().containsKey(recordId))
                && (QuterStore.delete(recordId.intValue()))) {
            EntryRegistry.getEntries().remove(recordId);
        }
    }

    private static int findKey(Hashtable table, long queID)
    {
        Enumeration entries = table.keys();
        do
        {
            if (!entries.hasMoreElements()) {
                return -1;
            }
            int key = ((Integer)entries.nextElement()).intValue();
            ItemData itemData = (ItemData)table.get(new Integer(key));
            if ((itemData != null) && (!itemData.removed) && (itemData.uin == queID)) {
                return key;
            }
        }while (true);
    }

    public final void openItem(int index) {
        ConversationItem contactItem = (ConversationItem)this.items.elementAt(index);

        MessageScreen itemScreen = quteManager.getMailReadState();
        ItemData itemData = null;

        if (contactItem.conversation.peerUin != 0) {
            itemData = EntryRegistry.findByKey(contactItem.conversation.peerUin);
        }

        if (itemData == null) {
            itemData = EntryRegistry.findByName(contactItem.conversation.name);
            if (itemData != null) {
                int length = itemData.account.length();
                if (length > 9) {
                    itemData.uin = Long.parseLong(itemData.account.substring(length - 9, length));
                }
            }
        }

        if (itemData == null) {
            itemData = new ItemData();

            itemData.uin = contactItem.conversation.peerUin;
            itemData.name = contactItem.displayText;
            itemData.account = contactItem.conversation.name;

            if ((contactItem.conversation.name.equals(AppConfig.productId)) || (contactItem.conversation.peerUin == AppConfig.secondServiceUin) || (contactItem.conversation.peerUin == AppConfig.firstServiceUin))
            {
                itemData.name = LocaleManager.getLocalizedString(ShortConstants.SERVICE_NAME);
                contactItem.useDefaultAvatar = false;
            } else if ((contactItem.conversation.peerUin == AppConfig.secondNoticeUin) || (contactItem.conversation.peerUin == AppConfig.firstNoticeUin)) {
                itemData.name = LocaleManager.getLocalizedString(ShortConstants.NOTICE_NAME);
                contactItem.useDefaultAvatar = false;
            }
        }

        itemData.usesDefaultAvatar = contactItem.useDefaultAvatar;

        itemScreen.item = itemData;

        ChatManager.getInstance().buildMsgView(itemScreen);

        ConversationScreen.openedFrom = 0;

        quteManager.canvas.setScreen(itemScreen, false);
        getInstance().markReleased(itemData.uin);
    }

    public final void markActive(long stringKey) {
        this.currentScreen = quteManager.canvas.getCurrentScreen();

        ConversationRecord entry = (ConversationRecord)MessageCache.getConversations().get(new Long(stringKey));
        if ((!(this.currentScreen instanceof ConversationScreen)) && (!(this.currentScreen instanceof HistoryScreen)) && (!(this.currentScreen instanceof RichMessageScreen)) || (stringKey != ((MessageScreen)quteManager.getMailReadState()).item.uin))
        {
            entry.unreadCount += 1;
            pendingSize += 1;
        }

        if (pendingSize == 0)
            quteManager.getGameState().deactivate();
        else quteManager.getGameState().activate();
    }

    public final void markReleased(long stringKey)
    {
        ConversationRecord entry = (ConversationRecord)MessageCache.getConversations().get(new Long(stringKey));

        if (entry != null) {
            pendingSize -= entry.unreadCount;
            entry.unreadCount = 0;

            if (pendingSize == 0)
                quteManager.getGameState().deactivate();
            else quteManager.getGameState().activate();
        }
    }
}
