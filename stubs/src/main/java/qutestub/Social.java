/*
 * Part of the stand-in Qute server (see QuteServer): what users do with each other. Friends, blocks, profiles by the
 * batch, searches over the server's own accounts, friend requests (say hi) and their answers, signatures, the
 * phone-book match, and the message relay with its delivered/read receipts. Every answer is computed from the
 * server's state (QuteServer.Account); pushes to a user who is offline wait for the next login (QuteServer.deliver).
 *
 * Profile slots used by the searches (as the client fills them): 0 nickname, 7 gender ("1"/"2"), 8 birthday
 * ("yyyy..."), 9 region code / school code, 20 VIP ("1").
 */
package qutestub;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.AddFriendsReq;
import unnamed.CheckUserActivedResponse;
import unnamed.CheckUserActivedRequest;
import unnamed.SendMsgRequest;
import unnamed.FriendDeleteResp;
import unnamed.FriendsWithInfoRequest;
import unnamed.GetBlockListRequest;
import unnamed.GetBlockListResp;
import unnamed.IdInfo;
import unnamed.MsgReadedRequest;
import unnamed.JceInputStream;
import unnamed.SayHiResponse;
import unnamed.MsgInfo;
import unnamed.MsgReadedRsp;
import unnamed.MsgReceivedNotice;
import unnamed.OnlineDbInfo;
import unnamed.PackageInfo;
import unnamed.FriendDeleteRequest;
import unnamed.PushMessage;
import unnamed.QPinFindReq;
import unnamed.QPinFindResponse;
import unnamed.FriendsWithInfoResponse;
import unnamed.SCRespQuteAddFriends;
import unnamed.SayHiRequest;
import unnamed.SayHiResult;
import unnamed.SayHiResultRequest;
import unnamed.SearchFriendsRequest;
import unnamed.SearchFriendsResponse;
import unnamed.SearchResultEntry;
import unnamed.SearchSameSchoolResp;
import unnamed.SearchSameSchoolUserRequest;
import unnamed.SendMsgResponse;
import unnamed.SendRecommendMsgResp;
import unnamed.SendSysMsgSayHi;
import unnamed.SetOneBlockRequest;
import unnamed.SetOneBlockResp;
import unnamed.SetPSigReq;
import unnamed.SigNotify;
import unnamed.SpecialUserReq;
import unnamed.SpecialUserResponse;
import unnamed.StreamData;
import unnamed.SendSysMsgSayHiResult;
import unnamed.UserInfo;

final class Social {

    /** Search results go out in packets of at most this many (the client counts the packets). */
    static final int RESULTS_PER_PACKET = 10;

    /** A page when the request names none. */
    static final int DEFAULT_PAGE = 20;

    // say-hi codes (SearchController.onValue / ProfileScreen.showStatus and its FRIEND_RESULT_n texts)
    static final int SAYHI_ADDED = 1;            // "Friend added." (the target's friend verification is off)
    static final int SAYHI_FAILED = 2;           // "Failed to add friend." (no such user)
    static final int SAYHI_NEEDS_GREETING = 3;   // "This user requires a verification message."
    static final int SAYHI_REFUSED = 4;          // "This user does not accept friend requests." (verify type 2)
    static final int SAYHI_SENT = 5;             // "Friend request sent. Waiting for confirmation."
    static final int SAYHI_ALREADY_FRIENDS = 99; // "This user is already your friend."

    private final QuteServer server;
    private final Hashtable requests = new Hashtable(); // "target:requester" -> greeting of a pending say-hi

    Social(QuteServer server) {
        this.server = server;
    }

    // ---- profiles and friends ----

    /**
     * 0x26/12 CSReqGetUserInfo {slots wanted, IdInfos, stamps or null} -> 1012 {0, UserInfo of each known one, with
     * those slots}. Unknown users are left out.
     */
    void cmdUserInfo(QuteServer.Session session, PackageInfo packet, byte[] body) {
        unnamed.UserInfoRequest request = QuteServer.decode(new unnamed.UserInfoRequest(), body);
        Vector infos = request.getInfos();
        Vector users = new Vector();
        for (int i = 0; infos != null && i < infos.size(); i++) {
            QuteServer.Account account = this.server.findAccount((IdInfo) infos.elementAt(i));
            if (account != null) {
                users.addElement(this.server.userInfo(account, request.getKeys()));
            }
        }
        unnamed.GetUserInfoResponse reply = new unnamed.GetUserInfoResponse();
        reply.result = 0;
        reply.users = users;
        this.server.replyCommand(session, packet, 12, (byte) 2, session.token, reply);
    }

