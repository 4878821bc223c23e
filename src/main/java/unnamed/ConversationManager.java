package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds and manages the list of stored conversations and their pending counts.
 */
public final class ConversationManager
        extends BaseController
{
    public static int unreadCount = 0;

    private Screen currentScreen;

    private Vector items = null;

    private static ConversationManager instance = null;

    private static Object lock = new Object();

    public static ConversationManager getInstance() {
        synchronized (lock) {
            if (instance == null)
                instance = new ConversationManager();
        }
        return instance;
    }

    private ConversationManager()
    {

    }

    public final Vector buildItems() {
        if (this.items != null) {
            this.items = null;
        }
        this.items = new Vector();
        Hashtable entries = MessageCache.getEntries();
        Enumeration keys = entries.keys();
        String displayName = "";
        ItemData itemData = null;
        while (keys.hasMoreElements())
        {
            StoredRecord2 record = (StoredRecord2)entries.get(keys.nextElement());
            ContactItem2 contactItem = new ContactItem2();
            itemData = null;

            if (record.timestamp != 0) {
                itemData = EntryRegistry.findByKey(record.timestamp);
            }

            if (itemData == null) {
                itemData = EntryRegistry.findByName(record.name);
            }

            if (itemData != null)
            {
                displayName = itemData.name;
                contactItem.hintText = itemData.hint;
                contactItem.useDefaultAvatar = itemData.usesDefaultAvatar;
                contactItem.avatarInfo = itemData;
            } else
            {
                if ((record.name.equals(AppConfig.productId)) || (record.timestamp == AppConfig.secondSeed) || (record.timestamp == AppConfig.firstSeed)) {
                    displayName = LocaleManager.getLocalizedString(ShortConstants.SERVICE_NAME);
                } else if ((record.timestamp == AppConfig.fourthSeed) || (record.timestamp == AppConfig.thirdSeed)) {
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

            if ((this.items.size() == 0) || (contactItem.conversation.extra == null))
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
                    ContactItem2 existing = (ContactItem2)this.items.elementAt(index);
                    if (existing.conversation.extra == null) {
                        this.items.insertElementAt(contactItem, index);
                        break;
                    }
                    if (contactItem.conversation.extra.endTime > existing.conversation.extra.endTime) {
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
        StoredRecord2 entry = ((ContactItem2)this.items.elementAt(index)).conversation;

        MessageStore.deleteMessage(entry);
        // Remove cache
        MessageCache.removeCache(entry.timestamp);

        unreadCount -= entry.flags;
        if (unreadCount == 0) {
            quteManager.getChatsScreen().deactivate();
        }

        // Repaint list
        quteManager.getChatsScreen().refreshList();

        SessionState.getInstance().getSender().countUsage(ResultCodes.CONVERSATION_DELETED);
    }

    public final void removeById(long uin) {
        int i;
        StoredRecord2 entry;
        if (this.items == null) {
            return;
        }

        for (i = 0; i < this.items.size(); i++) {
            entry = ((ContactItem2)this.items.elementAt(i)).conversation;

            if ((entry != null) && (entry.timestamp == uin))
            {
                MessageStore.deleteMessage(entry);

                MessageCache.removeCache(entry.timestamp);
                unreadCount -= entry.flags;
                if (unreadCount == 0) {
                    quteManager.getChatsScreen().deactivate();
                }

                // Repaint list
                quteManager.getChatsScreen().refreshList();

                SessionState.getInstance().getSender().countUsage(ResultCodes.CONVERSATION_DELETED);
                break;
            }
        }
    }

    public final void deleteRecord(long uin) {
        Integer recordId = new Integer(findKey(EntryRegistry.getEntries(), uin));

        if ((recordId.intValue() > 0) && (EntryRegistry.getEntries().containsKey(recordId))
                && (QuterStore.delete(recordId.intValue()))) {
            EntryRegistry.getEntries().remove(recordId);
        }
    }

    private static int findKey(Hashtable table, long uin)
    {
        Enumeration entries = table.keys();
        do
        {
            if (!entries.hasMoreElements()) {
                return -1;
            }
            int key = ((Integer)entries.nextElement()).intValue();
            ItemData itemData = (ItemData)table.get(new Integer(key));
            if ((itemData != null) && (!itemData.removed) && (itemData.uin == uin)) {
                return key;
            }
        }while (true);
    }

    public final void openItem(int index) {
        ContactItem2 contactItem = (ContactItem2)this.items.elementAt(index);

        ItemScreen itemScreen = quteManager.getConversationScreen();
        ItemData itemData = null;

        if (contactItem.conversation.timestamp != 0) {
            itemData = EntryRegistry.findByKey(contactItem.conversation.timestamp);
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

            itemData.uin = contactItem.conversation.timestamp;
            itemData.name = contactItem.displayText;
            itemData.account = contactItem.conversation.name;

            if ((contactItem.conversation.name.equals(AppConfig.productId)) || (contactItem.conversation.timestamp == AppConfig.secondSeed) || (contactItem.conversation.timestamp == AppConfig.firstSeed))
            {
                itemData.name = LocaleManager.getLocalizedString(ShortConstants.SERVICE_NAME);
                contactItem.useDefaultAvatar = false;
            } else if ((contactItem.conversation.timestamp == AppConfig.fourthSeed) || (contactItem.conversation.timestamp == AppConfig.thirdSeed)) {
                itemData.name = LocaleManager.getLocalizedString(ShortConstants.NOTICE_NAME);
                contactItem.useDefaultAvatar = false;
            }
        }

        itemData.usesDefaultAvatar = contactItem.useDefaultAvatar;

        itemScreen.item = itemData;

        ChatManager.getInstance().buildMsgView(itemScreen);

        ItemListScreen.NO_INDEX = 0;

        quteManager.canvas.setScreen(itemScreen, false);
        getInstance().markRead(itemData.uin);
    }

    public final void markUnread(long uin) {
        this.currentScreen = quteManager.canvas.getCurrentScreen();

        StoredRecord2 entry = (StoredRecord2)MessageCache.getEntries().get(new Long(uin));
        if ((!(this.currentScreen instanceof ItemListScreen)) && (!(this.currentScreen instanceof ListCanvas)) && (!(this.currentScreen instanceof SearchScreen2)) || (uin != quteManager.getConversationScreen().item.uin))
        {
            entry.flags += 1;
            unreadCount += 1;
        }

        if (unreadCount == 0)
            quteManager.getChatsScreen().deactivate();
        else quteManager.getChatsScreen().activate();
    }

    public final void markRead(long uin)
    {
        StoredRecord2 entry = (StoredRecord2)MessageCache.getEntries().get(new Long(uin));

        if (entry != null) {
            unreadCount -= entry.flags;
            entry.flags = 0;

            if (unreadCount == 0)
                quteManager.getChatsScreen().deactivate();
            else quteManager.getChatsScreen().activate();
        }
    }
}
