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
   private static long lastId = 0L;

   // Packs the low bytes of both values into one id; the lowest byte counts ids that would otherwise repeat.
   public static synchronized long nextId(long high, long low) {
      long id = 0L | (255L & high >>> 24) << 56 | (255L & high >>> 16) << 48 | (255L & high >>> 8) << 40 | (255L & high) << 32 | (255L & low >>> 16) << 24 | (255L & low >>> 8) << 16 | (255L & low) << 8;
      if((lastId & -256L) == id) {
         long counter = 255L & lastId;
         if(counter < 255L) {
            id = id & -256L | 1L + counter;
         } else {
            return nextId(high, 1L + low);
         }
      }

      lastId = id;
      return lastId;
   }

   public static synchronized StoredRecord createStoredRecord(long startTime, boolean enabled, int level, byte[] content, int priority, int type, long sequence, int count, String name, byte[] payload, long payloadTime, String extra, String tag) {
      boolean cached = MessageCache.getEntries().containsKey(new Long(sequence));
      if(!cached) {
         createMessage(enabled, sequence, count, name);
      }

      StoredRecord record = new StoredRecord();
      record.endTime = System.currentTimeMillis();
      record.startTime = startTime;
      record.enabled = enabled;
      record.type = type;
      record.level = level;
      record.priority = priority;
      record.sequence = sequence;
      String indexKey;
      RecordData data;
      switch(type) {
         case 2:
            data = new RecordData();
            incrementUnread();
            data.timestamp = 0L;
            data.payloadLength = content.length;
            data.payload = content;
            data.code = 1;
            record.name = "";
            indexKey = Decoder.streamKey(startTime);
            record.summary = indexKey;
            Logger.debug(new StringBuffer().append("msg_RMSDBNAME is:").append(indexKey).toString());
            Decoder.saveRecord(data, indexKey, -1);
            break;
         case 3:
            HtmlParser parser = new HtmlParser();
            parser.parse(TextUtil.decodeUtf8(content));
            record.mode = parser.contentKind;
            record.text = parser.plainText.toString();
            record.name = parser.cleanedText;
            record.keyCount = parser.urlCount;
            if(record.keyCount > 0) {
               incrementUnread();
               record.keys = new String[record.keyCount];
               record.values = new String[record.keyCount];

               for(int i = 0; i < record.keyCount; ++i) {
                  record.keys[i] = parser.urls[i];
                  record.values[i] = new StringBuffer().append(Decoder.imageKey(startTime)).append(i).toString();
               }
            }

            record.tagCount = parser.linkCount;
            if(record.tagCount > 0) {
               record.tags = new String[record.tagCount];

               for(int i = 0; i < record.tagCount; ++i) {
                  record.tags[i] = parser.links[i];
               }
            }

            record.labelCount = parser.captionCount;
            if(record.labelCount > 0) {
               record.labels = new String[record.labelCount];

               for(int i = 0; i < record.labelCount; ++i) {
                  record.labels[i] = parser.captions[i];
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

      int recordId = record.saveRecord(Decoder.messageKey(sequence), -1);
      if(recordId > 0) {
         record.count = recordId;
      } else {
         record.sequence = 0L;
      }

      return record;
   }

   private static synchronized int createMessage(boolean enabled, long timestamp, int count, String name) {
      StoredRecord2 chat = new StoredRecord2();
      chat.enabled = enabled;
      chat.timestamp = timestamp;
      chat.count = count;
      chat.name = name;
      chat.sequence = System.currentTimeMillis();
      int recordId = Decoder.saveRecord(chat, "qute_chat", -1);
      chat.size = recordId;
      MessageCache.getEntries().put(new Long(timestamp), chat);
      return recordId;
   }

   // Reads up to limit messages (all when limit <= 0), skipping records marked as removed with "@".
   public static Vector loadMessages(long sequence, int limit, boolean forward) {
      Vector vector = new Vector();
      String s = Decoder.messageKey(sequence);

      try {
         RecordStore store = Decoder.openStore(s);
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

         while(hasMore && (found != limit || limit <= 0)) {
            int recordId;
            if(forward) {
               recordId = recordenumeration.nextRecordId();
            } else {
               recordId = recordenumeration.nextRecordId();
            }

            byte[] bytes = store.getRecord(recordId);
            if(bytes.length != "@".getBytes().length) {
               StoredRecord message = new StoredRecord();
               Decoder.deserialize(message, bytes);
               message.count = recordId;
               message.sequence = sequence;
               if(forward) {
                  vector.addElement(message);
               } else {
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

   public static StoredRecord loadLatestMessage(StoredRecord2 chat) {
      return loadMessages(chat.timestamp, 1, true).size() > 0?(StoredRecord)loadMessages(chat.timestamp, 1, true).elementAt(0):null;
   }

   public static void setMessageStatus(StoredRecord message, int level) {
      message.level = level;
      message.saveRecord(Decoder.messageKey(message.sequence), message.count);
   }

   public static void updateMessageStatus(long sequence, long startTime, int level) {
      String s = Decoder.messageKey(sequence);

      try {
         RecordStore store = Decoder.openStore(s);
         RecordEnumeration recordenumeration = store.enumerateRecords(null, null, false);

         StoredRecord message;
         int recordId;
         do {
            if(!recordenumeration.hasNextElement()) {
               return;
            }

            recordId = recordenumeration.nextRecordId();
            message = new StoredRecord();
            Decoder.deserialize(message, store.getRecord(recordId));
         } while(message.startTime != startTime);

         message.level = level;
         Decoder.saveRecord(message, Decoder.messageKey(sequence), recordId);
      } catch (RecordStoreFullException recordstorefullexception) {
         ;
      } catch (RecordStoreNotFoundException recordstorenotfoundexception) {
         ;
      } catch (RecordStoreException recordstoreexception) {
         ;
      }

   }

   public static RecordData loadRecordHeader(String s) {
      RecordData data = new RecordData();

      try {
         RecordStore store = Decoder.openStore(s);
         store.getRecord(1);
         if(store != null && store.getNextRecordID() != 1) {
            Decoder.deserialize(data, store.getRecord(1));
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

   public static byte[] readFirstRecord(String name) {
      byte[] record;
      try {
         RecordStore store = Decoder.openStoreOptional(name, false, false);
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

   public static void writeFirstRecord(String name, byte[] bytes) {
      RecordStore store = Decoder.openStoreOptional(name, true, false);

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

   public static void deleteMessage(StoredRecord2 chat) {
      RecordStore store = Decoder.openStore("qute_chat");

      try {
         store.deleteRecord(chat.size);
         deleteAllMessages(chat.timestamp);
      } catch (RecordStoreNotOpenException recordstorenotopenexception) {
         ;
      } catch (InvalidRecordIDException invalidrecordidexception) {
         ;
      } catch (RecordStoreException recordstoreexception) {
         ;
      }

   }

   public static void deleteAllMessages(long sequence) {
      String s = Decoder.messageKey(sequence);

      try {
         RecordStore store = Decoder.openStore(s);
         RecordEnumeration recordenumeration = store.enumerateRecords(null, null, false);

         while(recordenumeration.hasNextElement()) {
            StoredRecord message = new StoredRecord();
            Decoder.deserialize(message, recordenumeration.nextRecord());
            if(message.type == 2) {
               Decoder.deleteStore(message.summary);
               decrementUnread();
            } else {
               int length;
               if(message.type == 3 && (length = message.values.length) > 0) {
                  for(int i = 0; i < length; ++i) {
                     Decoder.deleteStore(message.values[i]);
                  }

                  decrementUnread();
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

      Decoder.deleteStore(s);
   }

   private static void decrementUnread() {
      --ChatManager.counter;
      ConfigReader.writeInt(RecordKeys.counterKey, ChatManager.counter);
   }

   private static void incrementUnread() {
      ++ChatManager.counter;
      ConfigReader.writeInt(RecordKeys.counterKey, ChatManager.counter);
   }

   // Removed messages keep their record id and are overwritten with the "@" marker.
   public static void removeMessage(StoredRecord message) {
      if(message.type == 2) {
         Decoder.deleteStore(message.summary);
         decrementUnread();
      } else {
         int length;
         if(message.type == 3 && (length = message.values.length) > 0) {
            for(int i = 0; i < length; ++i) {
               Decoder.deleteStore(message.values[i]);
            }

            decrementUnread();
         }
      }

      String s = Decoder.messageKey(message.sequence);
      RecordStore store = Decoder.openStore(s);

      try {
         store.setRecord(message.count, "@".getBytes(), 0, "@".getBytes().length);
      } catch (RecordStoreNotOpenException recordstorenotopenexception) {
         ;
      } catch (InvalidRecordIDException invalidrecordidexception) {
         ;
      } catch (RecordStoreException recordstoreexception) {
         ;
      }

   }
}
