/*
 * Synchronizes the device address book with a server-side friend list, keeping an in-memory
 * registry of entries (EntryRegistry) and its persistent store (QuterStore) in step. Local
 * contacts are read into the local-entry list and their numbers are sent in batches to check which
 * belong to activated users. Matches become friends and are saved, and user details are then
 * requested in batches whose replies fill in names, faces and other fields. Before each request
 * the object registers itself on the shared app state, and counters such as pendingRequests and
 * pendingBatchCount track how many batched replies remain before the final step runs. It also
 * handles friend deletion, blocking, signatures, and opening chat or profile screens for an entry.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIMList;

import com.tencent.qute.AppContext;

public final class ContactSyncManager extends BaseController implements BlockResultListener, FriendListListener, ActivatedUsersListener, UserInfoListener, SignatureListener, Marker, DeleteFriendsListener {
    /**
     * Notified by loadLocalContacts once the address book has been read, including when the
     * address book could not be read at all.
     */
    public ContactsLoadedListener listener = null;
    /**
     * Number of activated-user replies still awaited; onActivatedUsers decrements it and runs its
     * final step at zero. uploadContacts resets it to 1 or to the number of batches it sends.
     */
    private int pendingRequests = 1;
    /**
     * Number of user-info replies still awaited; set by sendInBatches and decremented in
     * onUserInfo, which opens the profile screen and removes the listener at zero.
     */
    private int pendingBatchCount = 1;
    /**
     * Running count shown on the contacts screen as the save result: each activated-user reply
     * adds its matched count, and each local contact that matches an already stored key subtracts
     * one. It is reset to zero after the last batch.
     */
    private int pendingTotal = 0;
    /**
     * Mode handed from sendInBatches to the profile screen when the last detail batch is answered.
     */
    private int pendingMode;
    /**
     * Activated users collected across batches that have no stored entry with the same uin; their
     * details are requested after the last batch, and then the list is cleared.
     */
    private Vector pendingItems = new Vector();
    /**
     * Friends received so far across friend-list replies; it is compared with the server's total
     * to recognize the last page.
     */
    private int processedCount = 0;
    /**
     * Selects which screen receives the block result (0 contacts, 1 block list, 2 profile); -1
     * while no block request is outstanding.
     */
    private int resultMode = -1;
    /**
     * Set by findKeyOf when the entry it finds is marked as a new friend, and consumed in
     * onActivatedUsers so that the rewritten entry keeps that mark; being static, it is shared by
     * all instances.
     */
    private static boolean foundNewFriend = false;

    /**
     * Registers as the signature listener only if none is registered yet, so the first instance
     * created keeps that role.
     */
    public ContactSyncManager() {
        if (this.appState.signatureListener == null) {
            this.appState.signatureListener = this;
        }
    }

    /**
     * Sends the numbers of the given contacts to the server to check which belong to activated
     * users, and each reply arrives in onActivatedUsers. The elements must be ItemData whose
     * account holds the normalized number. An empty vector shows a save result of 0 at once and
     * sends nothing.
     */
    public final void uploadContacts(Vector contacts) {
        this.appState.activatedUsersListener = this;
        int size = contacts.size();
        // Reset before sending, so that a single request (20 numbers or fewer) is completed by
        // exactly one reply.
        this.pendingRequests = 1;
        if (size <= 0) {
            this.quteManager.getContactsScreen().showSaveResult(0);
        } else {
            Vector mobiles = new Vector();

            for (int index = 0; index < size; ++index) {
                mobiles.addElement(((ItemData) contacts.elementAt(index)).account);
            }

            Vector batch = new Vector();
            if (size <= 20) {
                this.netClient.checkActivatedUsers(mobiles);
            } else {
                // numbers are sent in batches of 20
                int batchSize = 0;
                // The batch count rounds up: 45 numbers give 45/20+1 = 3 requests, while 40
                // numbers give exactly 2.
                if (size % 20 != 0) {
                    this.pendingRequests = size / 20 + 1;
                } else {
                    this.pendingRequests = size / 20;
                }

                for (int index = 0; index < size; ++index) {
                    ++batchSize;
                    batch.addElement(mobiles.elementAt(index));
                    // Each full batch is sent, then the same Vector is emptied and refilled for
                    // the next batch.
                    if (batchSize >= 20) {
                        this.netClient.checkActivatedUsers(batch);
                        batch.removeAllElements();
                        batchSize = 0;
                    }
                }

                // Sends what is left after the last full batch: for 45 numbers, the final 5.
                if (batch.size() > 0) {
                    this.netClient.checkActivatedUsers(batch);
                }

            }
        }
    }

    /**
     * Builds the id record used in network requests from an entry's uin, id type and mobile
     * number.
     */
    public static IdInfo createIdInfo(long id, int type, String mobile) {
        IdInfo record = new IdInfo();
        record.idValue = mobile;
        record.uin = id;
        record.idType = type;
        return record;
    }

    /**
     * Handles one batch reply of activated users. It asks the server to add each user as a friend,
     * queues users without a stored entry for a detail request, and moves matching local contacts
     * into the stored entries. The save summary and the detail request happen only when
     * pendingRequests reaches zero, that is, after the last batch has been answered.
     */
    public final void onActivatedUsers(int matched, Vector records) {
        int size = records.size();
        if (records != null && records.size() > 0) {
            // One flag of value 1 per record, parallel to records, is sent with the add-friend
            // request.
            Vector flags = new Vector();

            for (int index = 0; index < records.size(); ++index) {
                flags.addElement(new Integer(1));
            }

            this.netClient.addFriends(records, flags);
        }

        Hashtable entries = EntryRegistry.getEntries();

        // Each record is appended to pendingItems first and removed again as soon as any stored
        // entry has the same uin. As a result, only users without a stored entry get their details
        // fetched.
        for (int index = 0; index < records.size(); ++index) {
            Enumeration values = entries.elements();
            IdInfo record = (IdInfo) records.elementAt(index);
            this.pendingItems.addElement(record);

            while (values.hasMoreElements()) {
                ItemData entry = (ItemData) values.nextElement();
                if (record != null && entry != null && record.uin == entry.uin) {
                    this.pendingItems.removeElement(record);
                    break;
                }
            }
        }

        // For each record, the first local contact with the same number is taken off the local
        // list, turned into a friend entry and saved. The inner loop breaks right after changing
        // the list.
        for (int index = 0; index < size; ++index) {
            IdInfo record = (IdInfo) records.elementAt(index);

            for (int localIndex = 0; localIndex < EntryRegistry.countLocalEntries(); ++localIndex) {
                ItemData local = (ItemData) EntryRegistry.getLocalEntries().elementAt(localIndex);
                if (record.idValue.equals(local.account)) {
                    EntryRegistry.getLocalEntries().removeElement(local);
                    // Finds an existing stored key with this uin, or -1. As a side effect
                    // findKeyOf may set foundNewFriend, which is read a few lines below.
                    int key = findKeyOf(entries, record.uin);
                    local.account = record.idValue;
                    local.type = record.idType;
                    local.uin = record.uin;
                    local.local = false;
                    local.isFriend = true;
                    // Carries over a block already recorded in the blocked list.
                    if (isBlocked(local.uin)) {
                        local.blocked = true;
                    }

                    // A key above 0 means a stored entry exists: it is overwritten under the same
                    // key and keeps a new-friend mark it already had. pendingTotal drops by one so
                    // that this entry is not counted as newly saved. Otherwise the entry is saved
                    // with key -1, the key returned by save becomes its registry key, and the
                    // new-contact counter grows.
                    if (key > 0) {
                        if (foundNewFriend) {
                            foundNewFriend = false;
                            local.isNewFriend = true;
                        }

                        QuterStore.save(local, key);
                        EntryRegistry.getEntries().put(new Integer(key), local);
                        --this.pendingTotal;
                    } else {
                        local.isNewFriend = true;
                        ++ContactItem.newContactCount;
                        int newKey = QuterStore.save(local, -1);
                        EntryRegistry.getEntries().put(new Integer(newKey), local);
                    }
                    break;
                }
            }
        }

        // After the last batch, the total is shown if the contacts screen is current, and details
        // for the queued users are requested in mode 0 without stamps.
        --this.pendingRequests;
        this.pendingTotal += matched;
        if (this.pendingRequests == 0) {
            if (this.canvas.getCurrentScreen() instanceof QuotersScreen) {
                this.quteManager.getContactsScreen().showSaveResult(this.pendingTotal);
            }

            this.pendingTotal = 0;
            this.sendInBatches(this.pendingItems, 0, (Vector) null);
            if (this.pendingItems != null && this.pendingItems.size() > 0) {
                Logger.debug(new StringBuffer().append("infosVector count is :").append(this.pendingItems.size()).toString());
            }

            if (this.pendingItems.size() > 0) {
                this.pendingItems.removeAllElements();
            }
        }
    }

    /**
     * Loads the stored entries into the registry, then reads the address book through PIM. Each
     * contact whose normalized number is not already some stored entry's account is added to the
     * local-entry list. The listener is told when this is done, and also when readContacts returns
     * null; it is not told if the list or enumeration inside the result is null.
     */
    public final void loadLocalContacts() {
        EntryRegistry.setEntries(QuterStore.loadAll());
        Object[] result;
        // readContacts yields the contact list at index 0 and an enumeration of its contacts at
        // index 1, or null.
        if ((result = ContactReader.readContacts()) == null) {
            if (this.listener != null) {
                this.listener.onContactsLoaded();
            }

        } else {
            Enumeration contacts = (Enumeration) result[1];
            PIMList list = (ContactList) result[0];
            if (contacts != null && list != null) {
                // Chooses how names are read for ContactReader.nameOf: 0 when a formatted name or
                // nickname is supported, 1 when only the structured name is supported, and -1 when
                // none of them are.
                int nameMode = !list.isSupportedField(Contact.FORMATTED_NAME) && !list.isSupportedField(Contact.NICKNAME) ? (list.isSupportedField(Contact.NAME) ? 1 : -1) : 0;

                nextContact:
                while (contacts.hasMoreElements()) {
                    Contact contact = (Contact) contacts.nextElement();
                    String phone;

                    // Any exception while reading the first number, normalizing it or scanning the
                    // entries skips that contact.
                    try {
                        phone = contact.getString(Contact.TEL, 0);
                        String mobile = Utils.normalizePhone(phone);
                        Enumeration values = EntryRegistry.getEntries().elements();

                        // numbers already known are skipped
                        while (values.hasMoreElements()) {
                            ItemData entry = (ItemData) values.nextElement();
                            if (mobile.equals(entry.account)) {
                                // The label makes this jump to the next contact rather than to the
                                // next stored entry.
                                continue nextContact;
                            }
                        }
                    } catch (Exception ex) {
                        continue;
                    }

                    ItemData item = new ItemData();
                    String name = ContactReader.nameOf(nameMode, contact);
                    item.local = true;
                    item.name = name;
                    // The raw number is kept in phone, which filterByKeyword searches, while the
                    // normalized one becomes the account that server replies are matched against.
                    item.phone = phone;
                    String mobile = Utils.normalizePhone(phone);
                    Logger.debug(new StringBuffer().append("network mobile is :").append(mobile).toString());
                    item.account = mobile;
                    EntryRegistry.getLocalEntries().addElement(item);
                }

                if (this.listener != null) {
                    this.listener.onContactsLoaded();
                }

            }
        }
    }

    /**
     * Wraps every registry entry marked as a friend in a ContactItem. The order follows Hashtable
     * enumeration, which is unordered; sortByName can order the result.
     */
    public static Vector getFriendItems() {
        Hashtable entries = EntryRegistry.getEntries();
        Vector items = new Vector();
        Enumeration values = entries.elements();

        while (values.hasMoreElements()) {
            ItemData entry;
            if ((entry = (ItemData) values.nextElement()).isFriend) {
                ContactItem contactItem;
                (contactItem = new ContactItem()).contact = entry;
                items.addElement(contactItem);
            }
        }

        return items;
    }

    /**
     * Wraps each local address-book entry in a ContactItem, keeping list order.
     */
    public static Vector getLocalItems() {
        Vector locals = EntryRegistry.getLocalEntries();
        Vector items = new Vector();

        for (int index = 0; index < locals.size(); ++index) {
            ItemData entry = (ItemData) locals.elementAt(index);
            ContactItem contactItem;
            (contactItem = new ContactItem()).contact = entry;
            items.addElement(contactItem);
        }

        return items;
    }

    /**
     * Requests user details for the records in groups of at most 12 and sets pendingBatchCount, so
     * that onUserInfo knows when the last reply has come. The listener is added before anything is
     * sent, and mode is remembered for the profile screen. The same stamps vector goes with every
     * batch.
     */
    private void sendInBatches(Vector records, int mode, Vector stamps) {
        this.appState.addUserInfoListener(this);
        this.pendingMode = mode;
        int size = records.size();
        Vector batch = new Vector();
        // Up to 12 records need one request, so pendingBatchCount is 1.
        if (size <= 12) {
            this.pendingBatchCount = 1;
            this.netClient.requestUserInfo(Utils.getRequestKeys(), records, stamps);
        } else {
            // detail requests are sent in batches of 12
            int batchSize = 0;
            // Rounds up as in uploadContacts: 30 records give 30/12+1 = 3 batches of 12, 12 and 6.
            if (size % 12 != 0) {
                this.pendingBatchCount = size / 12 + 1;
            } else {
                this.pendingBatchCount = size / 12;
            }

            for (int index = 0; index < size; ++index) {
                ++batchSize;
                batch.addElement(records.elementAt(index));
                if (batchSize >= 12) {
                    this.netClient.requestUserInfo(Utils.getRequestKeys(), batch, stamps);
                    batch.removeAllElements();
                    batchSize = 0;
                }
            }

            if (batch.size() > 0) {
                this.netClient.requestUserInfo(Utils.getRequestKeys(), batch, stamps);
            }

        }
    }

    /**
     * Copies a user-info reply into an entry: the id fields and stamp first, then each attribute
     * according to its numeric key. Values go through String.valueOf, and keys with no case are
     * ignored.
     */
    public static void applyDetails(UserInfo reply, ItemData item) {
        item.uin = reply.account.uin;
        item.type = reply.account.idType;
        item.stamp = reply.stamp;
        item.account = reply.account.idValue;
        Hashtable details = reply.attributes;
        Enumeration keys = details.keys();

        while (keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            String value = String.valueOf(details.get(key));
            Logger.info(new StringBuffer().append("key :").append(key).append("  value : ").append(value).toString());
            // The Integer key is unboxed for the switch. Every case ends with continue, which
            // moves on to the next key of the while loop.
            switch (key) {
                // Both branches give the same result: an empty value becomes the localized default
                // name, and any other value is used for both name and nickname.
                case 0: {
                    String defaultName = LocaleManager.getLocalizedString(ShortConstants.DEFAULT_NAME);
                    if (AppContext.getInstance().getProfileScreen().mode == 3 || ConversationScreen.openedFrom == 2 || AppContext.getInstance().getProfileScreen().mode == 8) {
                        item.nickname = value.equals("") ? defaultName : value;
                        item.name = value.equals("") ? defaultName : value;
                        continue;
                    }

                    if (value.equals("")) {
                        item.name = defaultName;
                        item.nickname = defaultName;
                        continue;
                    }

                    item.name = value;
                    item.nickname = value;
                    continue;
                }
                // Only the text after the first "|" is kept, so "a|b" gives "b"; with no "|",
                // indexOf returns -1 and the whole value is kept. An empty remainder leaves
                // faceUrl unchanged.
                case 1: {
                    String faceUrl;
                    if (value != null && !(faceUrl = value.substring(value.indexOf("|") + 1)).equals("") && faceUrl != null) {
                        item.faceUrl = faceUrl;
                    }
                    continue;
                }
                case 2:
                    item.college = value;
                    continue;
                case 7:
                    item.gender = value;
                    continue;
                case 8:
                    item.birthDate = value;
                    continue;
                case 9:
                    item.region = value;
                    continue;
                case 13:
                    item.countryCode = value;
                    continue;
                case 16:
                    item.language = value;
                    continue;
                case 17:
                    item.country = value;
                    continue;
                case 19:
                    item.faceFlag = value;
                    continue;
                case 20:
                    item.vipFlag = value;
                    continue;
                // Remark and signature are overwritten only by non-empty values, so an empty reply
                // keeps the text already stored.
                case 1001:
                    if (!value.equals("")) {
                        item.remark = value;
                    }
                    continue;
                case 1002:
                    if (!value.equals("")) {
                        item.signature = value;
                    }
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Requests the details of a single entry, sending its stored stamp along. The reply goes to
     * onUserInfo, which reopens the profile screen with this mode if that screen is showing when
     * the reply comes.
     */
    public final void requestDetails(ItemData item, int mode) {
        Vector records = new Vector();
        Vector stamps = new Vector();
        stamps.addElement(new Long(item.stamp));
        records.addElement(createIdInfo(item.uin, item.type, item.account));
        this.sendInBatches(records, mode, stamps);
    }

    /**
     * Shows the profile screen for the entry. The contact is set before populate so the screen
     * fills from it, and a usage code is counted.
     */
    public final void openChat(ItemData item, int mode) {
        ProfileScreen chat;
        (chat = this.quteManager.getProfileScreen()).contact = item;
        chat.populate();
        chat.resetScroll();
        chat.mode = mode;
        this.canvas.setScreen(chat, false);
        SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10202);
    }

    /**
     * Opens the conversation screen for the entry, builds its message view, marks its messages
     * read and shows it.
     */
    public static void openChatWith(ItemData item) {
        ConversationScreen screen = AppContext.getInstance().getConversationScreen();
        MessageScreen itemScreen = (MessageScreen) screen;
        itemScreen.item = item;
        if (itemScreen.item.uin == 0L) {
            // without an id, the last nine digits of the mobile number stand in for it
            int length;
            int start;
            // Example: account "12345678901" has 11 characters, so start is 2 and uin becomes
            // 345678901; an account of 9 characters or fewer is parsed whole.
            if ((length = itemScreen.item.account.length()) > 9) {
                start = length - 9;
            } else {
                start = 0;
            }

            String digits = itemScreen.item.account.substring(start);
            itemScreen.item.uin = Long.parseLong(digits);
        }

        ChatManager.getInstance().buildMsgView(screen);
        // The value 1 is recorded here; applyDetails and onUserInfo check whether it equals 2.
        ConversationScreen.openedFrom = 1;
        // With exactly one bubble, the selection leaves the message list and moves to button 2,
        // with the voice button marked as selected.
        if (itemScreen.bubbleCount == 1) {
            itemScreen.selectedIndex = -1;
            screen.selectedButton = 2;
            screen.voiceButtonSelected = true;
        }

        ConversationManager.getInstance().markRead(item.uin);
        AppContext.getInstance().canvas.setScreen(screen, false);
    }

    /**
     * Runs an SmsSendTask carrying the two strings on a new Timer with zero delay, so it runs on
     * the timer's thread instead of the caller's.
     */
    public final void scheduleTask(String first, String second) {
        (new Timer()).schedule(new SmsSendTask(this, first, second), 0L);
    }

    /**
     * Starts a Worker wrapped in a ResultThread.
     */
    public static void startWorker() {
        new ResultThread(new Worker()).start();
    }

    /**
     * Keeps the items whose name contains the keyword ignoring case, or whose raw phone contains
     * it exactly. Each item is added at most once, in input order; for example, keyword "an"
     * matches the name "Anna".
     */
    public static Vector filterByKeyword(Vector items, String keyword) {
        Vector matches = new Vector();
        String lowerKeyword = keyword.toLowerCase();
        int size = items.size();

        for (int index = 0; index < size; ++index) {
            ContactItem contactItem;
            if ((contactItem = (ContactItem) items.elementAt(index)).contact.name.toLowerCase().indexOf(lowerKeyword) >= 0) {
                matches.addElement(contactItem);
            } else if (contactItem.contact.phone.indexOf(keyword) >= 0) {
                matches.addElement(contactItem);
            }
        }

        return matches;
    }

    /**
     * Sorts in place by lower-cased name. For each position, every later item that sorts before
     * the current one is swapped in, so that position ends up holding the smallest remaining name.
     * Both elements are re-read on each inner step, so earlier swaps are taken into account.
     */
    public static void sortByName(Vector items) {
        int size;
        if ((size = items.size()) != 0) {
            for (int outer = 0; outer < size - 1; ++outer) {
                for (int inner = outer + 1; inner < size; ++inner) {
                    ContactItem first = (ContactItem) items.elementAt(outer);
                    ContactItem second = (ContactItem) items.elementAt(inner);
                    ItemData firstData = first.contact;
                    ItemData secondData = second.contact;
                    // String.compareTo orders by UTF-16 code units, not by locale rules.
                    int order = firstData.name.toLowerCase().compareTo(secondData.name.toLowerCase());
                    if (order > 0) {
                        // The remove-then-insert pairs exchange the two items without changing the
                        // vector's size.
                        items.removeElementAt(inner);
                        items.insertElementAt(first, inner);
                        items.removeElementAt(outer);
                        items.insertElementAt(second, outer);
                    }
                }
            }

        }
    }

    /**
     * Handles one batch of user-info replies. Outside profile modes 3 and 8, each reply updates
     * the stored entry with the same uin, saves it, and may start a face download. In modes 3 and
     * 8 only the first reply is used: it builds a fresh entry that takes remark, signature and
     * note from the matching shared search result and becomes the selected search item without
     * being saved. After the last batch, the profile screen is opened with item, the last entry
     * examined, if that screen is showing.
     */
    public final void onUserInfo(int status, Vector replies) {
        int size = replies.size();
        Hashtable entries = EntryRegistry.getEntries();
        ItemData item = null;
        if (size > 0) {
            if (this.quteManager.getProfileScreen().mode != 8 && this.quteManager.getProfileScreen().mode != 3) {
                for (int index = 0; index < size; ++index) {
                    UserInfo reply = (UserInfo) replies.elementAt(index);
                    Enumeration keys = entries.keys();

                    while (keys.hasMoreElements()) {
                        Integer key = (Integer) keys.nextElement();
                        item = (ItemData) entries.get(key);
                        if (reply.account.uin == item.uin) {
                            this.applyDetails(reply, item);
                            if (item.faceFlag.equals("1")) {
                                this.loadFaceImage(item, key.intValue(), true);
                            }

                            if (ConversationScreen.openedFrom == 2) {
                                SearchResultsScreen.selectedItem.contact = item;
                            }

                            // Saves under the existing key, and the key returned by save is the
                            // one used in the registry.
                            int newKey = QuterStore.save(item, key.intValue());
                            EntryRegistry.getEntries().put(new Integer(newKey), item);
                            break;
                        }
                    }
                }
            } else {
                item = new ItemData();
                this.applyDetails((UserInfo) replies.elementAt(0), item);
                ItemData loaded = item;
                Vector results = SearchController.sharedResults;
                ItemData found = null;

                for (int index = 0; index < results.size(); ++index) {
                    ItemData result = (ItemData) results.elementAt(index);
                    if (result.uin == loaded.uin) {
                        found = result;
                        break;
                    }
                }

                if (found != null) {
                    item.remark = found.remark;
                    item.signature = found.signature;
                    item.note = found.note;
                }

                if (item.faceFlag.equals("1")) {
                    this.loadFaceImage(item, 0, false);
                }

                SearchResultsScreen.selectedItem.contact = item;
            }
        }

        // Decremented for every reply, including empty ones, so an empty batch still moves the
        // countdown on.
        --this.pendingBatchCount;
        if (this.pendingBatchCount == 0) {
            if (this.canvas.getCurrentScreen() instanceof ProfileScreen) {
                this.quteManager.getProfileScreen().open(item, this.pendingMode);
            }

            this.appState.removeUserInfoListener(this);
        }
    }

    /**
     * Registers for the friend-list reply, then asks the server for the friend list; pages arrive
     * in onFriendList.
     */
    public final void startSync() {
        this.appState.friendListListener = this;
        this.netClient.requestFriends(Utils.getRequestKeys());
    }

    /**
     * Returns the registry key whose entry has the given uin, or -1 if there is none; with several
     * matches, the key found depends on Hashtable enumeration. If the entry found is marked as
     * new, it sets foundNewFriend as a side effect for onActivatedUsers.
     */
    public static int findKeyOf(Hashtable entries, long id) {
        Enumeration keys = entries.keys();

        Integer key;
        ItemData entry;
        do {
            if (!keys.hasMoreElements()) {
                return -1;
            }

            key = (Integer) keys.nextElement();
        } while ((entry = (ItemData) entries.get(key)) == null || entry.uin != id);

        if (entry.isNewFriend) {
            foundNewFriend = true;
        }

        return key;
    }

    /**
     * True when some non-null entry has the uin and is marked as a friend.
     */
    public static boolean isFriend(Hashtable entries, long id) {
        Enumeration keys = entries.keys();

        ItemData entry;
        do {
            if (!keys.hasMoreElements()) {
                return false;
            }

            Integer key = (Integer) keys.nextElement();
            entry = (ItemData) entries.get(key);
        } while (entry == null || entry.uin != id || !entry.isFriend);

        return true;
    }

    /**
     * Handles one page of the friend list, and only when the status is 1 and replies are present.
     * It records in configuration that contacts are synced and turns each reply into a friend
     * entry. An entry is marked blocked if its uin appears in stamps, empty names get localized
     * defaults, and the entry is saved over any entry with the same uin. Once processedCount
     * reaches total, the counter and listener are cleared and the contacts screen reloads and
     * shows its result.
     */
    public final void onFriendList(int status, Vector replies, int total, Vector stamps) {
        if (status == 1 && replies != null) {
            Hashtable entries = EntryRegistry.getEntries();
            ConfigReader.writeBool(ConfigKeys.contactsSyncedKey, true);

            for (int index = 0; index < replies.size(); ++index) {
                ++this.processedCount;
                UserInfo reply;
                if ((reply = (UserInfo) replies.elementAt(index)) != null && reply.account != null) {
                    ItemData item;
                    (item = new ItemData()).type = reply.account.idType;
                    item.account = reply.account.idValue;
                    item.uin = reply.account.uin;
                    item.isFriend = true;
                    this.applyDetails(reply, item);
                    if (stamps != null && item != null) {

                        for (int stampIndex = 0; stampIndex < stamps.size(); ++stampIndex) {
                            Long stamp = (Long) stamps.elementAt(stampIndex);
                            if (item.uin == stamp.longValue()) {
                                item.blocked = true;
                                break;
                            }
                        }
                    }

                    if (item.name.equals("")) {
                        item.name = LocaleManager.getLocalizedString(ShortConstants.UNKNOWN_NAME);
                    }

                    if (item.nickname.equals("")) {
                        item.nickname = LocaleManager.getLocalizedString(ShortConstants.DEFAULT_NAME);
                    }

                    // findKeyOf gives -1 for a friend not yet stored. Either way, the key returned
                    // by save becomes the registry key and is passed on to the face download.
                    int key = findKeyOf(entries, reply.account.uin);
                    key = QuterStore.save(item, key);
                    EntryRegistry.getEntries().put(new Integer(key), item);
                    if (item.faceFlag.equals("1")) {
                        this.loadFaceImage(item, key, true);
                    }
                }
            }

            // processedCount accumulates across pages: with a total of 50 delivered as 30 and then
            // 20, only the second call finishes.
            if (this.processedCount >= total) {
                this.processedCount = 0;
                this.appState.friendListListener = null;
                QuotersScreen canvas;
                (canvas = this.quteManager.getContactsScreen()).reloadAll();
                canvas.refreshList();
                ((BaseScreen) canvas).closeProgress();
                if (QuotersScreen.hasSavedSession()) {
                    canvas.showSessionInfo();
                } else {
                    canvas.showNoResultMessage();
                }

            }
        }
    }

    /**
     * Keeps the text after the first "|" of the face URL and, if it is not empty, starts a
     * FetchTask thread for the entry. onUserInfo and onFriendList pass true with the registry key
     * for stored entries, and false with key 0 for the unsaved search result.
     */
    private void loadFaceImage(ItemData item, int key, boolean store) {
        String faceUrl = item.faceUrl;
        String url;
        if (!(url = faceUrl.substring(faceUrl.indexOf("|") + 1)).equals("") && url != null) {
            Logger.info(new StringBuffer().append("face url--->").append(url).toString());
            item.faceUrl = url;
            new Thread(new FetchTask(this, item, store, key)).start();
        }
    }

    /**
     * Sends the new signature to the server and counts the usage code.
     */
    public final void sendSignature(String signature) {
        this.netClient.setSignature(signature);
        this.netClient.countUsage(ResultCodes.CODE_10321);
    }

    /**
     * Sets the signature on the first entry with the given uin, marks it as a friend, saves it and
     * repaints; when nothing matches, nothing changes.
     */
    public final void onSignature(long id, String signature) {
        Hashtable entries;
        Enumeration keys = (entries = EntryRegistry.getEntries()).keys();

        ItemData entry;
        Integer key;
        do {
            if (!keys.hasMoreElements()) {
                return;
            }

            entry = (ItemData) entries.get(key = (Integer) keys.nextElement());
        } while (id != entry.uin);

        entry.signature = signature;
        entry.isFriend = true;
        int newKey = QuterStore.save(entry, key.intValue());
        EntryRegistry.getEntries().put(new Integer(newKey), entry);
        this.canvas.requestRepaint();
    }

    /**
     * Asks the server to delete one friend; the reply arrives in onFriendsDeleted, which clears
     * the listener again.
     */
    public final void deleteFriend(ItemData item) {
        IdInfo record = createIdInfo(item.uin, item.type, item.account);
        Vector records;
        (records = new Vector()).addElement(record);
        this.appState.deleteFriendsListener = this;
        this.netClient.deleteFriends(records);
    }

    /**
     * results maps each uin (a Long) to a result code, and only codes of 0 lead to removal. The
     * store is deleted first, and the registry entry and conversations are removed only if that
     * succeeds. Any status other than 1 reports a failed deletion.
     */
    public final void onFriendsDeleted(int status, Hashtable results) {
        if (status == 1) {
            if (results != null && results.size() > 0) {
                Enumeration ids;
                Long id;
                for (ids = results.keys(); ids.hasMoreElements(); ) {
                    byte code;
                    // The code is read through its string form, so a stored Byte or Integer 0 both
                    // parse as 0.
                    if ((code = Byte.parseByte(String.valueOf(results.get(id = (Long) ids.nextElement())))) == 0) {
                        Integer key = new Integer(findKeyByLong(EntryRegistry.getEntries(), id));
                        if (EntryRegistry.getEntries().containsKey(key)) {
                            if (QuterStore.delete(key.intValue())) {
                                EntryRegistry.getEntries().remove(key);
                                ConversationManager.getInstance().removeById(id.longValue());
                                this.quteManager.getContactsScreen().reloadAll();
                                this.quteManager.getContactsScreen().refreshList();
                                this.quteManager.getContactsScreen().showDeleteConfirm(true);
                            } else {
                                this.quteManager.getContactsScreen().showDeleteConfirm(false);
                            }
                        }
                    }
                }
            }

            // Counted for status 1 even when nothing was removed.
            SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10497);
        } else {
            this.quteManager.getContactsScreen().showDeleteConfirm(false);
        }

        this.appState.deleteFriendsListener = null;
    }

    /**
     * Same search as findKeyOf, but for a Long id and without touching foundNewFriend.
     */
    private static int findKeyByLong(Hashtable entries, Long id) {
        Enumeration keys = entries.keys();

        ItemData entry;
        Integer key;
        do {
            if (!keys.hasMoreElements()) {
                return -1;
            }

            key = (Integer) keys.nextElement();
        } while ((entry = (ItemData) entries.get(key)) == null || entry.uin != id.longValue());

        return key;
    }

    /**
     * Sends a block request naming the current user as sender and the entry as target, passing
     * action to the server unchanged. mode decides which screen onBlockResult notifies.
     */
    public final void sendBlockRequest(ItemData item, int action, int mode) {
        IdInfo target = createIdInfo(item.uin, item.type, item.account);
        // The sender record takes the app's own uin, OS type and nickname in the fields that
        // createIdInfo uses for id type and number.
        IdInfo sender = createIdInfo(this.appState.uin, this.appState.osType, this.appState.nickname);
        this.resultMode = mode;
        this.appState.blockResultListener = this;
        this.netClient.setBlocked(sender, target, action);
    }

    /**
     * Forwards the result to the screen chosen by resultMode, then clears the mode and the
     * listener so that one request gets one answer; results for unknown modes are dropped.
     */
    public final void onBlockResult(int result) {
        switch (this.resultMode) {
            case 0:
                this.quteManager.getContactsScreen().onMenuResult(result);
                break;
            case 1:
                this.quteManager.getBlockListScreen().onDialogResult(result);
                break;
            case 2:
                this.quteManager.getProfileScreen().onOperationDone(result);
                break;
            default:
                break;
        }

        this.resultMode = -1;
        this.appState.blockResultListener = null;
    }

    /**
     * Sets the block flag on the entry, and saves it only when a stored entry with the same uin
     * has a key above 0; otherwise only the in-memory flag changes. A null item does nothing.
     */
    public final void setBlocked(ItemData item, boolean marked) {
        if (item == null) {
            return;
        }

        item.blocked = marked;
        int key;
        if ((key = findKeyOf(EntryRegistry.getEntries(), item.uin)) > 0) {
            QuterStore.save(item, key);
            EntryRegistry.getEntries().put(new Integer(key), item);
        }

    }

    /**
     * Removes only the first blocked entry with the uin, then stops.
     */
    public static void removeBlocked(long id) {
        for (int index = 0; index < EntryRegistry.getBlockedEntries().size(); ++index) {
            ItemData entry = (ItemData) EntryRegistry.getBlockedEntries().elementAt(index);
            if (entry != null && entry.uin == id) {
                EntryRegistry.getBlockedEntries().removeElementAt(index);
                return;
            }
        }

    }

    /**
     * Scans the blocked list linearly by uin, skipping null elements.
     */
    public static boolean isBlocked(long id) {
        for (int index = 0; index < EntryRegistry.getBlockedEntries().size(); ++index) {
            ItemData entry = (ItemData) EntryRegistry.getBlockedEntries().elementAt(index);
            if (entry != null && entry.uin == id) {
                return true;
            }
        }

        return false;
    }

    /**
     * Wraps each blocked entry in a ContactItem, keeping list order.
     */
    public static Vector getBlockedItems() {
        Vector pending = EntryRegistry.getBlockedEntries();
        Vector items = new Vector();

        for (int index = 0; index < pending.size(); ++index) {
            ItemData entry = (ItemData) pending.elementAt(index);
            ContactItem contactItem;
            (contactItem = new ContactItem()).contact = entry;
            items.addElement(contactItem);
        }

        return items;
    }
}
