package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class JceStreamTest {

	/**
	 * Both sides use UTF-8, so non-ASCII strings survive the round trip.
	 */
	private static byte[] encode(JceStruct struct) throws IOException {
		JceOutputStream out = new JceOutputStream();
		out.setServerEncoding("UTF-8");
		struct.writeTo(out);
		return out.toByteArray();
	}

	private static JceInputStream reader(byte[] data) {
		JceInputStream in = new JceInputStream(data);
		in.setServerEncoding("UTF-8");
		return in;
	}

	private static IdInfo idInfo(long uin, int type, String value) {
		IdInfo id = new IdInfo();
		id.uin = uin;
		id.idType = type;
		id.idValue = value;
		return id;
	}

	@Test
	public void requestStructsRoundTripFieldForField() throws IOException {
		// login request with a nested TerminalInfo, numbers and a non-ASCII string
		LoginRequest login = new LoginRequest();
		login.terminal.model = "N73";
		login.terminal.manufacturer = "Nokia";
		login.terminal.osVersion = "S60 \u7b2c\u4e09\u7248";
		// A uin above 32 bits and a negative sid check that the full signed long is kept.
		login.uin = 0x1234567890L;
		login.sid = -7L;
		byte[] loginBytes = encode(login);
		LoginRequest loginBack = new LoginRequest();
		loginBack.readFrom(reader(loginBytes));
		assertEquals("N73", loginBack.terminal.model);
		assertEquals("Nokia", loginBack.terminal.manufacturer);
		assertEquals("S60 \u7b2c\u4e09\u7248", loginBack.terminal.osVersion);
		assertEquals(0x1234567890L, loginBack.uin);
		assertEquals(-7L, loginBack.sid);
		assertArrayEquals(loginBytes, encode(loginBack)); // the private fields survived too

		// add-friends request: a nested IdInfo, a Vector of IdInfo and a Vector of Integer
		Vector friends = new Vector();
		friends.addElement(idInfo(10001L, 1003, "13800000001"));
		friends.addElement(idInfo(10002L, 1004, "bob@example.com"));
		Vector groups = new Vector();
		groups.addElement(new Integer(3));
		groups.addElement(new Integer(-1));
		AddFriendsReq add = new AddFriendsReq(idInfo(42L, 1001, "alice"), friends, groups);
		byte[] addBytes = encode(add);

		JceInputStream in = reader(addBytes);
		// The fields are read back in turn by tag: 0 is the user, 1 the friends, 2 the groups. A
		// sample Vector with one element tells the reader what type its elements are.
		IdInfo user = (IdInfo) in.read(new IdInfo(), 0, true);
		assertEquals(42L, user.uin);
		assertEquals(1001, user.idType);
		assertEquals("alice", user.idValue);
		Vector idSample = new Vector();
		idSample.addElement(new IdInfo());
		Vector friendsBack = (Vector) in.read(idSample, 1, true);
		assertEquals(2, friendsBack.size());
		IdInfo second = (IdInfo) friendsBack.elementAt(1);
		assertEquals(10002L, second.uin);
		assertEquals(1004, second.idType);
		assertEquals("bob@example.com", second.idValue);
		// Each element is decoded into its own instance, not into the shared sample.
		assertNotSame(friendsBack.elementAt(0), friendsBack.elementAt(1));
		Vector intSample = new Vector();
		intSample.addElement(new Integer(0));
		assertEquals(groups, in.read(intSample, 2, true));

		AddFriendsReq addBack = new AddFriendsReq();
		addBack.readFrom(reader(addBytes));
		assertTrue(addBack.equals(add));
		assertArrayEquals(addBytes, encode(addBack));

		// user-info request with Vectors of Integer, IdInfo and Long
		UserInfoRequest info = new UserInfoRequest();
		Vector uins = new Vector();
		uins.addElement(new Integer(7));
		info.setKeys(uins);
		info.setInfos(friends);
		Vector stamps = new Vector();
		// Long.MAX_VALUE checks that all 64 bits of the stamps at tag 2 are kept.
		stamps.addElement(new Long(Long.MAX_VALUE));
		info.setStamps(stamps);
		byte[] infoBytes = encode(info);
		UserInfoRequest infoBack = new UserInfoRequest();
		infoBack.readFrom(reader(infoBytes));
		assertArrayEquals(infoBytes, encode(infoBack));
		Vector longSample = new Vector();
		longSample.addElement(new Long(0L));
		assertEquals(stamps, reader(infoBytes).read(longSample, 2, true));
	}

	@Test
	public void hashtablesRoundTripWithTheirSampleTypes() throws IOException {
		// Integer -> String inside a nested struct
		UserInfo user = new UserInfo();
		user.account = idInfo(5L, 1003, "13900000000");
		user.userId = 99L;
		user.stamp = 1234L;
		user.attributes.put(new Integer(1), "\u5c0f\u660e");
		// An empty string value is kept as an entry, not dropped.
		user.attributes.put(new Integer(20), "");
		UserInfo userBack = new UserInfo();
		userBack.readFrom(reader(encode(user)));
		assertEquals(5L, userBack.account.uin);
		assertEquals("13900000000", userBack.account.idValue);
		assertEquals(99L, userBack.userId);
		assertEquals(1234L, userBack.stamp);
		assertEquals(user.attributes, userBack.attributes);

		// Long -> Byte
		Hashtable friends = new Hashtable();
		friends.put(new Long(10001L), new Byte((byte) 1));
		// -128 is the smallest byte, so the value's sign must survive.
		friends.put(new Long(-2L), new Byte((byte) -128));
		JceOutputStream out = new JceOutputStream(0);
		// Written by hand at the tags FriendDeleteResp reads: 0 the result, 1 a string, 2 the map.
		out.write(1, 0);
		out.write("ok", 1);
		out.write(friends, 2);
		FriendDeleteResp deleted = new FriendDeleteResp();
		deleted.readFrom(reader(out.toByteArray()));
		assertEquals(1, deleted.getResult());
		assertEquals(friends, deleted.getFriends());

		// Integer -> Long
		GetConfigMessage config = new GetConfigMessage();
		config.config.put(new Integer(1), new Long(20100101L));
		// An entry whose value is zero must be kept too.
		config.config.put(new Integer(3), new Long(0L));
		GetConfigMessage configBack = new GetConfigMessage();
		configBack.readFrom(reader(encode(config)));
		assertTrue(configBack.equals(config));
	}

	@Test
	public void missingRequiredTagIsARuntimeException() {
		JceOutputStream out = new JceOutputStream();
		out.write(5L, 0);
		out.write(1003, 1); // idValue (tag 2, required) is missing
		try {
			new IdInfo().readFrom(reader(out.toByteArray()));
			fail("missing required tag was accepted");
		} catch (RuntimeException expected) {
			// The error names the missing tag.
			assertTrue(expected.getMessage().indexOf("tag 2") >= 0);
		}

		byte[] truncated = new byte[] { 3, 0, 0, 1 }; // an int head with half its body
		try {
			new IdInfo().readFrom(reader(truncated));
			fail("truncated data was accepted");
		} catch (RuntimeException expected) {
			// reported as unchecked, like the missing tag
		}
	}

	@Test
	public void absentOptionalFieldsGiveDefaultsAndContainersNull() throws IOException {
		JceOutputStream out = new JceOutputStream();
		out.write(3, 0); // only the result of a FriendsWithInfoResponse
		FriendsWithInfoResponse rank = new FriendsWithInfoResponse();
		rank.readFrom(reader(out.toByteArray()));
		assertEquals(3, rank.getResult());
		assertEquals(0, rank.getTotal());
		assertNull(rank.getUsers()); // not the sample-bearing default
		assertNull(rank.getBlockedUins());

		JceInputStream in = reader(out.toByteArray());
		IdInfo template = new IdInfo();
		// An absent optional tag returns the given default; readString falls back to "", and a
		// struct read returns the template object itself.
		assertEquals("dflt", in.read("dflt", 9, false));
		assertEquals(-1L, in.read(-1L, 9, false));
		assertEquals("", in.readString(9, false));
		assertTrue(template == in.read(template, 9, false));

		// a present struct is decoded into a fresh instance, never into the shared template
		out.write(idInfo(8L, 1, "x"), 1);
		IdInfo got = (IdInfo) reader(out.toByteArray()).read(template, 1, true);
		assertNotSame(template, got);
		assertEquals("x", got.idValue);
		// The template keeps its empty idValue.
		assertEquals("", template.idValue);

		// FreeSmsResp writes what it reads: result 0, freeCount 1, message 2
		JceOutputStream sms = new JceOutputStream();
		sms.write(1, 0);
		sms.write(4, 1);
		sms.write("left", 2);
		FreeSmsResp resp = new FreeSmsResp();
		resp.readFrom(reader(sms.toByteArray()));
		// Re-encoding gives back exactly the bytes that were read.
		assertArrayEquals(sms.toByteArray(), encode(resp));
	}
}
