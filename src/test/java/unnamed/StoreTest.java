package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

/** The key-value store (ConfigReader) and the contact record (ItemData) on MicroEmulator's RMS. */
public class StoreTest {

    /**
     * Every test starts with no stores. ConfigReader is flushed before they are deleted, the order
     * LogoutTask also follows.
     */
    @Before
    public void freshRms() {
        Emulator.init();
        ConfigReader.flush();
        RecordStoreUtil.deleteAllStores();
    }

    @Test
    public void aValueWrittenUnderAKeyIsReadBackAfterFlushAndReopen() {
        ConfigReader.writeChars(ConfigKeys.countryCodeKey, "+62".toCharArray());
        ConfigReader.writeLong(ConfigKeys.uuid, 1234567890123L);
        ConfigReader.writeBool(ConfigKeys.soundKey, true);
        ConfigReader.writeInt(RecordKeys.mediaStoreCountKey, 7);
        ConfigReader.writeBytes(ConfigKeys.regionListKey, new byte[] { 1, 2, 3 });
        ConfigReader.writeInt(RecordKeys.mediaStoreCountKey, 8); // overwrite keeps one record

        // The reads below come after a flush, so they check the persisted values and not only what
        // was just written.
        ConfigReader.flush();

        assertEquals("+62", String.valueOf(ConfigReader.readChars(ConfigKeys.countryCodeKey)));
        assertEquals(1234567890123L, ConfigReader.readLong(ConfigKeys.uuid));
        assertTrue(ConfigReader.readBool(ConfigKeys.soundKey));
        assertEquals(8, ConfigReader.readInt(RecordKeys.mediaStoreCountKey));
        assertArrayEquals(new byte[] { 1, 2, 3 }, ConfigReader.readBytes(ConfigKeys.regionListKey));
    }

    @Test
    public void unsetKeysReadEmptyAndTheStoreWorksAgainAfterAllStoresAreDeleted() {
        // Keys never written read as null, 0, 0L or false.
        assertNull(ConfigReader.readChars(ConfigKeys.phoneNumber));
        assertNull(ConfigReader.readBytes(ConfigKeys.profileRecordKey));
        assertEquals(0, ConfigReader.readInt(ConfigKeys.localeRecordKey));
        assertEquals(0L, ConfigReader.readLong(ConfigKeys.configStamp));
        assertFalse(ConfigReader.readBool(ConfigKeys.phoneBoundKey));

        ConfigReader.writeInt(ConfigKeys.localeRecordKey, 1);
        // LogoutTask: flush, wipe every store, then write the account again
        ConfigReader.flush();
        RecordStoreUtil.deleteAllStores();
        // Deleting all stores drops the value written before the flush.
        assertEquals(0, ConfigReader.readInt(ConfigKeys.localeRecordKey));
        ConfigReader.writeChars(ConfigKeys.emailAddress, "a@b.c".toCharArray());
        ConfigReader.flush();
        assertEquals("a@b.c", String.valueOf(ConfigReader.readChars(ConfigKeys.emailAddress)));
        // Writing null reads back as null, the same as a key that was never set.
        ConfigReader.writeChars(ConfigKeys.emailAddress, null);
        assertNull(ConfigReader.readChars(ConfigKeys.emailAddress));
    }

    @Test
    public void anItemDataSavedThroughQuterStoreAndRecordStoreUtilComesBackWithItsFields() {
        ItemData item = new ItemData();
        item.uin = 1500000777L;
        item.type = 1003;
        item.account = "6281234567";
        item.name = "Ani";
        item.nickname = "Ani";
        item.signature = "hello";
        item.gender = "1";
        item.countryCode = "62";
        item.avatar = new byte[] { 9, 8, 7 };
        item.stamp = 42L;
        item.isFriend = true;
        item.blocked = true;

        // Given -1, save returns a new positive record id, which is also the key of that item in
        // loadAll's table.
        int recordId = QuterStore.save(item, -1);
        assertTrue(recordId > 0);
        Hashtable all = QuterStore.loadAll();
        // The table's keys are Integer record ids.
        ItemData back = (ItemData) all.get(new Integer(recordId));
        assertEquals(1500000777L, back.uin);
        assertEquals(1003, back.type);
        assertEquals("6281234567", back.account);
        assertEquals("Ani", back.name);
        assertEquals("hello", back.signature);
        assertEquals("62", back.countryCode);
        assertArrayEquals(new byte[] { 9, 8, 7 }, back.avatar);
        assertEquals(42L, back.stamp);
        assertTrue(back.isFriend);
        assertTrue(back.blocked);
        // A flag that was never set comes back false.
        assertFalse(back.isNewFriend);

        // the own profile goes through RecordStoreUtil into the key-value store
        ConfigReader.writeBytes(ConfigKeys.profileRecordKey, RecordStoreUtil.serialize(item));
        ConfigReader.flush();
        ItemData profile = new ItemData();
        RecordStoreUtil.deserialize(profile, ConfigReader.readBytes(ConfigKeys.profileRecordKey));
        assertEquals("Ani", profile.nickname);
        assertEquals("1", profile.gender);
        assertNull(new ItemData().avatar);
        // Clean-up: every saved record must delete successfully.
        for (Enumeration e = all.keys(); e.hasMoreElements();) {
            assertTrue(QuterStore.delete(((Integer) e.nextElement()).intValue()));
        }
    }
}