    /**
     * 0x26/32 CSReqQuteGetFriendsWithInfo {slots wanted, 1} -> 1032 {1, friends' UserInfo, count, uins of the friends
     * the user blocked}.
     */
    void cmdFriendList(QuteServer.Session session, PackageInfo packet, byte[] body) {
        FriendsWithInfoRequest request = QuteServer.decode(new FriendsWithInfoRequest(), body);
        Vector users = new Vector();
        Vector blocked = new Vector();
        synchronized (this.server) {
            QuteServer.Account self = session.account;
            for (int i = 0; i < self.friends.size(); i++) {
                QuteServer.Account friend = this.server.findAccount(((Long) self.friends.elementAt(i)).longValue());
                users.addElement(this.server.userInfo(friend, request.getKeys()));
                if (self.hasBlocked(friend.uin)) {
                    blocked.addElement(new Long(friend.uin));
                }
            }
        }
        FriendsWithInfoResponse reply = new FriendsWithInfoResponse();
        reply.setResult(1);
        reply.setUsers(users);
        reply.setTotal(users.size());
        reply.setBlockedUins(blocked);
        this.server.replyCommand(session, packet, 32, (byte) 2, session.token, reply);
    }

    /**
     * 0x26/15 CSReqQuteAddFriends {self, IdInfos, groups} (phone-book matches, VIPs) -> each known one and the user
     * become friends (both ways, no request) -> 1015 {1, self, the ones added}; 99 when all were friends already,
     * 2 when none is known.
     */
    void cmdAddFriends(QuteServer.Session session, PackageInfo packet, byte[] body) {
        AddFriendsReq request = QuteServer.decode(new AddFriendsReq(), body);
        Vector wanted = request.getFriends();
        Vector added = new Vector();
        int known = 0;
        synchronized (this.server) {
            QuteServer.Account self = session.account;
            for (int i = 0; wanted != null && i < wanted.size(); i++) {
                QuteServer.Account other = this.server.findAccount((IdInfo) wanted.elementAt(i));
                if (other == null || other == self) {
                    continue;
                }
                known++;
                if (!(self.isFriend(other.uin) && other.isFriend(self.uin))) {
                    this.server.makeFriends(self.uin, other.uin);
                    added.addElement(other.idInfo());
                }
            }
        }
        int code = added.size() > 0 ? 1 : known > 0 ? 99 : 2;
        QuteServer.log("add friends for " + session.account.uin + ": " + added.size() + " added, code " + code);
        SCRespQuteAddFriends reply = new SCRespQuteAddFriends();
        reply.result = code;
        reply.setAccount(session.account.idInfo());
        reply.friends = added;
        reply.errorMessage = "";
        this.server.replyCommand(session, packet, 15, (byte) 2, session.token, reply);
    }

    /**
     * 0x26/17 CSReqQuteDelFriends {self, IdInfos} -> the friendships end on both sides -> 1017 {1, "", uin -> 0 deleted /
     * 1 was no friend}.
     */
    void cmdDeleteFriends(QuteServer.Session session, PackageInfo packet, byte[] body) {
        FriendDeleteRequest request = QuteServer.decode(new FriendDeleteRequest(), body);
        Vector ids = request.getFriendIds();
        Hashtable results = new Hashtable();
        synchronized (this.server) {
            QuteServer.Account self = session.account;
            for (int i = 0; ids != null && i < ids.size(); i++) {
                IdInfo id = (IdInfo) ids.elementAt(i);
                QuteServer.Account other = this.server.findAccount(id);
                boolean was = other != null && self.isFriend(other.uin);
                if (was) {
                    self.friends.removeElement(new Long(other.uin));
                    other.friends.removeElement(new Long(self.uin));
                }
                results.put(new Long(other != null ? other.uin : id.uin), new Byte((byte) (was ? 0 : 1)));
            }
        }
        QuteServer.log("delete friends of " + session.account.uin + ": " + results);
        FriendDeleteResp reply = new FriendDeleteResp();
        reply.setResult(1);
        reply.setMessage("");
        reply.setFriends(results);
        this.server.replyCommand(session, packet, 17, (byte) 2, session.token, reply);
    }

