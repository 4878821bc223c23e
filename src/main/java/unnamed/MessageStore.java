/*
 * Persists chat messages and conversations in MIDP record stores. Each peer has its own message
 * store named by RecordStoreUtil.messageKey, while conversations share the "qute_chat" store and
 * are mirrored in MessageCache. Type 2 content and type 3 images live in further stores, whose
 * number is tracked in ChatManager.counter. createStoredRecord creates the conversation on first
 * contact and then writes the message. The loaders, status updates and deletes read or rewrite
 * those same stores. Store errors are caught and dropped, so callers get empty or partial results
 * rather than exceptions.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class MessageStore {
   /**
    * Last id handed out by nextId; its lowest byte is the repeat counter for the current key.
    */
   private static long lastId = 0L;

   // Packs the low bytes of both values into one id; the lowest byte counts ids that would otherwise repeat.
   public static synchronized long nextId(long high, long low) {
      // The upper four bytes hold the low 32 bits of high, the next three bytes hold the low 24
      // bits of low, and the lowest byte starts at zero. For high = 1 and low = 2 the key is
      // 0x0000000100000200.
      long id = 0L | (255L & high >>> 24) << 56 | (255L & high >>> 16) << 48 | (255L & high >>> 8) << 40 | (255L & high) << 32 | (255L & low >>> 16) << 24 | (255L & low >>> 8) << 16 | (255L & low) << 8;
      // Only a clash with the most recent id is detected. Calling again with high = 1 and low = 2
      // gives ...201, then ...202, up to ...2FF; an id issued for another key in between resets
      // this.
      if((lastId & -256L) == id) {
         long counter = 255L & lastId;
         if(counter < 255L) {
            id = id & -256L | 1L + counter;
         } else {
            // With the counter used up, the key moves on as if low were one larger, so after
            // ...2FF the next id is 0x0000000100000300.
            return nextId(high, 1L + low);
         }
      }

      lastId = id;
      return lastId;
   }

   /**
    * Builds and saves one message record for peerUin and returns it, interpreting the content
    * bytes according to type.
    */
   public static synchronized StoredRecord createStoredRecord(long messageId, boolean incoming, int level, byte[] content, int priority, int type, long peerUin, int count, String name, byte[] payload, long payloadTime, String extra, String tag) {
      // A peer missing from the conversation cache gets a new conversation record first, with
      // incoming as its enabled flag.
      boolean cached = MessageCache.getConversations().containsKey(new Long(peerUin));
      if(!cached) {
         createConversation(incoming, peerUin, count, name);
      }

      StoredRecord record = new StoredRecord();
      record.savedTime = System.currentTimeMillis();
      record.messageId = messageId;
      record.incoming = incoming;
      record.type = type;
      record.level = level;
      record.priority = priority;
      record.peerUin = peerUin;
      String indexKey;
      RecordData data;
      switch(type) {
         case 2:
            data = new RecordData();
            // Each type 2 message adds one separate store. It is counted once here and released
            // once by removeMessage or deleteAllMessages.
            incrementStoreCount();
            data.timestamp = 0L;
            data.payloadLength = content.length;
            data.payload = content;
            data.code = 1;
            record.name = "";
            // The raw content goes to its own store named after the message id, and only that name
            // is kept in the message record.
            indexKey = RecordStoreUtil.streamKey(messageId);
            record.streamKey = indexKey;
            Logger.debug(new StringBuffer().append("msg_RMSDBNAME is:").append(indexKey).toString());
            RecordStoreUtil.saveRecord(data, indexKey, -1);
            break;
         case 3:
            HtmlParser parser = new HtmlParser();
            // The parser must run before its fields are copied; the text, the cleaned name and the
            // URL, link and caption arrays all come from this one pass.
            parser.parse(TextUtil.decodeUtf8(content));
            record.contentKind = parser.contentKind;
            record.text = parser.plainText.toString();
            record.name = parser.cleanedText;
            record.imageCount = parser.urlCount;
            if(record.imageCount > 0) {
               // The count rises once per message, however many images it has, matching the single
               // decrement on removal.
               incrementStoreCount();
               record.imageUrls = new String[record.imageCount];
               record.imageKeys = new String[record.imageCount];

               for(int i = 0; i < record.imageCount; ++i) {
                  record.imageUrls[i] = parser.urls[i];
                  // Image store names append the index to the message's image key, so three images
                  // give names ending in 0, 1 and 2.
                  record.imageKeys[i] = new StringBuffer().append(RecordStoreUtil.imageKey(messageId)).append(i).toString();
               }
            }

            record.linkCount = parser.linkCount;
            if(record.linkCount > 0) {
               record.links = new String[record.linkCount];

               for(int i = 0; i < record.linkCount; ++i) {
                  record.links[i] = parser.links[i];
               }
            }

            record.captionCount = parser.captionCount;
            if(record.captionCount > 0) {
               record.captions = new String[record.captionCount];

               for(int i = 0; i < record.captionCount; ++i) {
                  record.captions[i] = parser.captions[i];
               }
            }
            break;
         case 4:
            record.name = TextUtil.decodeUtf8(content);
            if(payload != null) {
               record.payload = payload;
            }

            record.payloadTime = payloadTime;
            record.extra = extra;
            record.tag = tag;
            break;
         default:
            record.name = TextUtil.decodeUtf8(content);
      }

      // The stored record id is what setMessageStatus and removeMessage later use to rewrite this
      // entry.
      int recordId = record.saveRecord(RecordStoreUtil.messageKey(peerUin), -1);
      if(recordId > 0) {
         record.recordId = recordId;
      } else {
         // A non-positive id leaves recordId unset and zeroes peerUin, which is how the returned
         // record signals a failed save.
         record.peerUin = 0L;
      }

      return record;
   }

   /**
    * Writes a new conversation record to the shared conversation store and caches it under the
    * peer's uin, so later messages for that peer skip this step.
    */
   private static synchronized int createConversation(boolean enabled, long peerUin, int count, String name) {
      ConversationRecord chat = new ConversationRecord();
      chat.enabled = enabled;
      chat.peerUin = peerUin;
      chat.count = count;
      chat.name = name;
      chat.createdTime = System.currentTimeMillis();
      int recordId = RecordStoreUtil.saveRecord(chat, "qute_chat", -1);
      chat.recordId = recordId;
      MessageCache.getConversations().put(new Long(peerUin), chat);
      return recordId;
   }

   // Reads up to limit messages (all when limit <= 0), skipping records marked as removed with "@".
   public static Vector loadMessages(long peerUin, int limit, boolean forward) {
      Vector vector = new Vector();
      String storeName = RecordStoreUtil.messageKey(peerUin);

      try {
         RecordStore store = RecordStoreUtil.openStore(storeName);
         if(store == null) {
            return vector;
         }
         RecordEnumeration recordenumeration = store.enumerateRecords(null, null, false);
         int found = 0;
         boolean hasMore;
         if(forward) {
            hasMore = recordenumeration.hasNextElement();
         } else {
            // oldest first: the next direction reversed (on MicroEmulator a new enumeration has no previous element)
            hasMore = recordenumeration.hasNextElement();
         }

         // With limit 1 the loop ends after the first live record; with limit 0 or less, found
         // never stops it. Any RecordStoreException raised while reading leaves the method with
         // the messages gathered so far.
         while(hasMore && (found != limit || limit <= 0)) {
            int recordId;
            if(forward) {
               recordId = recordenumeration.nextRecordId();
            } else {
               recordId = recordenumeration.nextRecordId();
            }

            byte[] bytes = store.getRecord(recordId);
            // The check is on length alone: any record as long as the marker counts as removed and
            // is skipped without using up the limit.
            if(bytes.length != "@".getBytes().length) {
               StoredRecord message = new StoredRecord();
               RecordStoreUtil.deserialize(message, bytes);
               message.recordId = recordId;
               message.peerUin = peerUin;
               if(forward) {
                  vector.addElement(message);
               } else {
                  // Backward mode inserts at the front, so the result comes out in the reverse of
                  // enumeration order.
                  vector.insertElementAt(message, 0);
               }
               ++found;
            }
         }

         return vector;
      } catch (RecordStoreFullException recordstorefullexception) {
         ;
      } catch (RecordStoreNotFoundException recordstorenotfoundexception) {
         ;
      } catch (RecordStoreException recordstoreexception) {
         ;
      }

      return vector;
   }

   /**
    * Returns the first live message the enumeration yields for the chat, or null when there is
    * none.
    */
   public static StoredRecord loadLatestMessage(ConversationRecord chat) {
      return loadMessages(chat.peerUin, 1, true).size() > 0?(StoredRecord)loadMessages(chat.peerUin, 1, true).elementAt(0):null;
   }

   /**
    * Changes the level in memory and rewrites the existing record under its own id in the peer's
    * store.
    */
   public static void setMessageStatus(StoredRecord message, int level) {
      message.level = level;
      message.saveRecord(RecordStoreUtil.messageKey(message.peerUin), message.recordId);
   }

   /**
    * Scans the peer's store for the first record whose messageId matches and rewrites it with the
    * new level. When nothing matches, nothing is written.
    */
   public static void updateMessageStatus(long peerUin, long messageId, int level) {
      String storeName = RecordStoreUtil.messageKey(peerUin);

      try {
         RecordStore store = RecordStoreUtil.openStore(storeName);
         RecordEnumeration recordenumeration = store.enumerateRecords(null, null, false);

         StoredRecord message;
         int recordId;
         do {
            if(!recordenumeration.hasNextElement()) {
               return;
            }

            recordId = recordenumeration.nextRecordId();
            message = new StoredRecord();
            RecordStoreUtil.deserialize(message, store.getRecord(recordId));
         } while(message.messageId != messageId);

         message.level = level;
         RecordStoreUtil.saveRecord(message, RecordStoreUtil.messageKey(peerUin), recordId);
      } catch (RecordStoreFullException recordstorefullexception) {
         ;
      } catch (RecordStoreNotFoundException recordstorenotfoundexception) {
         ;
      } catch (RecordStoreException recordstoreexception) {
         ;
      }

   }

   /**
    * Reads record 1 of the named store into a RecordData, or returns an empty one when the store
    * has never held a record or cannot be read.
    */
   public static RecordData loadRecordHeader(String storeName) {
      RecordData data = new RecordData();

      try {
         RecordStore store = RecordStoreUtil.openStore(storeName);
         store.getRecord(1);
         if(store != null && store.getNextRecordID() != 1) {
            RecordStoreUtil.deserialize(data, store.getRecord(1));
         }
      } catch (RecordStoreFullException recordstorefullexception) {
         ;
      } catch (RecordStoreNotFoundException recordstorenotfoundexception) {
         ;
      } catch (RecordStoreException recordstoreexception) {
         ;
      }

      return data;
   }

   /**
    * Returns the bytes of record 1, or null when the store cannot be opened or any step fails.
    */
   public static byte[] readFirstRecord(String name) {
      byte[] record;
      try {
         RecordStore store = RecordStoreUtil.openStoreOptional(name, false, false);
         if(store == null) {
            return null;
         }

         record = store.getRecord(1);
         store.closeRecordStore();
      } catch (Exception e) {
         record = null;
      }

      return record;
   }

   /**
    * Adds the bytes as a new record; in a fresh store that record gets id 1, the one
    * readFirstRecord returns. Errors while adding or closing are ignored.
    */
   public static void writeFirstRecord(String name, byte[] bytes) {
      RecordStore store = RecordStoreUtil.openStoreOptional(name, true, false);

      try {
         store.addRecord(bytes, 0, bytes.length);
      } catch (Exception e) {
         ;
      }

      try {
         store.closeRecordStore();
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Deletes the conversation record and then the peer's messages; if the first delete throws, the
    * messages are left in place.
    */
   public static void deleteConversation(ConversationRecord chat) {
      RecordStore store = RecordStoreUtil.openStore("qute_chat");

      try {
         store.deleteRecord(chat.recordId);
         deleteAllMessages(chat.peerUin);
      } catch (RecordStoreNotOpenException recordstorenotopenexception) {
         ;
      } catch (InvalidRecordIDException invalidrecordidexception) {
         ;
      } catch (RecordStoreException recordstoreexception) {
         ;
      }

   }

   /**
    * Frees the side stores each message owns, counting them as removeMessage does, then deletes
    * the whole message store. That final delete runs even if the scan failed part way.
    */
   public static void deleteAllMessages(long peerUin) {
      String storeName = RecordStoreUtil.messageKey(peerUin);

      try {
         RecordStore store = RecordStoreUtil.openStore(storeName);
         RecordEnumeration recordenumeration = store.enumerateRecords(null, null, false);

         while(recordenumeration.hasNextElement()) {
            StoredRecord message = new StoredRecord();
            RecordStoreUtil.deserialize(message, recordenumeration.nextRecord());
            if(message.type == 2) {
               RecordStoreUtil.deleteStore(message.streamKey);
               decrementStoreCount();
            } else {
               int length;
               if(message.type == 3 && (length = message.imageKeys.length) > 0) {
                  for(int i = 0; i < length; ++i) {
                     RecordStoreUtil.deleteStore(message.imageKeys[i]);
                  }

                  decrementStoreCount();
               }
            }
         }
      } catch (RecordStoreFullException recordstorefullexception) {
         ;
      } catch (RecordStoreNotFoundException recordstorenotfoundexception) {
         ;
      } catch (RecordStoreException recordstoreexception) {
         ;
      }

      RecordStoreUtil.deleteStore(storeName);
   }

   private static void decrementStoreCount() {
      --ChatManager.counter;
      ConfigReader.writeInt(RecordKeys.mediaStoreCountKey, ChatManager.counter);
   }

   private static void incrementStoreCount() {
      ++ChatManager.counter;
      ConfigReader.writeInt(RecordKeys.mediaStoreCountKey, ChatManager.counter);
   }

   // Removed messages keep their record id and are overwritten with the "@" marker.
   public static void removeMessage(StoredRecord message) {
      // Side stores are deleted before the record is overwritten, because the marker erases the
      // streamKey and image keys needed to find them.
      if(message.type == 2) {
         RecordStoreUtil.deleteStore(message.streamKey);
         decrementStoreCount();
      } else {
         int length;
         if(message.type == 3 && (length = message.imageKeys.length) > 0) {
            for(int i = 0; i < length; ++i) {
               RecordStoreUtil.deleteStore(message.imageKeys[i]);
            }

            decrementStoreCount();
         }
      }

      String storeName = RecordStoreUtil.messageKey(message.peerUin);
      RecordStore store = RecordStoreUtil.openStore(storeName);

      try {
         store.setRecord(message.recordId, "@".getBytes(), 0, "@".getBytes().length);
      } catch (RecordStoreNotOpenException recordstorenotopenexception) {
         ;
      } catch (InvalidRecordIDException invalidrecordidexception) {
         ;
      } catch (RecordStoreException recordstoreexception) {
         ;
      }

   }
}
