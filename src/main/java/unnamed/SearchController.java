/*
 * Drives the find-friend flows. It sends search, region, profile, greeting and add-friend requests
 * through the shared network client, registers itself on the session state for each reply and
 * pushes results to the matching screens. A search reply arrives in batches that collect in
 * batchBuffer until the announced batch count is reached. These are turned into IdInfo entries in
 * resultList, whose details are requested in chunks of at most twelve. onUserInfo gathers the
 * details in sharedResults and hands them to the find screen once every chunk has answered.
 * Several reply handlers unregister themselves once they have handled a reply.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

public final class SearchController extends BaseController implements UserSearchListener, ProfileSaveListener, SearchResultListener, SayHiListener, AddFriendListener, UserInfoListener, NetworkEventListener, RegionListCallback, SayHiResultListener, ResponseCallback {
    /**
     * IdInfo entries whose details are to be requested. It is filled by onSpecialUsers and by a
     * completed batched reply, and emptied right after the detail requests are sent.
     */
    private Vector resultList = new Vector();
    /**
     * Batch count announced by the latest reply. A batched reply is complete when
     * receivedBatchCount equals it. Both counters are reset only by the start methods, not after a
     * completed reply.
     */
    private int expectedBatchCount = 0;
    private int receivedBatchCount = 0;
    /**
     * Raw entries gathered across the batches of one reply: SearchResultEntry, OnlineDbInfo or
     * region items, depending on the flow. It is cleared after each completed reply is processed.
     */
    private Vector batchBuffer = new Vector();
    /**
     * Number of detail requests still unanswered. It is set when the requests go out and counted
     * down by onUserInfo, which publishes the results when it reaches zero.
     */
    private int remainingChunks = 0;
    /**
     * Holds the 30-second TimeoutTask started with the detail requests. A newly completed search
     * cancels the previous timer first.
     */
    private Timer timeoutTimer;
    /**
     * Static, so it gathers ItemData across every chunk reply until the find screen receives it.
     */
    public static Vector sharedResults = new Vector();
    /**
     * Chooses where region results go: 0 sends them to the settings screen and 1 to the find menu
     * screen. Any other value delivers nothing.
     */
    private int requestMode;

    /**
     * Registers as the user search listener before sending, so the reply reaches this controller.
     * The school id and scope are narrowed to short for the request.
     */
    public final void startSearchBySchool(short gradeId, short classId, int schoolId, int searchScope) {
        appState.userSearchListener = this;
        netClient.searchFriends(gradeId, (short) 0, (short) 0, (short) 0,
                classId, (short) schoolId, (short) searchScope);
        expectedBatchCount = 0;
        receivedBatchCount = 0;
    }

    /**
     * The reply comes back through searchResultListener, which means onResultBatch and then
     * onSearchResults handle it.
     */
    public final void startSearchByCode(int schoolId, short gradeId, short classId, short searchScope) {
        appState.searchResultListener = this;
        netClient.searchSchoolmates(schoolId, gradeId, classId, (short) 0);
        expectedBatchCount = 0;
        receivedBatchCount = 0;
    }

    /**
     * The keyword reply comes back in one packet through onSpecialUsers.
     */
    public final void startSearchByKeyword(String keyword, int pageSize, int limit) {
        appState.userSearchListener = this;
        netClient.searchSpecialUsers(keyword, 1, 1);
        expectedBatchCount = 0;
        receivedBatchCount = 0;
    }

    /**
     * Each IdInfo is appended only when resultType is 1. With any other result nothing is added,
     * and the completion step below still runs with whatever resultList already holds.
     */
    public final void onSpecialUsers(int resultType, Vector vector) {
        if (resultType == 1 && vector != null) {
            int size = vector.size();
            int i = 0;
            IdInfo cr = new IdInfo();
            int i2 = 0;
            while (i < size) {
                cr = (IdInfo) vector.elementAt(i2);
                resultList.addElement(cr);
                i++;
                i2++;
            }
        }
        // the keyword reply is one packet: finish it as the last (only) batch
        onResultBatch(SearchResultsScreen.resultType, SearchResultsScreen.pendingItems,
                1, SearchResultsScreen.batchSize);
    }

    /**
     * Handles one chunk of detail replies. Each UserInfo becomes a loaded ItemData in
     * sharedResults, and a face download thread starts for each entry whose faceFlag is "1".
     */
    public final void onUserInfo(int pageIndex, Vector vector) {
        Vector accounts = new Vector();

        for (int i = 0; i < vector.size(); i++) {
            ItemData n = new ItemData();
            UserInfo dp = (UserInfo) vector.elementAt(i);
            accounts.addElement(dp.account);
            ContactSyncManager.applyDetails(dp, n);
            n.loaded = true;
            sharedResults.addElement(n);

            if (n.faceFlag.equals("1")) {
                String faceUrl = n.faceUrl;
                // Keeps only the part after the first '|': "a|b" gives "b". With no '|', indexOf
                // returns -1 and substring(0) keeps the whole string.
                int index = faceUrl.indexOf("|");
                faceUrl = faceUrl.substring(index + 1);
                if (!faceUrl.equals("") && faceUrl != null) {
                    Logger.info(new StringBuffer().append("face url--->").append(faceUrl).toString());
                    n.faceUrl = faceUrl;
                }
                // Each face is fetched on its own thread, so this handler returns without waiting
                // for downloads.
                Thread thread = new Thread(new DownloadStarter(this, n));
                thread.start();
            }
        }
        // When the last outstanding chunk answers, the collected results go to the find screen and
        // the controller stops listening for user info.
        remainingChunks--;
        if (remainingChunks == 0) {
            quteManager.getFindScreen().setResults(sharedResults);
            appState.removeUserInfoListener(this);
            if (sharedResults.size() > 0) {
                sharedResults.removeAllElements();
            }
        }
    }

    /**
     * Sends an addFriends request for just this uin with a single field value of 3. No listener is
     * registered here for its reply.
     */
    public final void requestAccountInfo(ItemData n) {
        Vector vector = new Vector();
        IdInfo cr = new IdInfo();
        cr.uin = n.uin;
        vector.addElement(cr);
        Vector fields = new Vector();
        fields.addElement(new Integer(3));
        netClient.addFriends(vector, fields);
    }

    /**
     * Action 1 collects a batched reply and action 2 ends the search with the name prompt. Other
     * actions are ignored.
     */
    public final void onSearchResults(int action, Vector vector, int batchCount) {
        int size;
        switch (action) {
            case 1:
                // An empty batch, with nothing collected before it, ends the search at once and
                // shows the code prompt.
                if (vector.size() == 0 && resultList.size() == 0) {
                    SearchResultsScreen.finished = true;
                    quteManager.getFindScreen().showCodePrompt();
                    return;
                }
                expectedBatchCount = batchCount;
                size = vector.size();

                for (int i = 0; i < size; i++) {
                    batchBuffer.addElement(vector.elementAt(i));
                }
                receivedBatchCount++;

                // Once every batch is in, entries are mapped to IdInfo according to the flow: a
                // by-code search yields SearchResultEntry records and other searches yield
                // OnlineDbInfo records.
                if (receivedBatchCount == expectedBatchCount) {
                    if (SearchResultsScreen.byCode) {
                        size = batchBuffer.size();

                        for (int i = 0; i < size; i++) {
                            SearchResultEntry em = (SearchResultEntry) batchBuffer.elementAt(i);
                            IdInfo cr = new IdInfo();
                            cr.uin = em.userId;
                            cr.idType = em.status;
                            cr.idValue = em.nickname;
                            resultList.addElement(cr);
                        }
                    } else {
                        size = batchBuffer.size();

                        for (int i = 0; i < size; i++) {
                            OnlineDbInfo iq = (OnlineDbInfo) batchBuffer.elementAt(i);
                            IdInfo cr = new IdInfo();
                            cr.uin = iq.uin;
                            cr.idType = iq.status;
                            cr.idValue = iq.token;
                            resultList.addElement(cr);
                        }
                    }
                    // The listener and the timeout are set up before the requests go out, so they
                    // are in place when the first detail reply arrives.
                    appState.addUserInfoListener(this);
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                    }
                    timeoutTimer = new Timer();
                    timeoutTimer.schedule(new TimeoutTask(this), 30000L);
                    int total = resultList.size();
                    Vector chunk = new Vector();
                    // details are requested in chunks of at most 12 entries
                    if (total > 12) {
                        int chunkSize = 0;
                        // Example with 30 entries: 30 % 12 is 6, so remainingChunks is 3. Requests
                        // go out at the 12th and 24th entries, and the last 6 are sent after the
                        // loop. With 24 entries, remainingChunks is 2 and nothing is left over.
                        if (total % 12 != 0) {
                            remainingChunks = total / 12 + 1;
                        } else {
                            remainingChunks = total / 12;
                        }
                        for (int i = 0; i < total; i++) {
                            chunkSize++;
                            chunk.addElement(resultList.elementAt(i));
                            if (chunkSize >= 12) {
                                netClient.requestUserInfo(Utils.getRequestKeys(), chunk, null);
                                chunk.removeAllElements();
                                chunkSize = 0;
                            }
                        }
                        if (chunk.size() > 0) {
                            netClient.requestUserInfo(Utils.getRequestKeys(), chunk, null);
                        }
                    } else {
                        // Up to 12 entries go out as a single request for the whole list.
                        remainingChunks = 1;
                        netClient.requestUserInfo(Utils.getRequestKeys(), resultList, null);
                    }
                    // size holds the number of entries assembled from the batches. Fewer than a
                    // full page is taken as the last page, and the search is marked finished.
                    if (size < SearchResultsScreen.batchSize) {
                        SearchResultsScreen.finished = true;
                    }
                    // Both lists are emptied so the next reply starts from nothing.
                    if (resultList != null) {
                        resultList.removeAllElements();
                    }
                    if (batchBuffer != null) {
                        batchBuffer.removeAllElements();
                        return;
                    }
                }
                break;
            case 2:
                SearchResultsScreen.finished = true;
                quteManager.getFindScreen().showNamePrompt();
                break;
        }
    }

    /**
     * Resets the counters and the buffer and registers the region callback before sending. The
     * mode picks the screen that receives the result.
     */
    public final void startSearch(int searchType, String keyword, int i2, int mode) {
        requestMode = mode;
        expectedBatchCount = 0;
        receivedBatchCount = 0;
        batchBuffer.removeAllElements();
        appState.regionListCallback = this;
        netClient.requestRegionList(searchType, keyword, 1);
    }

    /**
     * The region callback is not cleared after a completed reply, so it stays registered until
     * this runs.
     */
    public final void stopSearch() {
        appState.regionListCallback = null;
    }

    /**
     * Codes 0 and 1 gather batches like onSearchResults and deliver the whole buffer once the
     * announced count is reached. Code 2 passes its items straight through without buffering.
     */
    public final void onRegionListReceived(int resultCode, int batchCount, int regionCode, int regionId, Vector items, String regionName) {
        switch (resultCode) {
            case 0:
            case 1:
                expectedBatchCount = batchCount;
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    batchBuffer.addElement(items.elementAt(i));
                }
                receivedBatchCount++;

                if (receivedBatchCount == expectedBatchCount) {
                    switch (requestMode) {
                        case 0:
                            quteManager.getSettingsScreen().onSearchResult(resultCode, regionId, batchBuffer);
                            break;
                        case 1:
                            quteManager.getFindMenuScreen().onServerResponse(resultCode, regionId, batchBuffer);
                            break;
                    }

                    // The buffer is cleared even when requestMode matched no screen, so a later
                    // request starts empty.
                    if (batchBuffer != null) {
                        batchBuffer.removeAllElements();
                    }
                    return;
                }
                break;
            case 2:
                switch (requestMode) {
                    case 0:
                        quteManager.getSettingsScreen().onSearchResult(resultCode, regionId, items);
                        return;
                    case 1:
                        quteManager.getFindMenuScreen().onServerResponse(resultCode, regionId, items);
                        return;
                }
        }
    }

    /**
     * Sends only the profile fields that differ from the stored profile record, each keyed by its
     * slot in an 18-entry table. The new profile is then stored locally without waiting for the
     * reply. Example: if only gender and country changed, the table sent is {7: gender, 17:
     * country}. With no change, an empty table is sent.
     */
    public final void saveProfile(ItemData n) {
        appState.profileSaveListener = this;
        String[] changed = new String[18];
        byte[] bs = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
        ItemData n1 = new ItemData();
        RecordStoreUtil.deserialize(n1, bs);

        if (!n.nickname.equals(n1.nickname)) {
            changed[0] = n.nickname;
        }
        if (!n.gender.equals(n1.gender)) {
            changed[7] = n.gender;
        }
        if (!n.birthDate.equals(n1.birthDate)) {
            changed[8] = n.birthDate;
        }
        if (!n.region.equals(n1.region)) {
            changed[9] = n.region;
        }
        if (!n.countryCode.equals(n1.countryCode)) {
            changed[13] = n.countryCode;
        }
        if (!n.language.equals(n1.language)) {
            changed[16] = n.language;
        }
        if (!n.country.equals(n1.country)) {
            changed[17] = n.country;
        }

        Hashtable hashtable = new Hashtable();
        int count = changed.length;

        for (int i = 0; i < count; i++) {
            if (changed[i] != null) {
                hashtable.put(new Integer(i), changed[i]);
            }
        }
        netClient.setUserInfo(hashtable);

        byte[] bs1 = RecordStoreUtil.serialize(n);
        ConfigReader.writeBytes(ConfigKeys.profileRecordKey, bs1);
    }

    /**
     * Shows the save result and unregisters. The local record was already written by saveProfile.
     */
    public final void onProfileSaved(int result) {
        quteManager.getFindScreen().showResult(result);
        appState.profileSaveListener = null;
    }

    /**
     * Builds the target's IdInfo and registers for onSayHiSent before sending the greeting with
     * its remark and group.
     */
    public final void sendFriendRequest(String remark, int groupId, ItemData target) {
        IdInfo cr = new IdInfo();
        cr.idValue = target.account;
        cr.idType = target.type;
        cr.uin = target.uin;
        appState.addSayHiListener(this);
        netClient.sayHi(cr, remark, groupId);
    }

    /**
     * Value 1 refreshes the profile record and then shows the status. Value 3 reopens the input
     * box without a status. Other values only show the status. The listener is removed on every
     * path.
     */
    public final void onSayHiSent(int value) {
        switch (value) {
            case 1:
                quteManager.getProfileScreen().updateRecord();
                break;
            case 3:
                quteManager.getProfileScreen().showInputBox();
                canvas.requestRepaint();
                appState.removeSayHiListener(this);
                return;
        }
        quteManager.getProfileScreen().showStatus(value);
        appState.removeSayHiListener(this);
    }

    /**
     * Marks an accepted contact as a new friend, flags it as a duplicate when its uin is in the
     * blocked list, and stores it according to the profile screen's mode. Modes 1, 2 and 5
     * overwrite the entry already stored for the uin, or pass -1 when there is none. Modes 3 and 8
     * also mark the selected search result. Mode 6 stores a new entry and reloads the contacts
     * list. Other modes only update the flags and the counter.
     */
    public final void addToRecentList(ItemData item) {
        boolean duplicate = false;
        int hasKey;

        if (item != null) {
            // timestamp holds the item's uin, which is the value compared below.
            long timestamp = item.uin;
            for (int i = 0; i < EntryRegistry.getBlockedEntries().size(); i++) {
                ItemData n = (ItemData) EntryRegistry.getBlockedEntries().elementAt(i);
                if (n != null) {
                    if (n.uin == timestamp) {
                        duplicate = true;
                        break;
                    }
                }
            }
            if (duplicate) {
                item.duplicate = true;
            }

            item.isFriend = true;
            item.isNewFriend = true;
            ContactItem.newContactCount++;

            switch (quteManager.getProfileScreen().mode) {
                case 1:
                case 2:
                case 5:
                    hasKey = findKeyByUserId(EntryRegistry.getEntries(), item.uin);
                    ChatsScreen.currentItem = new ContactItem();
                    ChatsScreen.currentItem.contact = item;
                    QuotersScreen.selectedCells.addElement(ChatsScreen.currentItem);
                    int key2 = QuterStore.save(item, hasKey);
                    EntryRegistry.getEntries().put(new Integer(key2), item);
                    return;
                case 3:
                case 8:
                    SearchResultsScreen.selectedItem.markFlag = true;
                    QuotersScreen.selectedCells.addElement(SearchResultsScreen.selectedItem);
                    int key3 = QuterStore.save(item, -1);
                    EntryRegistry.getEntries().put(new Integer(key3), item);
                    return;
                case 6:
                    int key4 = QuterStore.save(item, -1);
                    EntryRegistry.getEntries().put(new Integer(key4), item);
                    quteManager.getContactsScreen().reloadAll();
                    quteManager.getContactsScreen().refreshList();
            }
        }
    }

    /**
     * Acts only when the uin is already stored under a key above zero. The entry is then
     * overwritten in place and the contacts screen reloaded. A missing uin gives -1 and changes
     * nothing.
     */
    public final void updateRecentEntry(ItemData n) {
        int existingKey;
        if ((existingKey = findKeyByUserId(EntryRegistry.getEntries(), n.uin)) > 0) {
            n.isFriend = true;
            n.isNewFriend = true;
            ContactItem.newContactCount++;
            int key = QuterStore.save(n, existingKey);
            EntryRegistry.getEntries().put(new Integer(key), n);
            quteManager.getContactsScreen().reloadAll();
            quteManager.getContactsScreen().refreshList();
        }
    }

    /**
     * Result 1 removes the profile record and shows status 1. Anything else shows status 2. The
     * listener is removed either way.
     */
    public final void onAddFriendResult(int result) {
        if (result == 1) {
            quteManager.getProfileScreen().removeRecord();
            quteManager.getProfileScreen().showStatus(1);
        } else {
            quteManager.getProfileScreen().showStatus(2);
        }
        appState.removeAddFriendListener(this);
    }

    /**
     * Shows status 99 instead of sending when the uin is already a friend. A stored entry matches
     * by masked account, by idString, or by its uin as text. The scan ends at the first stored
     * entry that is not a friend.
     */
    public final void requestAddFriend(int groupId, ItemData n) {
        boolean isFriend = false;
        String idString = String.valueOf(n.uin);
        Hashtable entries = EntryRegistry.getEntries();
        Enumeration enumeration = entries.elements();
        String keyString = Utils.maskAccount(idString);

        while (enumeration.hasMoreElements()) {
            ItemData candidate = (ItemData) enumeration.nextElement();
            if (!candidate.isFriend) {
                break;
            }
            if (!candidate.keyString.equals(keyString) && !candidate.idString.equals(idString) && !idString.equals(String.valueOf(candidate.uin))) {
                continue;
            }
            isFriend = true;
            break;
        }

        if (isFriend) {
            quteManager.getProfileScreen().showStatus(99);
            return;
        }

        IdInfo cr = new IdInfo();
        cr.idValue = n.account;
        cr.idType = n.type;
        cr.uin = n.uin;
        Vector vector = new Vector();
        vector.addElement(cr);
        Vector fields = new Vector();
        fields.addElement(new Integer(groupId));
        appState.addAddFriendListener(this);
        netClient.addFriends(vector, fields);
    }

    /**
     * Stores the contact only in modes 3 and 8, where it also marks the selected search result. In
     * other modes only the friend flags and the counter change.
     */
    public final void addRecordToList(ItemData n) {
        n.isFriend = true;
        n.isNewFriend = true;
        ContactItem.newContactCount++;

        switch (quteManager.getProfileScreen().mode) {
            case 3:
            case 8:
                SearchResultsScreen.selectedItem.markFlag = true;
                QuotersScreen.selectedCells.addElement(SearchResultsScreen.selectedItem);
                int key = QuterStore.save(n, -1);
                EntryRegistry.getEntries().put(new Integer(key), n);
        }
    }

    /**
     * Linear scan that returns the first key whose ItemData has this uin, or -1 when none matches.
     * Null values are skipped.
     */
    private static int findKeyByUserId(Hashtable table, long userId) {
        Enumeration enumeration = table.keys();

        while (enumeration.hasMoreElements()) {
            Integer key = (Integer) enumeration.nextElement();
            ItemData n = (ItemData) table.get(key);
            if (n != null && n.uin == userId) {
                return key.intValue();
            }
        }
        return -1;
    }

    /**
     * Looks up a user by the entered text. The reply arrives at onResponse.
     */
    public final void searchByText(String s) {
        appState.responseCallback = this;
        netClient.findUser(s);
    }

    /**
     * Result 1 builds a contact from the reply and opens it in the profile screen in mode 6. Other
     * results show a message. The callback is cleared either way.
     */
    public final void onResponse(int result, UserInfo dp) {
        if (result == 1) {
            quteManager.getFindByNumberScreen().closeProgress();
            ItemData n = new ItemData();
            ContactSyncManager.applyDetails(dp, n);
            openProfileEditor(n, 6);
        } else {
            quteManager.getFindByNumberScreen().showMessage(result);
        }
        appState.responseCallback = null;
    }

    /**
     * Answers an incoming greeting by sending a result of 0 with the sender's IdInfo and the
     * received bytes. It registers first for the reply to that answer.
     */
    public final void onDataReceived(int resultCode, IdInfo cr, byte[] bs) {
        appState.addSayHiResultListener(this);
        netClient.sendSayHiResult(0, cr, bs);
    }

    /**
     * Code 1 adds the record on the profile screen, or clears the pending item on the conversation
     * screen, before reporting. Other codes, and code 1 on other screens, only report, and only
     * when the profile or conversation screen is shown. The listener is removed on every path.
     */
    public final void onSayHiAnswered(int resultCode) {
        Screen screen = canvas.getCurrentScreen();

        switch (resultCode) {
            case 1:
                if (screen instanceof ProfileScreen) {
                    quteManager.getProfileScreen().addRecord();
                    quteManager.getProfileScreen().showStatus(resultCode);
                    appState.removeSayHiResultListener(this);
                    return;
                }
                if (screen instanceof ConversationScreen) {
                    quteManager.getConversationScreen().clearPendingItem();
                    quteManager.getConversationScreen().onResult(resultCode);
                    appState.removeSayHiResultListener(this);
                    return;
                }
        }

        if (screen instanceof ProfileScreen) {
            quteManager.getProfileScreen().showStatus(resultCode);
        } else if (screen instanceof ConversationScreen) {
            quteManager.getConversationScreen().onResult(resultCode);
        }
        appState.removeSayHiResultListener(this);
    }

    /**
     * Shows the given contact in the profile screen with the given mode, switches to that screen
     * and records a usage count.
     */
    public final void openProfileEditor(ItemData target, int mode) {
        ProfileScreen chat = quteManager.getProfileScreen();
        chat.contact = target;
        chat.populate();
        chat.resetScroll();
        chat.mode = mode;
        canvas.setScreen(chat, false);
        SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10202);
    }

    /**
     * Returns 1 for null, empty, fewer than 4 characters, or the localized hint text. It returns 2
     * when Utils.isNumeric rejects the text, 4 for numeric text starting with 00 and 5 for other
     * numeric text. Example: "abc" gives 1, "john" 2, "0044123" 4 and "5551234" 5.
     */
    public static int checkNumberType(String s) {
        if (s != null && !s.equals("") && s.length() >= 4 && !s.equals(LocaleManager.getLocalizedString(ShortConstants.NUMBER_HINT))) {
            if (!Utils.isNumeric(s)) {
                return 2;
            } else {
                if (s.startsWith("00")) {
                    return 4;
                }
                return 5;
            }
        }
        return 1;
    }

    /**
     * Adapter for SearchResultListener: it forwards to onSearchResults and drops the last
     * argument.
     */
    public final void onResultBatch(int mode, Vector items, int count, int regionId) {
        onSearchResults(mode, items, count);
    }

    /**
     * Static package-level accessors to the private chunk counter and timeout timer.
     */
    static int getRemainingChunks(SearchController controller) {
        return controller.remainingChunks;
    }

    static Timer getTimeoutTimer(SearchController controller) {
        return controller.timeoutTimer;
    }
}