    /** 0x26/38 CSReqSetOneBlock {self, target, 1 block / 0 unblock} -> 1038 {target, 0 = done, 1 = unknown user}. */
    void cmdSetBlock(QuteServer.Session session, PackageInfo packet, byte[] body) {
        SetOneBlockRequest request = QuteServer.decode(new SetOneBlockRequest(), body);
        QuteServer.Account target = this.server.findAccount(request.getTarget());
        int code = 1;
        if (target != null) {
            synchronized (this.server) {
                Long uin = new Long(target.uin);
                session.account.blocked.removeElement(uin);
                if (request.getAction() == 1) {
                    session.account.blocked.addElement(uin);
                }
            }
            code = 0;
        }
        QuteServer.log((request.getAction() == 1 ? "block " : "unblock ") + (target == null ? "?" : String.valueOf(target.uin)) + " for " + session.account.uin + ": " + code);
        SetOneBlockResp reply = new SetOneBlockResp();
        reply.setTarget(request.getTarget());
        reply.setResult(code);
        this.server.replyCommand(session, packet, 38, (byte) 2, session.token, reply);
    }

    /** 0x26/39 CSReqGetBlockList {self, slots wanted} -> 1039 {0 (the client reads tag 0 as the code), blocked users}. */
    void cmdBlockList(QuteServer.Session session, PackageInfo packet, byte[] body) {
        GetBlockListRequest request = QuteServer.decode(new GetBlockListRequest(), body);
        Vector users = new Vector();
        synchronized (this.server) {
            Vector blocked = session.account.blocked;
            for (int i = 0; i < blocked.size(); i++) {
                QuteServer.Account other = this.server.findAccount(((Long) blocked.elementAt(i)).longValue());
                users.addElement(this.server.userInfo(other, request.getKeys()));
            }
        }
        GetBlockListResp reply = new GetBlockListResp();
        reply.setTotalCount(0);
        reply.setBlocks(users);
        this.server.replyCommand(session, packet, 39, (byte) 2, session.token, reply);
    }

    /**
     * Type 11: CSCheckUserActived {phone numbers, at most 20} -> CheckUserActivedResponse {total = matches in this packet, IdInfo
     * {uin, type, the number as sent}} for the numbers that have an account (login or bound phone; "08..." = "+628...").
     */
    void onPhoneBook(QuteServer.Session session, PackageInfo packet) {
        if (session.account == null) {
            return;
        }
        // the app writes CSCheckUserActived.userList as phone strings (ContactSyncManager); the struct's own reader
        // expects IdInfo elements, so the list is read here with a String sample
        JceInputStream in = new JceInputStream(this.server.open(packet));
        in.setServerEncoding("UTF-8");
        Vector sample = new Vector();
        sample.addElement("");
        CheckUserActivedRequest request = new CheckUserActivedRequest();
        request.userList = (Vector) in.read(sample, 0, true);
        Vector matches = new Vector();
        QuteServer.Account[] all = this.server.allAccounts();
        for (int i = 0; request.userList != null && i < request.userList.size(); i++) {
            String phone = String.valueOf(request.userList.elementAt(i));
            String wanted = normalizePhone(phone);
            for (int j = 0; j < all.length; j++) {
                if (all[j] != session.account && wanted.length() > 0
                        && (wanted.equals(normalizePhone(all[j].account)) || wanted.equals(normalizePhone(all[j].boundPhone)))) {
                    IdInfo id = all[j].idInfo();
                    id.idValue = phone;
                    matches.addElement(id);
                    break;
                }
            }
        }
        QuteServer.log("phone book of " + session.account.uin + ": " + matches.size() + " of " + request.userList.size() + " on Qute");
        CheckUserActivedResponse reply = new CheckUserActivedResponse();
        reply.total = matches.size();
        reply.accounts = matches;
        this.server.reply(session, packet, 11, (byte) 2, session.token, reply);
    }

