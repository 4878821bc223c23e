/*
 * Static in-memory cache of chat data keyed by peer id as a Long. conversationsByPeer holds
 * ConversationRecord entries loaded from the "qute_chat" record store. messageLists holds a Vector
 * of recent StoredRecord messages per conversation, loaded from MessageStore on the first
 * getMessages for that id. Adding, removing or clearing messages also updates the matching
 * conversation's latestMessage, so both tables must be kept in step.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class MessageCache {
    /**
     * Conversation entries keyed by peer uin, filled by loadConversations.
     */
    private static Hashtable conversationsByPeer;
    /**
     * Message Vectors keyed by the same Long ids as conversations, filled on demand.
     */
    private static Hashtable messageLists;

    private static void loadCache(final long conversationId) {
        final Long key = new Long(conversationId);
        if (MessageCache.messageLists.containsKey(key)) {
            MessageCache.messageLists.clear();
        }
        // Asks MessageStore for 10 messages, the same cap that addMessage enforces.
        final Vector loadMessages = MessageStore.loadMessages(conversationId, 10, true);
        final Vector vector = new Vector();
        // copy the loaded messages in reverse order
        for (int i = loadMessages.size() - 1; i >= 0; --i) {
            vector.addElement(loadMessages.elementAt(i));
        }
        MessageCache.messageLists.put(new Long(conversationId), vector);
    }

    /**
     * Returns the live cached Vector, so changes a caller makes to it change the cache. On a miss
     * it loads the list from storage first.
     */
    public static Vector getMessages(long conversationId) {
        final Long key = new Long(conversationId);
        if (!MessageCache.messageLists.containsKey(key)) {
            loadCache(conversationId);
        }
        return (Vector) MessageCache.messageLists.get(key);
    }

    public static void addMessage(final long conversationId, final StoredRecord storedRecord) {
        Vector messages;
        // keep at most 10 messages per list
        if ((messages = getMessages(conversationId)).size() >= 10) {
            // The element at index 0 is dropped before a new one is appended at the end. With 10
            // cached, the oldest slot is evicted even if the new message is then skipped as a
            // duplicate.
            messages.removeElementAt(0);
        }
        // A message already present by Vector.contains (equals) is skipped. The exception is the
        // conversation whose id equals the session's own uin, where the message is always
        // appended.
        if (!messages.contains(storedRecord) || conversationId == SessionState.getInstance().uin) {
            messages.addElement(storedRecord);
        }
        final ConversationRecord entry;
        // The conversation entry is found by the message's peerUin, not by conversationId.
        if ((entry = (ConversationRecord) MessageCache.conversationsByPeer.get(new Long(storedRecord.peerUin))) != null) {
            entry.latestMessage = storedRecord;
        }
    }

    /**
     * Linear search that sets level on the first message with a matching id and returns it.
     * Returns null when none matches. An uncached list is loaded from storage before the search.
     */
    public static StoredRecord setMessageStatus(final long conversationId, final long messageId, final int level) {
        final Vector messages;
        for (int size = (messages = getMessages(conversationId)).size(), i = 0; i < size; ++i) {
            final StoredRecord storedRecord;
            if (messageId == (storedRecord = (StoredRecord) messages.elementAt(i)).messageId) {
                storedRecord.level = level;
                return storedRecord;
            }
        }
        return null;
    }

    /**
     * Acts only when messages are cached for this id. It then drops the list and clears that
     * conversation's latestMessage.
     */
    public static void clearMessages(final long conversationId) {
        final Long key = new Long(conversationId);
        if (MessageCache.messageLists.containsKey(key)) {
            MessageCache.messageLists.remove(key);
            final ConversationRecord entry = (ConversationRecord) MessageCache.conversationsByPeer.get(new Long(conversationId));
            if (entry != null) {
                entry.latestMessage = null;
            }
        }
    }

    public static void removeMessage(final StoredRecord storedRecord) {
        final Long key;
        // Acts only when the peer's list is cached. latestMessage becomes the last remaining
        // element, or null once the list is empty.
        if (MessageCache.messageLists.containsKey(key = new Long(storedRecord.peerUin))) {
            final Vector messages;
            (messages = (Vector) MessageCache.messageLists.get(key)).removeElement(storedRecord);
            final ConversationRecord entry = (ConversationRecord) MessageCache.conversationsByPeer.get(new Long(storedRecord.peerUin));
            if (messages.size() != 0) {
                entry.latestMessage = (StoredRecord) messages.elementAt(messages.size() - 1);
                return;
            }
            entry.latestMessage = null;
        }
    }

    /**
     * Removes the conversation and any cached messages for it. If the conversation is not in the
     * table, cached messages for that id are left in place.
     */
    public static void removeConversation(final long conversationId) {
        final Long key = new Long(conversationId);
        if (!MessageCache.conversationsByPeer.containsKey(key)) {
            return;
        }
        MessageCache.conversationsByPeer.remove(key);
        if (MessageCache.messageLists.containsKey(key)) {
            MessageCache.messageLists.remove(key);
        }
    }

    /**
     * Reads every record of the qute_chat store into a ConversationRecord, keeps its record id,
     * attaches its latest message from MessageStore, and indexes it by peerUin. A later record
     * with the same peerUin replaces an earlier one. A record store exception ends the loop, and
     * entries loaded before it stay in the table.
     */
    public static void loadConversations() {
        try {
            final RecordStore openStore = RecordStoreUtil.openStore("qute_chat");
            final RecordEnumeration enumerateRecords = openStore.enumerateRecords(null, null, false);
            while (enumerateRecords.hasNextElement()) {
                final int nextRecordId = enumerateRecords.nextRecordId();
                final byte[] record = openStore.getRecord(nextRecordId);
                final ConversationRecord entry = new ConversationRecord();
                RecordStoreUtil.deserialize(entry, record);
                entry.recordId = nextRecordId;
                entry.latestMessage = MessageStore.loadLatestMessage(entry);
                MessageCache.conversationsByPeer.put(new Long(entry.peerUin), entry);
            }
        }
        catch (final RecordStoreFullException ex) {}
        catch (final RecordStoreNotFoundException ex) {}
        catch (final RecordStoreException ex) {}
    }

    /**
     * Returns the live table, not a copy.
     */
    public static Hashtable getConversations() {
        return MessageCache.conversationsByPeer;
    }

    public static void clearAll() {
        MessageCache.conversationsByPeer.clear();
        MessageCache.messageLists.clear();
    }

    static {
        MessageCache.conversationsByPeer = new Hashtable(10);
        MessageCache.messageLists = new Hashtable(10);
    }
}