    /** A phone number's digits, a national "0..." turned into "62..."; "" for anything that is not a phone number. */
    static String normalizePhone(String phone) {
        if (phone == null) {
            return "";
        }
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            } else if (c != '+' && c != ' ' && c != '-') {
                return ""; // not a phone number (e-mail, device id)
            }
        }
        String d = digits.toString();
        return d.startsWith("0") ? "62" + d.substring(1) : d;
    }

    /** Type 20: CSSetPSig {signature} -> kept (slot 1002) and pushed to each friend: SCPushMsg type 6 PSigNotify. */
    void onSignature(QuteServer.Session session, PackageInfo packet) {
        if (session.account == null) {
            return;
        }
        SetPSigReq request = QuteServer.decode(new SetPSigReq(), this.server.open(packet));
        setSignature(session.account, request.psig);
    }

    /** A new signature: kept and pushed to the user's friends (type 5 msgType 6 PSigNotify, queued when offline). */
    void setSignature(QuteServer.Account self, String signature) {
        Object[] friends;
        synchronized (this.server) {
            self.signature = signature == null ? "" : signature;
            self.profileStamp = System.currentTimeMillis() / 1000L;
            friends = new Object[self.friends.size()];
            self.friends.copyInto(friends);
        }
        QuteServer.log("signature of " + self.uin + ": " + self.signature + " (to " + friends.length + " friends)");
        for (int i = 0; i < friends.length; i++) {
            QuteServer.Account friend = this.server.findAccount(((Long) friends[i]).longValue());
            SigNotify notice = new SigNotify();
            notice.account = self.idInfo();
            notice.sigValue = self.signature;
            this.server.deliver(friend, 5, pushOf(6, this.server.nextMessageId(), self.idInfo(), friend.idInfo(), QuteServer.encode(notice)));
        }
    }

    // ---- searches ----

    /**
     * 0x26/11 CSReqSearchOnlineFriends, read where the app puts the fields (SearchController.startSearchBySchool sends
     * searchFriends(region, 0, 0, 0, gender, offset, 20)): tag 0 region code ("0" = any), tag 2/3 min/max age (0 = no
     * limit; the app sends 0), tag 4 gender (0 any, 1, 2), tag 5 start offset, tag 6 page size -> the matching other
     * users, a page from the offset, in packets of RESULTS_PER_PACKET: 1011 {1, OnlineDbInfo{uin, type, account},
     * packet count}.
     */
    void cmdSearchOnline(QuteServer.Session session, PackageInfo packet, byte[] body) {
        SearchFriendsRequest request = QuteServer.decode(new SearchFriendsRequest(), body);
        Vector found = new Vector();
        QuteServer.Account[] all = this.server.allAccounts();
        for (int i = 0; i < all.length; i++) {
            QuteServer.Account a = all[i];
            if (a == session.account || !matches(a, "9", request.keyword) || !matches(a, "7", String.valueOf(request.maxAge))
                    || !inAgeRange(a, request.gender, request.minAge)) {
                continue;
            }
            found.addElement(a);
        }
        Vector page = page(found, request.onlineOnly, request.pageSize);
        QuteServer.log("search online by " + session.account.uin + " (region " + request.keyword + ", gender " + request.maxAge + ", age "
                + request.gender + "-" + request.minAge + ", from " + request.onlineOnly + "): " + found.size() + " found, " + page.size() + " sent");
        int packets = packets(page.size());
        for (int p = 0; p < packets; p++) {
            Vector batch = new Vector();
            for (int i = p * RESULTS_PER_PACKET; i < page.size() && i < (p + 1) * RESULTS_PER_PACKET; i++) {
                QuteServer.Account a = (QuteServer.Account) page.elementAt(i);
                OnlineDbInfo info = new OnlineDbInfo();
                info.uin = a.uin;
                info.status = a.idType;
                info.token = a.account;
                batch.addElement(info);
            }
            SearchFriendsResponse reply = new SearchFriendsResponse();
            reply.errorCode = 1;
            reply.pageCount = packets;
            reply.totalCount = found.size();
            reply.friends = batch;
            this.server.replyCommand(session, packet, 11, (byte) 2, session.token, reply);
        }
    }

    /**
     * 0x26/55 CSReqSearchSameSchoolUser {school code, start, page size, scope} -> the other users whose slot 9 is that
     * code, a page from start, in packets: 1055 {1, packet count (tag 1 and 2), total, SameSchoolUserInfo{uin, type,
     * account}}.
     */
    void cmdSearchSchool(QuteServer.Session session, PackageInfo packet, byte[] body) {
        SearchSameSchoolUserRequest request = QuteServer.decode(new SearchSameSchoolUserRequest(0, (short) 0, (short) 0, (short) 0), body);
        String code = String.valueOf(request.getSchoolId());
        Vector found = new Vector();
        QuteServer.Account[] all = this.server.allAccounts();
        for (int i = 0; i < all.length; i++) {
            if (all[i] != session.account && code.equals(all[i].attributes.get(new Integer(9)))) {
                found.addElement(all[i]);
            }
        }
        Vector page = page(found, request.getGradeId(), request.getClassId());
        QuteServer.log("school search " + code + " by " + session.account.uin + ": " + found.size() + " found, " + page.size() + " sent");
        int packets = packets(page.size());
        for (int p = 0; p < packets; p++) {
            Vector batch = new Vector();
            for (int i = p * RESULTS_PER_PACKET; i < page.size() && i < (p + 1) * RESULTS_PER_PACKET; i++) {
                QuteServer.Account a = (QuteServer.Account) page.elementAt(i);
                SearchResultEntry entry = new SearchResultEntry();
                entry.userId = a.uin;
                entry.status = a.idType;
                entry.nickname = a.account;
                entry.setSchoolName(code);
                entry.setEnrollYear("");
                String gender = (String) a.attributes.get(new Integer(7));
                entry.setGender((byte) ("1".equals(gender) ? 1 : "2".equals(gender) ? 2 : 0));
                batch.addElement(entry);
            }
            SearchSameSchoolResp reply = new SearchSameSchoolResp();
            reply.setResult(1);
            reply.setPageNo(packets);
            reply.setPageCount(packets);
            reply.setUserCount(found.size());
            reply.setUsers(batch);
            reply.setMessage("");
            this.server.replyCommand(session, packet, 55, (byte) 2, session.token, reply);
        }
    }

    /**
     * 0x26/26 CSReqGetSpecialUser {keyword, page (from 1), page size (below 2 = DEFAULT_PAGE)} -> 1026 {1, IdInfos of
     * the other users (VIPs first)}: a number is a region code (slot 9; "0" = all, the app sends SearchResultsScreen's region),
     * other text is looked for in nicknames and accounts.
     */
    void cmdSearchKeyword(QuteServer.Session session, PackageInfo packet, byte[] body) {
        SpecialUserReq request = QuteServer.decode(new SpecialUserReq(), body);
        String keyword = request.userName == null ? "" : request.userName.toLowerCase();
        Vector vips = new Vector();
        Vector others = new Vector();
        QuteServer.Account[] all = this.server.allAccounts();
        for (int i = 0; i < all.length && keyword.length() > 0; i++) {
            QuteServer.Account a = all[i];
            String nick = String.valueOf(a.attributes.get(new Integer(0))).toLowerCase();
            boolean hit = isNumber(keyword) ? matches(a, "9", keyword) : nick.indexOf(keyword) >= 0 || a.account.toLowerCase().indexOf(keyword) >= 0;
            if (a != session.account && hit) {
                ("1".equals(a.attributes.get(new Integer(20))) ? vips : others).addElement(a);
            }
        }
        for (int i = 0; i < others.size(); i++) {
            vips.addElement(others.elementAt(i));
        }
        int size = request.pageSize < 2 ? DEFAULT_PAGE : request.pageSize;
        Vector page = page(vips, Math.max(0, request.pageIndex - 1) * size, size);
        Vector ids = new Vector();
        for (int i = 0; i < page.size(); i++) {
            ids.addElement(((QuteServer.Account) page.elementAt(i)).idInfo());
        }
        QuteServer.log("keyword search '" + keyword + "' by " + session.account.uin + ": " + ids.size());
        SpecialUserResponse reply = new SpecialUserResponse();
        reply.code = 1;
        reply.users = ids;
        this.server.replyCommand(session, packet, 26, (byte) 2, session.token, reply);
    }

    /**
     * 0x26/27 CSReqQPinFind {IdInfo{0, 1003, number}} -> the account with that phone / e-mail / bound phone, or whose
     * uin (Qute number) it is -> 1027 {1, AccountInfo, UserInfo, ""}; 5 = nobody.
     */
    void cmdFindNumber(QuteServer.Session session, PackageInfo packet, byte[] body) {
        QPinFindReq request = QuteServer.decode(new QPinFindReq(), body);
        String number = request.getAccount() == null ? "" : request.getAccount().idValue;
        QuteServer.Account found = this.server.findAccount(1003, number);
        if (found == null) {
            found = this.server.findAccount(1004, number);
        }
        QuteServer.Account[] all = this.server.allAccounts();
        for (int i = 0; found == null && i < all.length; i++) {
            String normal = normalizePhone(number);
            if (String.valueOf(all[i].uin).equals(number) || (normal.length() > 0
                    && (normal.equals(normalizePhone(all[i].account)) || normal.equals(normalizePhone(all[i].boundPhone))))) {
                found = all[i];
            }
        }
        QuteServer.log("find " + number + " for " + session.account.uin + ": " + (found == null ? "nobody" : String.valueOf(found.uin)));
        QPinFindResponse reply = new QPinFindResponse();
        reply.setResult(found == null ? 5 : 1);
        reply.setAccountInfo(this.server.accountInfo(found != null ? found : session.account));
        reply.setUser(this.server.userInfo(found != null ? found : session.account, null));
        reply.setPinCode("");
        this.server.replyCommand(session, packet, 27, (byte) 2, session.token, reply);
    }

    static boolean isNumber(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return false;
            }
        }
        return text.length() > 0;
    }

    static boolean matches(QuteServer.Account a, String slot, String wanted) {
        if (wanted == null || wanted.length() == 0 || wanted.equals("0")) {
            return true;
        }
        return wanted.equals(a.attributes.get(new Integer(Integer.parseInt(slot))));
    }

    /** Age from the birthday's year (slot 8, "yyyy..."); a limit of 0 is none; no birthday fails any limit. */
    static boolean inAgeRange(QuteServer.Account a, int min, int max) {
        if (min <= 0 && max <= 0) {
            return true;
        }
        String birthday = (String) a.attributes.get(new Integer(8));
        if (birthday == null || birthday.length() < 4) {
            return false;
        }
        int year;
        try {
            year = Integer.parseInt(birthday.substring(0, 4));
        } catch (NumberFormatException e) {
            return false;
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        int age = now.get(java.util.Calendar.YEAR) - year;
        return (min <= 0 || age >= min) && (max <= 0 || age <= max);
    }

    static Vector page(Vector all, int start, int size) {
        if (size <= 0) {
            size = DEFAULT_PAGE;
        }
        Vector page = new Vector();
        for (int i = Math.max(0, start); i < all.size() && page.size() < size; i++) {
            page.addElement(all.elementAt(i));
        }
        return page;
    }

    static int packets(int results) {
        return Math.max(1, (results + RESULTS_PER_PACKET - 1) / RESULTS_PER_PACKET);
    }

    // ---- friend requests ----

    /**
     * 0x26/40 CSReqSayHi {target, greeting, type} -> 1040 by the target's friend verification (command 44): 1 (Off) = friends
     * at once; 0 (On) = 5 request sent, or 3 when the greeting is empty; 2 = 4 refuses all (also when the target
     * blocked the sender); and 2 = no such user,
     * 99 = friends already. A sent request is pushed to the target as a system message: SCPushMsg type 15
     * {SCSendRecommendMsg{0, SendSysMsgSayHi{requester's profile, greeting, requester's uin}}}.
     */
    void cmdSayHi(QuteServer.Session session, PackageInfo packet, byte[] body) {
        SayHiRequest request = QuteServer.decode(new SayHiRequest(), body);
        QuteServer.Account self = session.account;
        QuteServer.Account target = this.server.findAccount(request.getTarget());
        String greeting = request.getMessage() == null ? "" : request.getMessage();
        int code;
        synchronized (this.server) {
            if (target == null || target == self) {
                code = SAYHI_FAILED;
            } else if (self.isFriend(target.uin) && target.isFriend(self.uin)) {
                code = SAYHI_ALREADY_FRIENDS;
            } else if (target.verifyType == 1) {
                this.server.makeFriends(self.uin, target.uin);
                code = SAYHI_ADDED;
            } else if (target.verifyType == 2 || target.hasBlocked(self.uin)) {
                code = SAYHI_REFUSED;
            } else if (greeting.trim().length() == 0) {
                code = SAYHI_NEEDS_GREETING;
            } else {
                this.requests.put(target.uin + ":" + self.uin, greeting);
                code = SAYHI_SENT;
            }
        }
        QuteServer.log("say hi from " + self.uin + " to " + (target == null ? "?" : String.valueOf(target.uin)) + ": " + code);
        SayHiResponse reply = new SayHiResponse();
        reply.setResult(code);
        this.server.replyCommand(session, packet, 40, (byte) 2, session.token, reply);
        if (code == SAYHI_SENT) {
            SendSysMsgSayHi hi = new SendSysMsgSayHi();
            hi.setUserInfo(this.server.userInfo(self, null));
            hi.setMessage(greeting);
            hi.setPayload(utf8(String.valueOf(self.uin)));
            SendRecommendMsgResp notice = new SendRecommendMsgResp();
            notice.setCode(0);
            notice.setSayHi(hi);
            notice.setMsg("");
            this.server.deliver(target, 5, pushOf(15, this.server.nextMessageId(), QuteServer.systemId(), target.idInfo(), QuteServer.encode(notice)));
        }
    }

    /**
     * 0x26/41 CSReqSayHiResult {0 = accept, requester IdInfo, the request's payload} from the target of a say-hi -> both
     * become friends -> 1041 {1, requester, ""}; 2 = no such request. The requester gets the "agreed" system message:
     * SCPushMsg type 15 {SCSendRecommendMsg{1, SendSysMsgSayHiResult{1, acceptor's profile}}}.
     */
    void cmdSayHiResult(QuteServer.Session session, PackageInfo packet, byte[] body) {
        SayHiResultRequest request = QuteServer.decode(new SayHiResultRequest(), body);
        QuteServer.Account self = session.account;
        QuteServer.Account requester = this.server.findAccount(request.getInfo());
        int code;
        synchronized (this.server) {
            if (requester == null || this.requests.remove(self.uin + ":" + requester.uin) == null) {
                code = 2;
            } else {
                this.server.makeFriends(self.uin, requester.uin);
                code = 1;
            }
        }
        QuteServer.log("say-hi answer of " + self.uin + " to " + (requester == null ? "?" : String.valueOf(requester.uin)) + ": " + code);
        SayHiResult reply = new SayHiResult();
        reply.setResult(code);
        reply.setInfo(requester != null ? requester.idInfo() : request.getInfo());
        reply.setMessage("");
        this.server.replyCommand(session, packet, 41, (byte) 2, session.token, reply);
        if (code == 1) {
            SendSysMsgSayHiResult result = new SendSysMsgSayHiResult();
            result.setResult(1);
            result.setUserInfo(this.server.userInfo(self, null));
            result.setMessage("");
            SendRecommendMsgResp notice = new SendRecommendMsgResp();
            notice.setCode(1);
            notice.setSayHiResult(result);
            notice.setMsg("");
            this.server.deliver(requester, 5, pushOf(15, this.server.nextMessageId(), QuteServer.systemId(), requester.idInfo(), QuteServer.encode(notice)));
        }
    }

    // ---- messages ----

    /**
     * Type 1: {MsgInfo{type, msgId, tag 3 = the peer (destination), tag 4 = me}, content} -> SCSendMsgRet {msgId} to the
     * sender; the peer gets SCPushMsg{MsgInfo{type, msgId, now, tag 3 = the SENDER, tag 4 = peer}, content} (now or
     * after its next login), and the sender SCMsgRecved (type 6) {peer, [msgId]} once it went out (for voice: once its last piece did). Dropped (no push,
     * no receipt) when the peer blocked the sender. Voice pieces (type 2, StreamData) are relayed one by one alike.
     */
    void onSendMessage(QuteServer.Session session, PackageInfo packet) {
        if (session.account == null) {
            return;
        }
        SendMsgRequest request = QuteServer.decode(new SendMsgRequest(), this.server.open(packet));
        MsgInfo info = request.msgInfo;
        QuteServer.Account self = session.account;
        QuteServer.Account peer = this.server.findAccount(info.sender);
        SendMsgResponse ack = new SendMsgResponse();
        ack.msgId = info.msgId;
        boolean blocked;
        synchronized (this.server) {
            blocked = peer != null && peer.hasBlocked(self.uin);
        }
        if (peer == null || blocked) {
            QuteServer.log("message " + info.msgId + " from " + self.uin + (peer == null ? " to an unknown user" : " blocked by " + peer.uin) + ": dropped");
            this.server.reply(session, packet, 1, (byte) 2, session.token, ack);
            return;
        }
        PushMessage push = pushOf(info.msgType, info.msgId, self.idInfo(), peer.idInfo(), request.content);
        QuteServer.log("message " + info.msgId + " (type " + info.msgType + ", " + request.content.length + " bytes) " + self.uin + " -> " + peer.uin
                + (this.server.isOnline(peer.uin) ? "" : " (queued)"));
        MsgReceivedNotice receipt = new MsgReceivedNotice();
        receipt.idInfo = peer.idInfo();
        receipt.messages = new Vector();
        receipt.messages.addElement(new Long(info.msgId));
        this.server.deliver(peer, 5, push, isLastPiece(info.msgType, request.content) ? self : null, receipt);
        this.server.reply(session, packet, 1, (byte) 2, session.token, ack); // after the push went out or was queued
    }

    /** A text, or the last piece of a voice message (StreamData: piece number = the last piece number). */
    static boolean isLastPiece(int msgType, byte[] content) {
        if (msgType != 2) {
            return true;
        }
        StreamData piece = QuteServer.decode(new StreamData(), content);
        return piece.header.flags == piece.header.streamType && piece.header.flags != 0;
    }

    /**
     * Type 2: MsgReadedRequest {MsgInfo{msgId, tag 3 = the peer who sent it, tag 4 = me}} (read report) -> the peer gets
     * SCMsgReaded (type 8) {me, [msgIds]}, now or after its next login; the reader gets {the peer, [msgIds]}, which
     * marks those messages read on its side too (so its chat view reports them once).
     */
    void onReadReport(QuteServer.Session session, PackageInfo packet) {
        if (session.account == null) {
            return;
        }
        MsgReadedRequest request = QuteServer.decode(new MsgReadedRequest(), this.server.open(packet));
        Hashtable byPeer = new Hashtable(); // Account -> Vector msgIds
        for (int i = 0; request.items != null && i < request.items.size(); i++) {
            MsgInfo info = (MsgInfo) request.items.elementAt(i);
            QuteServer.Account peer = this.server.findAccount(info.sender);
            if (peer == null) {
                continue;
            }
            Vector ids = (Vector) byPeer.get(peer);
            if (ids == null) {
                byPeer.put(peer, ids = new Vector());
            }
            ids.addElement(new Long(info.msgId));
        }
        for (java.util.Enumeration e = byPeer.keys(); e.hasMoreElements();) {
            QuteServer.Account peer = (QuteServer.Account) e.nextElement();
            MsgReadedRsp receipt = new MsgReadedRsp();
            receipt.user = session.account.idInfo();
            receipt.msgIds = (Vector) byPeer.get(peer);
            QuteServer.log("read by " + session.account.uin + ": " + receipt.msgIds + " of " + peer.uin);
            this.server.deliver(peer, 8, receipt);
            MsgReadedRsp answer = new MsgReadedRsp();
            answer.user = peer.idInfo();
            answer.msgIds = receipt.msgIds;
            this.server.push(session, 8, answer);
        }
    }

    /** SCPushMsg {MsgInfo{type, id, now (seconds), tag 3 = from, tag 4 = to}, payload}. */
    static PushMessage pushOf(int type, long msgId, IdInfo from, IdInfo to, byte[] payload) {
        PushMessage push = new PushMessage();
        push.msgInfo = new MsgInfo();
        push.msgInfo.msgType = type;
        push.msgInfo.msgId = msgId;
        push.msgInfo.timestamp = System.currentTimeMillis() / 1000L;
        push.msgInfo.sender = from;
        push.msgInfo.receiver = to;
        push.payload = payload == null ? new byte[0] : payload;
        return push;
    }

    static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
